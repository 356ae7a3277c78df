/*
 * Hosts a five-page house-listing screen: a ViewPager of recommendation, rent-out, rent-wanted,
 * for-sale and buy-wanted fragments, driven by a row of tab labels and a sliding underline. Page
 * selection and tab clicks both go through changeState, which sets the title, recolours and
 * rescales the labels, and sets the static isShow flags that mark the active category. The user
 * header is refreshed from the "USER" preferences on every onStart, and the subscribe button
 * checks login and certification before opening the subscription screen. Static fields hold the
 * pager, labels, page index and per-category search keys, so static methods can act on the most
 * recently created instance. A second back press within 1.5 seconds sends the user to the home
 * screen.
 */
package com.veldetix.zhaofang.ui.tab.viewpage.upgrade;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nineoldandroids.view.ViewPropertyAnimator;
import com.veldetix.zhaofang.R;
import com.veldetix.zhaofang.commom.zfw.AlertApproveTips;
import com.veldetix.zhaofang.ui.a.HomePageActivity;
import com.veldetix.zhaofang.ui.a.LoginActivity;
import com.veldetix.zhaofang.ui.d.NSubscibeHouseActivity;
import com.veldetix.zhaofang.ui.popactivity.utils.PopActUtils;
import com.veldetix.zhaofang.ui.view.CircularImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import net.tsz.afinal.FinalBitmap;

/**
 * 标题首页
 */
public class UPViewPagerActivity extends FragmentActivity {


    /**
     * Static so that the static helpers can reach them; each onCreate overwrites them with the
     * newest instance's views.
     */
    private static TextView tvTabRec;//推荐页签
    private static TextView tvTab1;// tab1
    private static TextView tvTab2;// tab2
    private static TextView tvTab3;// tab3
    private static TextView tvTab4;// tab4
    /**
     * At most one flag is true after a category page is selected; selecting the recommendation
     * page leaves them unchanged (see setShowAct).
     */
    public static boolean isShowZFView = false;
    public static boolean isShowSFView = false;
    public static boolean isShowQZView = false;
    public static boolean isShowQGView = false;

    /**
     * All four keys are reset to "" in onCreate, and the setSearchKey and clearSearchKey helpers
     * change them by category code.
     */
    public static String strSearchKeyZF = null;// 出租
    public static String strSearchKeySF = null;// 出售
    public static String strSearchKeyQZ = null;// 求租
    public static String strSearchKeyQG = null;// 求购

    /**
     * Set in initView; the static page-switch helpers need onCreate to have run first.
     */
    private static ViewPager mVPActivity;// 装载fragment的vp

    /**
     * Read by setVPCurrentItem; must lie in 0..4, the positions of mListFragment.
     */
    public static int pageIndex = 0;//翻页坐标

    /**
     * Order is recommend, ZF, QZ, SF, QG, which gives pager positions 0 to 4 and must match the
     * tab labels and the case numbers in setShowAct and changeState.
     */
    private List<Fragment> mListFragment = new ArrayList<Fragment>();// fragment序列
    public FragmentManager fragmentManager;// fragment管理器
    public String curFragmentTag = "";

    private UPFragmentRecommendActivity mFragmentRec;
    private UPFragmentZFActivity mFragmentZF;
    private UPFragmentSFActivity mFragmentSF;
    private UPFragmentQZActivity mFragmentQZ;
    private UPFragmentQGActivity mFragmentQG;

    private PagerAdapter mPgAdapter;
    private static View lineTab1;
    /**
     * The default is replaced in initView by the display width divided by the page count.
     */
    private int tabWidth = 720;// tab宽度
    /**
     * Underline width in pixels, applied to the layout params in initView and used to centre the
     * line under a tab.
     */
    private int lineWidth = 70;// 线宽
    /**
     * Scale factor for the selected tab label; the others return to 1.
     */
    private float largenNum = 1.1f;// 放大比例

    private Context mContext;

    private CircularImageView ivHeaderImg;//头像
    private ImageView ivCertificate;//认证图标
    private TextView tvLoginState;//登录状态
    private LinearLayout llValidation;//登录状态
    private LinearLayout llGone;//登录状态

    private TextView tvTitle;//当前项

    /**
     * Opened on the "USER" file in onCreate; holds uid, cname, photo and authstatus.
     */
    private SharedPreferences mSharedPreferences;
    @Override
    protected void onDestroy() {
        // Saved popup state is cleared when the activity is destroyed as well as when it is
        // created.
        super.onDestroy();
        //清除保存的状态记录
        PopActUtils.clearSPData(getApplicationContext());
    }

    //设置搜索关键字
    // type:分类
    // searchKey:关键字
    public static void setSearchKey(String type,String searchKey) {

        // Only the four codes ZF, SF, QZ and QG are handled; any other type, including null,
        // changes nothing.
        if ("ZF".equals(type)) {// 出租
            strSearchKeyZF = searchKey;
        } else if ("SF".equals(type)) {// 出售
            strSearchKeySF = searchKey;
        } else if ("QZ".equals(type)) {// 求租
            strSearchKeyQZ = searchKey;
        } else if ("QG".equals(type)) {// 求购
            strSearchKeyQG = searchKey;
        }

    }

    //清空搜索关键字
    // type:分类
    public static void clearSearchKey(String type) {
        // Sets the key to an empty string rather than null, the same value onCreate uses.
        if ("ZF".equals(type)) {// 出租
            strSearchKeyZF = "";
        } else if ("SF".equals(type)) {// 出售
            strSearchKeySF = "";
        } else if ("QZ".equals(type)) {// 求租
            strSearchKeyQZ = "";
        } else if ("QG".equals(type)) {// 求购
            strSearchKeyQG = "";
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_viewpager_upgrade);
        // Any exception thrown while clearing is caught and ignored, so setup continues.
        try {
            //清除保存的状态记录
            PopActUtils.clearSPData(getApplicationContext());
        } catch (Exception e) {

        }
        mContext = this;
        mSharedPreferences = getSharedPreferences("USER", Context.MODE_PRIVATE);
        // Each new instance starts with empty keys even though the fields are static and may hold
        // values from an earlier instance.
        strSearchKeyZF = "";
        strSearchKeySF = "";
        strSearchKeyQZ = "";
        strSearchKeyQG = "";
        //初始化视图
        initView();
    }
    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every return to the screen, so a login or logout done in another activity shows
        // up here.
        displayInfo();
    }
    private void displayInfo() {
        // Views are looked up again each time instead of being cached in onCreate.
        llGone = (LinearLayout)findViewById(R.id.ll_d_gone);
        ivHeaderImg = (CircularImageView)findViewById(R.id.iv_d_header_img);
        ivCertificate = (ImageView)findViewById(R.id.iv_d_certificate);
        tvLoginState = (TextView)findViewById(R.id.tv_d_loginstate);
        llValidation = (LinearLayout)findViewById(R.id.ll_d_validation);

        // Loads the photo from the stored "photo" value, sized to the view's current width and
        // height.
        FinalBitmap.create(mContext).display(ivHeaderImg, mSharedPreferences.getString("photo", ""),ivHeaderImg.getWidth(),ivHeaderImg.getHeight(),null,null);
        tvLoginState.setText(mSharedPreferences.getString("cname", ""));
        // An authstatus of "2" is treated as certified; any other value, including a missing one,
        // shows the uncertified icon.
        if(mSharedPreferences.getString("authstatus", "").equals("2")){
            ivCertificate.setBackgroundResource(R.drawable.b_certification);
        }else{
            ivCertificate.setBackgroundResource(R.drawable.b_uncertification);
        }

        // A user counts as logged in only when "uid" exists and is not empty; the click target and
        // the visible views depend on this.
        if (mSharedPreferences.contains("uid") && !"".equals(mSharedPreferences.getString("uid",""))) {
            tvLoginState.setVisibility(View.GONE);
            llGone.setVisibility(View.VISIBLE);
            llValidation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openActivity(HomePageActivity.class);
                }
            });
        } else {
            tvLoginState.setVisibility(View.VISIBLE);
            tvLoginState.setText("登录");
            llGone.setVisibility(View.GONE);
            // When logged out, the avatar and badge set just above are overwritten, so leftover
            // stored values are not shown.
            ivHeaderImg.setImageBitmap(null);
            ivCertificate.setBackgroundResource(R.drawable.b_uncertification);
            llValidation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openActivity(LoginActivity.class);
                }
            });
        }
    }
    /**
     * Opens the given activity with no extras.
     */
    private void openActivity(Class<?> pClass) {
        openActivity(pClass, null);
    }

    private void openActivity(Class<?> pClass, Bundle pBundle) {
        // Extras are attached only when a bundle is given; the new activity is started on top of
        // this one.
        Intent intent = new Intent(this, pClass);
        if (pBundle != null) {
            intent.putExtras(pBundle);
        }
        startActivity(intent);
    }
    /**
     * Moves the pager to the static pageIndex; callers set pageIndex first.
     */
    public static void setVPCurrentItem()
    {
        setTextAttributeAndVPPage(pageIndex);
    }
    // 初始化视图
    private void initView() {

        tvTitle = (TextView)findViewById(R.id.tv_title);

        ((Button)findViewById(R.id.btn_subscibe)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login is checked first: a logged-out user goes to login, a logged-in but
                // uncertified user gets the approval prompt, and only authstatus "2" opens the
                // subscription screen.
                if(null!=mSharedPreferences.getString("uid","")&&!"".equals(mSharedPreferences.getString("uid",""))) {
                    if("2".equals(mSharedPreferences.getString("authstatus",""))) {
                        openActivity(NSubscibeHouseActivity.class);
                    } else {
                        AlertApproveTips.isApprove(mContext);
                    }
                } else {
                    openActivity(LoginActivity.class);
                }
            }
        });
        // Tab 1 to 4 map to pages 1 to 4, which are ZF, QZ, SF and QG in that order, so tab 2 is
        // rent-wanted and tab 3 is for-sale.
        tvTabRec = (TextView) findViewById(R.id.tv_tab_rec);
        tvTab1 = (TextView) findViewById(R.id.tv_tab_1);
        tvTab2 = (TextView) findViewById(R.id.tv_tab_2);
        tvTab3 = (TextView) findViewById(R.id.tv_tab_3);
        tvTab4 = (TextView) findViewById(R.id.tv_tab_4);

        // A single underline view is shared by all tabs and moved by translation.
        lineTab1 = findViewById(R.id.iv_tab_1);

        // A new listener object is made for each label; the handler switches on the view id.
        tvTabRec.setOnClickListener(new setOnClickListener());
        tvTab1.setOnClickListener(new setOnClickListener());
        tvTab2.setOnClickListener(new setOnClickListener());
        tvTab3.setOnClickListener(new setOnClickListener());
        tvTab4.setOnClickListener(new setOnClickListener());
        // vp显示的主体部分
        mVPActivity = (ViewPager) findViewById(R.id.vp_activity);
        // A limit of 5 covers the four pages beside the visible one, so all five fragments stay
        // alive.
        mVPActivity.setOffscreenPageLimit(5);
        // 放大推荐页签
        ViewPropertyAnimator.animate(tvTabRec).scaleX(largenNum).setDuration(0);
        // Duration 0 applies the enlarged start state at once, because page 0 is shown first and
        // onPageSelected does not fire for it.
        ViewPropertyAnimator.animate(tvTabRec).scaleY(largenNum).setDuration(0);

        mFragmentRec = new UPFragmentRecommendActivity();
        mFragmentZF = new UPFragmentZFActivity();
        mFragmentSF = new UPFragmentSFActivity();
        mFragmentQZ = new UPFragmentQZActivity();
        mFragmentQG = new UPFragmentQGActivity();

        // The add order sets the pager positions; ZF goes before QZ and SF, matching tabs 1 to 3.
        mListFragment.add(mFragmentRec);
        mListFragment.add(mFragmentZF);
        mListFragment.add(mFragmentQZ);
        mListFragment.add(mFragmentSF);
        mListFragment.add(mFragmentQG);
        // 获取tab对应的宽度
        tabWidth = getWindowManager().getDefaultDisplay().getWidth()
                / mListFragment.size();
        // Layout params are in pixels, so the underline is 70 pixels wide on every density.
        lineTab1.getLayoutParams().width = lineWidth;
        lineTab1.requestLayout();

        mPgAdapter = new UPViewPagerAdapter(
                getSupportFragmentManager(), mListFragment);
        // The adapter gets the support FragmentManager and the ordered fragment list.
        mVPActivity.setAdapter(mPgAdapter);
        // Scrolling moves the underline; a settled page change updates labels, title and flags.
        mVPActivity.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            // 定义滚动的标记
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            // 对应第几个页卡
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // 求滚动的x的坐标
                float tagerX = tabWidth * position
                        + (tabWidth - lineWidth) / 2
                        + positionOffsetPixels / mListFragment.size();
                // Integer maths with a 720-pixel display: tabWidth is 144 and the centring offset
                // is (144 - 70) / 2 = 37. At position 1 with no offset the line sits at 144 + 37 =
                // 181; halfway from page 0, with an offset of 360 pixels, it sits at 37 + 360 / 5
                // = 109. Dividing the offset by the page count keeps the line tracking one tab
                // width per page when pages are as wide as the display.
                ViewPropertyAnimator.animate(lineTab1)
                        .translationX(tagerX).setDuration(0);

            }

            // 选择对应的页卡状态显示
            @Override
            public void onPageSelected(int position) {
                // Fires for swipes and for setCurrentItem calls that change the page, so tab
                // clicks reach changeState here too.
                changeState(position);
            }
        });

    }
/**
 * The case numbers here are 1 ZF, 2 QZ, 3 SF and 4 QG, and at most one flag ends up true. Position
 * 0 (推荐) and any other value fall to default and leave all four flags as they were.
 */
private void setShowAct(int typeAct)
{
    // The case numbers are pager positions, not the order of the category views in the layout.
    switch (typeAct) {
        case 1:// 出租
            isShowZFView = true;
            isShowSFView = false;
            isShowQZView = false;
            isShowQGView = false;
            break;
        case 3:// 出售
            isShowZFView = false;
            isShowSFView = true;
            isShowQZView = false;
            isShowQGView = false;
            break;
        case 2:// 求租
            isShowZFView = false;
            isShowSFView = false;
            isShowQZView = true;
            isShowQGView = false;
            break;
        case 4:// 求购
            isShowZFView = false;
            isShowSFView = false;
            isShowQZView = false;
            isShowQGView = true;
            break;
        default:
            break;
    }
}
    // 修改vp的状态
    private void changeState(int position) {
        // The flags are set before the labels, and the recommendation page does not touch them.
        setShowAct(position);
        // 控制字体的颜色及大小
        if (position == 0)// 推荐
        {
            // Each branch gives exactly one label the theme colour and the largenNum scale, and
            // resets the other four to the deep text colour and scale 1.
            tvTitle.setText("推荐合作");
            tvTabRec.setTextColor(getResources().getColor(
                    R.color.theme_color));
            tvTab1.setTextColor(getResources()
                    .getColor(R.color.deep_text_color));
            tvTab2.setTextColor(getResources()
                    .getColor(R.color.deep_text_color));
            tvTab3.setTextColor(getResources()
                    .getColor(R.color.deep_text_color));
            tvTab4.setTextColor(getResources()
                    .getColor(R.color.deep_text_color));
            // A 200 ms animation is used here, unlike the instant scaling at startup, so switching
            // tabs looks smooth.
            ViewPropertyAnimator.animate(tvTabRec).scaleX(largenNum)
                    .setDuration(200);
            ViewPropertyAnimator.animate(tvTab1).scaleX(1f).setDuration(200);
            ViewPropertyAnimator.animate(tvTab2).scaleX(1f).setDuration(200);
            ViewPropertyAnimator.animate(tvTab3).scaleX(1f).setDuration(200);
            ViewPropertyAnimator.animate(tvTab4).scaleX(1f).setDuration(200);
            ViewPropertyAnimator.animate(tvTabRec).scaleY(largenNum)
                    .setDuration(200);
            ViewPropertyAnimator.animate(tvTab1).scaleY(1f).setDuration(200);
            ViewPropertyAnimator.animate(tvTab2).scaleY(1f).setDuration(200);
            ViewPropertyAnimator.animate(tvTab3).scaleY(1f).setDuration(200);
            ViewPropertyAnimator.animate(tvTab4).scaleY(1f).setDuration(200);
        } else if (position == 1)// 出租
        {

            // Position 1 matches tvTab1 and the ZF fragment.
            tvTitle.setText("出租合作");
            tvTabRec.setTextColor(getResources()
                    .getColor(R.color.deep_text_color));
            tvTab1.setTextColor(getResources().getColor(
                    R.color.theme_color));
            tvTab2.setTextColor(getResources()
                    .getColor(R.color.deep_text_color));
            tvTab3.setTextColor(getResources()
                    .getColor(R.color.deep_text_color));
            tvTab4.setTextColor(getResources()
                    .getColor(R.color.deep_text_color));
            ViewPropertyAnimator.animate(tvTabRec).scaleX(1f).setDuration(200);
            ViewPropertyAnimator.animate(tvTab1).scaleX(largenNum)
                    .setDuration(200);
            ViewPropertyAnimator.animate(tvTab2).scaleX(1f).setDuration(200);
            ViewPropertyAnimator.animate(tvTab3).scaleX(1f).setDuration(200);
            ViewPropertyAnimator.animate(tvTab4).scaleX(1f).setDuration(200);
            ViewPropertyAnimator.animate(tvTabRec).scaleY(1f).setDuration(200);
            ViewPropertyAnimator.animate(tvTab1).scaleY(largenNum)
                    .setDuration(200);
            ViewPropertyAnimator.animate(tvTab2).scaleY(1f).setDuration(200);
            ViewPropertyAnimator.animate(tvTab3).scaleY(1f).setDuration(200);
            ViewPropertyAnimator.animate(tvTab4).scaleY(1f).setDuration(200);
        } else if (position == 2)// 求租
        {
            // Position 2 matches tvTab2 and the QZ fragment, the third entry in mListFragment.
            tvTitle.setText("求租合作");
            tvTabRec.setTextColor(getResources()
                    .getColor(R.color.deep_text_color));
            tvTab1.setTextColor(getResources()
                    .getColor(R.color.deep_text_color));
            tvTab2.setTextColor(getResources().getColor(
                    R.color.theme_color));
            tvTab3.setTextColor(getResources()
                    .getColor(R.color.deep_text_color));
            tvTab4.setTextColor(getResources()
                    .getColor(R.color.deep_text_color));
            ViewPropertyAnimator.animate(tvTabRec).scaleX(1f).setDuration(200);
            ViewPropertyAnimator.animate(tvTab1).scaleX(1f).setDuration(200);
            ViewPropertyAnimator.animate(tvTab2).scaleX(largenNum)
                    .setDuration(200);
            ViewPropertyAnimator.animate(tvTab3).scaleX(1f).setDuration(200);
            ViewPropertyAnimator.animate(tvTab4).scaleX(1f).setDuration(200);
            ViewPropertyAnimator.animate(tvTabRec).scaleY(1f).setDuration(200);
            ViewPropertyAnimator.animate(tvTab1).scaleY(1f).setDuration(200);
            ViewPropertyAnimator.animate(tvTab2).scaleY(largenNum)
                    .setDuration(200);
            ViewPropertyAnimator.animate(tvTab3).scaleY(1f).setDuration(200);
            ViewPropertyAnimator.animate(tvTab4).scaleY(1f).setDuration(200);
        } else if (position == 3)// 出售
        {
            // Position 3 matches tvTab3 and the SF fragment.
            tvTitle.setText("出售合作");
            tvTabRec.setTextColor(getResources()
                    .getColor(R.color.deep_text_color));
            tvTab1.setTextColor(getResources()
                    .getColor(R.color.deep_text_color));
            tvTab2.setTextColor(getResources()
                    .getColor(R.color.deep_text_color));
            tvTab3.setTextColor(getResources().getColor(
                    R.color.theme_color));
            tvTab4.setTextColor(getResources()
                    .getColor(R.color.deep_text_color));
            ViewPropertyAnimator.animate(tvTabRec).scaleX(1f).setDuration(200);
            ViewPropertyAnimator.animate(tvTab1).scaleX(1f).setDuration(200);
            ViewPropertyAnimator.animate(tvTab2).scaleX(1f).setDuration(200);
            ViewPropertyAnimator.animate(tvTab3).scaleX(largenNum)
                    .setDuration(200);
            ViewPropertyAnimator.animate(tvTab4).scaleX(1f).setDuration(200);
            ViewPropertyAnimator.animate(tvTabRec).scaleY(1f).setDuration(200);
            ViewPropertyAnimator.animate(tvTab1).scaleY(1f).setDuration(200);
            ViewPropertyAnimator.animate(tvTab2).scaleY(1f).setDuration(200);
            ViewPropertyAnimator.animate(tvTab3).scaleY(largenNum)
                    .setDuration(200);
            ViewPropertyAnimator.animate(tvTab4).scaleY(1f).setDuration(200);
        } else if (position == 4)// 求购
        {
            // Position 4 matches tvTab4 and the QG fragment; a position outside 0 to 4 matches no
            // branch and changes nothing.
            tvTitle.setText("求购合作");
            tvTabRec.setTextColor(getResources()
                    .getColor(R.color.deep_text_color));
            tvTab1.setTextColor(getResources()
                    .getColor(R.color.deep_text_color));
            tvTab2.setTextColor(getResources()
                    .getColor(R.color.deep_text_color));
            tvTab3.setTextColor(getResources()
                    .getColor(R.color.deep_text_color));
            tvTab4.setTextColor(getResources().getColor(
                    R.color.theme_color));
            ViewPropertyAnimator.animate(tvTabRec).scaleX(1f).setDuration(200);
            ViewPropertyAnimator.animate(tvTab1).scaleX(1f).setDuration(200);
            ViewPropertyAnimator.animate(tvTab2).scaleX(1f).setDuration(200);
            ViewPropertyAnimator.animate(tvTab3).scaleX(1f).setDuration(200);
            ViewPropertyAnimator.animate(tvTab4).scaleX(largenNum)
                    .setDuration(200);
            ViewPropertyAnimator.animate(tvTabRec).scaleY(1f).setDuration(200);
            ViewPropertyAnimator.animate(tvTab1).scaleY(1f).setDuration(200);
            ViewPropertyAnimator.animate(tvTab2).scaleY(1f).setDuration(200);
            ViewPropertyAnimator.animate(tvTab3).scaleY(1f).setDuration(200);
            ViewPropertyAnimator.animate(tvTab4).scaleY(largenNum)
                    .setDuration(200);
        }
    }

    /**
     * Static so that setVPCurrentItem can use it; it depends on mVPActivity set by the latest
     * initView.
     */
    private static void setTextAttributeAndVPPage(int page) {

        mVPActivity.setCurrentItem(page);
    }

    /**
     * One handler serves all five labels; an id it does not know is ignored.
     */
    private class setOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_tab_rec:
                    // The label state changes at once; the page change then fires onPageSelected,
                    // which applies the same state again.
                    changeState(0);
                    setTextAttributeAndVPPage(0);
                    break;
                case R.id.tv_tab_1:
                    changeState(1);
                    setTextAttributeAndVPPage(1);
                    break;
                case R.id.tv_tab_2:
                    changeState(2);
                    setTextAttributeAndVPPage(2);
                    break;
                case R.id.tv_tab_3:
                    changeState(3);
                    setTextAttributeAndVPPage(3);
                    break;
                case R.id.tv_tab_4:
                    changeState(4);
                    setTextAttributeAndVPPage(4);
                    break;

                default:
                    break;
            }
        }

    }
    /**
     * Static, so the pending-exit state is shared across instances; the timer thread clears it.
     */
    private static Boolean isExit = false;// 定义一个变量，来标识是否退出

    /**
     * 重写activity的返回方法
     */

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Only the back key starts the double-press check; the method still returns false for it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitBy2Click(); // 调用双击退出函数
        }

        // The menu key is consumed so no options menu appears.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            return true;
        }

        // Keys other than menu are reported as not handled, and the superclass handler is never
        // called.
        return false;
    }

    /**
     * 双击退出函数
     */

    private void exitBy2Click() {

        Timer tExit;

        // A first press sets the flag, shows the hint and schedules the reset; a press within 1500
        // ms takes the else branch.
        if (isExit == false) {

            isExit = true; // 准备退出

            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();

            // A new Timer is created on each first press; its task runs on the timer's own thread.
            tExit = new Timer();

            tExit.schedule(new TimerTask() {

                @Override
                public void run() {

                    // Only the flag is reset here, no UI is touched, so running off the main
                    // thread does not matter.
                    isExit = false; // 取消退出

                }

            }, 1500); // 如果1.5秒内没有再按返回键，则取消退出标记

        } else {

            // 退出到主界面
            Intent intent = new Intent(Intent.ACTION_MAIN);

            // Launching the home category with NEW_TASK moves the user to the launcher; this
            // activity is not finished, only sent to the background.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            intent.addCategory(Intent.CATEGORY_HOME);

            startActivity(intent);
        }

    }

}
