package com.veldetix.zhaofang.ui.tab.viewpage.upgrade;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 合作页签的Fragment适配器，页序即列表顺序
 */
public class UPViewPagerAdapter extends FragmentPagerAdapter {

	private List<Fragment> mListFragment;

	public UPViewPagerAdapter(FragmentManager fm, List<Fragment> listFragment) {
		super(fm);
		this.mListFragment = listFragment;
	}

	@Override
	public Fragment getItem(int position) {
		return mListFragment.get(position);
	}

	@Override
	public int getCount() {
		return mListFragment.size();
	}
}
