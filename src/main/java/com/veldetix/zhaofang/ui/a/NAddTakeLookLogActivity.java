/*
 * Lets an agent write a viewing-log entry with a description, an attended/not-attended switch and
 * photos, and posts it to the city API. Camera or gallery images are downscaled, rotated by EXIF,
 * saved to disk and appended to static lists on BitmapCompression and PicPhotoActivity, which
 * outlive this screen. On submit, valid text with no photos goes straight to httpClientAddData.
 * Otherwise each saved photo path is uploaded first, the returned values are gathered, and a
 * countdown reaching zero triggers that same save call. The static lists and saved files are
 * emptied after a successful save and in onDestroy.
 */
package com.veldetix.zhaofang.ui.a;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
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
import android.widget.CompoundButton;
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
import com.veldetix.zhaofang.pic.SelectAddTakeLogGridAdapter;
import com.veldetix.zhaofang.selectpic.utils.FileUtils;
import com.veldetix.zhaofang.ui.b.PicPhotoActivity;
import com.veldetix.zhaofang.ui.base.BaseActivity;
import com.veldetix.zhaofang.ui.hud.SimpleHUD;
import com.veldetix.zhaofang.ui.view.CustomToast;
import com.veldetix.zhaofang.ui.view.SwitchButton;

import java.io.File;
import java.io.IOException;
import java.util.Comparator;
import java.util.Map;
import java.util.TreeMap;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <pre>
 *     desc   : 经纪人-添加带看日志界面
 * </pre>
 */
public class NAddTakeLookLogActivity extends BaseActivity {

	private SharedPreferences mSharedPreferences;

	/**
	 * Sent as the "apiname" parameter of the save request.
	 */
	private String apiNameLogSave = "agent.coop.visit.save";

	private TextView tvTitleNames;

	private TextView tvDesc;
	private EditText edtDescrption;

	private Button btnAdd;

	private GridView gvLookLog;

	private float floatDp;

	private HorizontalScrollView hsvLookLog;
	private SelectAddTakeLogGridAdapter adapterLookLog;

	/**
	 * Photo cap used only when building the grid: once this many bitmaps exist, the trailing add
	 * cell is dropped.
	 */
	private int picNum = 5;

	/**
	 * Uploads still awaited; set to the path count before uploading and decremented by every
	 * upload callback, success or not.
	 */
	private int lookLogCount = 0;
	/**
	 * Values returned by the image uploads, each followed by a comma, sent as "encolsure"; reset
	 * before each batch of uploads.
	 */
	private String strLookLog = "";

	private SwitchButton mSwitchButton;

	// 拍照的请求标记
	private static final int TAKE_PICTURE = 0;
	/**
	 * File name of the last processed photo, built from the current time so each saved file gets a
	 * distinct name.
	 */
	private String imgName = "";
	// 本地相册请求标记
	private static final int RESULT_LOAD_IMAGE = 1;
	// 结果处理的请求标记
	private static final int CUT_PHOTO_REQUEST_CODE = 2;
	/**
	 * Last bitmap produced by startPhotoZoomCut; null when decoding or rotating threw.
	 */
	private Bitmap bitmap = null;
	
	/**
	 * Stays empty until the switch is first toggled; the switch state is sent until then.
	 */
	private String isturnup = "";

	private String strJid = "";

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The photo lists are static, so they are cleared here to stop this log's images
		// reappearing in the next log.
		clearData();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_a_takelook_log_n);

		initBtnBack(this);

		// initData must run before initView because gvLookLogInit sizes the grid from floatDp.
		initData();
		findViewById();
		initView();
	}

	private void initData() {
		mSharedPreferences = getSharedPreferences("USER", MODE_PRIVATE);
		// The jid extra is kept only when non-empty; otherwise strJid stays "" and "" is sent as
		// jid.
		if (getIntent().getExtras().getString("jid") != null && !"".equals(getIntent().getExtras().getString("jid"))) {
			strJid = getIntent().getExtras().getString("jid");
		}
		// Base unit for the grid: each cell is 9.4 of these wide.
		floatDp = getResources().getDimension(R.dimen.dp);	
	}

	@Override
	protected void findViewById() {
		edtDescrption = (EditText) findViewById(R.id.edt_descrption);
		btnAdd = (Button) findViewById(R.id.btn_add_log);

		tvTitleNames = (TextView) findViewById(R.id.tv_title_names);

		tvDesc = (TextView) findViewById(R.id.tv_desc);

		hsvLookLog = (HorizontalScrollView) findViewById(R.id.hsv_looklog);
		gvLookLog = (GridView) findViewById(R.id.gv_looklog);

		mSwitchButton = (SwitchButton) findViewById(R.id.cb_isAgree);
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void initView() {
		// Labels and isturnup track the switch; until it is first toggled, httpClientAddData reads
		// the switch state directly.
		tvTitleNames.setText("添加带看日志");
		
		//设置点击输入框外不让软件盘自动弹出
		EditText[] mEditText = {edtDescrption};
		setOnTouchListener(mEditText);

		// 状态切换监听
		mSwitchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					tvDesc.setText("对方到场");
					isturnup = "1";
				} else {
					tvDesc.setText("对方未到场");
					isturnup = "0";
				}
			}
		});

		// 添加带看日志按钮
		btnAdd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String msg = verifyData();
				if ("".equals(msg)) {
					// The HUD stays up through the photo uploads and is dismissed only by the save
					// request's callbacks.
					SimpleHUD.showLoadingMessage(NAddTakeLookLogActivity.this, "请稍后...", true);
					// 提交服务器操作
					if (BitmapCompression.lookLogBmpList.size() > 0) {
						uploadImgOpt();
					}else {
						httpClientAddData();
					}					
				} else {
					showToast(msg);
				}
			}
		});

		gvLookLog.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gvLookLogInit();

	}

	private String verifyData() {
		String msg = "";

		// Trimmed length must be 11 to 49 characters: 10 fails the first test, 50 fails the
		// second, and an empty field fails too.
		if (edtDescrption.getText().toString().trim().length() <= 10 || edtDescrption.getText().toString().trim().length() >= 50) {
			msg = "请输入10~50字描述";
		}

		return msg;
	}

	private void uploadImgOpt() {
		// 更多图片集合操作
		if (BitmapCompression.lookLogPathList.size() > 0) {
			strLookLog = "";
			lookLogCount = BitmapCompression.lookLogPathList.size();
			for (String str : BitmapCompression.lookLogPathList) {
				HttpmimeUploadImg(str);
			}
		}
	}

	public void httpClientAddData() {
		SimpleHUD.showLoadingMessage(NAddTakeLookLogActivity.this, "请稍后...", true);

		String edtDesc = edtDescrption.getText().toString().trim();

		// A persistent cookie store is attached, so session cookies survive across requests and
		// app restarts.
		AsyncHttpClient clicent = new AsyncHttpClient();
		PersistentCookieStore myCookieStore = new PersistentCookieStore(this);

		// -obj2.compareTo(obj1) has the same sign as obj1.compareTo(obj2), so keys stay in
		// ascending order whatever order they are put in, e.g. apiname, app_key, cityid, code,
		// content, ... before they are handed to encryptParames.
		Map<String, String> map = new TreeMap<String, String>(new Comparator<String>() {
			@Override
			public int compare(String obj1, String obj2) {
				// 按键名升序排序
				return -obj2.compareTo(obj1);
			}
		});
		map.put("apiname", apiNameLogSave);
		map.put("timestamp", System.currentTimeMillis() + "");
		map.put("app_key", ConstantsConfig.APP_KEY);
		map.put("cityid", ZFApplication.getInstance().cityId);

		// 登录信息
		if (mSharedPreferences.getString("uid", "") != null && !"".equals(mSharedPreferences.getString("uid", ""))) {
			map.put("uid", mSharedPreferences.getString("uid", ""));
			map.put("ukey", mSharedPreferences.getString("code", ""));
			map.put("code", mSharedPreferences.getString("code", ""));
		}

		map.put("jid", strJid);
		map.put("vid", "0");
		map.put("content", edtDesc);
		// Uses the toggled value if any, else the switch's current state: an untouched switch that
		// is checked sends "1".
		map.put("isturnup", !"".equals(isturnup) ? isturnup : (mSwitchButton.isChecked() ? "1" : "0"));// 对方是否到场
		// With no photos this is ""; with uploads it ends in a trailing comma, e.g. "a,b,".
		map.put("encolsure", strLookLog);
		RequestParams params = HttpParamesEncrypt.encryptParames(map, this);
		clicent.setCookieStore(myCookieStore);
		clicent.post(ConstantsConfig.APP_CITY_API, params, new JsonHttpResponseHandler() {
			// 失败
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				SimpleHUD.dismiss();
				showToast(ConstantsTextConfig.NETWORK_STATE);
			}

			// 成功
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				SimpleHUD.dismiss();
				LogCatUtils.i("保存带看<" + apiNameLogSave + ">", "" + response);
				try {
					// On success the text, shared lists and saved files are cleared and the grid
					// rebuilt before the screen closes; on failure the server's "msg" is shown and
					// all input is kept for another try.
					if (response.getBoolean("issucc")) {
						// 成功
						edtDescrption.setText("");
						// 清空数据信息
						clearData();
						gvLookLogInit();						
						showSuccess();
						NAddTakeLookLogActivity.this.finish();
					} else {
						// 失败
						showToast(response.get("msg").toString());
					}
				} catch (JSONException e) {
					
					// A response without "issucc" lands here; the HUD is already dismissed, but
					// the user sees no message.
					e.printStackTrace();
				}				
			}
		});
	}
	
	/**
	 * 保存成功后弹出提示
	 */
	protected void showSuccess() {
		CustomToast mFramework = new CustomToast(2, this);
		mFramework.showAddScore();		
	}

	private void gvLookLogInit() {
		adapterLookLog = new SelectAddTakeLogGridAdapter(this);
		adapterLookLog.setSelectedPosition(0);
		int size;
		// One extra cell is the add-photo slot while under the cap: 2 photos give 3 columns, 5
		// photos give 5 columns and no add slot.
		if (BitmapCompression.lookLogBmpList.size() < picNum) {
			size = BitmapCompression.lookLogBmpList.size() + 1;
		} else {
			size = BitmapCompression.lookLogBmpList.size();
		}

		ViewGroup.LayoutParams params = gvLookLog.getLayoutParams();
		// The grid gets an explicit width of columns times cell width so it lays out as one row
		// inside the horizontal scroll view; e.g. 3 cells with floatDp 2 are 3 * 18 = 54 px.
		final int width = size * (int) (floatDp * 9.4f);
		params.width = width;
		gvLookLog.setLayoutParams(params);
		gvLookLog.setColumnWidth((int) (floatDp * 9.4f));
		gvLookLog.setStretchMode(GridView.NO_STRETCH);
		gvLookLog.setNumColumns(size);

		gvLookLog.setAdapter(adapterLookLog);

		gvLookLog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				gvOnItemClick(position);
			}
		});

		// horizontalscrollview自动滑动到最右边
		ViewTreeObserver vto = hsvLookLog.getViewTreeObserver();
		// Runs once before the next draw: scrolls to the far right so the newest photo and the add
		// slot are visible, unregisters itself, and returns false to skip that frame while the
		// scroll takes effect.
		vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				hsvLookLog.scrollTo(width, 0);
				hsvLookLog.getViewTreeObserver().removeOnPreDrawListener(this);
				return false;
			}
		});
	}

	public class MyOnItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		}
	}

	private void gvOnItemClick(int id) {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		// The add slot is the cell right after the last photo, so its position equals the bitmap
		// count.
		if (id == BitmapCompression.lookLogBmpList.size()) {
			String sdcardState = Environment.getExternalStorageState();
			if (Environment.MEDIA_MOUNTED.equals(sdcardState)) {
				showSheetDialog();
			} else {
				Toast.makeText(getApplicationContext(), "SD卡已拔出，不能选择照片", Toast.LENGTH_SHORT).show();

			}
		} else {
			// 查看相册
			Intent intent = new Intent(NAddTakeLookLogActivity.this, PicPhotoActivity.class);
			PicPhotoActivity.num = 3;
			// The preview screen's static list is rebuilt from the current bitmaps, which are the
			// same objects, not copies; "ID" tells it which one was tapped.
			if (PicPhotoActivity.lookLogBmpList.size() > 0) {
				PicPhotoActivity.lookLogBmpList.clear();
			}
			if (BitmapCompression.lookLogBmpList.size() > 0) {
				for (Bitmap bitmap : BitmapCompression.lookLogBmpList) {
					PicPhotoActivity.lookLogBmpList.add(bitmap);
				}
			}
			intent.putExtra("ID", id);
			startActivity(intent);
		}
	}

	private void showSheetDialog() {
		View view = this.getLayoutInflater().inflate(R.layout.activity_app_photo_choose_dialog, null);
		final Dialog dialog = new Dialog(this, R.style.transparentFrameWindowStyle);
		dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		Window window = dialog.getWindow();
		// 添加动画
		window.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();
		// 根据x，y坐标设置窗口需要显示的位置
		wl.x = 0;
		// y是控制垂直的，我下面加的数很大，所以是屏幕最下方了
		wl.y = getWindowManager().getDefaultDisplay().getHeight();
		wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
		wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		dialog.onWindowAttributesChanged(wl);
		// 设置点击外围解散
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();

		// 拍照
		Button btnCamera = (Button) view.findViewById(R.id.btn_to_camera);
		btnCamera.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				photoCamera();
				dialog.dismiss();
			}
		});

		// 从相册中选择
		Button btnPhoto = (Button) view.findViewById(R.id.btn_to_photo);
		btnPhoto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				photoAlbum();
				dialog.dismiss();
			}
		});

		// 取消操作
		Button btnCancel = (Button) view.findViewById(R.id.btn_to_cancel);
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	/**
	 * 打开相机
	 */
	private void photoCamera() {
		Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The camera writes to temp.jpg in external storage; onActivityResult reads that same path
		// back, so the two names must match.
		openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "temp.jpg")));
		startActivityForResult(openCameraIntent, TAKE_PICTURE);
	}

	/**
	 * 打开相册
	 */
	private void photoAlbum() {
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		startActivityForResult(intent, RESULT_LOAD_IMAGE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case TAKE_PICTURE:
			// Cancelled captures are ignored, so a temp.jpg left from an earlier capture is not
			// added again.
			if (resultCode != RESULT_OK) {
				break;
			}
			File temp = new File(Environment.getExternalStorageDirectory() + "/temp.jpg");
			startPhotoZoomCut(Uri.fromFile(temp));
			break;
		case RESULT_LOAD_IMAGE:
			// A cancelled gallery pick returns no data and adds nothing.
			if (data != null) {
				startPhotoZoomCut(data.getData());
			}
			break;
		case CUT_PHOTO_REQUEST_CODE:
			// Nothing is started with this code here, so the case does nothing.
			break;
		}

	}

	public void startPhotoZoomCut(Uri uri) {
		try {
			// 压缩图片处理
			ImageCompressUtils compress = new ImageCompressUtils();
			ImageCompressUtils.CompressOptions options = new ImageCompressUtils.CompressOptions();
			options.uri = uri;
			// Decoding is limited to the screen size to keep memory down on large camera images.
			options.maxWidth = getWindowManager().getDefaultDisplay().getWidth();
			options.maxHeight = getWindowManager().getDefaultDisplay().getHeight();
			bitmap = compress.compressFromUri(this, options);
			// EXIF is read only for file URIs such as the camera's temp.jpg; gallery content URIs
			// are treated as already upright.
			float f = "file".equals(uri.getScheme()) ? getBitmapDegree(uri.getPath()) : 0;
			bitmap = rotateBitmapByDegree(bitmap, f);
		} catch (Exception e) {
			// Any failure in decoding or rotating just skips this photo; the grid is still rebuilt
			// below.
			bitmap = null;
		}

		if (bitmap != null) {
			imgName = System.currentTimeMillis() + ".JPEG";
			// 存储文件名称
			BitmapCompression.lookLogPathList.add(FileUtils.SDPATH + imgName);
			BitmapCompression.lookLogBmpList.add(bitmap);
			PicPhotoActivity.lookLogBmpList.add(bitmap);
			FileUtils.saveBitmap(bitmap, imgName);
		}

		gvLookLogInit();
	}

	private void HttpmimeUploadImg(String imgPath) {
		String URL = ConstantsConfig.APP_IMG_API + "?api=up";
		HttpMultipartPost post = new HttpMultipartPost(NAddTakeLookLogActivity.this, URL, imgPath, new HttpMultipartPost.FileCallback() {
			@Override
			public void getHttpResult(String result) {
				if (result != null && !"".equals(result)) {
					LogCatUtils.e("上传图片", "照片上传成功！！！");
					Map<String, String> map = ParseJsonUtils.jsonToMap(result);

					// A missing or empty result still counts down, so the log is saved even when
					// some photos fail: with 3 paths returning "a", "b", then nothing, strLookLog
					// is "a,b," and the third callback triggers the save.
					lookLogCount -= 1;
					if (map.containsKey("msg")) {
						strLookLog += map.get("msg") + ",";
					}
					if (lookLogCount == 0) {
						httpClientAddData();
					}
				} else {
					lookLogCount -= 1;
					if (lookLogCount == 0) {
						httpClientAddData();
					}
					NAddTakeLookLogActivity.this.showToast("照片上传失败,请重试");
					LogCatUtils.e("上传图片", "照片上传失败！！！");
				}
			}
		});
		post.execute();
	}

	@SuppressWarnings("unused")
	private void XUtileUploadImg(String imgPath) {

		String URL = ConstantsConfig.APP_IMG_API + "?api=up";

		com.lidroid.xutils.http.RequestParams params = new com.lidroid.xutils.http.RequestParams();
		params.addBodyParameter("imgFile", new File(imgPath));

		HttpUtils httpUtils = new HttpUtils(10 * 1000);
		httpUtils.send(HttpRequest.HttpMethod.POST, URL, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException e, String msg) {
				Toast.makeText(NAddTakeLookLogActivity.this, "图片上传失败", Toast.LENGTH_SHORT).show();
				lookLogCount -= 1;
				if (lookLogCount == 0) {
					SimpleHUD.dismiss();
					httpClientAddData();
				}
				LogCatUtils.i("S::Upload_error>>>", e.getExceptionCode() + "::" + msg);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				LogCatUtils.i("S::Upload_result>>>", responseInfo.result);
				if (responseInfo.result != null && !"".equals(responseInfo.result)) {
					LogCatUtils.e("上传图片", "照片上传成功！！！");
					Map<String, String> map = ParseJsonUtils.jsonToMap(responseInfo.result);

					lookLogCount -= 1;
					if (map.containsKey("msg")) {
						strLookLog += map.get("msg") + ",";
					}
					if (lookLogCount == 0) {
						httpClientAddData();
					}
				} else {
					lookLogCount -= 1;
					if (lookLogCount == 0) {
						httpClientAddData();
					}
					NAddTakeLookLogActivity.this.showToast("照片上传失败,请重试");
					LogCatUtils.e("上传图片", "照片上传失败！！！");
				}
			}
		});
	}

	private void clearData() {
		// The same bitmap object sits in both static lists, so both lists are emptied here as well
		// as the saved files.
		FileUtils.deleteDir();
		for (int i = 0; i < BitmapCompression.lookLogBmpList.size(); i++) {
			BitmapCompression.lookLogBmpList.get(i).recycle();
		}
		BitmapCompression.lookLogBmpList.clear();
		BitmapCompression.lookLogPathList.clear();
		for (int i = 0; i < PicPhotoActivity.lookLogBmpList.size(); i++) {
			PicPhotoActivity.lookLogBmpList.get(i).recycle();
		}
		PicPhotoActivity.lookLogBmpList.clear();
	}

	private int getBitmapDegree(String path) {
		int degree = 0;
		try {
			// 从指定路径下读取图片，并获取其EXIF信息
			ExifInterface exifInterface = new ExifInterface(path);
			// 获取图片的旋转信息
			int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			// Only the three plain rotations are mapped; normal, flipped or transposed
			// orientations and read errors all give 0.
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
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		LogCatUtils.i("旋转角度", degree + "");
		return degree;
	}

	public static Bitmap rotateBitmapByDegree(Bitmap bm, float degree) {
		Bitmap returnBm = null;
		// 根据旋转角度，生成旋转矩阵
		Matrix matrix = new Matrix();
		matrix.postRotate(degree);
		try {
			// 将原始图片按照旋转矩阵进行旋转，并得到新的图片
			returnBm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
		} catch (OutOfMemoryError e) {
		}
		// If memory runs out the unrotated bitmap is returned rather than null.
		if (returnBm == null) {
			returnBm = bm;
		}
		// createBitmap can return the source itself, e.g. for a 0 degree rotation of an immutable
		// bitmap, so the source is recycled only when a new bitmap was actually made.
		if (bm != returnBm) {
			bm.recycle();
		}
		return returnBm;
	}

	/**
	 * 旋转图片
	 */
	private Bitmap setBitmapRotate(Bitmap bitmap, float degrees) {
		Matrix matrix = new Matrix();
		matrix.reset();
		// 设置图片需要旋转的角度
		matrix.setRotate(degrees);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
	}

}
