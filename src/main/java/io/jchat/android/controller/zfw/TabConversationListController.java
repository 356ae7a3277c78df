/*
 * Builds and drives the chat tab's conversation list, with two fixed header rows on top for
 * cooperation and system message summaries. The constructor shows a loading HUD, loads and sorts
 * conversations from JMessageClient, inflates the headers once and installs a
 * ConversationListAdapter. Item clicks open the login, message-list or chat screens, and long
 * clicks offer deletion followed by a full adapter rebuild. The two httpMsgInBox methods post to
 * the common API and fill the header rows with the newest title and unread count. Whichever path
 * finishes first dismisses the shared HUD: a request reply, or the early return when no uid is
 * stored.
 */
package io.jchat.android.controller.zfw;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.GroupInfo;
import cn.jpush.im.android.api.model.UserInfo;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import com.veldetix.zhaofang.R;
import com.veldetix.zhaofang.ZFApplication;
import com.veldetix.zhaofang.commom.HttpParamesEncrypt;
import com.veldetix.zhaofang.commom.LogCatUtils;
import com.veldetix.zhaofang.commom.ParseJsonUtils;
import com.veldetix.zhaofang.config.ConstantsConfig;
import com.veldetix.zhaofang.config.ConstantsTextConfig;
import com.veldetix.zhaofang.ui.a.CooperativeMsgListActivity;
import com.veldetix.zhaofang.ui.a.LoginActivity;
import com.veldetix.zhaofang.ui.a.SystemMsgListActivity;
import com.veldetix.zhaofang.ui.hud.SimpleHUD;

import io.jchat.android.activity.ChatActivity;
import io.jchat.android.activity.zfw.TabConversationListActivity;
import io.jchat.android.adapter.ConversationListAdapter;
import io.jchat.android.tools.DialogCreator;
import io.jchat.android.tools.SortConvList;
import io.jchat.android.view.zfw.TabConversationListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles taps on the conversation tab. The list carries two header rows above the conversations:
 * cooperation at position 0 and system at position 1. Conversation rows therefore map to the
 * adapter's rows at position - 2.
 */
public class TabConversationListController implements View.OnClickListener, AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener {

    private ConversationListAdapter mListAdapter;
    private TabConversationListView mConvListView;
    /**
     * Replaced wholesale on each reload from JMessageClient; the null checks below allow for it
     * being null.
     */
    private List<Conversation> mDatas = new ArrayList<>();
    private TabConversationListActivity mContext;
    /**
     * Kept as a field so the delete listener built in onItemLongClick can dismiss it; each long
     * press replaces it.
     */
    private Dialog mDialog;
    private int mDensityDpi;
    private int mWidth;
    public static int msgCount = 0;
    private SharedPreferences mSharedPreferences;
    private TextView tvNewMsgNumber;// 新系统消息数
    private TextView tvMsgItemContent;// 系统消息内容
    private TextView tvNewMsgNumber2;// 新合作消息数
    private TextView tvMsgItemContent2;// 合作消息内容
    private View viewHeader;// listview头部
    /**
     * Both inbox requests use the same API name; they differ only in the pushtype value and in
     * which header views they fill.
     */
    private String apiInBox = "agent.msg.inbox.list";
    private String apiInBoxCooperater = "agent.msg.inbox.list";

    public TabConversationListController(TabConversationListView mConvListView, TabConversationListActivity context,
                                         int mDensityDpi, int mWidth) {
        this.mConvListView = mConvListView;
        this.mContext = context;
        // initData only reads preferences and shows the HUD, so running it before the size fields
        // are set is harmless; initConvListAdapter needs mDensityDpi and must come after.
        initData();
        this.mDensityDpi = mDensityDpi;
        this.mWidth = mWidth;
        initConvListAdapter();
    }

    private void initData() {
        mSharedPreferences = mContext.getSharedPreferences("USER", Context.MODE_PRIVATE);
        SimpleHUD.showLoadingMessage(mContext, "请稍后...", true);
    }

    /**
     * Reloads and sorts mDatas, then asks the adapter to re-sort what it holds through its own
     * sortConvList.
     */
    public void changeList() {
        mDatas = JMessageClient.getConversationList();
        SortConvList sortConvList = new SortConvList();
        Collections.sort(mDatas, sortConvList);
        getAdapter().sortConvList();
    }

    /**
     * Called at construction and again after each deletion, so every call builds a new adapter
     * from the current conversation list.
     */
    public void initConvListAdapter() {
        mDatas = JMessageClient.getConversationList();
        // Sorting is skipped for a null list or one with a single item, where order cannot change.
        if (mDatas != null && mDatas.size() > 1) {
            LogCatUtils.i("JIMDatas", "mDatas::" + mDatas.size());
            SortConvList sortList = new SortConvList();
            Collections.sort(mDatas, sortList);
        }
        // Headers must be added only once; viewHeader stays non-null after the first call, which
        // keeps rebuilds from stacking extra header rows.
        if (viewHeader == null) {
            // 合作帮
            viewHeader = mContext.getLayoutInflater().inflate(R.layout.im_cooperate_item_row, null);
            mConvListView.addHeaderView(viewHeader);
            tvNewMsgNumber2 = (TextView) viewHeader.findViewById(R.id.new_msg_number);
            tvMsgItemContent2 = (TextView) viewHeader.findViewById(R.id.msg_item_content);
            // 系统大喇叭
            viewHeader = mContext.getLayoutInflater().inflate(R.layout.im_sys_item_row_n, null);
            mConvListView.addHeaderView(viewHeader);
            tvNewMsgNumber = (TextView) viewHeader.findViewById(R.id.new_msg_number);
            tvMsgItemContent = (TextView) viewHeader.findViewById(R.id.msg_item_content);
        }

        // Without a logged-in IM user the list is emptied and both header rows are reset to their
        // empty placeholder text.
        if (JMessageClient.getMyInfo() == null || TextUtils.isEmpty(JMessageClient.getMyInfo().getUserName())) {
            if (mDatas != null && mDatas.size() > 0) {
                mDatas.clear();
            }
            tvNewMsgNumber2.setText("");
            tvNewMsgNumber2.setVisibility(View.GONE);
            tvMsgItemContent2.setText("没有新的合作交易消息");
            tvNewMsgNumber.setText("");
            tvNewMsgNumber.setVisibility(View.GONE);
            tvMsgItemContent.setText("没有新的系统消息");
        }
        // The adapter receives whatever mDatas is at this point, including the cleared list when
        // logged out.
        mListAdapter = new ConversationListAdapter(mContext, mDatas, mDensityDpi);
        mConvListView.setConvListAdapter(mListAdapter);
    }

    @Override
    public void onClick(View v) {
        // Only the create-group button is handled; it opens the activity's menu popup.
        switch (v.getId()) {
            case R.id.create_group_btn:
                mContext.showMenuPopWindow();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        LogCatUtils.i("ItemClick", "Item::" + position);
        if (position == 0) {
            // An empty stored phone counts as not logged in and sends the user to the login screen
            // instead of the message list.
            if (mSharedPreferences.getString("phone", "") == null
                    || "".equals(mSharedPreferences.getString("phone", ""))) {
                Intent intent = new Intent(mContext, LoginActivity.class);
                mContext.startActivity(intent);
                return;
            }
            // 合作交易消息
            Intent intent = new Intent(mContext, CooperativeMsgListActivity.class);
            mContext.startActivity(intent);
        } else if (position == 1) {
            if (mSharedPreferences.getString("phone", "") == null
                    || "".equals(mSharedPreferences.getString("phone", ""))) {
                Intent intent = new Intent(mContext, LoginActivity.class);
                mContext.startActivity(intent);
                return;
            }
            // 系统消息
            Intent intent = new Intent(mContext, SystemMsgListActivity.class);
            mContext.startActivity(intent);
        } else {
            Intent intent = new Intent();
            // A position above 1 is a conversation row; a null item from the adapter is ignored.
            if (position > 1) {
                // For example, position 2 maps to the adapter's row 0.
                Conversation conv = (Conversation) getAdapter().getItem(position - 2);
                if (null != conv) {
                    // Group chats are opened by numeric group ID, while single chats use the
                    // target's user name plus the conversation's app key; both pass the saved
                    // draft looked up by conversation ID.
                    if (conv.getType() == ConversationType.group) {
                        long groupId = ((GroupInfo) conv.getTargetInfo()).getGroupID();
                        intent.putExtra("isGroup", true);
                        intent.putExtra("groupId", groupId);
                        intent.putExtra("draft", getAdapter().getDraft(conv.getId()));
                        intent.setClass(mContext, ChatActivity.class);
                        mContext.startActivity(intent);
                    } else {
                        String targetId = ((UserInfo) conv.getTargetInfo()).getUserName();
                        intent.putExtra("targetId", targetId);
                        intent.putExtra("targetAppKey", conv.getTargetAppKey());
                        Log.d("ConversationList", "Target app key from conversation: " + conv.getTargetAppKey());
                        intent.putExtra("isGroup", false);
                        intent.putExtra("draft", getAdapter().getDraft(conv.getId()));
                        intent.setClass(mContext, ChatActivity.class);
                        mContext.startActivity(intent);
                    }
                }
            }
        }
    }

    /**
     * Updates after a single conversation changes: headers are reset if the user is logged out,
     * then the adapter moves this conversation to the top.
     */
    public void refreshConvList(Conversation conv) {
        if (JMessageClient.getMyInfo() == null || TextUtils.isEmpty(JMessageClient.getMyInfo().getUserName())) {
            tvNewMsgNumber2.setText("");
            tvNewMsgNumber2.setVisibility(View.GONE);
            tvMsgItemContent2.setText("没有新的合作交易消息");
            tvNewMsgNumber.setText("");
            tvNewMsgNumber.setVisibility(View.GONE);
            tvMsgItemContent.setText("没有新的系统消息");
        }
        mListAdapter.setToTop(conv);
    }

    /**
     * Reloads mDatas from JMessageClient and asks the adapter to re-sort, without touching the
     * header rows.
     */
    public void refreshConvList() {
        mDatas = JMessageClient.getConversationList();
        getAdapter().sortConvList();
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> viewAdapter, View view, int position, long id) {
        // Long presses on the two header rows are consumed so that no delete dialog opens for
        // them.
        if (position < 2) {
            return true;
        }

        final Conversation conv = (Conversation) getAdapter().getItem(position - 2);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Group conversations are deleted by group ID, single ones by the target user
                // name.
                if (conv.getType().equals(ConversationType.group)) {
                    JMessageClient.deleteGroupConversation(((GroupInfo) conv
                            .getTargetInfo()).getGroupID());
                } else {
                    JMessageClient.deleteSingleConversation(((UserInfo) conv
                            .getTargetInfo()).getUserName());
                }
                // Rebuilds the adapter from the fresh conversation list so the deleted row
                // disappears; the header guard keeps headers from being added again.
                initConvListAdapter();
                mDialog.dismiss();
            }
        };
        mDialog = DialogCreator.createDelConversationDialog(mContext,
                conv.getTitle(), listener);
        mDialog.show();
        // Sizing is applied after show(); the width is 80% of the screen width passed in, e.g.
        // 1080 gives 864 pixels, and the height wraps content.
        mDialog.getWindow().setLayout((int) (0.8 * mWidth),
                WindowManager.LayoutParams.WRAP_CONTENT);
        return true;
    }

    /**
     * get与系统本身对应的消息列表adapter
     *
     * @return ConversationListAdapter
     */
    public ConversationListAdapter getAdapter() {
        return mListAdapter;
    }

    /**
     * 消息中心
     */
    public void httpMsgInBoxList() {
        // The header TextViews exist only after initConvListAdapter has run; before that the
        // request is skipped.
        if (tvMsgItemContent == null || tvNewMsgNumber == null) {
            return;
        }
        AsyncHttpClient clicent = new AsyncHttpClient();
        PersistentCookieStore myCookieStore = new PersistentCookieStore(mContext);
        // Negating obj2.compareTo(obj1) gives plain ascending key order, e.g. "apiname" before
        // "app_key" before "cityid"; String.compareTo never returns Integer.MIN_VALUE, so the
        // negation cannot overflow.
        Map<String, String> map = new TreeMap<String, String>(new Comparator<String>() {
            public int compare(String obj1, String obj2) {
                // 升序排序
                return -obj2.compareTo(obj1);
            }
        });

        map.put("apiname", apiInBox);
        map.put("timestamp", System.currentTimeMillis() + "");
        map.put("app_key", ConstantsConfig.APP_KEY);
        map.put("cityid", ZFApplication.getInstance().cityId);
        // uid 为空时不请求
        if (mSharedPreferences.getString("uid", "") == null
                || "".equals(mSharedPreferences.getString("uid", ""))) {
            SimpleHUD.dismiss();
            return;
        }
        map.put("uid", mSharedPreferences.getString("uid", ""));
        map.put("ukey", mSharedPreferences.getString("code", ""));
        map.put("pushtype", "3");
        map.put("isread", "2");
        // Only page 1 with a limit of 1 is fetched: the newest item supplies the title, while the
        // count field drives the badge.
        map.put("page", "1");
        map.put("limit", "1");
        // The sorted parameter map is handed to HttpParamesEncrypt, which produces the posted
        // RequestParams.
        RequestParams params = HttpParamesEncrypt.encryptParames(map, mContext);
        clicent.setCookieStore(myCookieStore);
        clicent.post(ConstantsConfig.APP_COMMON_API, params, new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                SimpleHUD.dismiss();
                // A network failure leaves the header text unchanged and only shows the
                // network-state toast.
                Toast.makeText(mContext, ConstantsTextConfig.NETWORK_STATE,
                        Toast.LENGTH_LONG).show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.i("消息返回数据:", "" + response);
                SimpleHUD.dismiss();
                try {
                    // When issucc is false nothing is updated beyond dismissing the HUD.
                    if (response.getBoolean("issucc")) {
                        ArrayList<Map<String, String>> tempArrayList = ParseJsonUtils
                                .jsonToList(response.getString("items"));
                        if (tempArrayList.size() > 0) {
                            tvMsgItemContent.setText(tempArrayList.get(0).get(
                                    "Title"));
                            // The count is compared as a string: "0" hides the badge, and any
                            // other value, e.g. "5", is shown as is.
                            if (!"0".equals(response.getString("count"))) {
                                tvNewMsgNumber.setVisibility(View.VISIBLE);
                                tvNewMsgNumber.setText(response
                                        .getString("count"));
                            } else {
                                tvNewMsgNumber.setVisibility(View.GONE);
                            }
                        } else {
                            // With no items the badge text becomes "0" and is hidden, and the
                            // placeholder text returns.
                            tvMsgItemContent.setText("没有新的系统消息");
                            tvNewMsgNumber.setText("0");
                            tvNewMsgNumber.setVisibility(View.GONE);
                        }
                        // Redraws the list so the updated header rows show.
                        mListAdapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 消息中心--合作
     */
    public void httpMsgInBoxCooperaterList() {
        // Same flow as httpMsgInBoxList, but with pushtype 2, and it fills the cooperation header
        // row instead of the system row.
        if (tvMsgItemContent2 == null
                || tvNewMsgNumber2 == null) {
            return;
        }
        AsyncHttpClient clicent = new AsyncHttpClient();
        PersistentCookieStore myCookieStore = new PersistentCookieStore(mContext);
        Map<String, String> map = new TreeMap<String, String>(new Comparator<String>() {
            public int compare(String obj1, String obj2) {
                // 升序排序
                return -obj2.compareTo(obj1);
            }
        });

        map.put("apiname", apiInBoxCooperater);
        map.put("timestamp", System.currentTimeMillis() + "");
        map.put("app_key", ConstantsConfig.APP_KEY);
        map.put("cityid", ZFApplication.getInstance().cityId);
        // uid 为空时不请求
        if (mSharedPreferences.getString("uid", "") == null
                || "".equals(mSharedPreferences.getString("uid", ""))) {
            SimpleHUD.dismiss();
            return;
        }
        map.put("uid", mSharedPreferences.getString("uid", ""));
        map.put("ukey", mSharedPreferences.getString("code", ""));
        map.put("pushtype", "2");
        map.put("isread", "2");
        map.put("page", "1");
        map.put("limit", "1");
        RequestParams params = HttpParamesEncrypt.encryptParames(map, mContext);
        clicent.setCookieStore(myCookieStore);
        clicent.post(ConstantsConfig.APP_COMMON_API, params, new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                SimpleHUD.dismiss();
                Toast.makeText(mContext, ConstantsTextConfig.NETWORK_STATE,
                        Toast.LENGTH_LONG).show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.i("消息返回数据:", "" + response);
                SimpleHUD.dismiss();
                try {
                    if (response.getBoolean("issucc")) {
                        ArrayList<Map<String, String>> tempArrayList = ParseJsonUtils
                                .jsonToList(response.getString("items"));
                        if (tempArrayList.size() > 0) {
                            tvMsgItemContent2.setText(tempArrayList.get(0).get(
                                    "Title"));
                            // "0" hides the cooperation badge; any other count string is displayed
                            // directly.
                            if (!"0".equals(response.getString("count"))) {
                                tvNewMsgNumber2.setVisibility(View.VISIBLE);
                                tvNewMsgNumber2.setText(response
                                        .getString("count"));
                            } else {
                                tvNewMsgNumber2.setVisibility(View.GONE);
                            }
                        } else {
                            // An empty item list resets the cooperation row to its placeholder and
                            // hides the badge.
                            tvMsgItemContent2.setText("没有新的合作交易消息");
                            tvNewMsgNumber2.setText("0");
                            tvNewMsgNumber2.setVisibility(View.GONE);
                        }
                        mListAdapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

}
