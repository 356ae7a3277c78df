/*
 * Shows a full-screen, swipeable gallery of bitmaps taken from one of eight static lists. The
 * static num selects the list (0 to 7), and onCreate wraps each bitmap in a black-backed ImageView
 * through initListViews. MyPageAdapter then serves those views to the ViewPager. The Intent extra
 * "ID" sets the first page, so callers need num and the matching list set before starting the
 * activity. A tap on the close label, or any touch no child view consumes, finishes it.
 */
package com.veldetix.zhaofang.ui.b;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldetix.zhaofang.R;
import com.veldetix.zhaofang.commom.LogCatUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 图片查看
 */
public class PicPhotoActivity extends Activity {
    /**
     * Stays null when the selected list is empty or num is outside 0 to 7; the adapter then
     * reports zero pages.
     */
    private ArrayList<View> listViews = null;
    private ViewPager pager;
    private MyPageAdapter adapter;
    private TextView tvClose;

    /**
     * Static, so the bitmaps outlive this activity and are shared with whatever code fills them;
     * nothing in this class clears them.
     */
    public static List<Bitmap> indoorBmpList = new ArrayList<Bitmap>();
    public static List<Bitmap> roomTypeBmpList = new ArrayList<Bitmap>();
    public static List<Bitmap> communityBmpList = new ArrayList<Bitmap>();
    public static List<Bitmap> lookLogBmpList = new ArrayList<Bitmap>();
    public static List<Bitmap> CRBmpList = new ArrayList<Bitmap>();
    public static List<Bitmap> RentBmpList = new ArrayList<Bitmap>();
    public static List<Bitmap> InputBmpList = new ArrayList<Bitmap>();
    public static List<Bitmap> LogListBmpList = new ArrayList<Bitmap>();
    /**
     * Selects the source list: 0 indoor, 1 room type, 2 community, 3 lookLog, 4 CR, 5 Rent, 6
     * Input, 7 LogList; any other value shows nothing.
     */
    public static int num;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_pic_photo_pageview);

        pager = (ViewPager) findViewById(R.id.viewpager);
        pager.setOnPageChangeListener(pageChangeListener);

        // Each case logs the list size and adds one page per bitmap in list order, so a page index
        // equals that bitmap's index in its list.
        switch (num) {
            case 0:
                LogCatUtils.i("<---PIC0--->:::", "<---PIC0--->" + indoorBmpList.size());
                for (int i = 0; i < indoorBmpList.size(); i++) {
                    initListViews(indoorBmpList.get(i));
                }
                break;
            case 1:
                LogCatUtils.i("<---PIC1--->:::", "<---PIC1--->" + roomTypeBmpList.size());
                for (int i = 0; i < roomTypeBmpList.size(); i++) {
                    initListViews(roomTypeBmpList.get(i));
                }
                break;
            case 2:
                LogCatUtils.i("<---PIC2--->:::", "<---PIC2--->" + communityBmpList.size());
                for (int i = 0; i < communityBmpList.size(); i++) {
                    initListViews(communityBmpList.get(i));
                }
                break;
            case 3:
                LogCatUtils.i("<---PIC3--->:::", "<---PIC3--->" + lookLogBmpList.size());
                for (int i = 0; i < lookLogBmpList.size(); i++) {
                    initListViews(lookLogBmpList.get(i));
                }
                break;
            case 4:
                LogCatUtils.i("<---PIC4--->:::", "<---PIC4--->" + CRBmpList.size());
                for (int i = 0; i < CRBmpList.size(); i++) {
                    initListViews(CRBmpList.get(i));
                }
                break;
            case 5:
                LogCatUtils.i("<---PIC5--->:::", "<---PIC5--->" + RentBmpList.size());
                for (int i = 0; i < RentBmpList.size(); i++) {
                    initListViews(RentBmpList.get(i));
                }
                break;
            case 6:
                LogCatUtils.i("<---PIC6--->:::", "<---PIC6--->" + InputBmpList.size());
                for (int i = 0; i < InputBmpList.size(); i++) {
                    initListViews(InputBmpList.get(i));
                }
                break;
            case 7:
                LogCatUtils.i("<---PIC7--->:::", "<---PIC7--->" + LogListBmpList.size());
                for (int i = 0; i < LogListBmpList.size(); i++) {
                    initListViews(LogListBmpList.get(i));
                }
                break;
            default:
                break;
        }

        // Built only after all views exist, because the adapter caches the count at construction;
        // views added afterwards would not change getCount.
        adapter = new MyPageAdapter(listViews);
        pager.setAdapter(adapter);

        // Page to open, 0 when the extra is absent. Example: num 1 with three room-type bitmaps
        // and ID 2 opens on the third bitmap.
        int id = this.getIntent().getIntExtra("ID", 0);
        pager.setCurrentItem(id);

        tvClose = (TextView) findViewById(R.id.tv_close);
        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PicPhotoActivity.this.finish();
            }
        });
    }

    /**
     * Creates the list lazily on the first bitmap. FIT_CENTER scales each image to fit the page
     * while keeping its aspect ratio, with the black background showing around it.
     */
    private void initListViews(Bitmap bm) {
        if (listViews == null)
            listViews = new ArrayList<View>();
        ImageView img = new ImageView(this);
        img.setScaleType(ImageView.ScaleType.FIT_CENTER);//图片自适应屏幕
        img.setBackgroundColor(Color.BLACK);
        img.setImageBitmap(bm);
        listViews.add(img);
    }

    /**
     * Keeps its own reference to the view list plus a cached size, which getCount returns without
     * re-reading the list.
     */
    class MyPageAdapter extends PagerAdapter {

        private ArrayList<View> listViews;

        private int size;

        public MyPageAdapter(ArrayList<View> listViews) {
            this.listViews = listViews;
            size = listViews == null ? 0 : listViews.size();
        }

        /**
         * Swaps the list and recomputes size; the pager only picks this up after
         * notifyDataSetChanged is called.
         */
        public void setListViews(ArrayList<View> listViews) {
            this.listViews = listViews;
            size = listViews == null ? 0 : listViews.size();
        }

        public int getCount() {
            return size;
        }

        /**
         * POSITION_NONE marks every existing page as stale, so a data-set change makes ViewPager
         * recreate all pages rather than keep them.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        /**
         * Removes the page's view from the pager; position % size maps the position back into the
         * list's range.
         */
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(listViews.get(position % size));

        }

        public void finishUpdate(View container) {
        }

        /**
         * Inserts the view at child index 0 and returns that same view as the page key, which
         * isViewFromObject matches by identity. Any exception from addView, such as the view
         * already having a parent, is swallowed, and the view is still returned.
         */
        public Object instantiateItem(View container, int position) {
            try {
                ((ViewPager) container).addView(listViews.get(position % size), 0);

            } catch (Exception e) {
            }
            return listViews.get(position % size);
        }

        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        public void onPageSelected(int position) {
        }

        public void onPageScrolled(int index, float positionOffset, int positionOffsetPixels) {
        }

        public void onPageScrollStateChanged(int state) {
        }
    };

    /**
     * Activity.onTouchEvent only receives touches that no child view handled. Returning true after
     * finish marks the event as consumed.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        finish();
        return true;
    }
}
