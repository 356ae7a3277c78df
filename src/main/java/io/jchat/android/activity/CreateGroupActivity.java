package io.jchat.android.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.callback.CreateGroupCallback;

import com.veldetix.zhaofang.R;

import io.jchat.android.tools.HandleResponseCode;

/**
 * 建群：填写群名后创建
 */
public class CreateGroupActivity extends Activity implements View.OnClickListener {

	private EditText etGroupName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.im_activity_create_group);
		etGroupName = (EditText) findViewById(R.id.input_group_id);
		findViewById(R.id.return_btn).setOnClickListener(this);
		findViewById(R.id.commit_btn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.return_btn) {
			finish();
			return;
		}
		String groupName = etGroupName.getText().toString().trim();
		if (TextUtils.isEmpty(groupName)) {
			Toast.makeText(this, "群组名称不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		JMessageClient.createGroup(groupName, "", new CreateGroupCallback() {
			@Override
			public void gotResult(final int status, String desc, final long groupId) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (status == 0) {
							// 回到群组列表，新群在列表中
							Toast.makeText(CreateGroupActivity.this, "创建成功", Toast.LENGTH_SHORT).show();
							finish();
						} else {
							HandleResponseCode.onHandle(CreateGroupActivity.this, status, false);
						}
					}
				});
			}
		});
	}
}
