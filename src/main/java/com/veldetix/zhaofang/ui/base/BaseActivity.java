package com.veldetix.zhaofang.ui.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.veldetix.zhaofang.R;

import java.util.Map;

/**
 * 界面基类：返回按钮、提示、跳转，以及点击输入框以外的地方收起软键盘。
 * 子类在 findViewById() 中取得控件，在 initView() 中设置控件。
 */
public abstract class BaseActivity extends Activity {

	/** 日志标签 */
	protected String TAG = getClass().getSimpleName();

	/** 界面线程上的延时任务 */
	protected Handler mHandler = new Handler();

	/** 点击这些输入框以外的地方时收起软键盘 */
	private EditText[] touchEditTexts;

	/** 取得界面控件 */
	protected abstract void findViewById();

	/** 设置界面控件 */
	protected abstract void initView();

	/** 标题栏的返回按钮（R.id.btn_backs）关闭当前界面 */
	protected void initBtnBack(final Activity mActivity) {
		View btnBack = mActivity.findViewById(R.id.btn_backs);
		if (btnBack != null) {
			btnBack.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mActivity.finish();
				}
			});
		}
	}

	protected void showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	protected void openActivity(Class<?> cls) {
		openActivity(cls, null);
	}

	protected void openActivity(Class<?> cls, Bundle bundle) {
		Intent intent = new Intent(this, cls);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		startActivity(intent);
	}

	/** 以 Map 的每一项作为 extras 打开界面 */
	protected void openActivityByMap(Class<?> cls, Map<String, String> map) {
		Intent intent = new Intent(this, cls);
		if (map != null) {
			for (Map.Entry<String, String> entry : map.entrySet()) {
				intent.putExtra(entry.getKey(), entry.getValue());
			}
		}
		startActivity(intent);
	}

	/** 点击这些输入框以外的地方时收起软键盘 */
	protected void setOnTouchListener(EditText[] editTexts) {
		touchEditTexts = editTexts;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN && touchEditTexts != null
				&& !isTouchOn(touchEditTexts, ev)) {
			View focus = getCurrentFocus();
			if (focus != null) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	private boolean isTouchOn(EditText[] editTexts, MotionEvent ev) {
		Rect rect = new Rect();
		for (EditText editText : editTexts) {
			if (editText != null && editText.getGlobalVisibleRect(rect)
					&& rect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
				return true;
			}
		}
		return false;
	}
}
