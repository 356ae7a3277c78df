/*
 * Lets the user build a house description from a text box and a fixed set of phrase tags. onCreate
 * reads any incoming strDecribe text, then setTagListViewData checks each phrase that text already
 * contains. Tapping a tag flips its checked flag and appends or removes that phrase in the text
 * box. The submit button returns the trimmed text under "data" with result code 1112.
 */
package com.veldetix.zhaofang.ui.post;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.veldetix.zhaofang.R;
import com.veldetix.zhaofang.ui.base.BaseActivity;
import com.veldetix.zhaofang.ui.view.icloudtag.Tag;
import com.veldetix.zhaofang.ui.view.icloudtag.TagListView;
import com.veldetix.zhaofang.ui.view.icloudtag.TagView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TagMMDescriptionActivity extends BaseActivity {

	private EditText edtView;
	private TagListView mTagListView;
	private final List<Tag> mTags = new ArrayList<Tag>();
	/**
	 * Tag ids are the indexes into this array, so its order fixes each tag's id.
	 */
	private final String[] titles = { "南北通透", "两卧朝南", "黄金楼层", "满五年无税", "有钥匙", "随时看房",
			"拎包入住", "生活便利", "闹中取静", "配套设施完善", "紧临地铁", "升值空间大", "房源信息真实" };
	private TextView tvTitle;
	private String strDecribe = "";
	private Button btnSubmit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_b_sellhous_b_descrption);
		initBtnBack(TagMMDescriptionActivity.this);
		findViewById();
		initView();
		// Any extras bundle must carry strDecribe, since toString() is called on it directly; this
		// must run before setTagListViewData, which reads strDecribe.
		if (this.getIntent().getExtras() != null) {
			strDecribe = this.getIntent().getExtras().get("strDecribe")
					.toString();
			edtView.setText(strDecribe);
		}
		setTagListViewData();

		mTagListView
				.setOnTagClickListener(new com.veldetix.zhaofang.ui.view.icloudtag.TagListView.OnTagClickListener() {

					@Override
					public void onTagClick(TagView tagView, Tag tag) {
						Iterator iter = mTags.iterator();
						while (iter.hasNext()) {
							Tag mTag = (Tag) iter.next();
							if (mTag.equals(tag)) {
								if (mTag.getChecked()) {
									mTag.setChecked(false);
									// Unchecking removes every occurrence of the phrase but not
									// the space added before it, e.g. "有钥匙 随时看房" becomes " 随时看房";
									// submit trims the ends.
									edtView.setText(edtView
											.getText()
											.toString()
											.replace(
													tag.getTitle().toString(),
													""));
								} else {
									mTag.setChecked(true);
									edtView.setText(edtView.getText() + " "
											+ tag.getTitle());
								}
								break;
							}
						}
						// The whole list is passed again so the view redraws with the changed
						// checked state.
						mTagListView.setTags(mTags);
					}
				});
	}

	@Override
	protected void findViewById() {
		tvTitle = (TextView) this.findViewById(R.id.tv_title);
		mTagListView = (TagListView) this.findViewById(R.id.tagview_a);
		edtView = (EditText) this.findViewById(R.id.cedt_view);
		btnSubmit = (Button) this.findViewById(R.id.btn_submit);
	}

	@Override
	protected void initView() {
		tvTitle.setText("房源描述");
		btnSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent mIntent = new Intent();
				Bundle mBundle = new Bundle();
				mBundle.putString("data", edtView.getText().toString().trim());
				mIntent.putExtras(mBundle);
				setResult(1112, mIntent);
				TagMMDescriptionActivity.this.finish();
			}
		});
	}

	private void setTagListViewData() {
		for (int i = 0; i < titles.length; i++) {
			Tag tag = new Tag();
			tag.setId(i + "");

			// A plain substring test, so a phrase counts as chosen wherever it appears in the
			// incoming text.
			if (strDecribe.contains(titles[i])) {
				tag.setChecked(true);
			} else {
				tag.setChecked(false);
			}
			tag.setTitle(titles[i]);
			mTags.add(tag);
		}
		mTagListView.setTags(mTags);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}
}
