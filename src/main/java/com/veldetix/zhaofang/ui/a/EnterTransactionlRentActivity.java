/*
 * Records a completed rental deal: the user enters a rent, optionally an area, picks a price unit
 * and attaches contract photos, then submits. Photos come from the camera or the gallery, are
 * compressed to screen size, rotated by their EXIF angle, saved to disk and appended to static
 * lists in BitmapCompression and PicPhotoActivity. Those lists outlive this activity, so onDestroy
 * empties them. On submit, verifyData must pass, then uploadImgOpt uploads every saved path; each
 * callback decrements inputCount and collects the returned name into strInput. When the count
 * reaches zero with at least one name, HttpEnterTransaction posts the deal through
 * HttpParamesEncrypt and closes the screen on success.
 */
package com.veldetix.zhaofang.ui.a;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MotionEvent;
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
import android.widget.LinearLayout;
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
import com.veldetix.zhaofang.pic.SelectAddInputRentGridAdapter;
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
 * 录入成交-->出租
 */
public class EnterTransactionlRentActivity extends BaseActivity implements View.OnTouchListener{
	private TextView tvTitle;
	private EditText edtRentRmb, edtRentArea;
	private Button btnInputRent;
	private SelectAddInputRentGridAdapter inputAdpter;
	private LinearLayout linrRent;
	private GridView gvInput;
	private HorizontalScrollView horInput;// 上传照片

	/**
	 * Preferences file "USER"; HttpEnterTransaction reads "uid" from it and sends "code" as ukey.
	 */
	private SharedPreferences mSharedPreferences;

	/** 拍照 */
	private static final int TAKE_PICTURE = 0;// 拍照
	/**
	 * Request codes for startActivityForResult, matched in the switch of onActivityResult; the
	 * unit picker uses 25 instead.
	 */
	private static final int RESULT_LOAD_IMAGE = 1;// 从相册中选择

	/**
	 * Photo limit; gvInputInit shows an extra add cell only while fewer photos than this are
	 * chosen.
	 */
	private int picNum = 5;
	 
	/**
	 * Uploads still pending: uploadImgOpt sets it to the number of paths, and each upload callback
	 * decrements it, so submission starts when it hits zero.
	 */
	private int inputCount = 0; 
	/**
	 * Set to 25 on click and used both as the picker's "num" extra and as its request code.
	 */
	private int PW_NUM;

	private String apiEnterTransaction = "agent.coop.deal";
	/**
	 * Uploaded names joined with a trailing comma, e.g. "a,b,"; HttpEnterTransaction strips the
	 * final comma before sending it as contract.
	 */
	private String strInput = "";
	private String imgName = "";
	/**
	 * Value sent as "unit"; initView sets it to "2" and the unit picker may replace it.
	 */
	private String strRent = "1";
	/**
	 * Stays empty when the "jid" extra is missing or empty.
	 */
	private String strJid = "";
	private Bitmap bitmap = null;
	/**
	 * "1" hides the area row, makes area optional and sends deal_area as "0"; "2" shows the row
	 * and requires an area.
	 */
	private String strType="";

	private TextView texUnit;
	private LinearLayout llUnitName;
	private View vUnitName;

	/**
	 * Pixel size of R.dimen.dp; gvInputInit makes each grid cell 9.4 times this wide.
	 */
	private float floatDp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_a_rent_input);
		this.initBtnBack(this);
		// initData must run before initView because gvInputInit sizes the grid from floatDp, and
		// findViewById must run before initView because initView uses every view it looks up.
		this.initData();
		this.findViewById();
		this.initView();
	}

	private void initData() {
		mSharedPreferences = getSharedPreferences("USER", Context.MODE_PRIVATE);
		// getExtras() is dereferenced directly, so the starting intent must carry an extras bundle
		// or this throws a NullPointerException.
		if(getIntent().getExtras().getString("jid")!=null&&
				!"".equals(getIntent().getExtras().getString("jid"))){
			strJid=getIntent().getExtras().getString("jid");
		}
		floatDp = getResources().getDimension(R.dimen.dp);
	}

	protected void findViewById() {
		tvTitle = (TextView) findViewById(R.id.tv_title);
		edtRentRmb = (EditText) findViewById(R.id.edt_rent_rmb);
		edtRentArea = (EditText) findViewById(R.id.edt_rent_area);
		btnInputRent = (Button) findViewById(R.id.btn_input_rent);
		linrRent = (LinearLayout) findViewById(R.id.lin_rent);

		texUnit = (TextView) findViewById(R.id.tv_unit);
		gvInput = (GridView) findViewById(R.id.gv_input);
		horInput = (HorizontalScrollView) findViewById(R.id.hsv_input);
		llUnitName = (LinearLayout) findViewById(R.id.ll_unitName);
		vUnitName = findViewById(R.id.v_unitName);
	}

	protected void initView() {
		tvTitle.setText("录入成交");
		// The label is always set to "元/月" here, so the first branch is taken: strType becomes "1"
		// and the area row starts hidden.
		strRent = "2";
		texUnit.setText("元/月");
		if(texUnit.getText().toString().trim()!=null&&
				!"".equals(texUnit.getText().toString().trim())&&
				"元/月".equals(texUnit.getText().toString().trim())){
			strType="1";
			llUnitName.setVisibility(View.GONE);
			vUnitName.setVisibility(View.GONE);
		}else{
			strType="2";
			llUnitName.setVisibility(View.VISIBLE);
			llUnitName.setVisibility(View.VISIBLE);
		}
		
		EditText[] chatText = { edtRentRmb, edtRentArea };
		setOnTouchListener(chatText);

		btnInputRent.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// An empty message means every check passed; the loading HUD stays up until the
				// deal request answers or the uploads yield no names.
				String msg = verifyData();
				if ("".equals(msg)) {
					SimpleHUD.showLoadingMessage(
							EnterTransactionlRentActivity.this, "请稍后...", true);
					uploadImgOpt();
				} else {
					showToast(msg);
				}
			}
		});

		linrRent.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The same number is matched later as resultCode 25 in onActivityResult to read
				// the chosen unit.
				PW_NUM = 25;

				Intent intent = new Intent(EnterTransactionlRentActivity.this,
						PopWinActivity.class);
				intent.putExtra("num", PW_NUM);
				intent.putExtra("title", "价格单位");

				startActivityForResult(intent, PW_NUM);
			}
		});

		gvInput.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gvInputInit();
	}
	 
	/**
	 * Checks run in order and the first failure wins: rent, then at least one photo, then area.
	 * Example: rent "3000", one photo, empty area and strType "2" gives "请输入成交面积"; the same with
	 * strType "1" passes.
	 */
	private String verifyData(){
		String msg="";
		if(edtRentRmb.getText().length()<=0){
			msg="请输入成交租金";
		}else if(BitmapCompression.RentBmpList.size()<=0){
			msg="请选择合同照片";
		}else if(edtRentArea.getText().length()<=0){
			if("1".equals(strType)){
				msg="";
			}else{
				msg="请输入成交面积";
			}
			
		}
		
		return msg;
	}
	 
	private void HttpEnterTransaction() {

		AsyncHttpClient clicent = new AsyncHttpClient();
		PersistentCookieStore myCookieStore = new PersistentCookieStore(this);

		// -obj2.compareTo(obj1) has the sign of obj1.compareTo(obj2), so keys are kept in plain
		// ascending order, e.g. "apiname" before "app_key" before "cityid".
		Map<String, String> params = new TreeMap<String, String>(
				new Comparator<String>() {

					public int compare(String obj1, String obj2) {
						// 升序排列
						return -obj2.compareTo(obj1);
					}
				});
		params.put("apiname", apiEnterTransaction);
		params.put("timestamp", "" + System.currentTimeMillis());
		params.put("app_key", ConstantsConfig.APP_KEY);
		params.put("cityid", ZFApplication.getInstance().cityId);
		// uid and ukey are added only when a non-empty uid is stored; otherwise the request goes
		// without them.
		if(mSharedPreferences.getString("uid", "")!=null&&
				!"".equals(mSharedPreferences.getString("uid", ""))){
			params.put("uid", mSharedPreferences.getString("uid", ""));
			params.put("ukey", mSharedPreferences.getString("code", ""));
		}
		params.put("jid", strJid);
		 
		// Example: strInput "x,y," becomes contract "x,y"; when no name was collected the key is
		// left out.
		if(strInput.length()>0){
			params.put("contract", strInput.substring(0,strInput.length()-1));
		}
		
		params.put("net_no","");
		params.put("total_price", edtRentRmb.getText().toString());
		
		// With strType "1" the area field is ignored and "0" is sent.
		if("1".equals(strType)){
			params.put("deal_area", "0");
		}else{
			params.put("deal_area", edtRentArea.getText().toString());
		}
		params.put("deal_price", "");
		params.put("unit", strRent);

		RequestParams requestParams = HttpParamesEncrypt.encryptParames(params,
				this);
		clicent.setCookieStore(myCookieStore);
		// Both callbacks dismiss the HUD. The screen finishes only when "issucc" is true;
		// otherwise the server's "msg" is shown, and a malformed reply is only printed, leaving
		// the form open.
		clicent.post(ConstantsConfig.APP_CITY_API, requestParams,
				new JsonHttpResponseHandler() {

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						SimpleHUD.dismiss();
						showToast(ConstantsTextConfig.NETWORK_STATE);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						LogCatUtils.i(
								"合作成交<agent.coop.deal>",
								response + "");
						SimpleHUD.dismiss();
						try {
							if (response.getBoolean("issucc")) {
								showToast("录入成功");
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
	 * strInput and inputCount are reset before any upload starts, so the callbacks count down from
	 * the full total. Each upload runs independently and their callbacks may arrive in any order.
	 */
	private void uploadImgOpt() {
		if (BitmapCompression.RentPathList.size() > 0) {
			strInput = "";
			inputCount = BitmapCompression.RentPathList.size();
			for (String url : BitmapCompression.RentPathList) {
				LogCatUtils.i("<---L--->", url + "");
				HttpmimeUploadImg(url);
			}
		}
	}

	/**
	 * Rebuilds the adapter and resizes the grid to the current photo count; called at start, after
	 * each added photo and after every activity result.
	 */
	private void gvInputInit() {
		// 上传照片
		inputAdpter = new SelectAddInputRentGridAdapter(this);
		inputAdpter.setSelectedPosition(0);
		int size = 0;
		// Example: 2 photos gives 3 columns (2 photos plus the add cell); 5 photos gives 5 columns
		// and no add cell.
		if (BitmapCompression.RentBmpList.size() < picNum) {
			size = BitmapCompression.RentBmpList.size() + 1;
		} else {
			size = BitmapCompression.RentBmpList.size();
		}

		ViewGroup.LayoutParams params = gvInput.getLayoutParams();

		// The cast applies to one cell's width before multiplying, so the grid width is an exact
		// multiple of the column width set below.
		final int width = size * (int) (floatDp * 9.4f);
		params.width = width;
		gvInput.setLayoutParams(params);
		gvInput.setColumnWidth((int) (floatDp * 9.4f));
		gvInput.setStretchMode(GridView.NO_STRETCH);
		gvInput.setNumColumns(size);
		gvInput.setAdapter(inputAdpter);

		gvInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				gvOnItemClick(position);
			}
		});

		// Scrolls once to the right end so the newest photo and the add cell are visible, then
		// removes itself; returning false cancels that one drawing pass.
		horInput.getViewTreeObserver().addOnPreDrawListener(
				new ViewTreeObserver.OnPreDrawListener() {
					@Override
					public boolean onPreDraw() {
						horInput.scrollTo(width, 0);
						horInput.getViewTreeObserver()
								.removeOnPreDrawListener(this);
						return false;
					}
				});
	}

	/**
	 * The add cell sits at index RentBmpList.size(); tapping it opens the photo source sheet,
	 * while any lower index opens that photo in PicPhotoActivity.
	 */
	private void gvOnItemClick(int position) {
		// 隐藏输入框
		((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(
						EnterTransactionlRentActivity.this.getCurrentFocus()
								.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);

		if (position == BitmapCompression.RentBmpList.size()) {
			String state = Environment.getExternalStorageState();
			// The sheet opens only when external storage is mounted, since camera shots and saved
			// copies are written there.
			if (Environment.MEDIA_MOUNTED.equals(state)) {
				showSheetDialog();
			} else {
				Toast.makeText(getApplicationContext(), "SD卡已拔出，不能选择照片",
						Toast.LENGTH_SHORT).show();
			}
		} else {
			Intent intent = new Intent(EnterTransactionlRentActivity.this,
					PicPhotoActivity.class);
			PicPhotoActivity.num = 5;

			// PicPhotoActivity's static list is cleared and refilled from
			// BitmapCompression.RentBmpList in the same order, so the "ID" extra indexes the
			// tapped photo.
			if (PicPhotoActivity.RentBmpList.size() > 0)
				PicPhotoActivity.RentBmpList.clear();
			if (BitmapCompression.RentBmpList.size() > 0) {
				for (Bitmap b : BitmapCompression.RentBmpList) {
					PicPhotoActivity.RentBmpList.add(b);
				}
			}
			intent.putExtra("ID", position);
			startActivity(intent);
		}
	}

	/**
	 * Full-width dialog built from a layout; each of its three buttons dismisses it, and touching
	 * outside also closes it.
	 */
	private void showSheetDialog() {
		View dialogView = this.getLayoutInflater().inflate(
				R.layout.activity_app_photo_choose_dialog, null);
		final Dialog dialog = new Dialog(this,
				R.style.transparentFrameWindowStyle);
		dialog.setContentView(dialogView, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		Window window = dialog.getWindow();
		window.setWindowAnimations(R.style.main_menu_animstyle); // 添加动画
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0;
		wl.y = getWindowManager().getDefaultDisplay().getHeight();
		wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
		wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		dialog.onWindowAttributesChanged(wl);
		dialog.setCanceledOnTouchOutside(true);// 点击外面区域可关闭对话框
		dialog.show();

		/** 拍照 **/
		Button btnCamera = (Button) dialogView.findViewById(R.id.btn_to_camera);
		btnCamera.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				photoCamera();
				dialog.dismiss();
			}
		});
		/** 从相册中选择 **/
		Button btnPhoto = (Button) dialogView.findViewById(R.id.btn_to_photo);
		btnPhoto.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				photoAlbum();
				dialog.dismiss();
			}
		});
		/** 取消 **/
		Button btnCancel = (Button) dialogView.findViewById(R.id.btn_to_cancel);
		btnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	/**
	 * The camera writes to temp.jpg in the external storage root; onActivityResult rebuilds the
	 * same path, so the two must stay in step. Each capture overwrites the previous file.
	 */
	private void photoCamera() {
		// 调用系统的拍照功能
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// 指定调用相机拍照后照片的存储路径
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(
				Environment.getExternalStorageDirectory(), "temp.jpg")));
		startActivityForResult(intent, TAKE_PICTURE);
	}

	private void photoAlbum() {
		// The chosen image's Uri comes back in data.getData() with RESULT_LOAD_IMAGE.
		Intent i = new Intent(Intent.ACTION_PICK, null);
		i.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				"image/*");
		startActivityForResult(i, RESULT_LOAD_IMAGE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case TAKE_PICTURE:
			// Only a confirmed capture is processed; a cancelled camera leaves temp.jpg unread.
			if (resultCode == RESULT_OK) {
				File temp = new File(Environment.getExternalStorageDirectory()
						+ "/temp.jpg");
				startPhotoZoomCut(Uri.fromFile(temp));
			}
			break;
		case RESULT_LOAD_IMAGE:
			// The gallery result is checked only for a non-null Intent, not for resultCode.
			if (data != null) {
				Uri u = data.getData();
				startPhotoZoomCut(u);
			}
			break;
		}

		// Runs after every result, including the unit picker, so the grid always matches the
		// current lists.
		gvInputInit();
		
		// The unit picker reply is recognised by resultCode 25. Value "2" hides the area row and
		// sets strType "1"; any other value shows it and sets strType "2", making area required in
		// verifyData.
		if (resultCode == 25) {
			strRent = data.getExtras().getString("Value");
			texUnit.setText(data.getExtras().getString("Name"));
			if("2".equals(strRent)){
				strType="1";
				llUnitName.setVisibility(View.GONE);
				vUnitName.setVisibility(View.GONE);
			}else{
				strType="2";
				llUnitName.setVisibility(View.VISIBLE);
				vUnitName.setVisibility(View.VISIBLE);
			}
		}
	}

	// 压缩并按EXIF角度旋转图片，加入待上传列表
	public void startPhotoZoomCut(Uri uri) {
		bitmap = null;
		try {
			ImageCompressUtils compress = new ImageCompressUtils();
			ImageCompressUtils.CompressOptions options = new ImageCompressUtils.CompressOptions();
			options.uri = uri;
			options.maxWidth = getWindowManager().getDefaultDisplay().getWidth();
			options.maxHeight = getWindowManager().getDefaultDisplay()
					.getHeight();
			bitmap = compress.compressFromUri(EnterTransactionlRentActivity.this,
					options);
			// The angle is read from the file behind the given uri.
			String imgPath = getImagePath(uri);
			// When the Uri has no resolvable file path the angle is 0 and no rotation happens.
			float degree = imgPath == null ? 0 : getBitmapDegree(imgPath);
			bitmap = rotateBitmapByDegree(bitmap, degree);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (bitmap != null) {
			imgName = System.currentTimeMillis() + ".JPEG";
			BitmapCompression.RentPathList.add(FileUtils.SDPATH + imgName);
			BitmapCompression.RentBmpList.add(bitmap);
			PicPhotoActivity.RentBmpList.add(bitmap);
			FileUtils.saveBitmap(bitmap, imgName);
		}
		gvInputInit();
	}

	/**
	 * Each callback, success or not, decrements inputCount and submits once it reaches zero with a
	 * name collected. Example with two photos returning "a" and "b": count 2→1 with strInput "a,",
	 * then 1→0 with "a,b,", which triggers HttpEnterTransaction. The HUD is dismissed whenever no
	 * name has been collected yet.
	 */
	private void HttpmimeUploadImg(String path) {

		String URL = ConstantsConfig.APP_IMG_API + "?api=up";

		HttpMultipartPost post = new HttpMultipartPost(
				EnterTransactionlRentActivity.this, URL, path,
				new HttpMultipartPost.FileCallback() {

					@Override
					public void getHttpResult(String result) {
						if (result != "" && result != null) {
							LogCatUtils.e("上传图片", "照片上传成功！！！");
							Map<String, String> response = ParseJsonUtils
									.jsonToMap(result);
							inputCount--;
							if (response.containsKey("msg")) {
								strInput += response.get("msg") + ",";
							}
							if (inputCount == 0 && !"".equals(strInput)) {
								HttpEnterTransaction();
							} else if ("".equals(strInput)) {
								SimpleHUD.dismiss();
							}
						} else {
							inputCount--;
							if (inputCount == 0 && !"".equals(strInput)) {
								HttpEnterTransaction();
							} else if ("".equals(strInput)) {
								SimpleHUD.dismiss();
							}
							showToast("照片上传失败,请重试");
							LogCatUtils.e("上传图片", "照片上传失败！！！");
						}
					}
				});
		post.execute();
	}

	/**
	 * Uploads one file with xUtils as body part "imgFile" and a 10000 ms timeout; its success path
	 * mirrors HttpmimeUploadImg. Its failure path only shows a toast and logs, dismissing the HUD
	 * when inputCount is already zero.
	 */
	private void XUtileUploadImg(String path) {
		String URL = ConstantsConfig.APP_IMG_API + "?api=up";

		com.lidroid.xutils.http.RequestParams params = new com.lidroid.xutils.http.RequestParams();
		params.addBodyParameter("imgFile", new File(path));

		HttpUtils httpUtils = new HttpUtils(10000);
		httpUtils.send(HttpRequest.HttpMethod.POST, URL, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String resultStr) {
						Toast.makeText(EnterTransactionlRentActivity.this, "图片上传失败",
								Toast.LENGTH_SHORT).show();
						LogCatUtils.i("S::Upload_error>>>", error.getExceptionCode() + "::" + resultStr);
							
						if (inputCount == 0) {
							SimpleHUD.dismiss();
						}
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						LogCatUtils.i("S::Upload_result>>>", responseInfo.result);
						
						if (responseInfo.result != "" && responseInfo.result != null) {
							LogCatUtils.e("上传图片", "照片上传成功！！！");
							Map<String, String> response = ParseJsonUtils
									.jsonToMap(responseInfo.result);
							inputCount--;
							if (response.containsKey("msg")) {
								strInput += response.get("msg") + ",";
							}
							if (inputCount == 0 && !"".equals(strInput)) {
								HttpEnterTransaction();
							} else if ("".equals(strInput)) {
								SimpleHUD.dismiss();
							}
						} else {
							inputCount--;
							if (inputCount == 0 && !"".equals(strInput)) {
								HttpEnterTransaction();
							} else if ("".equals(strInput)) {
								SimpleHUD.dismiss();
							}
							showToast("照片上传失败,请重试");
							LogCatUtils.e("上传图片", "照片上传失败！！！");
						}

					}
				});
	}

	/**
	 * The lists are static, so without this a later instance would start with this screen's photos
	 * and paths. Every bitmap is recycled before the lists are cleared, and the cached files are
	 * deleted first.
	 */
	private void clearData() {
		/** 清除缓存并关闭图片选择框 */
		FileUtils.deleteDir();

		for (int i = 0; i < BitmapCompression.RentBmpList.size(); i++) {
			BitmapCompression.RentBmpList.get(i).recycle();
		}

		BitmapCompression.RentBmpList.clear();
		BitmapCompression.RentPathList.clear();

		for (int i = 0; i < PicPhotoActivity.RentBmpList.size(); i++) {
			PicPhotoActivity.RentBmpList.get(i).recycle();
		}
		PicPhotoActivity.RentBmpList.clear();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		clearData();
	}

	/**
	 * A "file" Uri yields its path directly; any other Uri is resolved through the MediaStore DATA
	 * column, returning null when the query returns no cursor or no row.
	 */
	private String getImagePath(Uri uri) {
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		String path = null;
		Cursor cursor = getContentResolver().query(uri,
				new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				path = cursor.getString(0);
			}
			cursor.close();
		}
		return path;
	}

	// 获取照片旋转角度
	private int getBitmapDegree(String path) {
		int degree = 0;
		try {
			// 从指定路径下读取图片，并获取其EXIF信息
			ExifInterface exifInterface = new ExifInterface(path);
			// 获取图片的旋转信息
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
		LogCatUtils.i("旋转角度", "" + degree);
		return degree;
	}

	/*
	 * 旋转图片
	 * 
	 * @param bm
	 * 
	 * @param degree
	 * 
	 * @return Bitmap
	 */
	public static Bitmap rotateBitmapByDegree(Bitmap bm, float degree) {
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
	
	/**
	 * Rotates without filtering and leaves the source bitmap alive; the caller owns both bitmaps.
	 */
	private Bitmap setBitmapRotate(Bitmap bitmap, float degrees) { 
        Matrix matrix = new Matrix(); 
        matrix.reset(); 
        matrix.setRotate(degrees); 
        // 创建新的图片bitmap2 
        Bitmap bitmap2 = Bitmap.createBitmap(bitmap, 0, 0, 
                bitmap.getWidth(), bitmap.getHeight(), matrix, false); 
        return bitmap2; 
    } 
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			showSoftInputAndDismissMenu();
		}
		return false;
	}

	/**
	 * SHOW_IMPLICIT asks for the keyboard only as a soft request; nothing happens when no view has
	 * focus.
	 */
	private void showSoftInputAndDismissMenu() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);  
      // Shows the keyboard for the focused field instead of forcing it open.
      View focus = getCurrentFocus();
      if (focus != null) {
          imm.showSoftInput(focus, InputMethodManager.SHOW_IMPLICIT);
      }
	}
}
