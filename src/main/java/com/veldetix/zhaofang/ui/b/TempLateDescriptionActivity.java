/*
 * Lets the user build a house or customer description by toggling 13 preset phrase views, then
 * hands the text back to the calling screen. onCreate loads the layout and looks up the views
 * before bindData runs, because bindData reads each view's text and attaches listeners to it.
 * bindData takes the mode, the type and any existing text from the intent extras, pre-highlights
 * the phrases already found in that text, and wires one toggle listener per phrase. Every toggle
 * edits the shared description string and the parallel selectedStates array together. The complete
 * button copies description into the application-wide strDESC and returns it as the activity
 * result, with the extra key and result code chosen by the mode.
 */
package com.veldetix.zhaofang.ui.b;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.veldetix.zhaofang.R;
import com.veldetix.zhaofang.ZFApplication;
import com.veldetix.zhaofang.ui.base.BaseActivity;

/**
 * 房源/客源-快捷描述界面
 */
public class TempLateDescriptionActivity extends BaseActivity {

	private TextView optionA;
	private TextView optionB;
	private TextView optionC;
	private TextView optionD;
	private TextView optionE;
	private TextView optionF;
	private TextView optionG;
	private TextView optionH;
	private TextView optionI;
	private TextView optionJ;
	private TextView optionK;
	private TextView optionL;
	private TextView optionM;

	private Button btnComplete;
	
	/**
	 * Option views in layout order: index 0 is btn_a and index 12 is btn_m. The index matches the
	 * same slot in selectedStates.
	 */
	private TextView[] optionViews = new TextView[13];

	private boolean selectedA = false;
	private boolean selectedB = false;
	private boolean selectedC = false;
	private boolean selectedD = false;
	private boolean selectedE = false;
	private boolean selectedF = false;
	private boolean selectedG = false;
	private boolean selectedH = false;
	private boolean selectedI = false;
	private boolean selectedJ = false;
	private boolean selectedK = false;
	private boolean selectedL = false;
	private boolean selectedM = false; 
	/**
	 * Highlight state for each entry of optionViews, at the same index; the click listener reads
	 * it to decide whether a tap selects or deselects.
	 */
	private boolean[] selectedStates = new boolean[13]; 

	/**
	 * Working description: space-separated phrases with a trailing space after each one. It is
	 * seeded from the incoming text in bindData, edited by every toggle, and returned when the
	 * complete button is pressed.
	 */
	private String description = "";
	private String unusedText = "";

	private String stat2 = "";
	/**
	 * Mode from the "STAT" extra. Only "12" and "10" make the complete button return a result.
	 */
	private String stat = "";
	/**
	 * Existing description passed in through the "strDecribe" extra; null and "" both mean there
	 * is no starting text.
	 */
	private String describeText = "";
	private TextView tvTitle;
	/**
	 * Chooses the title: exactly "house" shows the house title, and any other value, including
	 * null, shows the customer title.
	 */
	private String type = "house";

	/**
	 * Builds the screen in a fixed order: layout, back button, view lookup, then bindData, which
	 * needs the looked-up views.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_template_description);
		initBtnBack(this);
		findViewById();
		bindData();
	}

	/**
	 * Fills optionViews from the layout by id. It must run before bindData, which reads each
	 * view's text and sets listeners on it.
	 */
	@Override
	protected void findViewById() {
		tvTitle= (TextView) findViewById(R.id.tv_title);

		btnComplete = (Button) findViewById(R.id.btn_complete);

		optionViews[0]= (TextView) findViewById(R.id.btn_a);
		optionViews[1]= (TextView) findViewById(R.id.btn_b);
		optionViews[2]= (TextView) findViewById(R.id.btn_c);
		optionViews[3]= (TextView) findViewById(R.id.btn_d);
		optionViews[4]= (TextView) findViewById(R.id.btn_e);
		optionViews[5]= (TextView) findViewById(R.id.btn_f);
		optionViews[6]= (TextView) findViewById(R.id.btn_g);
		optionViews[7]= (TextView) findViewById(R.id.btn_h);
		optionViews[8]= (TextView) findViewById(R.id.btn_i);
		optionViews[9]= (TextView) findViewById(R.id.btn_j);
		optionViews[10]= (TextView) findViewById(R.id.btn_k);
		optionViews[11]= (TextView) findViewById(R.id.btn_l);
		optionViews[12]= (TextView) findViewById(R.id.btn_m);
	}

	/**
	 * Reads the extras, sets the title, seeds description, restores highlights and attaches all
	 * click listeners.
	 */
	private void bindData() {
		Bundle data = this.getIntent().getExtras();
		// If the intent has no extras, data is null and the first getString throws. The exception
		// is caught, so stat, type and describeText keep their field defaults ("", "house", ""). A
		// missing key does not throw; getString returns null for it instead.
		try{
			stat = data.getString("STAT");
			type = data.getString("STYPE");
			describeText= data.getString("strDecribe");
		}catch(Exception e){
			e.printStackTrace();
		}
		if("house".equals(type)){
			tvTitle.setText("房源描述");
		}else{
			tvTitle.setText("客源描述");
		}
		// Adds one space to the seeded text so that phrases appended later stay separated.
		// Example: "A" becomes "A ", and selecting B then gives "A B ".
		if(describeText!=null&&!"".equals(describeText)){
			description = describeText + " ";
		}else{
			description = "";
		}

		// Restores the selection from the incoming text, so a phrase the caller already had
		// appears highlighted and can be removed with one tap.
		for (int i = 0; i < optionViews.length; i++) {
			String buttonText = optionViews[i]
					.getText().toString().trim();
			// Matching is a plain substring test on the trimmed view text. A phrase therefore
			// counts as present even when it sits inside a longer word. A view with empty text is
			// always counted as present, because every string contains "".
			if (description.contains(buttonText)) {
				// 如果在description中找到了匹配的文本，设置对应的选中状态为true
				selectedStates[i] = true;
				if (selectedStates[i]) {
					optionViews[i].setBackgroundResource(R.drawable.btn_darkblue_circular_selector);
					optionViews[i].setTextColor(getResources().getColor(R.color.white));
				}
			}
		}
		for (int i = 0; i < optionViews.length; i++) {
			final int index = i; // 需要一个final变量来在内部类中引用
			// One listener per index. The captured final index ties each view to its own slot in
			// selectedStates.
			optionViews[index].setOnClickListener(new android.view.View.OnClickListener() {
				@Override
				public void onClick(android.view.View v) {
					// An unselected phrase becomes selected: it gets the dark-blue style and white
					// text, and its text is appended to description.
					if (!selectedStates[index]) {
						optionViews[index].setBackgroundResource(R.drawable.btn_darkblue_circular_selector);
						optionViews[index].setTextColor(getResources().getColor(R.color.white));
						// 判断description是否已经包含
						if (!description.contains(optionViews[index].getText().toString())) {
							description += optionViews[index].getText().toString() + " ";
						}
						selectedStates[index] = true;
					} else {
						optionViews[index].setBackgroundResource(R.drawable.gray_border_btnstyle);
						optionViews[index].setTextColor(getResources().getColor(R.color.light_text_color));
						// 判断description是否包含该文本
						if (description.contains(optionViews[index].getText().toString())) {
							description = description.replace(optionViews[index].getText().toString() + " ", "");
						}
						selectedStates[index] = false;
					}
				}
			});
		}

		// Finishes the screen and returns description. Only the branch for the current stat value
		// runs, because "12" and "10" cannot both match.
		btnComplete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clears the shared strDESC first. If stat is neither "12" nor "10", strDESC stays
				// empty and the activity stays open with no result set.
				ZFApplication.getInstance().strDESC = "";
				// Mode "12": returns the text under the key "data2" with result code 1111.
				if ("12".equals(stat)) {
					ZFApplication.getInstance().strDESC = description;
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putString("data2", description);
					intent.putExtras(bundle);
					// 1111 and 1112 are the custom result codes the caller receives. They let it
					// tell the two modes apart, and they also differ from RESULT_OK.
					setResult(1111, intent);
					finish();
				}
				// Mode "10": returns the text under the key "data" with result code 1112, and also
				// stores it in strDESC.
				if ("10".equals(stat)) {
					ZFApplication.getInstance().strDESC = description;
					Intent intent2 = new Intent();
					Bundle bundle2 = new Bundle();
					bundle2.putString("data", description);
					intent2.putExtras(bundle2);
					setResult(1112, intent2);
					finish();
				}
			}
		});
	}
	@Override
	protected void initView() {
		optionA.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(android.view.View v) {
				if (!selectedA) {
					optionA.setBackgroundResource(R.drawable.btn_darkblue_circular_selector);
					optionA.setTextColor(getResources().getColor(R.color.white));
					selectedA = true;
					description += optionA.getText().toString() + " ";
				} else {
					optionA.setBackgroundResource(R.drawable.gray_border_btnstyle);
					optionA.setTextColor(getResources().getColor(R.color.light_text_color));
					selectedA = false;
					description = description.replace(optionA.getText().toString() + " ", "");
				}
			}
		});

		optionB.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(android.view.View v) {
				if (!selectedB) {
					optionB.setBackgroundResource(R.drawable.btn_darkblue_circular_selector);
					optionB.setTextColor(getResources().getColor(R.color.white));
					selectedB = true;
					description += optionB.getText().toString() + " ";
				} else {
					optionB.setBackgroundResource(R.drawable.gray_border_btnstyle);
					optionB.setTextColor(getResources().getColor(R.color.light_text_color));
					selectedB = false;
					description = description.replace(optionB.getText().toString() + " ", "");
				}
			}
		});

		optionC.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(android.view.View v) {
				if (!selectedC) {
					optionC.setBackgroundResource(R.drawable.btn_darkblue_circular_selector);
					optionC.setTextColor(getResources().getColor(R.color.white));
					selectedC = true;
					description += optionC.getText().toString() + " ";
				} else {
					optionC.setBackgroundResource(R.drawable.gray_border_btnstyle);
					optionC.setTextColor(getResources().getColor(R.color.light_text_color));
					selectedC = false;
					description = description.replace(optionC.getText().toString() + " ", "");
				}
			}
		});

		optionD.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(android.view.View v) {
				if (!selectedD) {
					optionD.setBackgroundResource(R.drawable.btn_darkblue_circular_selector);
					optionD.setTextColor(getResources().getColor(R.color.white));
					selectedD = true;
					description += optionD.getText().toString() + " ";
				} else {
					optionD.setBackgroundResource(R.drawable.gray_border_btnstyle);
					optionD.setTextColor(getResources().getColor(R.color.light_text_color));
					selectedD = false;
					description = description.replace(optionD.getText().toString() + " ", "");
				}
			}
		});

		optionE.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(android.view.View v) {
				if (!selectedE) {
					optionE.setBackgroundResource(R.drawable.btn_darkblue_circular_selector);
					optionE.setTextColor(getResources().getColor(R.color.white));
					selectedE = true;
					description += optionE.getText().toString() + " ";
				} else {
					optionE.setBackgroundResource(R.drawable.gray_border_btnstyle);
					optionE.setTextColor(getResources().getColor(R.color.light_text_color));
					selectedE = false;
					description = description.replace(optionE.getText().toString() + " ", "");
				}
			}
		});

		optionF.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(android.view.View v) {
				if (!selectedF) {
					optionF.setBackgroundResource(R.drawable.btn_darkblue_circular_selector);
					optionF.setTextColor(getResources().getColor(R.color.white));
					selectedF = true;
					description += optionF.getText().toString() + " ";
				} else {
					optionF.setBackgroundResource(R.drawable.gray_border_btnstyle);
					optionF.setTextColor(getResources().getColor(R.color.light_text_color));
					selectedF = false;
					description = description.replace(optionF.getText().toString() + " ", "");
				}
			}
		});

		optionG.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(android.view.View v) {
				if (!selectedG) {
					optionG.setBackgroundResource(R.drawable.btn_darkblue_circular_selector);
					optionG.setTextColor(getResources().getColor(R.color.white));
					selectedG = true;
					description += optionG.getText().toString() + " ";
				} else {
					optionG.setBackgroundResource(R.drawable.gray_border_btnstyle);
					optionG.setTextColor(getResources().getColor(R.color.light_text_color));
					selectedG = false;
					description = description.replace(optionG.getText().toString() + " ", "");
				}
			}
		});

		optionH.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(android.view.View v) {
				if (!selectedH) {
					optionH.setBackgroundResource(R.drawable.btn_darkblue_circular_selector);
					optionH.setTextColor(getResources().getColor(R.color.white));
					selectedH = true;
					description += optionH.getText().toString() + " ";
				} else {
					optionH.setBackgroundResource(R.drawable.gray_border_btnstyle);
					optionH.setTextColor(getResources().getColor(R.color.light_text_color));
					selectedH = false;
					description = description.replace(optionH.getText().toString() + " ", "");
				}
			}
		});

		optionI.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(android.view.View v) {
				if (!selectedI) {
					optionI.setBackgroundResource(R.drawable.btn_darkblue_circular_selector);
					optionI.setTextColor(getResources().getColor(R.color.white));
					selectedI = true;
					description += optionI.getText().toString() + " ";
				} else {
					optionI.setBackgroundResource(R.drawable.gray_border_btnstyle);
					optionI.setTextColor(getResources().getColor(R.color.light_text_color));
					selectedI = false;
					description = description.replace(optionI.getText().toString() + " ", "");
				}
			}
		});

		optionJ.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(android.view.View v) {
				if (!selectedJ) {
					optionJ.setBackgroundResource(R.drawable.btn_darkblue_circular_selector);
					optionJ.setTextColor(getResources().getColor(R.color.white));
					selectedJ = true;
					description += optionJ.getText().toString() + " ";
				} else {
					optionJ.setBackgroundResource(R.drawable.gray_border_btnstyle);
					optionJ.setTextColor(getResources().getColor(R.color.light_text_color));
					selectedJ = false;
					description = description.replace(optionJ.getText().toString() + " ", "");
				}
			}
		});

		optionK.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(android.view.View v) {
				if (!selectedK) {
					optionK.setBackgroundResource(R.drawable.btn_darkblue_circular_selector);
					optionK.setTextColor(getResources().getColor(R.color.white));
					selectedK = true;
					description += optionK.getText().toString() + " ";
				} else {
					optionK.setBackgroundResource(R.drawable.gray_border_btnstyle);
					optionK.setTextColor(getResources().getColor(R.color.light_text_color));
					selectedK = false;
					description = description.replace(optionK.getText().toString() + " ", "");
				}
			}
		});

		optionL.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(android.view.View v) {
				if (!selectedL) {
					optionL.setBackgroundResource(R.drawable.btn_darkblue_circular_selector);
					optionL.setTextColor(getResources().getColor(R.color.white));
					selectedL = true;
					description += optionL.getText().toString() + " ";
				} else {
					optionL.setBackgroundResource(R.drawable.gray_border_btnstyle);
					optionL.setTextColor(getResources().getColor(R.color.light_text_color));
					selectedL = false;
					description = description.replace(optionL.getText().toString() + " ", "");	
				}
			}
		});

		optionM.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(android.view.View v) {
				if (!selectedM) {
					optionM.setBackgroundResource(R.drawable.btn_darkblue_circular_selector);
					optionM.setTextColor(getResources().getColor(R.color.white));
					selectedM = true;
					description += optionM.getText().toString() + " ";
				} else {
					optionM.setBackgroundResource(R.drawable.gray_border_btnstyle);
					optionM.setTextColor(getResources().getColor(R.color.light_text_color));
					selectedM = false;
					description = description.replace(optionM.getText().toString() + " ", "");
				}
			}
		});




		btnComplete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ZFApplication.getInstance().strDESC = "";
				if ("12".equals(stat2)) {
					ZFApplication.getInstance().strDESC = description;
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putString("data2", description);
					intent.putExtras(bundle);
					setResult(1111, intent);
					finish();
				}
				if ("10".equals(stat)) {
					ZFApplication.getInstance().strDESC = description;
					Intent intent2 = new Intent();
					Bundle bundle2 = new Bundle();
					bundle2.putString("data", description);
					intent2.putExtras(bundle2);
					setResult(1112, intent2);
					finish();
				}
			}
		});
	}
}
