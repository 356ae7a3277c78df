/*
 * Turns score figures into display values. calcScore yields an up, down or equal mark from a score
 * compared with an average and a minimum. calcIntegral maps the shared ZFApplication strIntegral
 * to the top of its points tier.
 */
package com.veldetix.zhaofang.commom;

import com.veldetix.zhaofang.ZFApplication;

public class ScoreCalcUtils {

	/**
	 * 根据平均分和最低分比较得分，返回升降标记
	 * @param strScore
	 * @param strAvgScore
	 * @param strMinScore
	 * @return "↑"、"↓" 或 "="
	 */
	public static String calcScore(String strScore, String strAvgScore, String strMinScore) {
		// Null or empty inputs count as 0; any other text that Double.valueOf cannot parse throws
		// NumberFormatException.
		Double DbScore = 0.0;
		Double DbAvgScore = 0.0;
		Double DbMinScore = 0.0;
		if(strScore != null && !"".equals(strScore)){
			DbScore =  Double.valueOf(strScore);
		}
		if(strAvgScore != null && !"".equals(strAvgScore)){
			DbAvgScore =  Double.valueOf(strAvgScore);
		}
		if(strMinScore != null && !"".equals(strMinScore)){
			DbMinScore =  Double.valueOf(strMinScore);
		}
		
		String mstrScore = "";
		// Only the sign of (avg - score)/(avg - min) matters. With avg 80 and min 60, score 90
		// gives -10/20 < 0, so "↑"; score 70 gives 10/20 > 0, so "↓"; score 80 gives 0, so "=". If
		// min exceeds avg, the divisor is negative and the marks flip. If avg equals min, a
		// nonzero numerator yields an infinity of matching sign, and a score equal to both yields
		// NaN, which fails both tests and gives "=".
		if(((DbAvgScore - DbScore)/(DbAvgScore - DbMinScore))<0){
			mstrScore = "↑";
		}else if(((DbAvgScore - DbScore)/(DbAvgScore - DbMinScore))>0){
			mstrScore = "↓";
		}else{
			mstrScore = "=";
		}		
		return mstrScore;
	}
	
	// 返回当前积分所在等级的积分上限
	public static int calcIntegral(){
		int mLevel = 0;
		// Each tier runs from one past the previous cap up to its own cap: 10 gives 10, 11 or 35
		// gives 40, and 91 gives 150. Negative totals and totals above 10000000 match no branch
		// and return 0.
		if(ZFApplication.getInstance().strIntegral >= 0 && ZFApplication.getInstance().strIntegral < 11){
			mLevel = 10;
		}else if(ZFApplication.getInstance().strIntegral >= 11 && ZFApplication.getInstance().strIntegral < 41){
			mLevel = 40;
		}else if(ZFApplication.getInstance().strIntegral >= 41 && ZFApplication.getInstance().strIntegral < 91){
			mLevel = 90;
		}else if(ZFApplication.getInstance().strIntegral >= 91 && ZFApplication.getInstance().strIntegral < 151){
			mLevel = 150;
		}else if(ZFApplication.getInstance().strIntegral >= 151 && ZFApplication.getInstance().strIntegral < 251){
			mLevel = 250;
		}else if(ZFApplication.getInstance().strIntegral >= 251 && ZFApplication.getInstance().strIntegral < 501){
			mLevel = 500;
		}else if(ZFApplication.getInstance().strIntegral >= 501 && ZFApplication.getInstance().strIntegral < 1001){
			mLevel = 1000;
		}else if(ZFApplication.getInstance().strIntegral >= 1001 && ZFApplication.getInstance().strIntegral < 2001){
			mLevel = 2000;
		}else if(ZFApplication.getInstance().strIntegral >= 2001 && ZFApplication.getInstance().strIntegral < 5001){
			mLevel = 5000;
		}else if(ZFApplication.getInstance().strIntegral >= 5001 && ZFApplication.getInstance().strIntegral < 10001){
			mLevel = 10000;
		}else if(ZFApplication.getInstance().strIntegral >= 10001 && ZFApplication.getInstance().strIntegral < 20001){
			mLevel = 20000;
		}else if(ZFApplication.getInstance().strIntegral >= 20001 && ZFApplication.getInstance().strIntegral < 50001){
			mLevel = 50000;
		}else if(ZFApplication.getInstance().strIntegral >= 50001 && ZFApplication.getInstance().strIntegral < 100001){
			mLevel = 100000;
		}else if(ZFApplication.getInstance().strIntegral >= 100001 && ZFApplication.getInstance().strIntegral < 200001){
			mLevel = 200000;
		}else if(ZFApplication.getInstance().strIntegral >= 200001 && ZFApplication.getInstance().strIntegral < 500001){
			mLevel = 500000;
		}else if(ZFApplication.getInstance().strIntegral >= 500001 && ZFApplication.getInstance().strIntegral < 1000001){
			mLevel = 1000000;
		}else if(ZFApplication.getInstance().strIntegral >= 1000001 && ZFApplication.getInstance().strIntegral < 2000001){
			mLevel = 2000000;
		}else if(ZFApplication.getInstance().strIntegral >= 2000001 && ZFApplication.getInstance().strIntegral < 5000001){
			mLevel = 5000000;
		}else if(ZFApplication.getInstance().strIntegral >= 5000001 && ZFApplication.getInstance().strIntegral < 10000001){
			mLevel = 10000000;
		}		
		return mLevel;
	}
	
}
