/*
 * Lets a signed-in agent replace their profile photo. A bottom-sheet dialog starts the gallery
 * (request 1) or the camera (request 2), and either result goes to PreviewActivity (request 3),
 * which returns JPEG bytes. setPicToView saves a 105x140 copy under a time-based name in
 * personImg. Next uploads that file by multipart POST and stores the returned "msg" in the
 * TEMPUSER preference "image1". httpClient then sends "image1" to agent.info.updateimage and
 * closes the screen on success, so a photo must be picked before Next does anything.
 */
package com.veldetix.zhaofang.ui.a;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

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
import com.veldetix.zhaofang.ui.base.BaseActivity;
import com.veldetix.zhaofang.ui.hud.SimpleHUD;

import java.io.File;
import java.util.Comparator;
import java.util.Map;
import java.util.TreeMap;

import net.tsz.afinal.FinalBitmap;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 处理接待-注册-认证信息修改逻辑
 */
public class UpdateRegisterCertificateActivity extends BaseActivity{
	private TextView tvTitle;
	private Button btnNext,btnCancel;
	private ImageView ivUploadMe;
	private String personImg="";
	private String updateApi="agent.info.updateimage";
	private SharedPreferences mSharedPreferences ;
    private SharedPreferences mSharedPreferencesTemp;
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// FileUtils.deleteDir() runs only on destroy, not after upload, so the saved photo stays
		// on disk for another Next press if an upload fails.
		FileUtils.deleteDir();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_a_register_certificate_update);
		// Registering in the application's activityList lets Cancel finish every listed activity,
		// this one included.
		ZFApplication.getInstance().activityList.add(this);
		initBtnBack(this);
		// initData must run before initView, because initView reads mSharedPreferencesTemp to show
		// the stored photo.
		initData();
		findViewById();
		initView();
		
	}
	private void initData() {
		mSharedPreferences = getSharedPreferences("USER", MODE_PRIVATE);
		mSharedPreferencesTemp = getSharedPreferences("TEMPUSER", MODE_PRIVATE);
	}
	@Override
	protected void findViewById() {
		tvTitle=(TextView) findViewById(R.id.tv_title);
		ivUploadMe=(ImageView) findViewById(R.id.iv_upload_me);
		btnNext=(Button) findViewById(R.id.btn_next);
		btnCancel=(Button) findViewById(R.id.btn_cancel);
		
	}
	@Override
	protected void initView() {
		tvTitle.setText("修改头像");
		LogCatUtils.i(">>>>", mSharedPreferencesTemp.getString("image1", ""));
		// Shows the address last stored as "image1". At this point in onCreate the view has not
		// been laid out, so getWidth() and getHeight() are still 0.
		FinalBitmap.create(this).display(ivUploadMe,mSharedPreferencesTemp.getString("image1", ""), ivUploadMe.getWidth(), ivUploadMe.getHeight(), null, null);
		//头像
		ivUploadMe.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				// 头像上传
				showSheetDialog();
			}
		});
		
		btnNext.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				// 下一步
				if(!"".equals(personImg))
				{
					// The loading HUD is dismissed by the upload failure branch or by either
					// httpClient callback.
					SimpleHUD.showLoadingMessage(UpdateRegisterCertificateActivity.this, "请稍后...", true);
					// Builds the upload path from the FileUtils directory plus the file name saved
					// by setPicToView.
					String pePath=FileUtils.SDPATH+personImg;
					if(!"".equals(personImg)){
						// 调用上传
						HttpmimeUploadImg(pePath);
					}else{
						httpClient();
					}
				}else{
					showToast("请先选择照片");
				}
			}
		});
		
		btnCancel.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				// 取消
				
				for (Activity activity : ZFApplication.getInstance().activityList) {
					activity.finish();
				}
				ZFApplication.getInstance().activityList.clear();
			}
		});
		
	}
	
	/**
	 * 上传图片
	 * @param imgPath
	 */
	private void HttpmimeUploadImg(String imgPath) {
		String URL=ConstantsConfig.APP_IMG_API+"?api=up";
		HttpMultipartPost post = new HttpMultipartPost(this, URL, imgPath, new HttpMultipartPost.FileCallback() {
			
			@Override
			public void getHttpResult(String result) {
				
				// Any non-empty reply counts as a successful upload. The "msg" value is kept as
				// "image1", and httpClient runs even if "msg" is absent, in which case it sends
				// the previous "image1".
				if(result!=null&&!"".equals(result)){
					LogCatUtils.e("上传图片", "照片上传成功！！！");
					Map<String, String> map=ParseJsonUtils.jsonToMap(result);
					LogCatUtils.i("map::>>msg::", ""+map.get("msg"));
					
					if(map.containsKey("msg")){
						SharedPreferences.Editor editor=mSharedPreferencesTemp.edit();
						editor.putString("image1", map.get("msg"));
						// commit() writes synchronously, so httpClient reads the new "image1"
						// straight away.
						editor.commit();
					}
				 
					httpClient();
				}
				else{
					SimpleHUD.dismiss();
					showToast("照片上传失败,请重试");
					LogCatUtils.e("上传图片", "照片上传失败！！！");
				}
			}
		});
		
		post.execute();
	}
	
	/**
	 * X-上传
	 */
	private void XUtileUploadImg(String path){
		
		// Does the same upload through xUtils, sending the file as the "imgFile" body part with a
		// 10*1000 ms (10-second) timeout. Its success path mirrors HttpmimeUploadImg.
		String URL=ConstantsConfig.APP_IMG_API+"?api=up";
		
		RequestParams params=new RequestParams();
		
		params.addBodyParameter("imgFile", new File(path));
		
		HttpUtils httpUtils=new HttpUtils(10*1000);
		httpUtils.send(HttpRequest.HttpMethod.POST, URL, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException e, String msg) {
				Toast.makeText(UpdateRegisterCertificateActivity.this, "图片上传失败", Toast.LENGTH_SHORT).show();
				// On failure it only shows a toast and logs; httpClient is not called.
				LogCatUtils.i("S::Upload_error>>>", e.getExceptionCode()+"::"+msg);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responsei) {
				LogCatUtils.i("S::Upload_result>>>", responsei.result);
				
				LogCatUtils.e("上传图片", "照片上传成功！！！");
				SimpleHUD.dismiss();
				LogCatUtils.i("头像地址:", ""+responsei.result);
				if(responsei.result!=null&&!"".equals(responsei.result)){
					LogCatUtils.e("上传图片", "照片上传成功！！！");
					Map<String, String> map=ParseJsonUtils.jsonToMap(responsei.result);
					LogCatUtils.i("map::>>msg::", ""+map.get("msg"));
					if(map.containsKey("msg")){
						SharedPreferences.Editor editor=mSharedPreferencesTemp.edit();
						editor.putString("image1", map.get("msg"));
						editor.commit();
					}
				 
					httpClient();
				}
				else{
					showToast("照片上传失败,请重试");
					LogCatUtils.e("上传图片", "照片上传失败！！！");
				}
				
			}
		});
		
	}
	

	
	/**
     * 创建访问Httpclient
     */
       public void httpClient(){
    	   AsyncHttpClient clicent=new AsyncHttpClient();
           
           PersistentCookieStore myCookieStore = new PersistentCookieStore(this);
           
           //参数排序
           Map<String, String> map=new TreeMap<String, String>(new Comparator<String>() {
           	// -str2.compareTo(str) has the same sign as str.compareTo(str2), so keys sort in
           	// ascending natural order: apiname, app_key, cityid, image, timestamp, uid, ukey.
           	public int compare(String str,String str2){
           		   return -str2.compareTo(str);
           	}
           });
           map.put("apiname", updateApi);
           map.put("timestamp", System.currentTimeMillis()+"");
		   //公共参数
		   map.put("app_key", ConstantsConfig.APP_KEY);
		   map.put("cityid", ZFApplication.getInstance().cityId);//城市id
		   
		   // uid and ukey (taken from the "code" preference) are added only when a uid is stored
		   // in the USER preferences.
		   if(!"".equals(mSharedPreferences.getString("uid", ""))&&mSharedPreferences.getString("uid", "")!=null)
		   {
			   //登陆后增加必要参数
			   map.put("uid", mSharedPreferences.getString("uid", ""));
			   map.put("ukey", mSharedPreferences.getString("code", ""));
		   }
		   
		   map.put("image", mSharedPreferencesTemp.getString("image1", ""));
		   
		   // HttpParamesEncrypt builds the loopj request parameters from the sorted map.
		   com.loopj.android.http.RequestParams params=HttpParamesEncrypt.encryptParames(map,this);
		   
		   // loopj's PersistentCookieStore keeps cookies in the app's storage, so they carry over
		   // between requests and app launches.
		   clicent.setCookieStore(myCookieStore);
		   clicent.post(ConstantsConfig.APP_COMMON_API, params,new JsonHttpResponseHandler(){
			 
			   public void onFailure(int statusCode, Header[] headers,Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				   SimpleHUD.dismiss();
				   // Any HTTP or network failure shows the generic
				   // ConstantsTextConfig.NETWORK_STATE text.
				   showToast(ConstantsTextConfig.NETWORK_STATE);
			   }
			   
			   
			   public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				SimpleHUD.dismiss();
				LogCatUtils.i("个人头像<agent.info.updateimage>", ""+response);
				try {
					// Only issucc == true closes the screen. A false value leaves it open with the
					// HUD gone and no message, and a missing key throws JSONException, which is
					// only printed.
					if(response.getBoolean("issucc"))
					{
						finish();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			   }
			   
			   
		  });
      }
	//获得照片的对话框
	private void showSheetDialog() {
		LayoutInflater infla = this.getLayoutInflater();
		View view = infla.inflate(R.layout.activity_app_photo_choose_dialog, null);
		final Dialog dialog = new Dialog(this, R.style.transparentFrameWindowStyle);
		dialog.setContentView(view, new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT));
		Window window = dialog.getWindow();
		// 设置显示动画
		window.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0;
		// A y offset equal to the display height pushes the dialog window toward the bottom edge
		// of the screen.
		wl.y = getWindowManager().getDefaultDisplay().getHeight();
		// 以下这两句是为了保证按钮可以水平满屏
		wl.width = LayoutParams.FILL_PARENT;
		wl.height = LayoutParams.WRAP_CONTENT;

		// 设置显示位置
		dialog.onWindowAttributesChanged(wl);
		// 设置点击外围解散
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();

		// 打开摄像头
		Button btnCamera = (Button) view.findViewById(R.id.btn_to_camera);
		btnCamera.setOnClickListener(new OnClickListener() {

			@SuppressWarnings("deprecation")
			public void onClick(View v) {
				dialog.dismiss();
				// 调用系统的拍照功能
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// The camera writes its full-size photo to temp.jpg in external storage;
				// onActivityResult reads the same path back for request 2.
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "temp.jpg")));
				startActivityForResult(intent, 2);
				ivUploadMe.setImageBitmap(null);
			}
		});

		// 打开图库
		Button btnPhoto = (Button) view.findViewById(R.id.btn_to_photo);
		btnPhoto.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				dialog.dismiss();
				Intent intent = new Intent(Intent.ACTION_PICK, null);
				intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
				// Request codes used here: 1 is the gallery pick, 2 is the camera capture, 3 is
				// the PreviewActivity result.
				startActivityForResult(intent, 1);
				ivUploadMe.setImageBitmap(null);
			}
		});

		// 取消操作
		Button btnCancel = (Button) view.findViewById(R.id.btn_to_cancel);
		btnCancel.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	//返回图片的回调函数
	@SuppressLint("SdCardPath")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		//选择图片
		if (requestCode == 1 && data != null) {
			startPhotoZoom(data.getData(), null);
		}
		//拍照
		else if (requestCode == 2 && resultCode == RESULT_OK) {
			File temp = new File(Environment.getExternalStorageDirectory() + "/temp.jpg");
			// The camera's temp file goes to the preview as "filePath"; the gallery path passes
			// null.
			startPhotoZoom(Uri.fromFile(temp), temp);
		}
		//结果
		else if (requestCode == 3 && data != null) {
			setPicToView(data);
		}
	}

	/**
	 * 打开预览页面
	 * @param uri
	 * @param temp
	 */
	public void startPhotoZoom(Uri uri, File temp) {
		Intent intent = new Intent(this, PreviewActivity.class);
		intent.setDataAndType(uri, "image/*");
		
		// File is Serializable, so this uses the Serializable putExtra overload. The value is null
		// for gallery picks.
		intent.putExtra("filePath", temp);

		startActivityForResult(intent, 3);
	}
	/**
	 * 保存裁剪之后的图片数据
	 * @param picdata
	 */
	private void setPicToView(Intent picdata) {
		Bitmap photo = null;
		// PreviewActivity is expected to return the chosen image as a byte array under "bitmap".
		byte[] datas = picdata.getByteArrayExtra("bitmap");
	    photo = BitmapFactory.decodeByteArray(datas, 0, datas.length);

		// The name comes from the current millisecond count, e.g. 1234567890123.JPEG, and is
		// assigned before the null check on the decoded bitmap.
		personImg = System.currentTimeMillis() + ".JPEG";
		if (photo != null) {
			ivUploadMe.setImageBitmap(photo);
			BitmapDrawable bd = new BitmapDrawable(photo);
			// The on-screen view shows the full decoded bitmap, but the saved and uploaded file is
			// forced to 105x140 (3:4) with filtering, whatever the source aspect ratio.
			Bitmap mPostImage = Bitmap.createScaledBitmap(bd.getBitmap(), 105, 140, true);
			FileUtils.saveBitmap(mPostImage, personImg);
		}
	}
}
