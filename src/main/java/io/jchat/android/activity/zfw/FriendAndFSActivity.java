/*
 * Builds a two-row list, hands it to FriendListAdapter and sends taps on it to other screens. Each
 * row is a map that holds a decoded bitmap under "icon" and a label under "groupName". onCreate
 * sets the layout, makes the back button finish the activity and finds the list view before it
 * calls initFriendListAdapter, which needs that view. Taps on the first two rows read "phone" from
 * the "USER" preferences, and an empty value opens LoginActivity instead of the target screen.
 */
package io.jchat.android.activity.zfw;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.veldetix.zhaofang.R;
import com.veldetix.zhaofang.ui.a.LoginActivity;

import io.jchat.android.activity.BaseActivity;
import io.jchat.android.adapter.zfw.FriendListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FriendAndFSActivity extends BaseActivity {
    /**
     * The adapter is given this same list, so rows are only ever added to or cleared from it and
     * it is never reassigned.
     */
    private List<Map<String, Object>> mFriendDatas = new ArrayList<Map<String, Object>>();
    private FriendListAdapter mFriendAdapter;
    private ListView convListView;
    private Context mContext;
    /**
     * The "phone" value is read here on every tap, not once in onCreate, so a value saved after
     * onCreate is still seen.
     */
    private SharedPreferences mSharedPreferences;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.im_fragment_conv_list_fs);

        // Kept in a field so the anonymous click listener can build intents with this activity as
        // the context.
        mContext = this;

        //用户信息
        mSharedPreferences = getSharedPreferences("USER", Context.MODE_PRIVATE);

        ((Button) findViewById(R.id.btn_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // This must be set before initFriendListAdapter runs, because that method calls setAdapter
        // on it.
        convListView = (ListView) findViewById(R.id.conv_list_view);

        initFriendListAdapter();
	}

    private void initFriendListAdapter() {
        // Clearing first means a second call rebuilds the rows instead of adding a second pair.
        if (mFriendDatas.size() > 0) {
            mFriendDatas.clear();
        }

        // The order of add calls decides row positions: this map is position 0 and the next one is
        // position 1, which the click listener relies on.
        Map<String, Object> attentionMap = new HashMap<String, Object>();
        attentionMap.put("icon", BitmapFactory.decodeResource(getApplicationContext().getResources(),
                R.drawable.minehaoyou));
        attentionMap.put("groupName", "关注的人");
        mFriendDatas.add(attentionMap);

        Map<String, Object> fansMap = new HashMap<String, Object>();
        fansMap.put("icon", BitmapFactory.decodeResource(getApplicationContext().getResources(),
                R.drawable.minefans));
        fansMap.put("groupName", "我的粉丝");
        mFriendDatas.add(fansMap);

        mFriendAdapter = new FriendListAdapter(this, mFriendDatas);
        convListView.setAdapter(mFriendAdapter);

        // Position 0 opens IMMyAttentionFriendsActivity, 1 opens IMMyAttentionedFansActivity and 2
        // opens GroupListActivity. Any exception thrown while handling a tap is caught and
        // ignored, so that tap then does nothing.
        convListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    if (position == 0) {
                        // getString returns the "" default when "phone" is absent, so a missing
                        // key and an empty value both end here, open LoginActivity and return
                        // before the target screen starts.
                        if(mSharedPreferences.getString("phone","") == null || "".equals(mSharedPreferences.getString("phone", ""))){
                            Intent intent=new Intent(mContext,LoginActivity.class);
                            startActivity(intent);
                            return;
                        }

                        Intent intent = new Intent(mContext, IMMyAttentionFriendsActivity.class);
                        startActivity(intent);
                    } else if(position == 1) {
                        if(mSharedPreferences.getString("phone","") == null || "".equals(mSharedPreferences.getString("phone", ""))){
                            Intent intent=new Intent(mContext,LoginActivity.class);
                            startActivity(intent);
                            return;
                        }

                        Intent intent = new Intent(mContext, IMMyAttentionedFansActivity.class);
                        startActivity(intent);
                    } else if (position == 2) {
                        Intent intent = new Intent(mContext, GroupListActivity.class);
                        startActivity(intent);
                    }
                } catch (Exception ex) {}
            }
        });
    }
}
