/*
 * Lets the user pick house features from icon tags and returns them as one space-separated string.
 * Each tag's id is its index in PicTagUtils.titles, which also indexes titlesPicNor and
 * titlesPicPre for the unchecked and checked icons, so the three arrays must line up. onCreate
 * reads strDecribe as the starting selection and strTag for the tv_tag label, then builds the
 * tags, checking those whose title the selection contains. Clicks toggle a tag, swap its icon and
 * edit strSelectTagTitle; submit returns that string untrimmed under "data" with result code 1112.
 */
package com.veldetix.zhaofang.ui.post;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.veldetix.zhaofang.R;
import com.veldetix.zhaofang.commom.zfw.PicTagUtils;
import com.veldetix.zhaofang.ui.base.BaseActivity;
import com.veldetix.zhaofang.ui.view.icloudtag.pic.TagListViewPic;
import com.veldetix.zhaofang.ui.view.icloudtag.pic.TagPic;
import com.veldetix.zhaofang.ui.view.icloudtag.pic.TagViewPic;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TagZLDescriptionActivity extends BaseActivity {

	private TagListViewPic mTagListViewPic;
	private final List<TagPic> mTags = new ArrayList<TagPic>();
	private TextView tvTitle;
	private Button btnSubmit;
	private String strSelectTagTitle = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_c_client_descrption);
		initBtnBack(TagZLDescriptionActivity.this);
		findViewById();
		initView();
		if (this.getIntent().getExtras() != null) {
			strSelectTagTitle = this.getIntent().getExtras().get("strDecribe")
					.toString();
			((TextView) findViewById(R.id.tv_tag)).setText(this.getIntent()
					.getExtras().get("strTag").toString());
		}
		setTagListViewData();

		mTagListViewPic
				.setOnTagPicClickListener(new TagListViewPic.OnTagPicClickListener() {
					@Override
					public void onTagClick(TagViewPic tagView, TagPic tag) {
						Iterator iter = mTags.iterator();
						while (iter.hasNext()) {
							TagPic mTag = (TagPic) iter.next();
							if (mTag.equals(tag)) {
								if (mTag.isChecked()) {
									mTag.setChecked(false);
									// 未选中前的图
									mTag.setTopDrawableResId(PicTagUtils.titlesPicNor[mTag
											.getId()]);
									// Removing " title" also drops its separator; a title at the
									// very start has none, so only the title goes, e.g. "A B"
									// minus A gives " B", whose leading space is kept.
									if (strSelectTagTitle.contains(" "
											+ tag.getTitle())) {
										strSelectTagTitle = strSelectTagTitle
												.replace(" " + tag.getTitle(),
														"");
									} else {
										strSelectTagTitle = strSelectTagTitle
												.replace(tag.getTitle(), "");
									}
								} else {
									mTag.setChecked(true);
									// 选中后的图
									mTag.setTopDrawableResId(PicTagUtils.titlesPicPre[mTag
											.getId()]);
									// A space is only added when something is already selected, so
									// the first pick has no leading space.
									if (strSelectTagTitle.length() > 0) {
										strSelectTagTitle = strSelectTagTitle
												+ " " + tag.getTitle();
									} else {
										strSelectTagTitle = tag.getTitle();
									}
								}
								break;
							}
						}
						// The same list is passed back so the view redraws both the icons and the
						// checked flags.
						mTagListViewPic.setTags(mTags);
					}
				});
	}

	@Override
	protected void findViewById() {
		tvTitle = (TextView) this.findViewById(R.id.tv_title);
		mTagListViewPic = (TagListViewPic) this.findViewById(R.id.tagview_pic);
		btnSubmit = (Button) this.findViewById(R.id.btn_submit);
	}

	@Override
	protected void initView() {
		tvTitle.setText("选择配置");
		btnSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent mIntent = new Intent();
				Bundle mBundle = new Bundle();
				mBundle.putString("data", strSelectTagTitle);
				mIntent.putExtras(mBundle);
				setResult(1112, mIntent);
				TagZLDescriptionActivity.this.finish();
			}
		});
	}

	// 定义标签数据加载
	private void setTagListViewData() {
		for (int i = 0; i < PicTagUtils.titles.length; i++) {
			TagPic tag = new TagPic();
			tag.setId(i);

			// Substring match against the incoming text; the selected icon is set along with the
			// checked flag so both agree from the start.
			if (strSelectTagTitle.contains(PicTagUtils.titles[i])) {
				tag.setTopDrawableResId(PicTagUtils.titlesPicPre[i]);
				tag.setChecked(true);
			} else {
				tag.setTopDrawableResId(PicTagUtils.titlesPicNor[i]);
				tag.setChecked(false);
			}

			tag.setTitle(PicTagUtils.titles[i]);
			mTags.add(tag);
		}
		mTagListViewPic.setTags(mTags);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}
}
