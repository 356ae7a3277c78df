/*
 * Collects feedback text and an optional phone number or email, checks them, and posts them to the
 * common API. The submit button runs verifyData, where an empty result means the input is valid.
 * The contact is then stored in UserData and submitOption sends a request built from a key-sorted
 * parameter map, passed through HttpParamesEncrypt, with a persistent cookie store. If the
 * response's issucc is true the screen closes; otherwise the server's msg or a network message is
 * shown.
 */
package com.veldetix.zhaofang.ui.a;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import com.veldetix.zhaofang.R;
import com.veldetix.zhaofang.commom.HttpParamesEncrypt;
import com.veldetix.zhaofang.commom.LogCatUtils;
import com.veldetix.zhaofang.commom.RegexVerifyUtils;
import com.veldetix.zhaofang.config.ConstantsConfig;
import com.veldetix.zhaofang.config.ConstantsTextConfig;
import com.veldetix.zhaofang.model.UserData;
import com.veldetix.zhaofang.ui.base.BaseActivity;
import com.veldetix.zhaofang.ui.hud.SimpleHUD;

import java.util.Comparator;
import java.util.Map;
import java.util.TreeMap;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 意见反馈
 */
public class OpinionFeedbackActivity extends BaseActivity{
	private TextView tvTitle;
	private Button btnCommit;
	private EditText edtEmailNum;
	private EditText edtOpinion;
	private SharedPreferences mSharedPreferences ;
	/**
	 * Sent as the apiname parameter to choose the server operation.
	 */
	private String optionSubmitApi = "comm.sendemail";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_a_userfeedback);
		initBtnBack(this);
		initData();
		findViewById();
		initView();
	}
	
	
	private void initData()
	{
		// The same "USER" preferences are read at submit time for uid and code.
		mSharedPreferences = getSharedPreferences("USER", Activity.MODE_PRIVATE);
	}
	
	
	  @Override
	protected void findViewById() {
		tvTitle = (TextView) findViewById(R.id.tv_set_title);
		btnCommit = (Button) findViewById(R.id.btn_com);
		edtEmailNum = (EditText) findViewById(R.id.edt_emailandnum);
		edtOpinion = (EditText) findViewById(R.id.edt_opinion);
		
	}
	@Override
	protected void initView() {
		tvTitle.setText("用户反馈");
		btnCommit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String msg = verifyData();
				// verifyData returns "" when every check passes; otherwise it returns the message
				// to show.
				if("".equals(msg))
				{
					UserData.getInstance().phone = edtEmailNum.getText().toString().trim();
					submitOption();
				}else
				{
					showToast(msg);
				}
				
			}
		});
		
	}
	
	   /******物理按键监听*/
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			// Back closes the screen and still returns false, while the settings and menu keys are
			// consumed by returning true. Every other key returns false without calling the
			// superclass handler.
			if (keyCode == KeyEvent.KEYCODE_BACK) finish();
			else if (keyCode == KeyEvent.KEYCODE_SETTINGS) return true; //设置键
			else if (keyCode == KeyEvent.KEYCODE_MENU) return true; //菜单键
			return false;
		}
	
		/***意见提交*/
		  protected void submitOption() {
			    AsyncHttpClient clicent = new AsyncHttpClient();
		        PersistentCookieStore myCookieStore=new PersistentCookieStore(this);
		      
		        // -obj2.compareTo(obj1) gives the same order as obj1.compareTo(obj2), so keys
		        // reach the encryptor in ascending order. Example: apiname comes before app_key,
		        // because 'i' sorts before 'p'.
		        Map<String,String> map = new TreeMap<String, String>( new Comparator<String>(){
		        	public int compare     (String obj1, String obj2) {
		        // 升序排序
		        	return -obj2.compareTo(obj1)    ;
		        }} );
		        
		        map.put("apiname", optionSubmitApi);
		        map.put("timestamp", System.currentTimeMillis()+"");
		        map.put("app_key", ConstantsConfig.APP_KEY);
		        map.put("cityid", "1");
				  
		       // Login fields are added only when a non-empty uid is stored; ukey and code both
		       // take the stored "code" value.
		       if(mSharedPreferences.getString("uid", "")!=null&&!"".equals(mSharedPreferences.getString("uid", "")))
				    	 {
				   map.put("uid", mSharedPreferences.getString("uid", ""));
				   map.put("ukey", mSharedPreferences.getString("code",""));
				   map.put("code", mSharedPreferences.getString("code",""));
				     }
		       
		       map.put("title", "意见反馈Android");
		       map.put("context", edtOpinion.getText().toString().trim());
		       map.put("contract", edtEmailNum.getText().toString().trim());
		      
		      // The sorted map is turned into the request parameters here; the cookie store is
		      // attached before posting.
		      RequestParams params =  HttpParamesEncrypt.encryptParames(map, this);
		      
		      clicent.setCookieStore(myCookieStore);
				clicent.post(ConstantsConfig.APP_COMMON_API, params,
						new JsonHttpResponseHandler() {
							 @Override
							 public void onFailure(int statusCode, Header[] headers, Throwable throwable, org.json.JSONObject errorResponse) {
								    super.onFailure(statusCode, headers, throwable, errorResponse);
								    // Any HUD is dismissed on both failure and success, so the
								    // screen is not left blocked.
								    SimpleHUD.dismiss();
					    			  showToast(ConstantsTextConfig.NETWORK_STATE);
								    }

							@Override
							public void onSuccess(int statusCode, Header[] headers,
									JSONObject response) {
								super.onSuccess(statusCode, headers, response);
								SimpleHUD.dismiss();
								LogCatUtils.i("意见<comm.sendemail>",""+response);
											try {
												// getBoolean throws JSONException if issucc is
												// missing or not a boolean; the catch then only
												// logs, and no toast is shown.
												if(response.getBoolean("issucc"))
												{
                                                 showToast("意见提交成功");
                                                 finish();
												}   else
												{
													showToast(response.get("msg").toString());
												}
												} catch (JSONException e) {
												e.printStackTrace();
											}
										
								
								
							}
					
						});
			
			
	}
	
		  /**提交信息校验*/
		  private String verifyData()
		  {
			  String  msg = "";
			  // The contact is optional and is checked only when non-empty; it must pass either
			  // the mobile check or the email check.
			  if(edtEmailNum.getText().toString().trim().length()>0)
			  {
				  if(RegexVerifyUtils.VildateMobile(edtEmailNum.getText().toString().trim())
						  ||RegexVerifyUtils.VildateEmail(edtEmailNum.getText().toString().trim()))
				  {
					  
				  }else
				  {
					  msg="请输入正确的手机号或email";
				  }
				  
			  }
			  // The opinion is checked only if the contact passed, and it must be non-empty and at
			  // least 10 characters after trimming. Example: a 3-character entry gets 请至少输入10个字.
			  // length counts UTF-16 chars, so each Chinese character counts as one.
			  if("".equals(msg)&&(edtOpinion.getText().toString().trim()==null||"".equals(edtOpinion.getText().toString().trim())))
			  {
				  msg="请输入您的宝贵意见";
			  }
			  else if("".equals(msg)&&edtOpinion.getText().toString().trim()!=null&&!"".equals(edtOpinion.getText().toString().trim())
					  &&edtOpinion.getText().toString().trim().length()<10)
			  {
				  
				  msg="请至少输入10个字";
			  }
			  return msg;
			  
		  }
	
}
