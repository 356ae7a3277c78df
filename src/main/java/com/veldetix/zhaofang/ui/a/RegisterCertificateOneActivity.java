/*
 * Runs the first step of a certification flow, where the user supplies a personal photo and its
 * server path is stored under "image" in the "TEMPUSER" preferences before
 * RegisterCertificateTwoActivity opens. initView first copies an already saved "photo" from the
 * "USER" preferences into that key, or else clears the image keys. Choosing a photo runs
 * showSheetDialog, then gallery (request 1) or camera (request 2), then onActivityResult, then
 * startPhotoZoom opening PreviewActivity (request 3), then setPicToView, which saves a scaled JPEG
 * and records its name in personImg. The next button uploads that file with HttpmimeUploadImg, or
 * goes straight on when only a stored path exists.
 */
package com.veldetix.zhaofang.ui.a;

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
import android.view.View;
import android.view.ViewGroup;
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
import com.veldetix.zhaofang.R;
import com.veldetix.zhaofang.ZFApplication;
import com.veldetix.zhaofang.commom.LogCatUtils;
import com.veldetix.zhaofang.commom.ParseJsonUtils;
import com.veldetix.zhaofang.commom.upload.HttpMultipartPost;
import com.veldetix.zhaofang.config.ConstantsConfig;
import com.veldetix.zhaofang.selectpic.utils.FileUtils;
import com.veldetix.zhaofang.ui.base.BaseActivity;
import com.veldetix.zhaofang.ui.hud.SimpleHUD;

import java.io.File;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;

public class RegisterCertificateOneActivity extends BaseActivity {
	private ImageView ivUploadMe;
	private Button btnNext, btnCancel;
	private TextView tvTitle;
	private SharedPreferences mSharedPreferences, mSharedPreferencesTemp;
	/**
	 * File name under FileUtils.SDPATH of the photo saved by setPicToView; it stays empty until a
	 * photo comes back from PreviewActivity, and the next button uploads only when it is
	 * non-empty.
	 */
	private String personImg = "";
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		FileUtils.deleteDir();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_a_register_certificate_one);
		// Registering here lets the cancel buttons on this and later screens finish every activity
		// of the flow at once.
		ZFApplication.getInstance().activityList.add(this);
		initBtnBack(this);
		// Must run before initView, which reads both preference objects.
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
		tvTitle = (TextView) findViewById(R.id.tv_title);
		ivUploadMe = (ImageView) findViewById(R.id.iv_upload_me);
		btnNext = (Button) findViewById(R.id.btn_next);
		btnCancel = (Button) findViewById(R.id.btn_cancel);
	}
	
	@Override
	protected void initView() {
		tvTitle.setText(this.getResources().getString(R.string.certification_name));
		// With a saved profile photo the step can be passed without a new upload, so its path is
		// shown and copied to "image"; otherwise all three image keys are reset so values from an
		// earlier attempt are not reused.
		if(mSharedPreferences.getString("photo", "")!=null && 
				!"".equals(mSharedPreferences.getString("photo", ""))) {
			FinalBitmap.create(this).display(ivUploadMe, 
					mSharedPreferences.getString("photo", ""), 
					ivUploadMe.getWidth(), ivUploadMe.getHeight(), null, null);
			SharedPreferences.Editor edit = mSharedPreferencesTemp.edit();
			edit.putString("image", mSharedPreferences.getString("photo", ""));
			edit.commit();
		} else {
			SharedPreferences.Editor edit = mSharedPreferencesTemp.edit();
			edit.putString("image", "");
			edit.putString("credentialslmage", "");
			edit.putString("credentialslmage2", "");
			edit.commit();
		}
		ivUploadMe.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showSheetDialog();
			}
		});
		
		btnNext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Progress is blocked only when there is neither a newly chosen local photo nor a
				// stored image path.
				if(("".equals(personImg) && "".equals(mSharedPreferencesTemp.getString("image", "")))) {
					showToast("请先选择照片");
					return;
				} else {
					SimpleHUD.showLoadingMessage(RegisterCertificateOneActivity.this, "请稍后...", true);
					// A newly chosen photo wins over the stored path; it is uploaded and step two
					// opens from the upload callback, while the stored-path case dismisses the HUD
					// and opens step two at once.
					if(!"".equals(personImg)) {
						String pePath = FileUtils.SDPATH + personImg;
						HttpmimeUploadImg(pePath);
					} else if(!"".equals(mSharedPreferencesTemp.getString("image", ""))) {
						SimpleHUD.dismiss();
						openActivity(RegisterCertificateTwoActivity.class);
					}
				}
			}
		});
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Finishes every registered activity of the flow, then empties the list so it
				// holds no finished activities.
				for(Activity a : ZFApplication.getInstance().activityList) {
					a.finish();
				}
				ZFApplication.getInstance().activityList.clear();
			}
		});
	}
	
	/**
	 * Posts the file at imgPath to APP_IMG_API with api=up; the callback dismisses the HUD, parses
	 * the JSON reply and, only when "issucc" is "true" and "msg" exists, stores msg as "image" and
	 * opens step two. For a reply with issucc "true" and msg "/up/a.jpg", "image" becomes
	 * "/up/a.jpg"; any other reply shows a toast and stays here.
	 */
	private void HttpmimeUploadImg(final String imgPath) {
		String URL = ConstantsConfig.APP_IMG_API + "?api=up";
		HttpMultipartPost post = new HttpMultipartPost(RegisterCertificateOneActivity.this, 
				URL, imgPath, new HttpMultipartPost.FileCallback() {
					@Override
					public void getHttpResult(String result_str) {
						SimpleHUD.dismiss();
						if(result_str!="" && result_str!=null) {
							LogCatUtils.e("上传图片", "照片上传成功！！！");
							Map<String, String> resultMap = ParseJsonUtils.jsonToMap(result_str);
							if("true".equals(resultMap.get("issucc")) && resultMap.containsKey("msg")) {
								SharedPreferences.Editor edit = mSharedPreferencesTemp.edit();
								edit.putString("image", resultMap.get("msg"));
								edit.commit();
								openActivity(RegisterCertificateTwoActivity.class);
							} else {
								showToast("照片上传失败:" + resultMap.get("msg"));
							}
						} else {
							showToast("照片上传失败,请重试");
						}
					}
		});
		post.execute();
	}
	
	/**
	 * Uploads the same way through xUtils with form field "imgFile"; unlike HttpmimeUploadImg, it
	 * opens step two for any non-empty reply, storing "image" only when "issucc" is "true" and
	 * "msg" is present.
	 */
	private void XUtileUploadImg(final String imgPath) {
		String URL = ConstantsConfig.APP_IMG_API + "?api=up";
		RequestParams params = new RequestParams();
		params.addBodyParameter("imgFile", new File(imgPath));
		// The xUtils constructor argument is a 10000 ms connection timeout.
		HttpUtils httpUtils = new HttpUtils(10000);
		httpUtils.send(HttpRequest.HttpMethod.POST, 
				URL, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException e, String msg) {
				showToast("图片上传失败");
				LogCatUtils.i("S::Upload_error>>>", e.getExceptionCode() + "::" + msg);
				SimpleHUD.dismiss();
			}
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				LogCatUtils.i("S::Upload_result>>>", responseInfo.result);
				SimpleHUD.dismiss();
				LogCatUtils.i("头像地址:", ""
						+ responseInfo.result);
				if(responseInfo.result!="" && responseInfo.result!=null) {
					LogCatUtils.e("上传图片", "照片上传成功！！！");
					Map<String, String> resultMap = ParseJsonUtils.jsonToMap(responseInfo.result);
					if("true".equals(resultMap.get("issucc")) && resultMap.containsKey("msg")) {
						SharedPreferences.Editor edit = mSharedPreferencesTemp.edit();
						edit.putString("image", resultMap.get("msg"));
						edit.commit();
					}
					openActivity(RegisterCertificateTwoActivity.class);
					
				} else {
					showToast("照片上传失败,请重试");
					LogCatUtils.e("上传图片", "照片上传失败！！！");
				}
			}
		});
	}
	
    /**
     * 显示sheetDialog
     */
    private void showSheetDialog() {
    	View contentView = getLayoutInflater().inflate(R.layout.activity_app_photo_choose_dialog, null);
		final Dialog dialog = new Dialog(this, R.style.transparentFrameWindowStyle);
		dialog.setContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 
				ViewGroup.LayoutParams.WRAP_CONTENT));
		
        Window window = dialog.getWindow();
        //设置弹出动画
        window.setWindowAnimations(R.style.main_menu_animstyle);
        //设置对话框大小
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        // Placing the window at the display height with full width and wrap-content height makes
        // the chooser appear as a sheet at the bottom of the screen.
        wl.y = getWindowManager().getDefaultDisplay().getHeight();
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        
        // Applies the edited attributes to the dialog's window.
        dialog.onWindowAttributesChanged(wl);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        
        Button btnToCamera = (Button) contentView.findViewById(R.id.btn_to_camera);
        btnToCamera.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// The camera writes the full image to temp.jpg in the external storage root;
				// onActivityResult for request 2 reads the same path, so the two must stay in
				// step.
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "temp.jpg")));
				startActivityForResult(intent, 2);
				ivUploadMe.setImageBitmap(null);
			}
		});
        
        Button btnToPhoto = (Button) contentView.findViewById(R.id.btn_to_photo);
        btnToPhoto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				Intent intent = new Intent(Intent.ACTION_PICK, null);  
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,  "image/*");
                startActivityForResult(intent, 1);
                ivUploadMe.setImageBitmap(null);
			}
		});
        
        Button btnCancel = (Button) contentView.findViewById(R.id.btn_to_cancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	// Gallery and preview results need only a non-null data intent; the camera result checks
    	// RESULT_OK instead, because with EXTRA_OUTPUT set the returned intent may carry no data.
    	if (requestCode == 1 && data != null ) {
    		startPhotoZoom(data.getData(), null);
    	} else if (requestCode == 2 && resultCode == RESULT_OK) {
    		File temp = new File(Environment.getExternalStorageDirectory() + "/temp.jpg");
    		startPhotoZoom(Uri.fromFile(temp), temp);
    	} else if(requestCode == 3 && data != null) {
    		setPicToView(data);
    	}
    }
    
    public void startPhotoZoom(Uri uri, File temp) {
    	Intent intent = new Intent(RegisterCertificateOneActivity.this, PreviewActivity.class);
    	intent.setDataAndType(uri, "image/*");
    	// temp is null for gallery picks and the camera file otherwise; File is Serializable, so
    	// it travels as an extra.
    	intent.putExtra("filePath", temp);
    	startActivityForResult(intent, 3);
    }
    
    private void setPicToView(Intent picdata) {
    	// PreviewActivity returns the chosen image as encoded bytes under the "bitmap" extra.
    	byte[] bis = picdata.getByteArrayExtra("bitmap");  
        Bitmap bitmap = BitmapFactory.decodeByteArray(bis, 0, bis.length);
        
        // The name is the current time in milliseconds plus ".JPEG", so each pick gets a new file.
        personImg = System.currentTimeMillis() + ".JPEG";
        if (bitmap != null) {  
        	ivUploadMe.setImageBitmap(bitmap);// 用ImageView显示出来
            BitmapDrawable bd = new BitmapDrawable(bitmap); 
            // Scaling to a fixed 210 by 280 size keeps the uploaded file small whatever the source
            // resolution; the source aspect ratio is not kept.
            Bitmap mBitmap = Bitmap.createScaledBitmap(bd.getBitmap(), 210, 280, true);
            
            FileUtils.saveBitmap(mBitmap, personImg);
        }  
    }
}
