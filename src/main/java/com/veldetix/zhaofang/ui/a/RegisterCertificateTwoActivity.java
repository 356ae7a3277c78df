/*
 * This activity is the second step of a certification flow during registration. It collects a real
 * name, an ID card number and an ID photo. Two preference stores are used: "USER" holds saved
 * account data, and "TEMPUSER" stages values for the next step. A photo is taken or picked,
 * cropped in ClipImageActivity, shown with a watermark and saved as a scaled file. The next button
 * validates the input, stages it, uploads a new photo if there is one, and then opens
 * RegisterCertificateThreeActivity.
 */
package com.veldetix.zhaofang.ui.a;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.veldetix.zhaofang.R;
import com.veldetix.zhaofang.ZFApplication;
import com.veldetix.zhaofang.commom.IdcardUtils;
import com.veldetix.zhaofang.commom.LogCatUtils;
import com.veldetix.zhaofang.commom.ParseJsonUtils;
import com.veldetix.zhaofang.commom.upload.HttpMultipartPost;
import com.veldetix.zhaofang.commom.upload.HttpMultipartPost.FileCallback;
import com.veldetix.zhaofang.config.ConstantsConfig;
import com.veldetix.zhaofang.selectpic.utils.FileUtils;
import com.veldetix.zhaofang.ui.b.ClipImageActivity;
import com.veldetix.zhaofang.ui.base.BaseActivity;
import com.veldetix.zhaofang.ui.hud.SimpleHUD;

import java.io.File;
import java.io.InputStream;
import java.text.ParseException;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;

/**
 * 注册——申请认证2
 **/
public class RegisterCertificateTwoActivity extends BaseActivity {

	private TextView tvTitle;
	/**
	 * mSharedPreferences reads saved account values; mSharedPreferencesTemp collects what this
	 * step passes on to the next step.
	 */
	private SharedPreferences mSharedPreferences, mSharedPreferencesTemp;
	private EditText edtName, edtIdnum;
	private ImageView ivUploadId;
	private Button btnNext;
	/**
	 * The file name of the cropped photo, relative to FileUtils.SDPATH. It stays empty until a
	 * crop succeeds, and the next button uses that emptiness to decide whether an upload is
	 * needed.
	 */
	private String personImg = "";

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_a_register_certificate_two);
		ZFApplication.getInstance().activityList.add(this);
		initBtnBack(this);
		// initData and findViewById must run before initView, because initView reads both
		// preference stores and calls methods on the views.
		initData();
		findViewById();
		initView();
	}

	private void initData() {
		mSharedPreferences = getSharedPreferences("USER", Context.MODE_PRIVATE);
		mSharedPreferencesTemp = getSharedPreferences("TEMPUSER", Context.MODE_PRIVATE);
	}

	@Override
	protected void findViewById() {
		tvTitle = (TextView) findViewById(R.id.tv_title);
		EditText[] editTexts = { edtName, edtIdnum };
		setOnTouchListener(editTexts);
		edtName = (EditText) findViewById(R.id.edt_name);
		edtIdnum = (EditText) findViewById(R.id.edt_idnum);
		ivUploadId = (ImageView) findViewById(R.id.iv_upload_id);
		btnNext = (Button) findViewById(R.id.btn_next);
	}

	@Override
	protected void initView() {
		tvTitle.setText(getResources().getString(R.string.certification_name));
		
		// A non-empty saved image URL means certification data already exists. The image is shown,
		// the URL is staged so the next button can skip the upload, and the name and number fields
		// are prefilled.
		if(mSharedPreferences.getString("Auth_CredentialsImage", "")!=null && !"".equals(mSharedPreferences.getString("Auth_CredentialsImage", ""))){
			// 下载图片加载
			FinalBitmap.create(this).display(ivUploadId, mSharedPreferences.getString("Auth_CredentialsImage", ""), ivUploadId.getWidth(), ivUploadId.getHeight(), null, null);
			// 保存值到临时数据
			Editor mEditor = mSharedPreferencesTemp.edit();
			// Every read and write in this class spells the key "credentialslmage" this way, so a
			// new use must match it exactly.
			mEditor.putString("credentialslmage", mSharedPreferences.getString("Auth_CredentialsImage", ""));
			mEditor.commit();
			// 初始化值
			edtName.setText(mSharedPreferences.getString("cname", ""));
			edtIdnum.setText(mSharedPreferences.getString("Auth_Credentials", ""));
		}
		
		EditText[] editTexts = { edtName, edtIdnum };
		setOnTouchListener(editTexts);
		// 上传照片
		ivUploadId.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showSheetDialog();
			}
		});
		// 提交认证
		btnNext.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A photo is required in one of two forms: a freshly cropped file, or a staged
				// image reference from earlier. With neither, the step does not proceed.
				if ("".equals(personImg) && "".equals(mSharedPreferencesTemp.getString("credentialslmage", ""))) {
					showToast("请先选择照片");
				} else {
					String msg = verifyData();
					if ("".equals(msg)) {
						// 保存值到临时数据
						Editor mEditor = mSharedPreferencesTemp.edit();
						// Name and number are staged before any upload starts, so they are already
						// in TEMPUSER when the next step opens.
						mEditor.putString("name", edtName.getText().toString().trim());
						mEditor.putString("credentials", edtIdnum.getText().toString().trim());
						mEditor.commit();
						SimpleHUD.showLoadingMessage(RegisterCertificateTwoActivity.this, "请稍后...", true);
						// A newly cropped photo takes precedence over an older staged reference,
						// and the upload callback overwrites that reference. With no new photo,
						// the loading HUD is dismissed and the flow moves straight on.
						if (!"".equals(personImg)) { // 新上传图片
							String pePath = FileUtils.SDPATH + personImg;
							HttpmimeUploadImg(pePath);
						} else if (!"".equals(mSharedPreferencesTemp.getString("credentialslmage", ""))) {
							SimpleHUD.dismiss();
							openActivity(RegisterCertificateThreeActivity.class);
						}
					} else {
						showToast(msg);
					}
				}
			}
		});
	}

	/**
	 * 上传图片 httpmime
	 * 
	 * @param imgPath
	 */
	private void HttpmimeUploadImg(String imgPath) {
		// The file is posted to the image API with the query "?api=up". The callback dismisses the
		// HUD that the next button showed. It parses the JSON reply into a map and stores its
		// "msg" entry as the image reference.
		String URL = ConstantsConfig.APP_IMG_API + "?api=up";
		HttpMultipartPost post = new HttpMultipartPost(this, URL, imgPath, new FileCallback() {
			@Override
			public void getHttpResult(String result) {
				SimpleHUD.dismiss();
				// A null or empty reply counts as a failure. The user stays on this screen and can
				// press next again.
				if (result == null || "".equals(result)) {
					showToast("照片上传失败,请重试");
					LogCatUtils.e("上传图片", "照片上传失败！！！");
				} else {
					LogCatUtils.e("上传图片", "照片上传成功！！！");
					Map<String, String> map = ParseJsonUtils.jsonToMap(result);
					// The next step opens only when the reply holds "msg"; otherwise a toast is
					// shown and the user stays here.
					if (map.containsKey("msg")) {
						// 保存值到临时数据
						Editor mEditor = mSharedPreferencesTemp.edit();
						mEditor.putString("credentialslmage", map.get("msg"));
						mEditor.commit();
						openActivity(RegisterCertificateThreeActivity.class);
					} else {
						showToast("照片上传失败:" + map.get("msg"));
					}
				}
			}
		});
		// execute starts the request, and the result arrives later in getHttpResult.
		post.execute();
	}

	/**
	 * 上传图片 xutils
	 * 
	 * @param imgPath
	 */
	private void XUtileUploadImg(String imgPath) {
		// This upload uses xUtils instead, with a 10 * 1000 ms timeout, and sends the file in the
		// multipart field "imgFile". Unlike HttpmimeUploadImg, any non-empty reply opens the next
		// step, whether or not it holds "msg".
		String URL = ConstantsConfig.APP_IMG_API + "?api=up";
		RequestParams params = new RequestParams();
		params.addBodyParameter("imgFile", new File(imgPath));
		HttpUtils httpUtils = new HttpUtils(10 * 1000);
		httpUtils.send(HttpMethod.POST, URL, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException exception, String msg) {
				Toast.makeText(RegisterCertificateTwoActivity.this, "图片上传失败", Toast.LENGTH_SHORT).show();
				LogCatUtils.i("S::Upload_error>>>", exception.getExceptionCode() + "::" + msg);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				LogCatUtils.i("S::Upload_result>>>", responseInfo.result);
				LogCatUtils.e("上传图片", "照片上传成功！！！");
				if (responseInfo.result == null || "".equals(responseInfo.result)) {
					showToast("照片上传失败,请重试");
					LogCatUtils.e("上传图片", "照片上传失败！！！");
				} else {
					LogCatUtils.e("上传图片", "照片上传成功！！！");
					Map<String, String> map = ParseJsonUtils.jsonToMap(responseInfo.result);
					if (map.containsKey("msg")) {
						// 保存值到临时数据
						Editor mEditor = mSharedPreferencesTemp.edit();
						mEditor.putString("credentialslmage", map.get("msg"));
						mEditor.commit();
					}
					openActivity(RegisterCertificateThreeActivity.class);
				}
			}
		});
	}

	/**
	 * 验证数据
	 */
	@SuppressLint("DefaultLocale")
	private String verifyData() {
		// Returns "" when the input passes, otherwise the first error found. The checks run in
		// order: empty name, then a length other than 15 or 18, then IdcardUtils. For example,
		// "12345" fails the length check, while an 18-character number goes to IdcardUtils, and
		// any non-empty text it returns becomes the message.
		String msg = "";
		if (edtName.getText().toString().trim().length() <= 0) {
			msg = "请输入真实姓名";
		} else if (edtIdnum.getText().toString().trim().length() != 15 && edtIdnum.getText().toString().trim().length() != 18) {
			msg = "请输入正确的身份证号码";
		} else {
			try {
				// The number is lowercased before checking, so an upper-case letter such as a
				// final X is passed as x.
				if (!"".equals(IdcardUtils.IDCardValidate(edtIdnum.getText().toString().trim().toLowerCase()))) {
					msg = IdcardUtils.IDCardValidate(edtIdnum.getText().toString().trim().toLowerCase());
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		return msg;
	}


	/**
	 * 功能：弹出选择框
	 */
	private void showSheetDialog() {
		// Builds a bottom sheet with camera, gallery and cancel buttons. Each button first
		// dismisses the sheet.
		View view = getLayoutInflater().inflate(R.layout.activity_app_photo_choose_dialog, null);
		final Dialog dialog = new Dialog(this, R.style.transparentFrameWindowStyle);
		dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		Window window = dialog.getWindow();
		// 设置显示动画
		window.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0;
		// Setting y to the display height pushes the dialog to the bottom edge of the screen.
		wl.y = getWindowManager().getDefaultDisplay().getHeight();
		// 以下这两句是为了保证按钮可以水平满屏
		wl.width = WindowManager.LayoutParams.MATCH_PARENT;
		wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
		// 设置显示位置
		dialog.onWindowAttributesChanged(wl);
		// 设置点击外围解散
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		Button btnCamera = (Button) view.findViewById(R.id.btn_to_camera);
		btnCamera.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// The camera writes the full image to temp.jpg in external storage under request
				// code 2, and onActivityResult rebuilds that same path.
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "temp.jpg")));
				startActivityForResult(intent, 2);
			}
		});

		Button btnPhoto = (Button) view.findViewById(R.id.btn_to_photo);
		btnPhoto.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// A gallery pick uses request code 1 and returns the chosen image URI in the
				// result data.
				Intent intent = new Intent(Intent.ACTION_PICK, null);
				intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
				startActivityForResult(intent, 1);
			}
		});

		Button btnCancel = (Button) view.findViewById(R.id.btn_to_cancel);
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
		// Gallery and camera results both go to startPhotoZoom. The crop result is recognised when
		// the result code is 3 and data is present, and setPicToView then decodes it.
		if (requestCode == 1 && data != null) {
			startPhotoZoom(data.getData(), null);
		} else if (requestCode == 2 && resultCode == RESULT_OK) {
			// The camera result carries no image data because EXTRA_OUTPUT was set, so the file is
			// read back from the known path.
			File temp = new File(Environment.getExternalStorageDirectory() + "/temp.jpg");
			startPhotoZoom(Uri.fromFile(temp), temp);
		} else if (resultCode == 3 && data != null) {
			setPicToView(data);
		}
	}

	/**
	 * 裁剪图片方法实现
	 * 
	 * @param uri
	 * @param temp
	 */
	public void startPhotoZoom(Uri uri, File temp) {
		// Passes the source URI and the temp file as the "filePath" extra; the file is null for
		// gallery picks. The crop screen is opened under request code 3.
		Intent intent = new Intent(this, ClipImageActivity.class);
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("filePath", temp);
		// 开启一个带有返回值的Activity，请求码为3
		startActivityForResult(intent, 3);
	}

	/**
	 * 保存裁剪之后的图片数据
	 */
	private void setPicToView(Intent picdata) {
		// The cropped image arrives as encoded bytes in the "bitmap" extra.
		byte[] bis = picdata.getByteArrayExtra("bitmap");
		Bitmap bitmap = BitmapFactory.decodeByteArray(bis, 0, bis.length);
		if (bitmap != null) {
			// Only the displayed copy gets the watermark. The saved copy is scaled to exactly
			// 340x220 whatever the aspect ratio: a 680x440 crop is halved, while a 600x600 crop is
			// squeezed.
			ivUploadId.setImageDrawable(GetWaterMarkBitmap(bitmap));
			Bitmap mBitmap = Bitmap.createScaledBitmap(bitmap, 340, 220, true);
			// A millisecond timestamp as the name keeps successive crops from overwriting each
			// other's files.
			personImg = System.currentTimeMillis() + ".JPEG";
			FileUtils.saveBitmap(mBitmap, personImg);
			try {
				// The original can be recycled because the display uses a separately drawn bitmap
				// and the scaled copy has already been saved.
				destoryBitmap(bitmap);
			} catch (Exception e) {
			}
		}

	}

	/**
	 * 加入水印
	 */
	private BitmapDrawable GetWaterMarkBitmap(Bitmap bitmapOriginal) {
		// Draws the original onto a new ARGB_8888 bitmap of the same size, then draws the
		// watermark centred on it. For example, a 400x300 image with a 100x50 watermark gets the
		// watermark at (150, 125). On null input or any exception it returns null, so the image
		// view is cleared.
		try {
			if (bitmapOriginal != null) {
				// 获取水印
				InputStream is = getResources().openRawResource(R.drawable.watermark);
				Bitmap watermarkBitmap = BitmapFactory.decodeStream(is);

				int width = bitmapOriginal.getWidth();
				int height = bitmapOriginal.getHeight();
				int widthWatermark = watermarkBitmap.getWidth();
				int heightWatermark = watermarkBitmap.getHeight();

				Bitmap newb = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);// 建立一个空的BItMap
				Canvas cv = new Canvas(newb);// 初始化画布，绘制到newb上

				cv.drawBitmap(bitmapOriginal, 0, 0, null);// 在 0，0坐标开始画入原始图片
				cv.drawBitmap(watermarkBitmap, (width - widthWatermark) / 2, (height - heightWatermark) / 2, null);
				cv.save(Canvas.ALL_SAVE_FLAG);// 保存
				// The watermark bitmap is recycled once it has been drawn, because newb now holds
				// the combined pixels.
				destoryBitmap(watermarkBitmap);
				return new BitmapDrawable(newb);
			} else {
				Log.i("加水印", "result is null");
			}
		} catch (Exception e) {
			LogCatUtils.e("加水印", e.toString());
		}
		return null;
	}

	/**
	 * 回收bitmap
	 */
	public void destoryBitmap(Bitmap bitmap) {
		// Null or already recycled bitmaps are skipped. System.gc then asks for a collection, and
		// any exception is only logged.
		try {
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
			System.gc();
		} catch (Exception e) {
			LogCatUtils.e("回收bitmap", e.toString());
		}

	}
}
