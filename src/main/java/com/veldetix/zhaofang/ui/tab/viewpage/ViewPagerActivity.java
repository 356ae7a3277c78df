package com.veldetix.zhaofang.ui.tab.viewpage;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

import com.veldetix.zhaofang.R;
import com.veldetix.zhaofang.ui.tab.viewpage.upgrade.UPViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 合作页签（旧版）：出租、求租、出售、求购四页；每页首次加载时显示一次等待提示
 */
public class ViewPagerActivity extends FragmentActivity {

	public static boolean isHUDShowZF = true;
	public static boolean isHUDShowQZ = true;
	public static boolean isHUDShowSF = true;
	public static boolean isHUDShowQG = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_viewpager);
		isHUDShowZF = true;
		isHUDShowQZ = true;
		isHUDShowSF = true;
		isHUDShowQG = true;
		List<Fragment> listFragment = new ArrayList<Fragment>();
		listFragment.add(new FragmentZFActivity());
		listFragment.add(new FragmentQZActivity());
		listFragment.add(new FragmentSFActivity());
		listFragment.add(new FragmentQGActivity());
		ViewPager vpActivity = (ViewPager) findViewById(R.id.vp_activity);
		vpActivity.setOffscreenPageLimit(listFragment.size());
		vpActivity.setAdapter(new UPViewPagerAdapter(getSupportFragmentManager(), listFragment));
	}
}
