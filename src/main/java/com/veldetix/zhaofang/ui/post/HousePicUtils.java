/*
 * Discards the shared picture state: after calling FileUtils.deleteDir, it recycles every entry of
 * the static bmp lists in CoverBimp, ABimp, BBimp and CBimp, then empties those lists and their
 * drr lists.
 */
package com.veldetix.zhaofang.ui.post;

import com.veldetix.zhaofang.selectpic.data.ABimp;
import com.veldetix.zhaofang.selectpic.data.BBimp;
import com.veldetix.zhaofang.selectpic.data.CBimp;
import com.veldetix.zhaofang.selectpic.data.CoverBimp;
import com.veldetix.zhaofang.selectpic.utils.FileUtils;

public class HousePicUtils {

	public static void clearBitmapListData() {
		FileUtils.deleteDir();
		for (int i = 0; i < CoverBimp.bmp.size(); i++) {
			CoverBimp.bmp.get(i).recycle();
		}
		for (int i = 0; i < ABimp.bmp.size(); i++) {
			ABimp.bmp.get(i).recycle();
		}
		for (int i = 0; i < BBimp.bmp.size(); i++) {
			BBimp.bmp.get(i).recycle();
		}
		for (int i = 0; i < CBimp.bmp.size(); i++) {
			CBimp.bmp.get(i).recycle();
		}
		// Lists are cleared only after all four recycle loops have run.
		ABimp.bmp.clear();
		BBimp.bmp.clear();
		CBimp.bmp.clear();
		CoverBimp.bmp.clear();
		ABimp.drr.clear();
		BBimp.drr.clear();
		CBimp.drr.clear();
		CoverBimp.drr.clear();
	}
}
