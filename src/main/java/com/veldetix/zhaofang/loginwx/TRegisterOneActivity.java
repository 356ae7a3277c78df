package com.veldetix.zhaofang.loginwx;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import com.veldetix.zhaofang.R;
import com.veldetix.zhaofang.ZFApplication;
import com.veldetix.zhaofang.commom.LogCatUtils;
import com.veldetix.zhaofang.commom.MD5Utils;
import com.veldetix.zhaofang.commom.ParseJsonUtils;
import com.veldetix.zhaofang.commom.RegexVerifyUtils;
import com.veldetix.zhaofang.commom.SHA256Utils;
import com.veldetix.zhaofang.commom.SystemParameterUtils;
import com.veldetix.zhaofang.config.ConstantsConfig;
import com.veldetix.zhaofang.config.ConstantsTextConfig;
import com.veldetix.zhaofang.ui.base.BaseActivity;
import com.veldetix.zhaofang.ui.hud.SimpleHUD;
import com.veldetix.zhaofang.ui.popwin.NPopWinActivity;
import com.veldetix.zhaofang.ui.view.SwitchButton;

import java.util.Comparator;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <ul>
 * 设置用户密码,选择所属区域,注册新用户或绑定原有账号
 * </ul>
 */
@SuppressLint("HandlerLeak")
public class TRegisterOneActivity extends BaseActivity {

	private int PW_NUM;

	private TextView tvTitle;
	private EditText edtPhonenum, edtPwd, edtRepatePwd, edtInviterPhonenum,
	edtArea;
	
	private TextView tvIsnew;
	private SwitchButton sbIsnew;
	
	private Button btnSubmit;
	
	private String apiRegister = "agent.bind";
	
	private String strArea = "", strBusinessArea = "", strAreaName = "",
	strBusinessAreaName = "";
	private double  latitude   = 0.0 , longitude = 0.0;
	  /**
     * 位置管理器
     */
    private LocationManager locationManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_a_register_one_t);
		ZFApplication.getInstance().activityList.add(this);
		initBtnBack(this);
		initData();
		
		/**
         * 1.*******第一步：从上下文环境中获取系统的位置服务***********
         */
		 locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		 boolean gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
	        if (gpsEnabled) {
	        	getLocation();
	        } else {
	        	/**
		         * 3.*******第三步：开启gps***********
		         */
	        	toggleGPS();

	        	new Handler().postDelayed(new java.lang.Runnable() {
	        	    public void run() {
	        	    	getLocation();
	        	    }
	        	}, 2000); //2000为多少毫秒后执行,即多少毫秒后延迟执行。
	        	
	       }

		findViewById();
		initView();
	}

	private void initData() {

	}

	@Override
	protected void findViewById() {

		tvTitle  = (TextView) findViewById(R.id.tv_title);
		
		edtPhonenum = (EditText) findViewById(R.id.edt_phonenum);
		edtPwd = (EditText) findViewById(R.id.edt_pwd);
		edtRepatePwd = (EditText) findViewById(R.id.edt_repate_pwd);
		edtInviterPhonenum = (EditText) findViewById(R.id.edt_inviter_phonenum);
		edtArea = (EditText) findViewById(R.id.edt_select_area);
		
		tvIsnew = (TextView) findViewById(R.id.tv_isnew);
		sbIsnew = (SwitchButton) findViewById(R.id.sb_default);

		btnSubmit = (Button) findViewById(R.id.btn_submit);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void initView() {

		EditText edts[] = { edtPhonenum,edtPwd, edtRepatePwd,edtInviterPhonenum};
		setOnTouchListener(edts);
		
		tvIsnew.setTag("1");
		
		if (getIntent().getExtras().getString("login_type") != null && !"".equals(getIntent().getExtras().getString("login_type"))) {
			
			if ("1".equals(getIntent().getExtras().getString("login_type"))) {
				
				tvTitle.setText("没有账号，完善用户信息");
				
				tvIsnew.setText("注册新用户");
				tvIsnew.setTag("1");
				
				edtRepatePwd.setVisibility(View.VISIBLE);
				
				edtArea.setVisibility(View.VISIBLE);
				
			} else  if ("2".equals(getIntent().getExtras().getString("login_type"))) {
				
				tvTitle.setText("已有账号，绑定原有账号");

				tvIsnew.setText("绑定快捷登录");
				tvIsnew.setTag("2");
				
				edtPwd.setHint("登录密码");
				
				edtRepatePwd.setVisibility(View.GONE);
				
				edtArea.setVisibility(View.GONE);

				edtInviterPhonenum.setVisibility(View.GONE);
			}
		}
		
		//点击注册
		btnSubmit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				String msg = verifyData();

				if ("".equals(msg)) {
					
					SimpleHUD.showLoadingMessage(TRegisterOneActivity.this, "请稍后...", true);
					
					httpClient();
					
				} else {
					showToast(msg);
				}
			}
		});
		
		//切换注册新用户/绑定快捷登录
		sbIsnew.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

				if (isChecked) {
					tvIsnew.setText("绑定快捷登录");
					tvIsnew.setTag("2");
					edtRepatePwd.setVisibility(View.GONE);
				}else{
					tvIsnew.setText("注册新用户");
					tvIsnew.setTag("1");
					edtRepatePwd.setVisibility(View.VISIBLE);
				}
			}
		});
		
		edtArea.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				PW_NUM = 10;
				Intent mIntent = new Intent(TRegisterOneActivity.this, NPopWinActivity.class);
				mIntent.putExtra("num", PW_NUM);
				mIntent.putExtra("title", "选择区域");
				startActivityForResult(mIntent, PW_NUM);
			}
		});
	}

	private void toggleGPS() {
	    Intent gpsIntent = new Intent();
	    gpsIntent.setClassName("com.android.settings",
	            "com.android.settings.widget.SettingsAppWidgetProvider");
	    gpsIntent.addCategory("android.intent.category.ALTERNATIVE");
	    gpsIntent.setData(Uri.parse("custom:3"));
	    try {
	        PendingIntent.getBroadcast(this, 0, gpsIntent, 0).send();
	    } catch (PendingIntent.CanceledException e) {
	        e.printStackTrace();
	         locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 0, locationListener);

	         Location location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

	         // 获取位置更新时的经纬度
	         if (location != null) {
	             latitude = location.getLatitude();
	             longitude = location.getLongitude();
	         }
	    }
	}

	 /**
     * 2.*******第二步：通过gps获取经纬度，获取不到则监听位置变化***********
     */
    private void getLocation() {
        // 6.********第六步:获取定位的经纬度*****************
        Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);

        // 获取位置更新时的经纬度
        if (location != null) {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
        } else {
            // 5.*******第五步：通过locationListener监听这个位置的变化**************
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, locationListener);
        }
        
        LogCatUtils.i("jingwei经纬度：", "经度：" + latitude + "\n纬度：" + longitude);
    }

    
    LocationListener locationListener = new LocationListener() {
        // geting current location from location changes
        @Override
        public void onLocationChanged(Location location) {
            if (location != null) {
            	LogCatUtils.e("Map",
                        "Location changed : Lat: " + location.getLatitude()
                                + " Lng: " + location.getLongitude());

                latitude = location.getLatitude();
                longitude = location.getLongitude();
            }
        }

        @Override
        public void onProviderDisabled(String provider) {
        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }
    };
    
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		case 10:
			if (data != null && data.getExtras() != null) {
				if (data.getExtras().getString("Value") != null
						&& !"".equals(data.getExtras().getString("Value"))) {
					strArea = data.getExtras().getString("Value");
					// The business area belongs to the area just picked, so an earlier one is dropped.
					strBusinessArea = "";
					strBusinessAreaName = "";
				}

				if (data.getExtras().getString("Name") != null
						&& !"".equals(data.getExtras().getString("Name"))) {
					strAreaName = data.getExtras().getString("Name");
				}
			}

			if (!"".equals(strArea) && !"".equals(strAreaName)) {

				PW_NUM = 101;
				Intent mIntent101 = new Intent(TRegisterOneActivity.this,
						NPopWinActivity.class);
				mIntent101.putExtra("num", PW_NUM);
				mIntent101.putExtra("title", "选择商圈");
				mIntent101.putExtra("areaId", strArea);
				startActivityForResult(mIntent101, PW_NUM);
			}
			break;
		case 101:
			if (data != null && data.getExtras() != null) {
				if (data.getExtras().getString("Value") != null
						&& !"".equals(data.getExtras().getString("Value"))) {
					strBusinessArea = data.getExtras().getString("Value");
				}

				if (data.getExtras().getString("Name") != null
						&& !"".equals(data.getExtras().getString("Name"))) {
					strBusinessAreaName = data.getExtras().getString("Name");
				}
			}

			if ("".equals(strBusinessAreaName) || strBusinessAreaName == null) {
				edtArea.setText(strAreaName);
			} else {
				edtArea.setBackgroundResource(R.drawable.gray_rectangular);
				edtArea.setText(strAreaName + " " + strBusinessAreaName);
			}
			break;
			
		}
	}
	
	public void httpClient() {

		AsyncHttpClient clicent = new AsyncHttpClient();

		RequestParams params = new RequestParams();

		PersistentCookieStore myCookieStore = new PersistentCookieStore(this);

		// 创建一个集合,保存公共参数
		Map<String, String> map = new TreeMap<String, String>(new Comparator<String>() {

			@Override
			public int compare(String obj1, String obj2) {
				// 升序排序
				return -obj2.compareTo(obj1);
			}
		});

		map.put("apiname", apiRegister);
		map.put("timestamp", System.currentTimeMillis() + "");
		map.put("app_key", ConstantsConfig.APP_KEY);
		map.put("cityid", "1");
		
		map.put("tel", edtPhonenum.getText().toString());
		map.put("pwd", MD5Utils.ecode(edtPwd.getText().toString().trim()));
		map.put("range", strArea);
		map.put("region", strBusinessArea);
		map.put("openid", getIntent().getStringExtra("openid"));
		if (SystemParameterUtils.getWifiIP(this) != null) {
			map.put("ip", SystemParameterUtils.getWifiIP(this));
		} else if (SystemParameterUtils.getLocalIpAddress() != null) {
			map.put("ip", SystemParameterUtils.getLocalIpAddress());
		} else if (ZFApplication.getInstance().strPhoneIp != null && !"".equals(ZFApplication.getInstance().strPhoneIp)) {
			map.put("ip", ZFApplication.getInstance().strPhoneIp);
		} else {
			map.put("ip", null);
		}
		
		map.put("isnew", tvIsnew.getTag().toString());
		
		map.put("type", getIntent().getStringExtra("type"));
		
		map.put("platform", "2"); //手机端来源 

		if (edtInviterPhonenum.getText().toString().trim().length() > 0) {
			map.put("inviter", edtInviterPhonenum.getText().toString().trim());
		}
		

		if (ZFApplication.getInstance().longitude != null && ZFApplication.getInstance().latitude!=null) {
			map.put("point", ZFApplication.getInstance().longitude+","+ZFApplication.getInstance().latitude);
		}else{
			map.put("point", "");
		}
		
		// -----------------------------map 转 params-----------------------------
		String paramsString = "";
		Set<String> keySet = map.keySet();
		Iterator<String> iter = keySet.iterator();
		while (iter.hasNext()) {
			String key = iter.next();
			LogCatUtils.i("key:::", key + ":" + ("pwd".equals(key) ? "***" : map.get(key)));
			paramsString += map.get(key);
			params.put(key, map.get(key));
		}

		// map的sign
		String signString = SHA256Utils.sha256(paramsString + ConstantsConfig.APP_SECRET);

		// --------------------------------------params序列
		// --------------------------------------
		params.put("sign", signString);

		clicent.setCookieStore(myCookieStore);

		clicent.post(ConstantsConfig.APP_COMMON_API, params, new JsonHttpResponseHandler() {
			
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				
				SimpleHUD.dismiss();
				showToast(ConstantsTextConfig.NETWORK_STATE);
			}
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				SimpleHUD.dismiss();
				LogCatUtils.i("注册—返回数据:", response.toString());
				try {
					if (response.getBoolean("issucc")) {

						if ("1".equals(tvIsnew.getTag())) {
							showToast("会员注册成功");
						}else{
							showToast("会员绑定成功");
						}
						
						Map<String,String> mapAgent = ParseJsonUtils.jsonToMap(response.getString("agent"));
						
						SharedPreferences mySharedPreferences = getSharedPreferences("USER",Activity.MODE_PRIVATE);
						SharedPreferences.Editor editor = mySharedPreferences.edit();
						
						editor.putString("uid", mapAgent.get("Mobile"));// 用户编号
						editor.putString("pwd", mapAgent.get("Password"));// 密码
						editor.putString("cname", mapAgent.get("Name"));// 用户名字
						editor.putString("photo", mapAgent.get("Image"));// 用户头像
						editor.putString("code", response.getString("code"));// 编号
						editor.putString("cityid", mapAgent.get("City"));// 城市id
						editor.putString("myid",mapAgent.get("Yj_AgentID"));
						editor.putString("phone", mapAgent.get("Mobile"));
						
						editor.putString("myoauth", "");
						editor.putString("mytoken", "");
						editor.putString("myopenid", "");
						editor.putString("myappid", "");
						
						editor.putString("authstatus", mapAgent.get("Auth_Status"));
						editor.commit();
						//关闭掉现在正在开启的所有Activity
						if (ZFApplication.getInstance().activityList.size() > 0) {
							for (Activity act : ZFApplication.getInstance().activityList) {
								act.finish();
							}
							ZFApplication.getInstance().activityList.clear();
						}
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
	 * <b> 验证数据 </b>
	 * 
	 * <ul>
	 * <li>判断信息是否完善</li>
	 * </ul>
	 * 
	 * @return 错误提示，验证通过时为空字符串
	 */
	private String verifyData() {

		String msg = "";
		 
		if ("1".equals(getIntent().getExtras().getString("login_type")) && (strArea.equals("") || strBusinessArea.equals(""))) {
			
			msg = "请选择区域";
		
		}else if (edtPhonenum.getText().toString().trim().length() <= 0) {
			
			msg = "请输入手机号码";
			
		}else if (!RegexVerifyUtils.VildateMobile(edtPhonenum.getText().toString().trim())) {
			
			msg = "请输入正确的手机号码";
			
		}else if (edtPwd.getText().toString().trim().length() <= 0) {
			
			msg = "请输入密码";
			
		}else if (!(edtPwd.getText().toString().trim().length() >= 4 && edtPwd.getText().toString().trim().length() <= 16)) {
			
			msg = "请输入密码4~16位密码";
			
		}else if ("1".equals(tvIsnew.getTag()) && edtRepatePwd.getText().toString().trim().length() <= 0) {
			
			msg = "请重复输入密码";
			
		}else if ("1".equals(tvIsnew.getTag()) && !edtPwd.getText().toString().equals(edtRepatePwd.getText().toString())) {
			
			msg = "两次输入的密码不同，请检查";
			
		}else if ("1".equals(tvIsnew.getTag()) && edtInviterPhonenum.getText().toString().trim().length() <= 0) {
			
			msg = "";
			
		} else if ("1".equals(tvIsnew.getTag()) && edtInviterPhonenum.getText().toString().trim().length() > 0 && !RegexVerifyUtils.VildateMobile(edtInviterPhonenum.getText().toString().trim())) {
			
			msg = "请输入正确的邀请人手机号";

		}

		return msg;
	}
}
