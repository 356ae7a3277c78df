/*
 * Keeps a most-recent-first list of search tag strings as JSON in preferences under "jsonCache",
 * capped at TAG_NUM entries. It also fills a TagListView from that list or from a given list, and
 * hides the view when there is nothing to show.
 */
package com.veldetix.zhaofang.ui.view.icloudtag.utils;

import android.content.Context;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veldetix.zhaofang.commom.PreferenceUtils;
import com.veldetix.zhaofang.ui.view.icloudtag.Tag;
import com.veldetix.zhaofang.ui.view.icloudtag.TagListView;

import java.util.ArrayList;
import java.util.List;

public class ICloudTagCacheUtils {

    /**
     * The cap that addNewCache applies; it is static, so every caller shares it.
     */
    private static int TAG_NUM = 5;


    public static void setTagNum(int tagNum) {	// 标签搜索view动态缓存条数
        TAG_NUM = tagNum;
    }

    public static List<String> getCacheList(Context context) {

        Gson gson = new Gson();

        String jsonCache;	// 缓存 string 数据
        List<String> cacheList = new ArrayList<String>();// 缓存 List 数据

        jsonCache = PreferenceUtils.getPrefString(context, "jsonCache", "");// 读取数据

        // An empty stored string means nothing has been saved yet, so the fresh empty list is
        // returned.
        if (!("".equals(jsonCache))) {
            // 使用 Gson 得到 缓存 List 数据，
            cacheList = gson.fromJson(jsonCache, new TypeToken<List<String>>() {
            }.getType());
        }

        return cacheList;
    }

    /*
     * 添加新缓存
     */
    public static void addNewCache(Context context, String newCache) {

        Gson gson = new Gson();

        String newJsonCache;// 将 新缓存 转换成的 string 型

        List<String> cacheList = getCacheList(context);// 缓存 List 数据

        // Null, empty and already-present strings are ignored, and an existing entry keeps its
        // place instead of moving to the front.
        if (newCache != null && !("".equals(newCache))&& !cacheList.contains(newCache)) {

            // 保持最新缓存 在 最前面
            cacheList.add(0, newCache);

            // 限制缓存 条数
            if (cacheList.size() > TAG_NUM) {
                // Drops only the last entry: with TAG_NUM 5 and a stored list of a, b, c, d, e,
                // adding f gives f, a, b, c, d.
                cacheList.remove(cacheList.size() - 1);
            }

            // 使用 Gson 将 现缓存 List 数据 转换成 string 型
            newJsonCache = gson.toJson(cacheList);

            // 存储最新数据
            PreferenceUtils.setPrefString(context, "jsonCache", newJsonCache);
        }
    }

    /*
     * 获取标签 TagListView 视图 数据
     */
    public static void setTagListViewData(Context context, TagListView mTagListView) {

        List<Tag> mTags = new ArrayList<Tag>();

        // 默认隐藏 标签搜索
        mTagListView.setVisibility(View.GONE);

        // The view becomes visible on the first cached string, so an empty cache leaves it GONE
        // while an empty tag list is still passed to it.
        for (String temp : getCacheList(context)) {

            // 获取到数据 显示标签搜索
            mTagListView.setVisibility(View.VISIBLE);

            Tag mTag = new Tag();
            mTag.setChecked(false);

            // The string serves as both the id and the title of each tag.
            mTag.setId(temp);
            mTag.setTitle(temp);
            mTags.add(mTag);
        }

        mTagListView.setTags(mTags);
    }
    
    /**
     * Works like the method above, but reads the given list instead of the preference cache.
     */
    public static void setTagListViewData(TagListView mTagListView, List<String> mList) {
        
        List<Tag> mTags = new ArrayList<Tag>();
        
        // 默认隐藏 标签搜索
        mTagListView.setVisibility(View.GONE);
        
        for (String temp : mList) {
            
            // 获取到数据 显示标签搜索
            mTagListView.setVisibility(View.VISIBLE);
            
            Tag mTag = new Tag();
            mTag.setChecked(false);
            
            mTag.setId(temp);
            mTag.setTitle(temp);
            mTags.add(mTag);
        }
        
        mTagListView.setTags(mTags);
    }
}
