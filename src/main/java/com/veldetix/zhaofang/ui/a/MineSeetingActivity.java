/*
 * Shows the settings screen: it reads the USER preferences once in initData, fills the views, and
 * sends each settings row click through rlFocusSetOnClick to another screen or action. The exit
 * button is visible only when ZFApplication has a non-empty myUid. Pressing it logs out of the
 * chat client, blanks the stored login fields, then re-registers the push alias and tags, which
 * now fall into the guest case. The clear-cache row posts a dictionary request and saves its msg
 * field under CityQY, and the version row starts an APKDownloadUpdate check. onCreate runs
 * initData and findViewById before initView because initView and the click handlers use those
 * fields.
 */
package com.veldetix.zhaofang.ui.a;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;
import cn.jpush.im.android.api.JMessageClient;

import com.framework.updateapk.APKDownloadUpdate;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import com.veldetix.zhaofang.R;
import com.veldetix.zhaofang.ZFApplication;
import com.veldetix.zhaofang.commom.HttpParamesEncrypt;
import com.veldetix.zhaofang.commom.LogCatUtils;
import com.veldetix.zhaofang.commom.PreferenceUtils;
import com.veldetix.zhaofang.commom.SystemParameterUtils;
import com.veldetix.zhaofang.config.ConstantsConfig;
import com.veldetix.zhaofang.download.UpdateManage;
import com.veldetix.zhaofang.ui.base.BaseActivity;

import java.util.Comparator;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置
 */
public class MineSeetingActivity extends BaseActivity {

	private Button btnExit;
	private TextView tvVersion, tvTitle;
	/**
	 * Handle to the USER preferences file; rlFocusSetOnClick and JPushSetAliasAndTags read login
	 * state through it, so it must be set before any click arrives.
	 */
	private SharedPreferences mSharedPreferences;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_app_mineseeting);
		
		initData();
		initBtnBack(this);
		
		findViewById();
		
		initView();
	}

	private void initData() {
		mSharedPreferences = getSharedPreferences("USER", Context.MODE_PRIVATE);
	}

	@Override
	protected void findViewById() {
		tvTitle = (TextView) this.findViewById(R.id.tv_title);
		btnExit = (Button) this.findViewById(R.id.btn_exit);
		tvVersion = (TextView) this.findViewById(R.id.tv_version);
	}

	@Override
	protected void initView() {
		tvTitle.setText("设置");
		
		tvVersion.setText(SystemParameterUtils.getVersion(this));
		
		// A null or empty myUid means no user is logged in, so the exit button is hidden; any
		// other value shows it.
		if ("".equals(ZFApplication.getInstance().myUid) || ZFApplication.getInstance().myUid == null) {
			btnExit.setVisibility(TextView.GONE);
		} else {
			btnExit.setVisibility(TextView.VISIBLE);
		}
		
		btnExit.setOnClickListener(new View.OnClickListener() {
			
			// The order matters here: clearUser must commit the empty uid before
			// JPushSetAliasAndTags reads it, so push registration switches to the guest tag.
			@Override
			public void onClick(View v) {
				//清楚极光聊天登陆状态
				JMessageClient.logout();
				//清理数据
				clearUser();
				//极光推送
				JPushSetAliasAndTags();
				finish();
			}
		});
	}
	
	/**
	 * Shared click handler for the settings rows, chosen by view id; the password and profile rows
	 * need a stored non-empty uid and otherwise open LoginActivity instead.
	 */
	public void rlFocusSetOnClick(View v) {
		switch (v.getId()) {
		case R.id.rl_modify_pwd: // 修改密码
			if (mSharedPreferences.getString("uid", "")==null || "".equals(mSharedPreferences.getString("uid", ""))) {
				openActivity(LoginActivity.class);
			}else {
				openActivity(ModifyPassword.class);
			}
			break;
		case R.id.rl_modify_msg: // 修改信息
			if (mSharedPreferences.getString("uid", "")==null || "".equals(mSharedPreferences.getString("uid", ""))) {
				openActivity(LoginActivity.class);
			}else {
				openActivity(HomePageActivity.class);
			}
			break;
		case R.id.rl_integral_rule: // 积分规则
			openActivity(IntegralRuleActivity.class);
			break;
		case R.id.rl_level_inst: // 等级说明
			openActivity(LevelInstructionActivity.class);
			break;
		case R.id.rl_opinion_feedback: // 意见反馈
			openActivity(OpinionFeedbackActivity.class);
			break;
		case R.id.rl_clean_data: //清除数据缓存
			showToast("开始清除缓存,请稍后…");
			httpDicInfo();
		break;
		case R.id.rl_check_version:
			// Any exception thrown while starting the update check is printed and swallowed, so
			// the screen stays open.
			try {
				showToast("正在检查最新的版本,请稍后…");
				initUpdateApk();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.rl_about_our: // 关于我们
			openActivity(AboutZhaoFangActivity.class);
			
			break;
		default:
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back calls finish() and then still returns false; the method returns true only for MENU
		// and SETTINGS, marking just those two keys as handled.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return keyCode == KeyEvent.KEYCODE_MENU
				|| keyCode == KeyEvent.KEYCODE_SETTINGS;
	}
	
	/**
	 * 版本更新
	 * */
	private void initUpdateApkbyC() {
		// 调用版本更新检测：
		UpdateManage.getInstance().updateState = 0;
		UpdateManage.getInstance().update(this, 1, null);
	}
	
	private void initUpdateApk() {
		// 实例化版本更新对象：
		APKDownloadUpdate mAPKDownloadUpdate = new APKDownloadUpdate(this);
		// 通过点击按钮触发更新
		APKDownloadUpdate.setIsUpdate(true);
		// 显示是否需要升级的Toast提示消息
		APKDownloadUpdate.setIsUpdateShowToast(true);
		mAPKDownloadUpdate.checkForUpdates();
	}

	/**
	 * 清除登陆信息
	 */
	private void clearUser() {
		// Every login, identity and agent field is overwritten with an empty string rather than
		// removed, so contains() still finds these keys afterwards; commit writes synchronously
		// before ZFApplication's in-memory copy is cleared.
		SharedPreferences mySharedPreferences = getSharedPreferences("USER",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = mySharedPreferences.edit();
		editor.putString("uid", "");
		editor.putString("pwd", "");
		editor.putString("cname", "");
		editor.putString("photo", "");
		editor.putString("code", "");
		editor.putString("cityid", "");
		editor.putString("myid", "");
		editor.putString("phone", "");
		editor.putString("myoauth", "");
		editor.putString("mytoken", "");
		editor.putString("myopenid", "");
		editor.putString("myappid", "");
		editor.putString("authstatus", "");

		editor.putString("Auth_Credentials", "");// 证件号码
		editor.putString("Auth_CredentialsImage", "");// 证件A面
		editor.putString("Auth_CredentialsImage2", "");// 证件B面

		editor.putString("Yj_AgentID", "");// 经纪人ID
		editor.putString("Area", "");// 区域
		editor.putString("Business_Circles", "");// 商圈
		editor.putString("Register_Source", "");// 注册来源
		editor.putString("Enterprise", "");// 所在企业
		editor.commit();

		ZFApplication.getInstance().clearData();
	}
	
	
	/**
	 * 极光推送 设置 alias 和 tag
	 */
	private void JPushSetAliasAndTags() {
		// The alias stays empty and only the Temp tag is sent unless a non-empty uid is stored.
		String strAlias = "";
		Set<String> tags = new HashSet<String>();
		
		// Right after clearUser the uid key exists but holds an empty string, so this test fails
		// and the guest branch runs.
		if (mSharedPreferences.contains("uid")&& !"".equals(mSharedPreferences.getString("uid", ""))) {// 经纪人ID
			// Example: a stored uid of 42 gives the alias T42.
			strAlias = "T" + mSharedPreferences.getString("uid", "");// 极光推送设置别名

			// Each tag is a short prefix plus the stored value; a key blanked earlier still passes
			// contains() and gives a bare prefix such as Q.
			if (mSharedPreferences.contains("Area")) { // 注册区域
				tags.add("Q" + mSharedPreferences.getString("Area", ""));
			}
			if (mSharedPreferences.contains("Business_Circles")){ // 注册商圈
				tags.add("S" + mSharedPreferences.getString("Business_Circles", ""));
			}
			if (mSharedPreferences.contains("cityid")){ // 城市
				tags.add("C" + mSharedPreferences.getString("cityid", ""));
			}
			if (mSharedPreferences.contains("Register_Source")){ // 注册来源
				tags.add("R" + mSharedPreferences.getString("Register_Source", ""));
			}
			if (mSharedPreferences.contains("Enterprise")){ // 所在企业
				tags.add("Ent" + mSharedPreferences.getString("Enterprise", ""));
			}
			if (mSharedPreferences.contains("uid")){ // 经纪人ID
				// The check is on the uid key but the tag uses the Yj_AgentID value; for example,
				// Yj_AgentID 7 gives U7.
				tags.add("U" +mSharedPreferences.getString("Yj_AgentID", ""));
			}
			LogCatUtils.i("设备别名", strAlias);
		}else {
			LogCatUtils.i("设备别名", "null");
			tags.clear();
			tags.add("Temp");// 标识为游客
		}
		// 调用JPush API设置Alias 别名
		JPushInterface.setAlias(getApplicationContext(), strAlias,
			new TagAliasCallback() {
				@Override
				public void gotResult(int code, String alias, Set<String> tags) {
					LogCatUtils.i("setAlias", code + "(0:成功)");
				}
			});
			JPushInterface.setTags(getApplicationContext(), tags,
			new TagAliasCallback() {
				@Override
				public void gotResult(int code, String alias,
						Set<String> tags) {
					LogCatUtils.i("setTags", code + "(0:成功)");
				}
			});
	}
	 
	 
	 /**
	  * Reloads the city.range dictionary for the current city and stores the server's msg string
	  * under CityQY, replacing the earlier value; the completion toast depends on this response.
	  */
	 public void httpDicInfo() {
			AsyncHttpClient clicent = new AsyncHttpClient();
			PersistentCookieStore myCookieStore = new PersistentCookieStore(this);
	
			// 生成请求参数
			Map<String, String> map = new TreeMap<String, String>(
					new Comparator<String>() {
						public int compare(String obj1, String obj2) {
							// 按键升序排序
							return -obj2.compareTo(obj1);
						}
					});
			
			map.put("apiname", "comm.dict.load");
			map.put("timestamp", System.currentTimeMillis() + "");
			map.put("app_key", ConstantsConfig.APP_KEY);
			map.put("cityid", ZFApplication.getInstance().cityId);
			map.put("code", "city.range");
	
			RequestParams params = HttpParamesEncrypt.encryptParames(map,
					this);
	
			clicent.setCookieStore(myCookieStore);
			clicent.post(ConstantsConfig.APP_COMMON_API, params, new JsonHttpResponseHandler() {
				@SuppressLint("ShowToast")
				@Override
				public void onFailure(int statusCode, Header[] headers,
						Throwable throwable, JSONObject errorResponse) {
					super.onFailure(statusCode, headers, throwable, errorResponse);
					
					// A failure only shows a toast, and CityQY keeps its previous value.
					Toast.makeText(getApplicationContext(), "网络连接失败", Toast.LENGTH_LONG).show();
				}
	
				@Override
				public void onSuccess(int statusCode, Header[] headers,
						JSONObject response) {
					super.onSuccess(statusCode, headers, response);
					LogCatUtils.i("词典信息返回数据:::", response.toString());
					try {
						// getString throws JSONException when msg is absent; the catch then prints
						// the stack trace and the completion toast is skipped.
						PreferenceUtils.setPrefString(MineSeetingActivity.this, "CityQY", response.getString("msg"));
						//清除缓存
						showToast("缓存清除完毕");
						
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		}

}
