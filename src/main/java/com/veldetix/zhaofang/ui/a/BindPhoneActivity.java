/*
 * Lets a signed-in agent replace the bound mobile number in three server calls to the common API:
 * sending an SMS code, checking that code, then saving the new number. The obtain-code button
 * validates the number and calls httpClientSMS, whose success remembers the number in strPhoneNum
 * and starts the 60-second TimeCount. The commit button runs verifyData and then
 * httpClientVerification, whose success chains into HttpGetBindPhoneMsg. Each request builds its
 * parameters in a TreeMap ordered by key, adding uid, ukey and code from the "USER" preferences
 * when a uid is stored. Once the server saves the number, the new value is written to the
 * application object and to preferences before LoginActivity opens.
 */
package com.veldetix.zhaofang.ui.a;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import com.veldetix.zhaofang.R;
import com.veldetix.zhaofang.ZFApplication;
import com.veldetix.zhaofang.commom.HttpParamesEncrypt;
import com.veldetix.zhaofang.commom.LogCatUtils;
import com.veldetix.zhaofang.commom.ParseJsonUtils;
import com.veldetix.zhaofang.commom.RegexVerifyUtils;
import com.veldetix.zhaofang.commom.SHA256Utils;
import com.veldetix.zhaofang.config.ConstantsConfig;
import com.veldetix.zhaofang.config.ConstantsTextConfig;
import com.veldetix.zhaofang.ui.base.BaseActivity;
import com.veldetix.zhaofang.ui.hud.SimpleHUD;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class BindPhoneActivity extends BaseActivity {
	
    private EditText edPhoneNum,edVerification;
    private Button btnObtainCode , btnCommit;
    private TextView tvName;
    /**
     * Filled from the save response JSON once the new number is accepted.
     */
    private Map<String,String> mapScoreCalc = new HashMap<String, String>();
    /**
     * Values of the apiname parameter for the save, send-code and verify-code calls; strPhoneNum
     * holds the number the last successful code was sent to and is compared with the field on each
     * timer tick.
     */
    private String apiLiftPhone = "agent.info.save",
    				apiSMS = "comm.sendcode",
    				apiVerification= "comm.verifycode",
    				strPhoneNum;
    /**
     * Opened in initData on the "USER" file; it is the source of uid and code for every request.
     */
    private SharedPreferences mSharedPreferences;
    /**
     * Countdown that locks the obtain-code button; it is created in initData, so it exists before
     * any click.
     */
    private TimeCount time;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_a_bind_newiphone);
            ZFApplication.getInstance().activityList.add(this);
            initBtnBack(this);
            // initData runs first so the preferences and the timer are ready before initView
            // attaches the listeners that use them.
            initData();
            findViewById();
            initView();
            
    }


    @Override
    protected void findViewById() {
            edPhoneNum = (EditText) findViewById(R.id.edt_usernumber);
            edVerification = (EditText) findViewById(R.id.edt_validate_code);
            btnObtainCode = (Button) findViewById(R.id.btn_obtain_code);
            btnCommit = (Button) findViewById(R.id.btn_commit);
            tvName = (TextView) findViewById(R.id.tv_title);
           
    }


    @Override
    protected void initView() {
            tvName.setText("更改手机号");
            btnObtainCode.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Checks run in order: empty, then format via RegexVerifyUtils, then equality
					// with the number currently bound in the application. Only a new, valid number
					// shows the loading HUD and sends the request.
					if(edPhoneNum.getText().toString().trim() == null 
				    		||"".equals(edPhoneNum.getText().toString().trim())){
				    	showToast("请输入手机号码");
				    }else{
				    	if(!RegexVerifyUtils.VildateMobile(edPhoneNum.getText().toString().trim())){
				    		showToast("请输入正确的手机号码");
				    	}else{
				    		if(ZFApplication.getInstance().userPhone.equals(edPhoneNum.getText().toString().trim()) 
				    				|| ZFApplication.getInstance().userPhone == edPhoneNum.getText().toString().trim()){
				    			showToast("绑定新手机重复");
				    		}else{
				    			// The HUD is dismissed in both callbacks of httpClientSMS.
				    			SimpleHUD.showLoadingMessage(BindPhoneActivity.this, "请稍后…", true);
			    				httpClientSMS();
				    		}
				    	}
				    }
				}
			});
            
            btnCommit.setOnClickListener(new View.OnClickListener() {
                            
                            @Override
                            public void onClick(View v) {
                            	// verifyData returns an empty string when all fields pass,
                            	// otherwise the first error message to show.
                            	String  msg = verifyData();
                            	if("".equals(msg)){
                            		SimpleHUD.showLoadingMessage(BindPhoneActivity.this, "请稍后…", true);
            	        	    	httpClientVerification();
                            	}else{
        	        	    	showToast(msg);
                            	}
                            }
            });
    }

    /**
     * 提交绑定的新手机号
     */
    private void HttpGetBindPhoneMsg() {
        // Saves the new number through agent.info.save; it is called only after the server has
        // accepted the SMS code.
        AsyncHttpClient clicent = new AsyncHttpClient();
        PersistentCookieStore myCookieStore = new PersistentCookieStore(this);
        
        // The comparator negates obj2.compareTo(obj1), which gives the same ascending order as
        // obj1.compareTo(obj2), so keys iterate alphabetically, e.g. apiname before app_key before
        // cityid.
        Map<String,String> map = new TreeMap<String,String>(new Comparator<String>() {
            	public int compare(String obj1, String obj2) {
            		// 升序排列
            		return -obj2.compareTo(obj1);	
            	}
        });
        map.put("apiname", apiLiftPhone);
        map.put("timestamp", System.currentTimeMillis()+"");
        map.put("app_key", ConstantsConfig.APP_KEY);
        map.put("cityid", ZFApplication.getInstance().cityId);
        // Session fields are added only when a uid is stored; ukey and code both take the stored
        // "code" preference.
        if(mSharedPreferences.getString("uid", "") !=null
			  && !"".equals(mSharedPreferences.getString("uid", ""))){
            map.put("uid", mSharedPreferences.getString("uid", ""));
            map.put("ukey", mSharedPreferences.getString("code", ""));
            map.put("code", mSharedPreferences.getString("code", ""));
        }
        map.put("mobile",edPhoneNum.getText().toString());
        // The other profile fields are sent empty alongside the new mobile.
        map.put("email","");
        map.put("area","");
        map.put("business_circles","");
        map.put("enterprise","");
        map.put("store","");

        
        // HttpParamesEncrypt turns the sorted map into request parameters.
        RequestParams  params = HttpParamesEncrypt.encryptParames(map, this);
        clicent.setCookieStore(myCookieStore);
        clicent.post(ConstantsConfig.APP_COMMON_API, params,new JsonHttpResponseHandler(){
                @Override
                public void onFailure(int statusCode, Header[] headers,
                                            Throwable throwable, JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    showToast(ConstantsTextConfig.NETWORK_STATE);
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers,
                                            JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    LogCatUtils.i("保存个人信息<agent.info.save>", response+"");
                    try {
                            // On success the trimmed new number replaces both userPhone and myUid
                            // in the application object, and the "uid" and "phone" preferences, so
                            // later requests send it as uid.
                            if(response.getBoolean("issucc")){
                            	ZFApplication.getInstance().userPhone = edPhoneNum.getText().toString().trim();
                            	ZFApplication.getInstance().myUid = edPhoneNum.getText().toString().trim();
                            	
                            	SharedPreferences mySharedPreferences= getSharedPreferences("USER", 
                            	Activity.MODE_PRIVATE); 
                            	//实例化SharedPreferences.Editor对象
                            	SharedPreferences.Editor editor = mySharedPreferences.edit();
                            	
                            	editor.putString("uid", edPhoneNum.getText().toString().trim());
                            	editor.putString("phone", edPhoneNum.getText().toString().trim());
                            	
                            	// commit writes synchronously, so the values are on disk before
                            	// LoginActivity starts.
                            	editor.commit();
                            	
                                mapScoreCalc = ParseJsonUtils.jsonToMap(response.toString());
                                showToast("绑定新手机号成功");
                                openActivity(LoginActivity.class);
                                finish();
                            }else{
                                // When issucc is false, the server's msg text is shown and the
                                // screen stays open; a missing issucc or msg key lands in the
                                // JSONException catch.
                                showToast(response.get("msg").toString());
                            }
                    } catch (JSONException e) {
                            e.printStackTrace();
                    }
                }
        });
    }
    
    private void initData() {
    	mSharedPreferences = getSharedPreferences("USER", Activity.MODE_PRIVATE); 
    	// 60000 ms total with a 1000 ms tick gives a 60-second countdown, shown in whole seconds.
    	time = new TimeCount(60000, 1000);
    }



    /**
     *  绑定新手机获取验证码事件
     */
    public void httpClientSMS(){
    	AsyncHttpClient clicent = new AsyncHttpClient();
    	PersistentCookieStore myCookieStore = new PersistentCookieStore(this);
    	
    	Map<String,String> map = new TreeMap<String,String>(new Comparator<String>() {
     	public int compare(String obj1, String obj2) {
     		// 升序排列
     		return -obj2.compareTo(obj1);
     	}
     });
    	// Requests an SMS code for the trimmed number, sent as both tel and to, with cityid fixed
    	// at "1" rather than the application's city.
    	map.put("apiname", apiSMS);
    	map.put("timestamp", System.currentTimeMillis()+"");
    	map.put("app_key", ConstantsConfig.APP_KEY);
    	map.put("cityid","1");
    	map.put("tel",edPhoneNum.getText().toString().trim());
    	map.put("type","1");
    	map.put("to",edPhoneNum.getText().toString().trim());
    	map.put("op","");
    	if(mSharedPreferences.getString("uid", "") !=null
    			&& !"".equals(mSharedPreferences.getString("uid", ""))){
    		map.put("uid", mSharedPreferences.getString("uid", ""));
    		map.put("ukey", mSharedPreferences.getString("code", ""));
    		map.put("code", mSharedPreferences.getString("code", ""));
    	}
    	
    	
    	RequestParams  params = HttpParamesEncrypt.encryptParames(map, this);
    	clicent.setCookieStore(myCookieStore);
    	clicent.post(ConstantsConfig.APP_COMMON_API, params,new JsonHttpResponseHandler(){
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
				LogCatUtils.i("发送验证码<comm.sendcode>", response+"");
				try {
					if(response.getBoolean("issucc")){
						// The number is recorded before the timer starts because onTick compares
						// the field against it.
						strPhoneNum = edPhoneNum.getText().toString().trim();
						time.start();
						showToast("短信已经发送,请查收");
					}else{
						// Calling onFinish directly only resets the button to its retry state; it
						// does not cancel the CountDownTimer.
						time.onFinish();
						showToast(response.get("msg").toString());
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
    			
    		}
    	});
    }
    
    /**
     * Checks the entered SMS code with comm.verifycode and, on success, chains into
     * HttpGetBindPhoneMsg. Unlike the other two calls, it builds and signs its parameters inline.
     */
    public void httpClientVerification(){
    	AsyncHttpClient clicent = new AsyncHttpClient();
    	RequestParams  params = new RequestParams();
    	PersistentCookieStore myCookieStore = new PersistentCookieStore(this);
    	
    	Map<String,String> map = new TreeMap<String,String>(new Comparator<String>() {
     	public int compare(String obj1, String obj2) {
     		// 升序排列
     		return -obj2.compareTo(obj1);
     	}
     });
    	map.put("apiname", apiVerification);
    	map.put("timestamp", System.currentTimeMillis()+"");
    	map.put("app_key", ConstantsConfig.APP_KEY);
    	map.put("cityid","1");
    	if(mSharedPreferences.getString("uid", "") !=null
    			&& !"".equals(mSharedPreferences.getString("uid", ""))){
    		map.put("uid", mSharedPreferences.getString("uid", ""));
    		map.put("ukey", mSharedPreferences.getString("code", ""));
    		map.put("code", mSharedPreferences.getString("code", ""));
    	}
    	map.put("to",edPhoneNum.getText().toString().trim());
    	// This put replaces the stored "code" preference added above, so the request's code is the
    	// SMS code the user typed.
    	map.put("code",edVerification.getText().toString());
    	// 签名
		String paramsString = "";
		Set<String > keySet = map.keySet();
		Iterator<String > iter = keySet.iterator();
		while(iter.hasNext()) {
			String key = iter.next();
			System.out.println(key);
			paramsString += map.get(key);
			params.put(key, map.get(key));
		}
		String signString = SHA256Utils.sha256(paramsString + ConstantsConfig.APP_SECRET);
		params.put("sign", signString);
    	
    	clicent.setCookieStore(myCookieStore);
    	clicent.post(ConstantsConfig.APP_COMMON_API, params,new JsonHttpResponseHandler(){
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
    			// The HUD is dismissed before the save request, which shows no HUD of its own.
    			SimpleHUD.dismiss();

				LogCatUtils.i("验证码<comm.verifycode>", response+"");
				try {
					if(response.getBoolean("issucc")){
						HttpGetBindPhoneMsg();
					}else{
						time.onFinish();
						showToast(response.get("msg").toString());
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
    			
    		}
    	});
    }
    
    /**
     * 判断输入是否正确
     * @return 错误信息
     */
    private String verifyData() {
    	String msg = "";
    	// The number must be non-empty and pass RegexVerifyUtils, and the code must be 1 to 6
    	// characters after trimming, so a 7-digit entry is rejected here before any request.
    	if(edPhoneNum.getText().toString().trim().length() <= 0){
    		msg = "请输入手机号码";
    	}else if(!RegexVerifyUtils.VildateMobile(edPhoneNum.getText().toString().trim())){
    		msg = "请输入正确的手机号码";
    	}else if(edVerification.getText().toString().trim().length() <= 0 
    			|| edVerification.getText().toString().trim().length() > 6){
    		msg = "请输入正确的验证码";
    	}
    	return msg;
    }

    /**
     * Drives the obtain-code button while the user waits for an SMS; it reads the outer activity's
     * fields.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
               super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }
        @Override
        public void onFinish() {//计时完毕时触发
        	// Re-enables the button with retry text, both at the natural end of the countdown and
        	// when the activity calls this directly.
        	btnObtainCode.setText("重新获取");
        	btnObtainCode.setClickable(true);
        }
        @Override
        public void onTick(long millisUntilFinished){//计时过程显示
        	// While the field still holds the number the code was sent to, the button stays
        	// disabled and shows the seconds left, e.g. 42000 ms left gives "42秒". Editing the
        	// number re-enables the button at the next tick, so a code can be requested for the
        	// new number.
        	if(edPhoneNum.getText().toString().trim() != null 
				    		&&!"".equals(edPhoneNum.getText().toString().trim())
				    		&& strPhoneNum.equals(edPhoneNum.getText().toString().trim())){
        		btnObtainCode.setClickable(false);
        		btnObtainCode.setText(millisUntilFinished /1000 + "秒");
        	
        	}else{
        		time.onFinish();
        		btnObtainCode.setText("重新获取");
        		btnObtainCode.setClickable(true);
        	}
               
        }
  }
}
