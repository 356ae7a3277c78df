/*
 * Collects a complaint against the record passed in as the "jid" extra. The complaint has a type
 * picked in a popup activity, a topic, a description, evidence text and up to five photos taken
 * with the camera or picked from the gallery. Photos are compressed, turned upright and kept in
 * static lists shared with BitmapCompression and PicPhotoActivity; these lists feed the thumbnail
 * grid and the viewer page. On submit the text is validated. If a photo was added, every stored
 * path is uploaded first and the returned names are gathered in strCR, and the form is posted when
 * the upload callbacks count CRCount down to zero. onDestroy calls FileUtils.deleteDir and empties
 * the shared lists.
 */
package com.veldetix.zhaofang.ui.a;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import com.veldetix.zhaofang.R;
import com.veldetix.zhaofang.ZFApplication;
import com.veldetix.zhaofang.commom.HttpParamesEncrypt;
import com.veldetix.zhaofang.commom.ImageCompressUtils;
import com.veldetix.zhaofang.commom.LogCatUtils;
import com.veldetix.zhaofang.commom.ParseJsonUtils;
import com.veldetix.zhaofang.commom.upload.HttpMultipartPost;
import com.veldetix.zhaofang.config.ConstantsConfig;
import com.veldetix.zhaofang.config.ConstantsTextConfig;
import com.veldetix.zhaofang.pic.BitmapCompression;
import com.veldetix.zhaofang.pic.SelectComplaintAndReportGridAdapter;
import com.veldetix.zhaofang.selectpic.utils.FileUtils;
import com.veldetix.zhaofang.ui.b.PicPhotoActivity;
import com.veldetix.zhaofang.ui.base.BaseActivity;
import com.veldetix.zhaofang.ui.hud.SimpleHUD;
import com.veldetix.zhaofang.ui.popwin.PopWinActivity;

import java.io.File;
import java.io.IOException;
import java.util.Comparator;
import java.util.Map;
import java.util.TreeMap;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @category 投诉与举报
 */
public class ComplaintAndReportActivity extends BaseActivity {
	/** 拍照 */
	private static final int TAKE_PICTURE = 0x000000;
	/** 从相册选取图片 */
	private static final int RESULT_LOAD_IMAGE = 0x000001;
	/** 共享首选项 */
	private SharedPreferences mSharedPreferences;
	private TextView tvTitle;
	private TextView tvComplaintType;
	private EditText edtComplaintTitle;
	private EditText edtComplaintDesc;
	private EditText edtComplaintData;
	private Button btnSubmit;
	
	private HorizontalScrollView hsvCR;
	/**
	 * Sits inside hsvCR; gvCRInit sets its width to the sum of its columns so the scroll view can
	 * scroll it sideways.
	 */
	private GridView gvCR;
	/** CR图片最大数量 */
	private int picNum = 5;
	/** 待上传CR图片的计数 */
	private int CRCount = 0;

	/** 投诉类型 */
	private String strComplaintType;
	/** API接口 */
	private String apiNameCRSave = "agent.coop.complaint.start";
	/** CR图片的字符串 */
	private String strCR = "";
	/** 图片名称 */
	private String imgName = "";
	/** 尺寸单位 */
	private float floatDp;
	/** 弹出窗口的请求码 */
	private int PW_NUM;
	
	private SelectComplaintAndReportGridAdapter adapterCR;

	/**
	 * Working image for the latest photo. It is reset to null at the start of each
	 * startPhotoZoomCut so that a failed load adds nothing.
	 */
	private Bitmap bitmap = null;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The static photo lists outlive this activity, so they are emptied here and the next
		// complaint screen starts with no photos.
		clearData();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_a_complaint_and_report);
		initBtnBack(this);
		// Must run before initView, because gvCRInit reads floatDp.
		initData();
		findViewById();
		initView();
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		mSharedPreferences = getSharedPreferences("USER",
				MODE_PRIVATE);
		// Expects the launching intent to carry extras with jid; the same value is later sent as
		// joinid.
		LogCatUtils.i("参与记录ID:", getIntent().getExtras().getString("jid"));

		// 获取尺寸单位
		floatDp = getResources().getDimension(R.dimen.dp);
	}

	@Override
	protected void findViewById() {
		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvComplaintType = (TextView) findViewById(R.id.tv_complaint_type);
		edtComplaintTitle = (EditText) findViewById(R.id.edt_complaint_title);
		edtComplaintDesc = (EditText) findViewById(R.id.edt_complaint_desc);
		edtComplaintData = (EditText) findViewById(R.id.edt_complaint_data);
		btnSubmit = (Button) findViewById(R.id.btn_submit);
		hsvCR = (HorizontalScrollView) findViewById(R.id.hsv_cr);
		gvCR = (GridView) findViewById(R.id.gv_cr);
	}

	@Override
	protected void initView() {
		tvTitle.setText("投诉/举报");
		
		EditText[] editTexts = {edtComplaintTitle, edtComplaintDesc, edtComplaintData};
		setOnTouchListener(editTexts);
		
		tvComplaintType.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PW_NUM = 27;
				Intent intentPopWindowListOne = new Intent(
						ComplaintAndReportActivity.this, PopWinActivity.class);
				intentPopWindowListOne.putExtra("num", PW_NUM);
				intentPopWindowListOne.putExtra("title", "选择投诉类型");
				startActivityForResult(intentPopWindowListOne, PW_NUM);
			}
		});
		btnSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String msg = verifyData();
				// An empty message means every check passed.
				if ("".equals(msg)) {
					// With no photo added, the form is posted at once with an empty enclosure.
					if ("".equals(imgName)) {
						httpClientAddData();
					} else {
						uploadImgOpt();
					}
				} else {
					showToast(msg);
				}
			}
		});
		
		// A transparent selector hides the default highlight when a grid cell is tapped.
		gvCR.setSelector(new ColorDrawable(0));
		gvCRInit();
	}

	/**
	 * @category 数据验证
	 */
	private String verifyData() {
		// Checks run in order and the first failure wins. Trimmed lengths must lie strictly inside
		// the bounds, so a title passes with 2 to 19 characters, and the description and evidence
		// each with 11 to 99. A 10-character description therefore fails.
		String msg = "";
		if (strComplaintType == null || "".equals(strComplaintType)) {
			msg = "请选择投诉类型";
		} else if (edtComplaintTitle.getText().toString().trim().length() > 1
				&& edtComplaintTitle.getText().toString().trim().length() < 20) {
			if (edtComplaintDesc.getText().toString().trim().length() > 10
					&& edtComplaintDesc.getText().toString().trim().length() < 100) {
				if (edtComplaintData.getText().toString().trim().length() > 10
						&& edtComplaintData.getText().toString().trim().length() < 100) {
				} else {
					msg = "请输入10~100字举证材料";
				}
			} else {
				msg = "请输入10~100字情况说明";
			}
		} else {
			msg = "请输入1-20字投诉主题";
		}

		return msg;
	}

	/** http client 提交数据 */
	public void httpClientAddData() {
		// 获取信息
		String strComplaintTitle = edtComplaintTitle.getText().toString()
				.trim();
		String strComplaintDesc = edtComplaintDesc.getText().toString().trim();
		String strComplaintData = edtComplaintData.getText().toString().trim();
		SimpleHUD.showLoadingMessage(ComplaintAndReportActivity.this,
				"请稍后...", true);
		// A new client is built for each submit; the persistent cookie store set below supplies
		// the cookies saved on the device.
		AsyncHttpClient clicent = new AsyncHttpClient();
		PersistentCookieStore myCookieStore = new PersistentCookieStore(this);
		// 初始化键值对 按照key自然顺序排序
		Map<String, String> map = new TreeMap<String, String>(
				new Comparator<String>() {
					// The negated reversed comparison gives ordinary ascending order, so the keys
					// reach HttpParamesEncrypt alphabetically: apiname, app_key, argcontent,
					// cityid and so on.
					public int compare(String obj1, String obj2) {
						// 升序排序
						return -obj2.compareTo(obj1);
					}
				});
		map.put("apiname", apiNameCRSave);
		map.put("timestamp", System.currentTimeMillis() + "");
		map.put("app_key", ConstantsConfig.APP_KEY);
		map.put("cityid", ZFApplication.getInstance().cityId);
		// Login fields are added only when a non-empty uid is stored; ukey and code both take the
		// stored "code" value.
		if (mSharedPreferences.getString("uid", "") != null
				&& !"".equals(mSharedPreferences.getString("uid", ""))) {
			map.put("uid", mSharedPreferences.getString("uid", ""));
			map.put("ukey", mSharedPreferences.getString("code", ""));
			map.put("code", mSharedPreferences.getString("code", ""));
		}
		map.put("joinid", getIntent().getExtras().getString("jid"));
		map.put("type", strComplaintType);
		map.put("topic", strComplaintTitle);
		map.put("content", strComplaintDesc);
		map.put("argcontent", strComplaintData);
		// Empty when no photo was uploaded, otherwise the comma-terminated list of names.
		map.put("enclosure", strCR);
		RequestParams params = HttpParamesEncrypt
				.encryptParames(map, ComplaintAndReportActivity.this);
		clicent.setCookieStore(myCookieStore);
		clicent.post(ConstantsConfig.APP_CITY_API, params,
				new JsonHttpResponseHandler() {
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						// The HUD is dismissed before the reply is parsed, so it closes even when
						// parsing fails.
						SimpleHUD.dismiss();
						showToast(ConstantsTextConfig.NETWORK_STATE);
					}

					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						SimpleHUD.dismiss();
						LogCatUtils.i("发起投诉<agent.coop.complaint.start>", "" + response);
						try {
							// A missing or non-boolean issucc throws JSONException, which is only
							// logged, and the activity stays open.
							if (response.getBoolean("issucc")) {
								showToast("投诉已经提交,请等待处理");
								// finish leads to onDestroy, which clears the photo lists.
								finish();
							} else {
								showToast(response.get("msg").toString());
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * @category 初始化gridView
	 */
	private void gvCRInit() {
		adapterCR = new SelectComplaintAndReportGridAdapter(
				ComplaintAndReportActivity.this);
		adapterCR.setSelectedPosition(0);
		int size = 0;
		// Adds one column for the add slot while fewer than picNum photos exist: 2 photos give 3
		// columns, 5 photos give 5.
		if (BitmapCompression.CRBmpList.size() < picNum) {
			size = BitmapCompression.CRBmpList.size() + 1;
		} else {
			size = BitmapCompression.CRBmpList.size();
		}
		ViewGroup.LayoutParams params = gvCR.getLayoutParams();
		// The width is the column count times the truncated column width, and stretching is off,
		// so the grid is exactly as wide as its cells.
		int width = size * (int) (floatDp * 9.4f);
		params.width = width;
		gvCR.setLayoutParams(params);
		gvCR.setColumnWidth((int) (floatDp * 9.4f));
		gvCR.setStretchMode(GridView.NO_STRETCH);
		gvCR.setNumColumns(size);

		gvCR.setAdapter(adapterCR);
		gvCR.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				gvOnItemClick(position, 0);
			}
		});

		// After layout, scrolls to the far end so the newest thumbnail or the add slot is visible.
		// The listener removes itself so this runs once per rebuild, and returning false skips
		// that one frame.
		hsvCR.getViewTreeObserver().addOnPreDrawListener(
				new ViewTreeObserver.OnPreDrawListener() {
					public boolean onPreDraw() {
						hsvCR.scrollTo(width, 0);
						hsvCR.getViewTreeObserver().removeOnPreDrawListener(
								this);
						return false;
					}
				});
	}

	/**
	 * @category gridView单击事件
	 */
	private void gvOnItemClick(int index, int flag) {
		InputMethodManager imm = (InputMethodManager) getSystemService(
				INPUT_METHOD_SERVICE);
		// Assumes a view has focus; the keyboard is hidden before the picker sheet or the viewer
		// opens.
		imm.hideSoftInputFromWindow(getCurrentFocus()
				.getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
		// An index equal to the list size is the trailing add slot; any smaller index is an
		// existing photo.
		if (index == BitmapCompression.CRBmpList.size()) {
			// 验证SD卡状态
			String sdcardState = Environment.getExternalStorageState();
			if (Environment.MEDIA_MOUNTED.equals(sdcardState)) {
				showSheetDialog();
			} else {
				Toast.makeText(getApplicationContext(),
						"SD卡已拔出，不能选择照片", Toast.LENGTH_SHORT).show();
			}
		} else {
			// 进入查看图片页面
			Intent intent = new Intent(ComplaintAndReportActivity.this,
					PicPhotoActivity.class);
			// Mode 4 and a fresh copy of the shared bitmaps are placed in PicPhotoActivity's
			// static state before it starts; ID carries the tapped position.
			PicPhotoActivity.num = 4;
			if (PicPhotoActivity.CRBmpList.size() > 0) {
				PicPhotoActivity.CRBmpList.clear();
			}
			if (BitmapCompression.CRBmpList.size() > 0) {
				for (Bitmap bitmap : BitmapCompression.CRBmpList) {
					PicPhotoActivity.CRBmpList.add(bitmap);
				}
			}
			intent.putExtra("ID", index);
			startActivity(intent);
		}
	}

	/**
	 * 底部弹出dialog
	 */
	private void showSheetDialog() {
		// 定义dialog布局和参数
		View v = getLayoutInflater()
				.inflate(R.layout.activity_app_photo_choose_dialog, null);
		final Dialog dialog = new Dialog(this,
				R.style.transparentFrameWindowStyle);
		dialog.setContentView(v, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		Window window = dialog.getWindow();
		// 设置显示动画
		window.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();
		// 贴底显示并水平满屏
		wl.x = 0;
		wl.y = getWindowManager().getDefaultDisplay().getHeight();
		wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
		wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;

		// 设置显示位置
		dialog.onWindowAttributesChanged(wl);
		// 设置点击外围解散
		dialog.setCanceledOnTouchOutside(true);
		// The buttons are wired after show, and each action dismisses the sheet.
		dialog.show();
		// 选择相机
		Button btnCamera = (Button) v.findViewById(R.id.btn_to_camera);
		btnCamera.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				photoCamera();
				dialog.dismiss();
			}
		});
		// 选择相册
		Button btnPhoto = (Button) v.findViewById(R.id.btn_to_photo);
		btnPhoto.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				photoAlbum();
				dialog.dismiss();
			}
		});
		// 取消
		Button btnCancel = (Button) v.findViewById(R.id.btn_to_cancel);
		btnCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	/**
	 * 拍照
	 */
	private void photoCamera() {
		// 跳转到相机
		Intent openCameraIntent = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		// 指定调用相机拍照后照片的储存路径
		openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(new File(Environment
						.getExternalStorageDirectory(), "temp.jpg")));
		// The camera writes to temp.jpg on external storage, the same file that onActivityResult
		// reads back for TAKE_PICTURE.
		startActivityForResult(openCameraIntent, TAKE_PICTURE);
	}

	/**
	 * 相册
	 */
	private void photoAlbum() {
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setDataAndType(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				"image/*");
		startActivityForResult(intent, RESULT_LOAD_IMAGE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Two separate switches: the first handles the photo requests (0 and 1) and the second
		// handles the type popup (27). The three codes are distinct.
		switch (requestCode) {
		case TAKE_PICTURE:
			if (resultCode == RESULT_OK) {
				File temp = new File(Environment.getExternalStorageDirectory()
						+ "/temp.jpg");
				startPhotoZoomCut(Uri.fromFile(temp));
			}
			break;
		case RESULT_LOAD_IMAGE:
			// A gallery result is used whenever data comes back; resultCode is not checked.
			if (data != null) {
				startPhotoZoomCut(data.getData());
			}
			break;
		}
		switch (requestCode) {
		case 27:
			if (data != null && data.getExtras() != null) {
				// Value is the code sent as type; Name is only displayed.
				strComplaintType = data.getExtras().getString("Value");
				tvComplaintType.setText(data.getExtras().getString("Name"));
			}
			break;
		}
	}

	/**
	 * 压缩并按拍照角度旋转图片，加入CR图片列表
	 */
	public void startPhotoZoomCut(Uri uri) {
		bitmap = null;
		try {
			ImageCompressUtils compress = new ImageCompressUtils();
			final ImageCompressUtils.CompressOptions options = new ImageCompressUtils.CompressOptions();
			options.uri = uri;
			// Compression is bounded by the screen size in pixels.
			options.maxWidth = getWindowManager().getDefaultDisplay()
					.getWidth();
			options.maxHeight = getWindowManager().getDefaultDisplay()
					.getHeight();
			bitmap = compress.compressFromUri(this, options);

			float degree = 0;
			// File URIs from the camera carry EXIF orientation. Content URIs from the gallery get
			// it from the MediaStore orientation column, which defaults to 0 when the query
			// returns no row.
			if ("file".equals(uri.getScheme())) {
				degree = getBitmapDegree(uri.getPath());
			} else {
				Cursor cursor = getContentResolver().query(uri,
						new String[] { MediaStore.Images.ImageColumns.ORIENTATION },
						null, null, null);
				if (cursor != null) {
					if (cursor.moveToFirst()) {
						degree = cursor.getInt(0);
					}
					cursor.close();
				}
			}
			// When it makes a new bitmap, rotateBitmapByDegree recycles the unrotated one, so only
			// the returned bitmap may be used afterwards.
			bitmap = rotateBitmapByDegree(bitmap, degree);
		} catch (Exception e) {
			// The exception is only logged; whatever bitmap was assigned before it is still added
			// below.
			e.printStackTrace();
		}

		if (bitmap != null) {
			// The millisecond timestamp is used both as the saved file's name and in its stored
			// path.
			imgName = System.currentTimeMillis() + ".JPEG";
			// Path and bitmap are appended together, so each photo sits at the same index in
			// CRPathList and CRBmpList.
			BitmapCompression.CRPathList.add(FileUtils.SDPATH + imgName);
			BitmapCompression.CRBmpList.add(bitmap);
			// 与CR图片详情的CRBmpList保持一致
			PicPhotoActivity.CRBmpList.add(bitmap);
			FileUtils.saveBitmap(bitmap, imgName);
		}
		// Rebuilds the grid even when nothing was added, so the column count and the scroll
		// position are refreshed.
		gvCRInit();
	}

	/**
	 * @category 上传CR图片 图片上传分为选择图片，拍照 两种
	 */
	private void uploadImgOpt() {
		if (BitmapCompression.CRPathList.size() > 0) {
			strCR = "";
			// Set to the full count before the first upload starts, so the countdown covers every
			// path.
			CRCount = BitmapCompression.CRPathList.size();
			for (String imgPath : BitmapCompression.CRPathList) {
				System.out.println("<---L--->" + imgPath);
				HttpmimeUploadImg(imgPath);
			}
		}
	}
	
	/** httpmime上传图片 */
	private void HttpmimeUploadImg(String imgPath) {
		String URL = ConstantsConfig.APP_IMG_API + "?api=up";
		HttpMultipartPost post = new HttpMultipartPost(this,
				URL, imgPath, new HttpMultipartPost.FileCallback() {
					@Override
					public void getHttpResult(String output) {
						// A null output counts as a failed upload. The countdown still advances,
						// the form is posted once the count reaches zero, and that photo's name is
						// simply missing from strCR.
						if (output != null) {
							Map<String, String> map = ParseJsonUtils
									.jsonToMap(output);
							CRCount--;
							// Only a reply with issucc "true" and a msg key adds its name; any
							// other reply still counts down.
							if ("true".equals(map.get("issucc"))) {
								if (map.containsKey("msg")) {
									LogCatUtils.e("上传图片",
											"照片上传成功！！！");
									strCR += map.get("msg") + ",";
								}
							}
							if (0 == CRCount) {
								httpClientAddData();
							}
						} else {
							CRCount--;
							if (0 == CRCount) {
								httpClientAddData();
							}
							showToast("照片上传失败,请重试");
							LogCatUtils.e("上传图片", "照片上传失败！！！");
						}
					}
				});
		post.execute();
	}
	
	/** XUtile上传图片 */
	private void XUtileUploadImg(String imgPath) {
		String URL = ConstantsConfig.APP_IMG_API
				+ "?api=up";
		com.lidroid.xutils.http.RequestParams params = new com.lidroid.xutils.http.RequestParams();
		params.addBodyParameter("imgFile", new File(imgPath));
		// Uses a 10000 ms timeout; the file is sent as the imgFile body part.
		HttpUtils httpUtils = new HttpUtils(10000);
		httpUtils.send(HttpRequest.HttpMethod.POST, URL, params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException e, String msg) {
						Toast.makeText(
										ComplaintAndReportActivity.this,
										"图片上传失败", Toast.LENGTH_SHORT)
								.show();
						LogCatUtils.i("S::Upload_error>>>", e.getExceptionCode()
								+ "::" + msg);
						// This failure path leaves CRCount unchanged and dismisses the HUD only
						// when the count is already zero.
						if (0 == CRCount) {
							SimpleHUD.dismiss();
						}
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						LogCatUtils.i("S::Upload_result>>>", responseInfo.result);
						LogCatUtils.e("上传图片", "照片上传成功！！！");
						if (responseInfo.result != null) {
							Map<String, String> map = ParseJsonUtils
									.jsonToMap(responseInfo.result);
							// Same countdown-and-collect logic as the multipart callback:
							// decrement, append a successful name, post at zero.
							CRCount--;
							if ("true".equals(map.get("issucc"))) {
								if (map.containsKey("msg")) {
									LogCatUtils.e("上传图片",
											"照片上传成功！！！");
									strCR += map.get("msg") + ",";
								}
							}
							if (0 == CRCount) {
								httpClientAddData();
							}
						} else {
							CRCount--;
							if (0 == CRCount) {
								httpClientAddData();
							}
							showToast("照片上传失败,请重试");
							LogCatUtils.e("上传图片", "照片上传失败！！！");
						}
					}
				});
	}

	/**
	 * @category 清除相关数据
	 */
	private void clearData() {
		// Deletes the files first, then recycles every bitmap in both static lists and empties
		// them along with the path list.
		FileUtils.deleteDir();
		int i;
		for (i = 0; i < BitmapCompression.CRBmpList.size(); i++) {
			BitmapCompression.CRBmpList.get(i).recycle();
		}
		BitmapCompression.CRBmpList.clear();
		BitmapCompression.CRPathList.clear();
		for (i = 0; i < PicPhotoActivity.CRBmpList.size(); i++) {
			PicPhotoActivity.CRBmpList.get(i).recycle();
		}
		PicPhotoActivity.CRBmpList.clear();
	}

	/**
	 * @category 获取照片的旋转角度
	 */
	private int getBitmapDegree(String path) {
		// An orientation other than the three rotations, a missing tag and an unreadable file all
		// yield 0.
		int degree = 0;
		try {
			ExifInterface exifInterface = new ExifInterface(path);
			int orientation = exifInterface.getAttributeInt(
					ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degree = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degree = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degree = 270;
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		LogCatUtils.i("旋转角度", degree + "");
		return degree;
	}

	/**
	 * 根据角度旋转图片
	 */
	public static Bitmap rotateBitmapByDegree(Bitmap bm, float degree) {
		// Returns the rotated copy, or the input itself when createBitmap runs out of memory. The
		// input is recycled only when a different bitmap comes back, so callers must drop their
		// reference to bm. For example, 90 degrees on a 400x300 bitmap gives a 300x400 one and
		// recycles the 400x300 original.
		Bitmap returnBm = null;

		// 根据旋转角度，生成旋转矩阵
		Matrix matrix = new Matrix();
		matrix.postRotate(degree);
		try {
			// 将原始图片按照旋转矩阵进行旋转，并得到新的图片
			returnBm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(),
					bm.getHeight(), matrix, true);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
		if (returnBm == null) {
			returnBm = bm;
		}
		if (bm != returnBm) {
			bm.recycle();
		}
		return returnBm;
	}

	/** 设置图片旋转角度 */
	@SuppressWarnings("unused")
	private Bitmap setBitmapRotate(Bitmap bitmap, float degrees) {
		// Unlike rotateBitmapByDegree, this turns filtering off and leaves the source bitmap
		// alive.
		Matrix matrix = new Matrix();
		matrix.reset();
		matrix.setRotate(degrees); // 设置旋转角度
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
				bitmap.getHeight(), matrix, false);
	}
}
