/*
 * Fragment form of the same two-row list: a bitmap under "icon" and a label under "groupName" per
 * row, with the same routing and the same empty-"phone" redirect to LoginActivity. The whole view
 * is inflated and wired in onCreate and kept in mRootView, and each onCreateView returns that one
 * view after detaching it from any old parent. The fragment also hides the re_hear section of the
 * shared layout. When the host activity was started with a "Msg" string extra, getMSGExtras reads
 * it and the two row screens receive it as their own "Msg" extra.
 */
package io.jchat.android.activity.zfw;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.veldetix.zhaofang.R;
import com.veldetix.zhaofang.ui.a.LoginActivity;

import io.jchat.android.activity.BaseFragment;
import io.jchat.android.adapter.zfw.FriendListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FriendAndFSFragment extends BaseFragment {
    /**
     * Built once in onCreate and returned by every onCreateView call, so list state and listeners
     * survive view re-creation.
     */
    private View mRootView;
	private List<Map<String, Object>> mFriendDatas = new ArrayList<Map<String, Object>>();
	private FriendListAdapter mFriendAdapter;
	private ListView convListView;
    private Context mContext;
    private SharedPreferences mSharedPreferences;
    private RelativeLayout reHear;

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        LayoutInflater layoutInflater = getActivity().getLayoutInflater();
        // main_view only supplies layout parameters; attachToRoot is false, so the view gets its
        // real parent later when onCreateView returns it.
        mRootView = layoutInflater.inflate(R.layout.im_fragment_conv_list_fs, (ViewGroup)getActivity().findViewById(R.id.main_view), false);

        // The host activity; getMSGExtras casts this to Activity to read its launching intent.
        mContext = getActivity();

        //用户信息
        mSharedPreferences = getActivity().getSharedPreferences("USER", Context.MODE_PRIVATE);

        reHear=(RelativeLayout)mRootView.findViewById(R.id.re_hear);
        // The activity version of this screen leaves this section as the layout defines it; the
        // fragment hides it.
        reHear.setVisibility(View.GONE);

        convListView = (ListView) mRootView.findViewById(R.id.conv_list_view);

        initFriendListAdapter();
	}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // On a second onCreateView the kept view may still sit in the previous container. Adding a
        // view that already has a parent throws IllegalStateException, so that parent's children
        // are removed first; this removes all of them, not just mRootView.
        ViewGroup parent = (ViewGroup) mRootView.getParent();
        if (parent != null) {
            parent.removeAllViewsInLayout();
        }

        return mRootView;
    }

    /**
     * Same row building as the activity version; rows must be added in this order, because the
     * click listener maps position 0 and 1 to them.
     */
    private void initFriendListAdapter() {
        if (mFriendDatas.size() > 0) {
            mFriendDatas.clear();
        }

        Map<String, Object> attentionMap = new HashMap<String, Object>();
        // Resources come from getActivity(), which is attached while onCreate runs.
        attentionMap.put("icon", BitmapFactory.decodeResource(getActivity().getResources(),
                R.drawable.minehaoyou));
        attentionMap.put("groupName", "关注的人");
        mFriendDatas.add(attentionMap);

        Map<String, Object> fansMap = new HashMap<String, Object>();
        fansMap.put("icon", BitmapFactory.decodeResource(getActivity().getResources(),
                R.drawable.minefans));
        fansMap.put("groupName", "我的粉丝");
        mFriendDatas.add(fansMap);

        mFriendAdapter = new FriendListAdapter(getActivity(), mFriendDatas);
        convListView.setAdapter(mFriendAdapter);

        convListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // Same routing as the activity version. The two row screens also get the
                    // host's "Msg" extra when one is present.
                    if (position == 0) {
                        if(mSharedPreferences.getString("phone","") == null || "".equals(mSharedPreferences.getString("phone", ""))){
                            Intent intent=new Intent(mContext,LoginActivity.class);
                            startActivity(intent);
                            return;
                        }

                        Intent intent = new Intent(mContext, IMMyAttentionFriendsActivity.class);
                        // getMSGExtras reads the host intent again on each call, and the extra is
                        // set only when the result is non-null.
                        if(getMSGExtras() != null){
                            intent.putExtra("Msg", getMSGExtras());
                        }
                        startActivity(intent);
                    } else if(position == 1) {
                        if(mSharedPreferences.getString("phone","") == null || "".equals(mSharedPreferences.getString("phone", ""))){
                            Intent intent=new Intent(mContext,LoginActivity.class);
                            startActivity(intent);
                            return;
                        }

                        Intent intent = new Intent(mContext, IMMyAttentionedFansActivity.class);
                        if(getMSGExtras() != null){
                            intent.putExtra("Msg", getMSGExtras());
                        }
                        startActivity(intent);
                    } else if (position == 2) {
                    	Intent intent = new Intent(mContext, GroupListActivity.class);
                    	startActivity(intent);
                    }
                } catch (Exception ex) {}
            }
        });
    }

    private ContextThemeWrapper getApplicationContext() {
        return null;
    }

    /**
     * Returns the "Msg" string from the host activity's launching intent, or null when that intent
     * has no extras or no "Msg" key. For example, a host started with Msg = "abc" yields "abc",
     * which the row screens then receive under the same key.
     */
    public String getMSGExtras() {
        String val = null;
        if(((Activity)mContext).getIntent().getExtras() != null && ((Activity)mContext).getIntent().getExtras().containsKey("Msg")){
            val = ((Activity)mContext).getIntent().getExtras().getString("Msg");
        }

        return  val;
    }
}
