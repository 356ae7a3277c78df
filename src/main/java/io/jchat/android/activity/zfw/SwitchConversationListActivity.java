package io.jchat.android.activity.zfw;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.veldetix.zhaofang.R;

/**
 * 分享到找房聊天：选择关注的人或粉丝，分享的文字（Msg）随之带到所选好友的聊天
 */
public class SwitchConversationListActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.im_fragment_conv_list_sharesdk);
		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.main_view, new FriendAndFSFragment()).commit();
		}
	}
}
