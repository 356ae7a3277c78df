/*
 * Third step of agent identity certification: the user picks or photographs an ID image, crops it
 * in ClipImageActivity, sees it with a watermark, and then submits. Picking goes through
 * showSheetDialog, then onActivityResult, startPhotoZoom and setPicToView, which saves a scaled
 * file whose name is kept in personImg. Submitting uploads that file with HttpmimeUploadImg,
 * stores the returned image reference under the TEMPUSER key credentialslmage2, and then calls
 * httpClient. httpClient posts every TEMPUSER field gathered in earlier steps. If the user picked
 * no new photo but an image reference is already stored, httpClient is called directly.
 */
package com.veldetix.zhaofang.ui.a;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.veldetix.zhaofang.R;
import com.veldetix.zhaofang.ZFApplication;
import com.veldetix.zhaofang.commom.HttpParamesEncrypt;
import com.veldetix.zhaofang.commom.LogCatUtils;
import com.veldetix.zhaofang.commom.ParseJsonUtils;
import com.veldetix.zhaofang.commom.upload.HttpMultipartPost;
import com.veldetix.zhaofang.config.ConstantsConfig;
import com.veldetix.zhaofang.config.ConstantsTextConfig;
import com.veldetix.zhaofang.selectpic.utils.FileUtils;
import com.veldetix.zhaofang.ui.b.ClipImageActivity;
import com.veldetix.zhaofang.ui.base.BaseActivity;
import com.veldetix.zhaofang.ui.hud.SimpleHUD;

import java.io.File;
import java.io.InputStream;
import java.util.Comparator;
import java.util.Map;
import java.util.TreeMap;

import net.tsz.afinal.FinalBitmap;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册资料认证3
 */
public class RegisterCertificateThreeActivity extends BaseActivity {
	
	/**
	 * Sent as the "apiname" parameter of the certification request built in httpClient.
	 */
	private String apiRegister = "agent.info.auth";
	
	/**
	 * USER holds the login uid and code, a previously certified image under
	 * Auth_CredentialsImage2, and the profile values written back after a successful submit.
	 */
	private SharedPreferences mSharedPreferences;
	/**
	 * TEMPUSER collects the registration fields (name, image, credentials, both credential images)
	 * that httpClient sends together.
	 */
	private SharedPreferences mSharedPreferencesTemp;
	
	//标题
	private TextView tvTitle;
	
	//身份证上传
	private ImageView ivUploadId;
	//下一步
	private Button btnNext;
	
	/**
	 * File name under FileUtils.SDPATH of the latest cropped photo; an empty value means no new
	 * photo was picked on this screen.
	 */
	private String personImg = "";
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_a_register_certificate_three);
		ZFApplication.getInstance().activityList.add(this);
		initBtnBack(this);
		// initData must run before initView, because initView reads both preference files.
		initData();
		findViewById();
		initView();
	}

	private void initData() {
		mSharedPreferences = getSharedPreferences("USER", Activity.MODE_PRIVATE);
		mSharedPreferencesTemp = getSharedPreferences("TEMPUSER", Activity.MODE_PRIVATE);
	}
	
	@Override
	protected void findViewById() {
		tvTitle= (TextView)findViewById(R.id.tv_title);
		ivUploadId = (ImageView)findViewById(R.id.iv_upload_id);
		btnNext = (Button)findViewById(R.id.btn_next);
	}

	@Override
	protected void initView() {
		tvTitle.setText(getResources().getString(R.string.certification_name));
		//显示选择过的照片
		if(mSharedPreferences.getString("Auth_CredentialsImage2", "")!=null && !"".equals(mSharedPreferences.getString("Auth_CredentialsImage2", ""))){
			FinalBitmap.create(this).display(ivUploadId, mSharedPreferences.getString("Auth_CredentialsImage2", ""), 
					ivUploadId.getWidth(), ivUploadId.getHeight(), null, null);
			SharedPreferences.Editor editor = mSharedPreferencesTemp.edit();
			editor.putString("credentialslmage2", mSharedPreferences.getString("Auth_CredentialsImage2", ""));
			editor.commit();
		}
		ivUploadId.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showSheetDialog();
			}
		});
		btnNext.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A newly picked photo takes precedence: it is uploaded first. Otherwise the
				// stored reference is submitted as is.
				if("".equals(personImg) && "".equals(mSharedPreferencesTemp.getString("credentialslmage2", ""))){
					showToast("请先选择照片");
				}else{
					// The loading HUD stays up across the upload and the submit; each failure path
					// and the submit callbacks dismiss it.
					SimpleHUD.showLoadingMessage(RegisterCertificateThreeActivity.this, "请稍后...", true);
					if(!"".equals(personImg)){
						String pePath = FileUtils.SDPATH + personImg;
						HttpmimeUploadImg(pePath);
					}else{
						if(!"".equals(mSharedPreferencesTemp.getString("credentialslmage2", ""))){
							httpClient();
						}
					}
				}
			}
		});
	}

	/**
	 * 上传图片
	 * @param imgPath
	 */
	private void HttpmimeUploadImg(String imgPath) {
		// Posts the file at imgPath as a multipart upload. A response whose issucc is "true" and
		// that carries msg is taken as success; msg is the stored image reference, and only then
		// does the flow chain into httpClient.
		String URL = ConstantsConfig.APP_IMG_API + "?api=up";
		HttpMultipartPost post = new HttpMultipartPost(RegisterCertificateThreeActivity.this, URL, imgPath, new HttpMultipartPost.FileCallback() {
			
			@Override
			public void getHttpResult(String result) {
				if(result != null){
					LogCatUtils.e("上传图片","照片上传成功！！！");
					Map<String,String> map = ParseJsonUtils.jsonToMap(result);
					// A response missing issucc or msg counts as failure, and its msg (possibly
					// absent) is appended to the toast.
					if("true".equals(map.get("issucc")) && map.containsKey("msg")){
						SharedPreferences.Editor editor = mSharedPreferencesTemp.edit();
						editor.putString("credentialslmage2", map.get("msg"));
						editor.commit();
						httpClient();
					}else{
						SimpleHUD.dismiss();
						showToast("照片上传失败:"+map.get("msg"));
					}
				}else{
					SimpleHUD.dismiss();
					showToast("照片上传失败,请重试");
					LogCatUtils.e("上传图片","照片上传失败！！！");
				}
			}
		});
		post.execute();
	}
	
	/**
	 * 上传图片
	 * @param imgPath
	 */
	private void XUtileUploadImg(String imgPath) {
		// Same upload contract as HttpmimeUploadImg, done with xUtils instead: the file is sent as
		// the "imgFile" body part with a 10 second timeout, and success again requires issucc
		// "true" plus msg.
		String URL = ConstantsConfig.APP_IMG_API + "?api=up";
		RequestParams params = new RequestParams();
		params.addBodyParameter("imgFile", new File(imgPath));
		HttpUtils httpUtils = new HttpUtils(10*1000);
		httpUtils.send(HttpRequest.HttpMethod.POST, URL, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException e, String msg) {
				showToast("图片上传失败");
				LogCatUtils.i("S::Upload_error>>>", e.getExceptionCode()+"::"+msg);
			}
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				LogCatUtils.i("S::Upload_result>>>", responseInfo.result);
				LogCatUtils.e("上传图片","照片上传成功！！！");
				if(responseInfo.result != null){
					LogCatUtils.e("上传图片","照片上传成功！！！");
					Map<String,String> map = ParseJsonUtils.jsonToMap(responseInfo.result);
					if("true".equals(map.get("issucc")) && map.containsKey("msg")){
						SharedPreferences.Editor editor = mSharedPreferencesTemp.edit();
						editor.putString("credentialslmage2", map.get("msg"));
						editor.commit();
						httpClient();
					}
				}else{
					showToast("照片上传失败,请重试");
					LogCatUtils.e("上传图片","照片上传失败！！！");
				}
			}
		});
	}
	
	
	/**
	 * 提交注册
	 */
	public void httpClient() {
		// Builds and posts the certification request with the cookie store. The outcome is
		// mirrored into ZFApplication and USER on success.
		AsyncHttpClient clicent = new AsyncHttpClient();
		PersistentCookieStore myCookieStore = new PersistentCookieStore(this);

		// The comparator orders keys ascending, so the map hands encryptParames its entries in
		// that order: apiname, app_key, cityid, credentials, credentialslmage, credentialslmage2,
		// image, name, timestamp, uid, ukey.
		Map<String,String> map = new TreeMap<String, String>(
				new Comparator<String>() {  
					public int compare(String obj1, String obj2) {  
						// 升序排序  
						return -obj2.compareTo(obj1);  
					}  
				});

		map.put("apiname", apiRegister);
		map.put("timestamp", System.currentTimeMillis()+"");
		map.put("app_key", ConstantsConfig.APP_KEY);
		map.put("cityid", ZFApplication.getInstance().cityId);
		
		// The request is sent only when a uid is stored; uid and its code identify the logged-in
		// agent.
		if(!"".equals(mSharedPreferences.getString("uid", "")) && mSharedPreferences.getString("uid", "")!=null){
			map.put("uid", mSharedPreferences.getString("uid", ""));
			map.put("ukey", mSharedPreferences.getString("code", ""));
			map.put("name", mSharedPreferencesTemp.getString("name", ""));
			map.put("image", mSharedPreferencesTemp.getString("image", ""));
			map.put("credentials", mSharedPreferencesTemp.getString("credentials", ""));
			map.put("credentialslmage", mSharedPreferencesTemp.getString("credentialslmage", ""));
			map.put("credentialslmage2", mSharedPreferencesTemp.getString("credentialslmage2", ""));
			
			com.loopj.android.http.RequestParams params = HttpParamesEncrypt.encryptParames(map, this);

			clicent.setCookieStore(myCookieStore);
			clicent.post(ConstantsConfig.APP_COMMON_API, params, new JsonHttpResponseHandler() {
				@Override
				public void onFailure(int statusCode, Header[] headers,
						Throwable throwable, JSONObject errorResponse) {
					super.onFailure(statusCode, headers, throwable, errorResponse);
					SimpleHUD.dismiss();
					showToast(ConstantsTextConfig.NETWORK_STATE);
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers,
						JSONObject response) {
					super.onSuccess(statusCode, headers, response);
					SimpleHUD.dismiss();
					LogCatUtils.i("返回数据:", response+"");

					try {
						// On success the name, photo and an auth status of "1" are written to both
						// the application object and USER, so other screens see the certified
						// state.
						if(response.getBoolean("issucc")){
							ZFApplication.getInstance().userName = mSharedPreferencesTemp.getString("name", "");
							ZFApplication.getInstance().userPhoto = mSharedPreferencesTemp.getString("image", "");
							ZFApplication.getInstance().authStatus = "1";
							SharedPreferences mySharedPreferences= getSharedPreferences("USER", Activity.MODE_PRIVATE); 
							SharedPreferences.Editor editor = mySharedPreferences.edit();
							editor.putString("cname", mSharedPreferencesTemp.getString("name", ""));
							editor.putString("photo", mSharedPreferencesTemp.getString("image", ""));
							editor.putString("authstatus", "1");
							editor.commit();
							openActivity(RegisterCertificateSuccessActivity.class);
						} else{
							
							//关闭资料认证三前所有页面
							for (Activity activity : ZFApplication.getInstance().activityList) {
								activity.finish();
							}
							ZFApplication.getInstance().activityList.clear();
							
							showToast("提交认证失败("+response.getString("msg")+")，请重试");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		}else{
			showToast("");
		}
	}
	
	
	//选择照片来源（拍照或相册）
	private void showSheetDialog() {
		// Shows a bottom sheet offering camera, gallery or cancel. Request code 2 means camera and
		// 1 means gallery; onActivityResult branches on these.
		LayoutInflater inflater = getLayoutInflater();
		final View layout = inflater.inflate(R.layout.activity_app_photo_choose_dialog, null);

		final Dialog dialog = new Dialog(this, R.style.transparentFrameWindowStyle);
		dialog.setContentView(layout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		Window window = dialog.getWindow();
		window.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0;
		// Setting y to the display height together with the width MATCH_PARENT places the sheet
		// along the bottom of the screen.
		wl.y = getWindowManager().getDefaultDisplay().getHeight();
		wl.width = LayoutParams.MATCH_PARENT;
		wl.height = LayoutParams.WRAP_CONTENT;
		dialog.onWindowAttributesChanged(wl);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();

		//点击直接拍照
		Button btnCamera = (Button)layout.findViewById(R.id.btn_to_camera);
		btnCamera.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
				// The camera writes to temp.jpg in external storage; onActivityResult reads the
				// same path for request code 2, so the two paths must stay identical.
				intent.putExtra(MediaStore.EXTRA_OUTPUT,  Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "temp.jpg")));  
				startActivityForResult(intent, 2);
			}
		});

		//点击从相册中选择
		Button btnPhoto = (Button)layout.findViewById(R.id.btn_to_photo);
		btnPhoto.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				Intent intent = new Intent(Intent.ACTION_PICK,null);
				intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
				startActivityForResult(intent, 1);
			}
		});

		//点击取消
		Button btnCancel = (Button)layout.findViewById(R.id.btn_to_cancel);
		btnCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Gallery results are checked only for non-null data; camera results need RESULT_OK; crop
		// results need both requestCode and resultCode equal to 3.
		if (requestCode == 1 && data != null) {
			startPhotoZoom(data.getData(),null);
		} else if(requestCode == 2 && resultCode == RESULT_OK){  
			File temp = new File(Environment.getExternalStorageDirectory() + "/temp.jpg");
			startPhotoZoom(Uri.fromFile(temp),temp);
		} else if (resultCode == 3 && requestCode == 3 && data != null) {
			setPicToView(data);
		}
	}

	/**
	 * Hands the image to ClipImageActivity under request code 3. temp is the camera file for
	 * camera shots and null for gallery picks.
	 */
	public void startPhotoZoom(Uri uri,File temp){
		Intent intent = new Intent(this,ClipImageActivity.class);
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("filePath", temp);
		startActivityForResult(intent, 3);
	}

	/**
	 * Reads the cropped image as the "bitmap" byte array extra. The view shows a watermarked
	 * full-size copy, while the file saved for upload is an unwatermarked copy scaled to a fixed
	 * 340x220, whatever the crop's aspect ratio.
	 */
	private void setPicToView(Intent picdata) {
		byte[] bis = picdata.getByteArrayExtra("bitmap");
		Bitmap bitmap = BitmapFactory.decodeByteArray(bis, 0,bis.length);

		if(bitmap != null){
			ivUploadId.setImageDrawable(GetWaterMarkBitmap(bitmap));
			//压缩
			Bitmap mBitmap=Bitmap.createScaledBitmap(bitmap, 340,220, true);
			// A timestamp name keeps each new pick in its own file; personImg now being non-empty
			// switches Next to the upload path.
			personImg = System.currentTimeMillis() + ".JPEG";
			FileUtils.saveBitmap(mBitmap, personImg);
		}
	}


	/**
	 * 添加水印
	 * @param bitmapOriginal
	 * @return
	 */
	private BitmapDrawable GetWaterMarkBitmap(Bitmap bitmapOriginal) {
		// Returns null when the input is null or any step throws; setImageDrawable then leaves the
		// view empty.
		try {
			if (bitmapOriginal != null) {
				InputStream is = this.getResources().openRawResource(R.drawable.watermark);
				Bitmap watermarkBitmap = BitmapFactory.decodeStream(is);

				int width = bitmapOriginal.getWidth();
				int height = bitmapOriginal.getHeight();
				int widthWatermark = watermarkBitmap.getWidth();
				int heightWatermark = watermarkBitmap.getHeight();

				Bitmap newb = Bitmap.createBitmap(width, height, Config.ARGB_8888);
				// 创建一个新的和SRC长度宽度一样的位图
				Canvas cv = new Canvas(newb);
				// 在 0，0坐标開始画入src
				cv.drawBitmap(bitmapOriginal, 0, 0, null);
				// 在 src的中间画入水印
				cv.drawBitmap(watermarkBitmap, (width - widthWatermark) / 2, (height - heightWatermark) / 2, null);
				// 保存 
				cv.save(Canvas.ALL_SAVE_FLAG);
				// The watermark bitmap is recycled once drawn; only the new composite bitmap is
				// returned.
				destoryBitmap(watermarkBitmap);
				return new BitmapDrawable(newb);
			} else {
				Log.i("加水印","result is null");
			}
		} catch (Exception e) {
			LogCatUtils.e("加水印", e.toString());
		}
		return null;
	}

	/**
	 * 回收图片
	 * @param bitmap
	 */
	public void destoryBitmap(Bitmap bitmap) {
		// Recycles the bitmap only if it is not already recycled, then requests garbage
		// collection. Any exception is logged instead of propagated.
		try {
			//回收
			if(bitmap != null && !bitmap.isRecycled()){  
				bitmap.recycle();  
			}  
			System.gc();  
		} catch (Exception e) {
			LogCatUtils.e("回收bitmap", e.toString());
		}
	}
}
