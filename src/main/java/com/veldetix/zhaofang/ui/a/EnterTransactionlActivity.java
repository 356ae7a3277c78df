/*
 * Lets an agent record a closed cooperative deal: a net-sign contract number, an internal contract
 * number, a total price and an area, with the unit price derived from the last two, plus up to
 * five contract photos. Photos come from the camera or the album, are scaled down, saved to local
 * storage and held in static lists shared with BitmapCompression and PicPhotoActivity. On submit
 * the form is checked and each photo is uploaded on its own. A shared countdown of pending uploads
 * gathers the returned image names, and the deal is posted once the count reaches zero. onDestroy
 * deletes the saved files and clears the shared lists.
 */
package com.veldetix.zhaofang.ui.a;

import android.app.Dialog;
import android.content.Context;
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
import android.text.Editable;
import android.text.TextWatcher;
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
import com.veldetix.zhaofang.pic.SelectAddInputGridAdapter;
import com.veldetix.zhaofang.selectpic.utils.FileUtils;
import com.veldetix.zhaofang.ui.b.PicPhotoActivity;
import com.veldetix.zhaofang.ui.base.BaseActivity;
import com.veldetix.zhaofang.ui.hud.SimpleHUD;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.Comparator;
import java.util.Map;
import java.util.TreeMap;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 录入成交
 * 
 */
public class EnterTransactionlActivity extends BaseActivity implements
		View.OnTouchListener {
	private TextView tvTitle;
	private EditText edtContract;
	private EditText edtInteriorNum;
	private EditText edtSccRmb;
	private EditText edtArea;
	private EditText edtPrice;
	private Button btnInputClinch;
	private GridView gvInput;
	private HorizontalScrollView horInput;

	private TextView tvYW;// 转换万元

	private String apiEnterTransaction = "agent.coop.deal";

	private String strJid = "";

	/**
	 * Caps the photo grid; below this count the grid shows one extra cell for adding a photo.
	 */
	private int picNum = 5;// 最多上传相片数量
	private SharedPreferences mSharedPreferences;
	/**
	 * Set to the number of photos when a submit starts and lowered by one per upload response; the
	 * deal request is sent only when it reaches zero.
	 */
	private int inputCount = 0;// 尚未返回结果的上传相片数量
	/**
	 * Holds each returned name followed by a comma, e.g. "a.jpg,b.jpg,", and is reset at the start
	 * of every submit.
	 */
	private String strInput = "";// 已经上传成功的相片名称
	/**
	 * Pixel size of R.dimen.dp; one grid cell is 9.4 of these wide.
	 */
	private float floatDp;// 相片所占宽度
	private SelectAddInputGridAdapter inputAdpter;
	private String imgName = "";
	private Bitmap bitmap = null;
	/**
	 * Request codes used to tell the camera result from the album result in onActivityResult.
	 */
	private static final int TAKE_PICTURE = 0x000000;
	private static final int RESULT_LOAD_IMAGE = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_a_inputclinch);

		initBtnBack(this);
		ZFApplication.getInstance().activityList.add(this);

		// initData runs first because initView sizes the grid from floatDp, and findViewById must
		// run before initView touches the views.
		initData();
		findViewById();
		initView();
	}

	@Override
	protected void findViewById() {
		tvTitle = (TextView) findViewById(R.id.tv_title);
		edtContract = (EditText) findViewById(R.id.edt_contract);
		edtInteriorNum = (EditText) findViewById(R.id.edt_interior_num);
		edtSccRmb = (EditText) findViewById(R.id.edt_scc_rmb);
		edtArea = (EditText) findViewById(R.id.edt_area);
		edtPrice = (EditText) findViewById(R.id.edt_price);
		btnInputClinch = (Button) findViewById(R.id.btn_input_clinch);
		gvInput = (GridView) findViewById(R.id.gv_inputclich);
		horInput = (HorizontalScrollView) findViewById(R.id.hor_inputclich);
		tvYW = (TextView) findViewById(R.id.tv_y_w);

		// The unit price is only ever computed from total price and area, so the user cannot type
		// into it.
		edtPrice.setEnabled(false);
		edtPrice.setFocusable(false);
	}

	@Override
	protected void initView() {
		tvTitle.setText("录入成交");

		EditText[] editTexts = {edtContract, edtInteriorNum, edtSccRmb,
				edtArea};
		setOnTouchListener(editTexts);

		// df fixes the unit price at two decimals; df2 uses the default locale pattern for the 万元
		// hint.
		final DecimalFormat df = new DecimalFormat("######0.00");
		final DecimalFormat df2 = new DecimalFormat();

		edtSccRmb.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				try {
					// Totals above 10000 get a hint in units of ten thousand, e.g. 1500000 shows
					// "150万元"; exactly 10000 or less clears it, and text that does not parse
					// leaves the hint unchanged.
					if (Double.parseDouble(edtSccRmb.getText().toString()) > 10000) {
						tvYW.setText(df2.format(Double.parseDouble(edtSccRmb
								.getText().toString()) / 10000)
								+ "万元");
					} else {
						tvYW.setText("");
					}
				} catch (Exception e) {
				}
				// Unit price is total divided by area, e.g. 1500000 / 100 gives "15000.00"; while
				// either field is empty or not a number, parsing throws and the old price stays.
				try {
					edtPrice.setText(""
							+ df.format(Double.parseDouble(edtSccRmb.getText()
									.toString().trim())
									/ Double.parseDouble(edtArea.getText()
											.toString().trim())));
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
		});

		edtArea.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Recomputes the price when the area changes, so editing either field keeps the
				// price in step.
				try {
					edtPrice.setText(""
							+ df.format(Double.parseDouble(edtSccRmb.getText()
									.toString().trim())
									/ Double.parseDouble(edtArea.getText()
											.toString().trim())));
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
		});

		edtArea.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Recomputes once more when the area field loses focus.
				if (!hasFocus) {
					try {
						edtPrice.setText(""
								+ df.format(Double.parseDouble(edtSccRmb
										.getText().toString().trim())
										/ Double.parseDouble(edtArea.getText()
												.toString().trim())));
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
				}
			}
		});
		
		edtPrice.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					try {
						edtPrice.setText(""
								+ df.format(Double.parseDouble(edtSccRmb
										.getText().toString().trim())
										/ Double.parseDouble(edtArea.getText()
												.toString().trim())));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});

		btnInputClinch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty message means every check passed; the HUD then stays up until the
				// upload callbacks or the deal request dismiss it.
				String msg = verifyData();
				if ("".equals(msg)) {
					SimpleHUD.showLoadingMessage(
							EnterTransactionlActivity.this, "请稍后...", true);
					uploadImgOpt();// 开始执行上传相片逻辑
				} else {
					showToast(msg);
				}
			}
		});

		// 去掉GridView点击的背景罩
		gvInput.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gvInputInit();
	}

	private void initData() {
		mSharedPreferences = getSharedPreferences("USER",
				Context.MODE_PRIVATE);
		// The starting intent must carry extras; a missing or empty jid leaves strJid as the empty
		// string.
		if (getIntent().getExtras().getString("jid") != null
				&& !"".equals(getIntent().getExtras().getString("jid"))) {
			strJid = getIntent().getExtras().getString("jid");
		}
		floatDp = getResources().getDimension(R.dimen.dp);
	}

	/**
	 * 录入成交
	 */
	private void HttpEnterTransaction() {

		AsyncHttpClient clicent = new AsyncHttpClient();

		PersistentCookieStore myCookieStore = new PersistentCookieStore(this);

		// Orders keys ascending, since -obj2.compareTo(obj1) has the same sign as
		// obj1.compareTo(obj2), so the parameters reach HttpParamesEncrypt in a fixed order.
		Map<String, String> map = new TreeMap<String, String>(
				new Comparator<String>() {
					public int compare(String obj1, String obj2) {
						return -obj2.compareTo(obj1);// 根据键值升序排序
					}
				});

		map.put("apiname", apiEnterTransaction);
		map.put("timestamp", "" + System.currentTimeMillis());
		map.put("app_key", ConstantsConfig.APP_KEY);
		map.put("cityid", ZFApplication.getInstance().cityId);
		// uid and ukey are added only when a uid is stored, so a user who is not logged in sends
		// neither.
		if (mSharedPreferences.getString("uid", "") != null
				&& !"".equals(mSharedPreferences.getString("uid", ""))) {
			map.put("uid", mSharedPreferences.getString("uid", ""));
			map.put("ukey", mSharedPreferences.getString("code", ""));
		}
		map.put("jid", strJid);
		// Drops the trailing comma, turning "a.jpg,b.jpg," into "a.jpg,b.jpg".
		if (!"".equals(strInput)) {
			map.put("contract", strInput.substring(0, strInput.length() - 1));
		} else {
			map.put("contract", "");
		}
		map.put("net_no", edtContract.getText().toString());
		map.put("contract_no", edtInteriorNum.getText().toString());
		map.put("total_price", edtSccRmb.getText().toString());
		map.put("deal_area", edtArea.getText().toString());
		map.put("deal_price", edtPrice.getText().toString());
		map.put("unit", "");
		RequestParams params = HttpParamesEncrypt
				.encryptParames(map, this);

		clicent.setCookieStore(myCookieStore);
		clicent.post(ConstantsConfig.APP_CITY_API, params, new JsonHttpResponseHandler() {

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
				LogCatUtils.i("合作成交<agent.coop.deal>", "" + response);
				SimpleHUD.dismiss();
				try {
					// Only an issucc of true closes the screen; otherwise the server's msg is
					// shown and the form stays for another try.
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
	 * 判断相关栏位信息是否为空
	 * 
	 * @return
	 */
	private String verifyData() {
		// Checks the fields in screen order and returns the message for the first empty one, so
		// only one problem is reported at a time.
		String msg = "";
		if (edtContract.getText().length() <= 0) {
			msg = "请输入网签合同编号";
		} else if (edtInteriorNum.getText().length() <= 0) {
			msg = "请输入公司内部合同编号";
		} else if (edtSccRmb.getText().length() <= 0) {
			msg = "请输入成交总价";
		} else if (edtArea.getText().length() <= 0) {
			msg = "请输入成交面积";
		} else if (edtPrice.getText().length() <= 0) {
			msg = "请输入成交单价";
		} else if (BitmapCompression.InputBmpList.size() <= 0) {
			msg = "请选择合同照片";
		}
		return msg;
	}

	/**
	 * 包含已选相片，执行上传相片操作
	 */
	private void uploadImgOpt() {
		// strInput and inputCount are reset before any upload starts, so each callback counts down
		// from the full total; with no stored paths nothing is sent.
		if (BitmapCompression.InputPathList.size() > 0) {
			strInput = "";
			inputCount = BitmapCompression.InputPathList.size();
			for (String path : BitmapCompression.InputPathList) {
				// 逐张上传已选相片
				HttpmimeUploadImg(path);
			}
		} 
	}
	
	/**
	 * 初始化GridView数据
	 */
	private void gvInputInit() {
		inputAdpter = new SelectAddInputGridAdapter(this);
		inputAdpter.setSelectedPosition(0);
		int size = 0;
		// Adds one cell for the add-photo tile until picNum photos exist, e.g. 2 photos give 3
		// columns.
		if (BitmapCompression.InputBmpList.size() < picNum) {
			size = BitmapCompression.InputBmpList.size() + 1;
		} else {
			size = BitmapCompression.InputBmpList.size();
		}
		// Grid width is columns times the cell width; with a dp of 3.0 a cell is (int)28.2 = 28
		// px, so 3 columns make 84 px.
		final int width = size * (int) (9.4F * floatDp);
		ViewGroup.LayoutParams params = gvInput.getLayoutParams();
		params.width = width;
		gvInput.setLayoutParams(params);
		gvInput.setColumnWidth((int) (9.4F * floatDp));
		gvInput.setStretchMode(GridView.NO_STRETCH);
		gvInput.setNumColumns((size));
		gvInput.setAdapter(inputAdpter);
		gvInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				gvOnItemClick(position);
			}
		});
		// Scrolls to the far end before the first draw so the newest cell is in view; the listener
		// removes itself so later draws are not forced back, and returning false skips that one
		// frame.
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
	
	private void gvOnItemClick(int index) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		
		// A tap on the position equal to the photo count is taken as the add tile; any other
		// position opens the viewer for that photo.
		if (index == BitmapCompression.InputBmpList.size()) {
			String sdcardState = Environment.getExternalStorageState();
			if (Environment.MEDIA_MOUNTED.equals(sdcardState)) {
				showSheetDialog();
			} else {
				Toast.makeText(getApplicationContext(), "SD卡已拔出，不能选择照片",
						Toast.LENGTH_SHORT).show();
			}
		} else {
			Intent intent = new Intent(EnterTransactionlActivity.this,
					PicPhotoActivity.class);
			PicPhotoActivity.num = picNum;
			// Rebuilds PicPhotoActivity's static list from this screen's bitmaps so the viewer
			// shows the same photos, and passes the tapped position as ID.
			if (PicPhotoActivity.InputBmpList.size() > 0) {
				PicPhotoActivity.InputBmpList.clear();
			}
			if (BitmapCompression.InputBmpList.size() > 0) {
				for (Bitmap bitmap : BitmapCompression.InputBmpList) {
					PicPhotoActivity.InputBmpList.add(bitmap);
				}
			}
			intent.putExtra("ID", index);
			startActivity(intent);
		}
	}

	private void showSheetDialog() {
		View view = getLayoutInflater().inflate(
				R.layout.activity_app_photo_choose_dialog, null);
		final Dialog dialog = new Dialog(this,
				R.style.transparentFrameWindowStyle);
		dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		Window window = dialog.getWindow();
		// 设置显示动画
		window.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0;
		// A y offset of the full screen height pushes the sheet to the bottom; these attributes
		// are applied through onWindowAttributesChanged before show.
		wl.y = getWindowManager().getDefaultDisplay().getHeight();
		// 设置显示位置
		wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
		wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		dialog.onWindowAttributesChanged(wl);
		// 设置点击外围解散
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();

		Button btnCamera = (Button) view.findViewById(R.id.btn_to_camera);
		btnCamera.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				photoCamera();
				dialog.dismiss();
			}
		});
		Button btnPhoto = (Button) view.findViewById(R.id.btn_to_photo);
		btnPhoto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				photoAlbum();
				dialog.dismiss();
			}
		});
		Button btnCancel = (Button) view.findViewById(R.id.btn_to_cancel);
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	private void photoCamera() {
		Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The camera writes to temp.jpg at the root of external storage; onActivityResult and
		// startPhotoZoomCut read that same path back.
		Uri uri = Uri.fromFile(new File(Environment
				.getExternalStorageDirectory(), "temp.jpg"));
		openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		startActivityForResult(openCameraIntent, TAKE_PICTURE);
	}

	private void photoAlbum() {
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				"image/*");
		startActivityForResult(intent, RESULT_LOAD_IMAGE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case TAKE_PICTURE:
			if (resultCode == RESULT_OK) {
				// The camera result returns no data, so the photo is read from the file whose URI
				// was passed as EXTRA_OUTPUT.
				File temp = new File(Environment.getExternalStorageDirectory()
						+ "/temp.jpg");
				startPhotoZoomCut(Uri.fromFile(temp));
			}
			break;
		case RESULT_LOAD_IMAGE:
			// The album case acts on any returned data and does not check resultCode.
			if (data != null) {
				startPhotoZoomCut(data.getData());
			}
			break;
		}
		// The grid is rebuilt after every result, including a cancelled one.
		gvInputInit();
	}

	/**
	 * Scales the image to the screen size, fixes rotation, then records it in every shared list;
	 * any exception along the way drops the image and only the grid is rebuilt.
	 */
	public void startPhotoZoomCut(Uri uri) {
		try {
			ImageCompressUtils compress = new ImageCompressUtils();
			ImageCompressUtils.CompressOptions options = new ImageCompressUtils.CompressOptions();
			options.uri = uri;
			// 原图片大小压缩
			options.maxWidth = getWindowManager().getDefaultDisplay()
					.getWidth();
			options.maxHeight = getWindowManager().getDefaultDisplay()
					.getHeight();
			bitmap = compress.compressFromUri(this, options);
			float degree = 0;
			// EXIF rotation is read only for the camera file, since album images arrive as content
			// URIs without a file path here; album images keep degree 0.
			if (uri.equals(Uri.fromFile(new File(Environment
					.getExternalStorageDirectory() + "/temp.jpg")))) {
				degree = getBitmapDegree(Environment
						.getExternalStorageDirectory() + "/temp.jpg");
			}
			bitmap = rotateBitmapByDegree(bitmap, degree);// 旋转角度
		} catch (Exception e) {
			bitmap = null;
		}

		if (bitmap != null) {
			// 上传的图片名称
			imgName = System.currentTimeMillis() + ".JPEG";
			// 选择相片的本地路径
			BitmapCompression.InputPathList.add(FileUtils.SDPATH + imgName);
			// The same Bitmap object goes into both static lists, so the grid and the viewer stay
			// in step.
			BitmapCompression.InputBmpList.add(bitmap);
			PicPhotoActivity.InputBmpList.add(bitmap);
			FileUtils.saveBitmap(bitmap, imgName);// 将压缩图片保存本地，停止录入成交时需要清空本地图片释放空间
		}
		gvInputInit();
	}
	
	/**
	 * 上传单张相片
	 * @param imgPath
	 */
	private void HttpmimeUploadImg(String imgPath) {
		// Sends one file and reports back through getHttpResult; several calls can be pending at
		// once, all sharing inputCount and strInput.
		String URL = ConstantsConfig.APP_IMG_API + "?api=up";
		HttpMultipartPost post = new HttpMultipartPost(
				EnterTransactionlActivity.this, URL, imgPath,
				new HttpMultipartPost.FileCallback() {
					@Override
					public void getHttpResult(String result) {
						if (result != "" && result != null) {
							LogCatUtils.e("上传图片", "照片上传成功！！！");
							Map<String, String> map = ParseJsonUtils.jsonToMap(result);
							// 只有最后一次上传完毕，并有返回图片名称后，才能进行录入成交
							inputCount--;
							// A response without msg still counts down but adds no name.
							if (map.containsKey("msg")) {
								strInput = strInput + map.get("msg") + ",";
							}
							// The deal is posted only after the last response and only if at least
							// one name came back; whenever a response arrives while no name has
							// been collected, the HUD is dismissed.
							if (inputCount == 0
									&& !"".equals(strInput)) {
								HttpEnterTransaction();
							} else if ("".equals(strInput)) {
								SimpleHUD.dismiss();
							}
						} else {
							
							// 只有最后一次上传完毕，并有返回图片名称后，才能进行录入成交
							inputCount--;
							if (inputCount == 0
									&& !"".equals(strInput)) {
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
	 * XUtil实现文件上传
	 * 
	 * @param imgPath
	 *            要上传的相片本地路径
	 */
	private void XUtileUploadImg(String imgPath) {
		String URL = ConstantsConfig.APP_IMG_API + "?api=up";
		com.lidroid.xutils.http.RequestParams params = new com.lidroid.xutils.http.RequestParams();
		params.addBodyParameter("imgFile", new File(imgPath));
		// Sets the timeout to 10 seconds.
		HttpUtils httpUtils = new HttpUtils(1000 * 10);// 设置超时时间
		httpUtils.send(HttpRequest.HttpMethod.POST, URL, params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String info) {
						Toast.makeText(EnterTransactionlActivity.this, "图片上传失败", Toast.LENGTH_SHORT).show();
						LogCatUtils.i("S::Upload_error>>>", error.getExceptionCode()+"::"+info);
						// A network failure counts down too; when it is the last one the HUD is
						// dismissed, but the deal is not sent from this branch.
						inputCount--;
						if (inputCount == 0) {
							SimpleHUD.dismiss();
						}
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						LogCatUtils.i("S::Upload_result>>>", responseInfo.result);
						if (responseInfo.result != "" && responseInfo.result != null) {
							LogCatUtils.e("上传图片", "照片上传成功！！！");
							Map<String, String> map = ParseJsonUtils.jsonToMap(responseInfo.result);
							// 只有最后一次上传完毕，才能进行录入成交
							inputCount--;
							if (map.containsKey("msg")) {
								strInput = strInput + map.get("msg") + ",";
							}
							if (inputCount == 0
									&& !"".equals(strInput)) {
								HttpEnterTransaction();
							} else if ("".equals(strInput)) {
								SimpleHUD.dismiss();
							}
						} else {
							
							// 只有最后一次上传完毕，并有返回图片名称后，才能进行录入成交
							inputCount--;
							if (inputCount == 0
									&& !"".equals(strInput)) {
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
	 * 停止录入成交需要调用，释放资源
	 */
	private void clearData() {
		// Deletes the locally saved photos, then recycles and clears both static bitmap lists and
		// the path list so the next deal starts empty.
		FileUtils.deleteDir();
		for (int i = 0; i < BitmapCompression.InputBmpList.size(); i++) {
			BitmapCompression.InputBmpList.get(i).recycle();
		}
		BitmapCompression.InputBmpList.clear();
		BitmapCompression.InputPathList.clear();
		for (int i = 0; i < PicPhotoActivity.InputBmpList.size(); i++) {
			PicPhotoActivity.InputBmpList.get(i).recycle();
		}
		PicPhotoActivity.InputBmpList.clear();
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Runs whenever this screen is destroyed, so the shared photo lists never outlive the deal
		// that filled them.
		clearData();
	}

	/**
	 * Maps the EXIF orientation tag to 90, 180 or 270 degrees; every other value, and a file that
	 * cannot be read, gives 0.
	 */
	private int getBitmapDegree(String path) {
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
		LogCatUtils.i("旋转角度", "" + degree);
		return degree;
	}

    /**  
     * 将图片按照某个角度进行旋转
     * @param bm 需要旋转的图片
     * @param degree 旋转角度
     * @return 旋转后的图片
     */
    public static Bitmap rotateBitmapByDegree(Bitmap bm, float degree) {
        // Bitmap.createBitmap can return the source itself, e.g. for 0 degrees, so the source is
        // recycled only when a new bitmap came back.
        Bitmap returnBm = null;
        // 根据旋转角度，生成旋转矩阵
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
         try {
            // 将原始图片按照旋转矩阵进行旋转，并得到新的图片
            returnBm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(),bm.getHeight(), matrix, true);
        } catch (OutOfMemoryError e) {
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
	 * Rotates with setRotate on a reset matrix and no filtering; unlike rotateBitmapByDegree it
	 * leaves the source bitmap alive.
	 */
	private Bitmap setBitmapRotate(Bitmap bitmap, float degrees) {
		Matrix matrix = new Matrix();
		matrix.reset();
		matrix.setRotate(degrees);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
				bitmap.getHeight(), matrix, false);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returns false so the EditText still handles the touch and gets focus as usual.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			showSoftInputAndDismissMenu();
		}
		return false;
	}

	private void showSoftInputAndDismissMenu() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Asks for the keyboard for the focused view; a keyboard already shown stays shown.
		View focus = getCurrentFocus();
		if (focus != null) {
			imm.showSoftInput(focus, InputMethodManager.SHOW_IMPLICIT);
		}
	}

}
