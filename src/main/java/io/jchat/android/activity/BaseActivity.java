package io.jchat.android.activity;

import android.app.Activity;

/**
 * 即时通讯界面的基类
 */
public class BaseActivity extends Activity {
}
