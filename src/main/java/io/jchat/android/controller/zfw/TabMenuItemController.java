/*
 * Handles taps on the conversation tab's popup menu, opening the friends list, add-friend or
 * follow screens. Each entry checks two conditions in order: a stored phone number, without which
 * the login screen opens, and an authstatus of exactly "2", without which a toast asks the user to
 * verify first. dismissSoftInput hides the keyboard for the host activity.
 */
package io.jchat.android.controller.zfw;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.veldetix.zhaofang.R;
import com.veldetix.zhaofang.ui.a.LoginActivity;

import io.jchat.android.activity.zfw.FriendAndFSActivity;
import io.jchat.android.activity.zfw.IMAddFriendsActivity;
import io.jchat.android.activity.zfw.IMAgentAttentionActivity;
import io.jchat.android.activity.zfw.TabConversationListActivity;
import io.jchat.android.view.zfw.TabMenuItemView;

public class TabMenuItemController implements View.OnClickListener {

    private TabConversationListActivity mContext;

    /**
     * Only the activity is kept; the menu view and conversation-list controller arguments are not
     * stored.
     */
    public TabMenuItemController(TabMenuItemView mMenuItemView, TabConversationListActivity mContext,
                                 TabConversationListController mConvListController) {
        this.mContext = mContext;
    }

    @Override
    public void onClick(View view) {
        // Preferences are read on every click, so a login or verification that just finished is
        // picked up at once.
        SharedPreferences mSharedPreferences = mContext.getSharedPreferences("USER", mContext.MODE_PRIVATE);
        switch (view.getId()) {
            case R.id.create_group_ll:
                // 好友
                if (mSharedPreferences.getString("phone", "") == null
                        || "".equals(mSharedPreferences.getString("phone", ""))) {
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    mContext.startActivity(intent);
                    return;
                }
                // A missing authstatus reads as "" and fails this check just like any value other
                // than "2".
                if (!"2".equals(mSharedPreferences.getString(
                        "authstatus", ""))) {
                    Toast.makeText(mContext, "认证后才可以聊天哦~",
                            Toast.LENGTH_LONG).show();
                    return;
                }
                Intent intent = new Intent(mContext, FriendAndFSActivity.class);
                mContext.startActivity(intent);
                break;
            case R.id.add_friend_ll:
                // 添加好友
                if (mSharedPreferences.getString("phone", "") == null
                        || "".equals(mSharedPreferences.getString("phone", ""))) {
                    Intent intentLogin = new Intent(mContext, LoginActivity.class);
                    mContext.startActivity(intentLogin);
                    return;
                }
                // Same gate as the friends entry: login first, then verification, before the
                // add-friend screen opens.
                if (!"2".equals(mSharedPreferences.getString(
                        "authstatus", ""))) {
                    Toast.makeText(mContext, "认证后才可以聊天哦~",
                            Toast.LENGTH_LONG).show();
                    return;
                }
                Intent intent_add = new Intent(mContext, IMAddFriendsActivity.class);
                mContext.startActivity(intent_add);
                break;
            case R.id.ll_near_friend:
                // 关注
                if (mSharedPreferences.getString("phone", "") == null
                        || "".equals(mSharedPreferences.getString("phone", ""))) {
                    Intent intentNearFriend = new Intent(mContext, LoginActivity.class);
                    mContext.startActivity(intentNearFriend);
                    return;
                }
                // The follow entry uses the same two checks; view IDs that match no case fall
                // through and do nothing.
                if (!"2".equals(mSharedPreferences.getString(
                        "authstatus", ""))) {
                    Toast.makeText(mContext, "认证后才可以聊天哦~",
                            Toast.LENGTH_LONG).show();
                    return;
                }
                Intent intent_near_fri = new Intent(mContext, IMAgentAttentionActivity.class);
                mContext.startActivity(intent_near_fri);
                break;
        }

    }

    /**
     * The keyboard is hidden only when the window's soft input mode is not the hidden state and
     * some view holds focus, whose window token is needed.
     */
    public void dismissSoftInput() {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (mContext.getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (mContext.getCurrentFocus() != null)
                imm.hideSoftInputFromWindow(mContext.getCurrentFocus()
                        .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
