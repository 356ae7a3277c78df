/*
 * Shows the group IDs returned by JMessageClient.getGroupIDList in a list backed by
 * GroupListAdapter. mDatas is the list shared with the adapter: callbacks fill it in place and
 * then notify the adapter. The activity registers for JMessage events in onCreate and unregisters
 * in onDestroy, and conversation or message events lead to a reload of the IDs, caching a
 * single-chat avatar first when one is needed. onResume either logs in to JMessage with values
 * from the "USER" preferences, when no JMessage user name is set, or reloads the list. The other
 * public methods chain register, login, nickname update and avatar upload through async callbacks
 * that post their results to the UI thread.
 */
package io.jchat.android.activity.zfw;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.callback.GetGroupIDListCallback;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.event.ConversationRefreshEvent;
import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;

import com.veldetix.zhaofang.R;
import com.veldetix.zhaofang.commom.HttpFileDownLoadUtil;
import com.veldetix.zhaofang.commom.MD5Utils;

import io.jchat.android.activity.BaseActivity;
import io.jchat.android.activity.CreateGroupActivity;
import io.jchat.android.adapter.zfw.GroupListAdapter;
import io.jchat.android.tools.HandleResponseCode;
import io.jchat.android.tools.NativeImageLoader;
import io.jchat.android.tools.SortConvList;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GroupListActivity extends BaseActivity {

	/**
	 * Tag used for this activity's log lines.
	 */
	private static String TAG = GroupListActivity.class.getSimpleName();
	private TextView mTitle;
	/**
	 * The adapter holds this exact list, so it is only changed with clear and add; replacing the
	 * field would leave the adapter showing the old list.
	 */
	private List<Long> mDatas = new ArrayList<Long>();
	private GroupListAdapter mGroupListAdapter = null;
	private ListView mConvListView = null;
	private Context mContext;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.im_fragment_conv_list);
		// Registered before the first fetch so the onEvent methods get events from the start;
		// onDestroy undoes this.
		JMessageClient.registerEventReceiver(this);
		// Order matters: initData sets mContext, which initView needs for the adapter and the
		// toast, and findViewById sets mConvListView before initView uses it.
		initData();
		findViewById();
		initView();
	}

	private void initData() {
		mContext = this;
	}

	/**
	 * A no-argument overload beside Activity.findViewById(int); it sets the title text and finds
	 * the list view.
	 */
	private void findViewById() {
		mTitle = (TextView) findViewById(R.id.main_title_bar_title);
		mTitle.setText(getString(R.string.actionbar_conversation));
		mConvListView = (ListView) findViewById(R.id.conv_list_view);
	}

	private void initView() {
		mGroupListAdapter = new GroupListAdapter(mContext, mDatas);
		mConvListView.setAdapter(mGroupListAdapter);
		
		// The result arrives asynchronously. A null list is ignored, and the
		// adapter is notified only after all IDs are added.
		JMessageClient.getGroupIDList(new GetGroupIDListCallback() {
            public void gotResult(int status, String desc, List<Long> groupIDs) {
                if (groupIDs == null) {
                    return;
                }
                // This first load appends the returned IDs without clearing mDatas.
                Log.i("创建的群组个数：：", groupIDs.size()+"");
                for (Long iGroupID : groupIDs) {
                    Log.i("iGroupID>>>", iGroupID.toString());
                    mDatas.add(iGroupID);
                }
                // The toast shows how many IDs the callback returned.
                Toast.makeText(mContext, "群数量>>>" + groupIDs.size(), Toast.LENGTH_LONG).show();
                mGroupListAdapter.notifyDataSetChanged();
            }
        });
	}

	private void initConvListAdapter() {
		JMessageClient.getGroupIDList(new GetGroupIDListCallback() {
            public void gotResult(int status, String desc, List<Long> groupIDs) {
            	
            }
        });
    }

	/**
	 * This handler is not the main-thread variant, so the adapter is notified through
	 * runOnUiThread. A single conversation with an avatar file caches that avatar and reloads the
	 * list. A single conversation without a file does nothing, and any other type only notifies
	 * the adapter.
	 */
	public void onEvent(ConversationRefreshEvent conversationRefreshEvent) {
		Log.i(TAG, "ConversationRefreshEvent execute");
		Conversation conv = conversationRefreshEvent.getConversation();
		if (conv.getType() == ConversationType.single) {
			File file = conv.getAvatarFile();
			if (file != null) {
				loadAvatarAndRefresh(conv.getTargetId(), file.getAbsolutePath());
			}
		} else{
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mGroupListAdapter.notifyDataSetChanged();
				}
			});
		}
	}

	/**
	 * Every path ends in refreshConvList. A single chat whose avatar is already in the memory
	 * cache, or that has no avatar file, reloads at once. A single chat with an uncached file
	 * caches it first. Group messages and a null conversation simply reload. For group messages
	 * the target ID must be numeric, or Integer.parseInt throws.
	 */
	public void onEventMainThread(MessageEvent event) {
		Log.i(TAG, "onEventMainThread MessageEvent execute");
		Message msg = event.getMessage();
		String targetID = msg.getTargetID();
		ConversationType convType = msg.getTargetType();
		Conversation conv;
		if (convType == ConversationType.group) {
			conv = JMessageClient.getGroupConversation(Integer.parseInt(targetID));
		} else {
			conv = JMessageClient.getSingleConversation(targetID);
		}
		if (conv != null && convType == ConversationType.single) {// 这里考虑单聊才从新加载头像
			if (NativeImageLoader.getInstance().getBitmapFromMemCache(
					targetID) != null) {// 判断该头像有没有在内存中，如果有，就不需要在加载了
				refreshConvList();
			} else {
				File file = conv.getAvatarFile();
				if (file != null) {
					loadAvatarAndRefresh(targetID, file.getAbsolutePath());
				} else {// 文件为空，说明该头像没有设置，那么不需要在加载了。刷新会话list
					refreshConvList();
				}
			}
		} else {
			refreshConvList();
		}
	}

	/**
	 * With no JMessage user name and a non-empty stored "photo", this logs in with MD5Utils.ecode
	 * of the stored "phone" and the stored "cname". When a user name is set, it reloads the list
	 * only if "photo" contains '/'.
	 */
	@Override
    public void onResume() {
        super.onResume();
		SharedPreferences mSharedPreferences = getSharedPreferences("USER", Context.MODE_PRIVATE);
		if (JMessageClient.getMyInfo() == null ||  TextUtils.isEmpty(JMessageClient.getMyInfo().getUserName())){
			if(mSharedPreferences.getString("photo","") != null && !"".equals(mSharedPreferences.getString("photo", ""))){
				String userId = MD5Utils.ecode(mSharedPreferences.getString("phone",""));
				String cname = mSharedPreferences.getString("cname","");
				JMessageClientLogin(userId, "JMESSAGE_PASSWORD_PLACEHOLDER", cname, "");
			}
	    }else{
	    	
	    	String userHeaderPath = mSharedPreferences.getString("photo", "");
	    	if(!userHeaderPath.contains("/"))
	    		return;
	    	// The last path segment is appended to HttpFileDownLoadUtil.SDPATH: "a/b/c.jpg" gives
	    	// SDPATH + "c.jpg". The result is only logged.
	    	userHeaderPath = HttpFileDownLoadUtil.SDPATH + userHeaderPath.substring(userHeaderPath.lastIndexOf("/") + 1,userHeaderPath.length());
	    	Log.i("userHeaderPath>>>", userHeaderPath);
	    	
	    	refreshConvList();
	    }
    }

	/**
	 * On status 0 the user info for userId is fetched with a null callback; any other status is
	 * only logged. Both outcomes run on the UI thread.
	 */
	public void JMessageClientLogin(final String userId,final String password,final String userName,final String userHeaderPath) {
		JMessageClient.login(userId, password, new BasicCallback() {
			@Override
			public void gotResult(final int status, final String desc) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (status == 0) {
							JMessageClient.getUserInfo(userId, null);
						} else {
							Log.i("JMessageClientLogin|JPUSH>>>", "status = " + status);
						}
					}
				});
			}
		});
	}
	
	/**
	 * Registers, then logs in, then sets the nickname to userName. A failed register is only
	 * logged, and a failed login is passed to HandleResponseCode on the UI thread. The nickname
	 * update is called straight from the login callback.
	 */
	public void JMessageClientRegisterToLogin(final String userId,final String password,final String userName,final String userHeaderPath) {
		JMessageClient.register(userId, password, new BasicCallback() {
			@Override
			public void gotResult(final int status, final String desc) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (status == 0) {
							JMessageClient.login(userId, password, new BasicCallback() {

								@Override
								public void gotResult(final int status, String desc) {
									if (status == 0) {
										JMessageClientUpdateMyInfo(userName);
									} else {
										runOnUiThread(new Runnable() {
											@Override
											public void run() {
												HandleResponseCode.onHandle(mContext, status, false);
											}
										});
									}
								}
							});
						} else {
							Log.i("JMessageClientRegisterToLogin|JPUSH>>>", "status = " + status);
						}
					}
				});
			}
		});
	}

	/**
	 * Needs a logged-in user: getMyInfo must be non-null, or setNickname throws. Only the nickname
	 * field is sent.
	 */
	public void JMessageClientUpdateMyInfo(String nickName) {
		final UserInfo myUserInfo = JMessageClient.getMyInfo();
		myUserInfo.setNickname(nickName);
		JMessageClient.updateMyInfo(UserInfo.Field.nickname, myUserInfo,new BasicCallback(false) {
					@Override
					public void gotResult(final int status, final String desc) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if (status == 0) {
									Log.i("JMessageClientUpdateMyInfo|JPUSH>>>", "status = " + status);
								}
							}
						});
					}
				});
	}

	/**
	 * Uploads the file at path as the avatar; a non-zero status is logged and success has no
	 * further effect.
	 */
	public void JMessageClientUpdateUserAvatar(String path) {
		JMessageClient.updateUserAvatar(new File(path),new BasicCallback(false) {
					public void gotResult(final int status, final String desc) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if (status == 0) {
								} else {
									Log.i("JPUSH>>>", "status = " + status);
								}
							}
						});
					}
				});
	}

	@Override
	public void onDestroy() {
		JMessageClient.unRegisterEventReceiver(this);
		super.onDestroy();
	}

	public void StartCreateGroupActivity() {
		Intent intent = new Intent();
		intent.setClass(this, CreateGroupActivity.class);
		startActivity(intent);
	}

	public void refreshConvList() {
		// Group IDs replace mDatas asynchronously when the callback runs. The adapter is
		// notified there after sorting.
		JMessageClient.getGroupIDList(new GetGroupIDListCallback() {
            public void gotResult(int status, String desc, List<Long> groupIDs) {
                if (groupIDs == null) {
                    return;
                }
                // Clearing before adding makes each reload replace the rows rather than append to
                // them. A null result leaves the previous rows in place.
                mDatas.clear();
                for (Long iGroupID : groupIDs) {
                    Log.i("iGroupID>>>", iGroupID.toString());
                    mDatas.add(iGroupID);
                }
                SortConvList sortList = new SortConvList();
                // The IDs are sorted with SortConvList before the adapter is notified, so rows
                // appear in that comparator's order.
                Collections.sort(mDatas, sortList);
                mGroupListAdapter.notifyDataSetChanged();
            }
        });
	}

	/**
	 * Caches the avatar at path under targetID, the same key onEventMainThread checks in the
	 * memory cache, and then reloads the list.
	 */
	public void loadAvatarAndRefresh(String targetID, String path) {
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		double density = dm.density;
		// The int cast truncates: a density of 2.0 gives 100 px, and 1.33 gives 66.5, which
		// becomes 66.
		int size = (int) (50 * density);
		NativeImageLoader.getInstance().putUserAvatar(targetID, path, size);
		refreshConvList();
	}
}
