package io.jchat.android.activity;

import android.support.v4.app.Fragment;

/**
 * 极光IM页面的 Fragment 基类
 */
public abstract class BaseFragment extends Fragment {
}
