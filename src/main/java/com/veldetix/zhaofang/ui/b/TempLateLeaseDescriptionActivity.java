/*
 * Builds a short description text from 17 preset tag labels, which the user toggles on and off,
 * and pre-selects the labels already found in a description passed in the launching intent.
 * onCreate inflates the layout, looks up the views and then calls bindData. bindData reads the
 * extras, sets the title, seeds strDeciml, highlights the labels that match and attaches toggle
 * listeners that keep booleans and strDeciml in step. The complete button copies strDeciml into
 * ZFApplication's strDESC and returns it as result 1110 or 1113, depending on the STAT and STA
 * extras. initView holds a second, per-field copy of the same toggle logic over btnA..btnQ and
 * flagA..flagQ, whose completion test reads strA.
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

public class TempLateLeaseDescriptionActivity extends BaseActivity{

	private TextView tvTitle;
	private Button btnComplete;
	/**
	 * Only initView reads these fields; findViewById fills the textViews array, not these.
	 */
	private TextView btnA,btnB,btnC,btnD,btnE,btnF,btnG,btnH,btnI,
			         btnJ,btnK,btnL,btnM,btnN,btnO,btnP,btnQ;
	/**
	 * Slot i holds the view with id btn_a plus i letters (0 is btn_a, 16 is btn_q), and it lines
	 * up index for index with booleans.
	 */
	private TextView[] textViews=new TextView[17];
	
	/**
	 * Selection state for initView's per-field listeners, kept apart from the booleans array that
	 * bindData uses.
	 */
	private boolean flagA = false,flagB = false,flagC = false, flagD = false,
			        flagE = false, flagF = false, flagG = false,flagH = false,
			        flagI = false, flagJ = false, flagK = false,flagL = false,
			        flagM = false, flagN = false, flagO = false, flagP = false,
			        flagQ = false;
	
	/**
	 * booleans[i] is true while textViews[i] is shown as selected; bindData's pre-selection pass
	 * and the toggle listeners set it.
	 */
	private boolean [] booleans = new boolean[17];
	
	/**
	 * The description being built: each selected label is appended followed by one space, and this
	 * is the text returned when the user completes.
	 */
	private String strDeciml = ""; //封装字符串
	/**
	 * Compared with "11" in initView's complete listener; no shown code gives it any value but "".
	 */
	private String strA = "";
	/**
	 * Filled from the STAT extra; the value "11" makes completion return result 1110 with key
	 * data1.
	 */
	private String stat = "";
	/**
	 * Filled from the STA extra; the value "13" makes completion return result 1113 with key
	 * data3.
	 */
	private String sta = "";
	private String strDecribe = "";
	/**
	 * The default "house" survives only when the bundle read fails outright; a bundle that lacks
	 * STYPE sets this to null.
	 */
	private String stype = "house";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_b_template_description);
		initBtnBack(this);
		// Must run before bindData, which dereferences tvTitle, btnComplete and every textViews
		// slot.
		findViewById();
		bindData();                 //有数据的板块
	}

	@Override
	protected void findViewById() {
		this.tvTitle                = (TextView)findViewById(R.id.tv_title);
		this.btnComplete            = (Button)findViewById(R.id.btn_complete);
		this.textViews[0]           = (TextView)findViewById(R.id.btn_a);
		this.textViews[1]           = (TextView)findViewById(R.id.btn_b);
		this.textViews[2]           = (TextView)findViewById(R.id.btn_c);
		this.textViews[3]           = (TextView)findViewById(R.id.btn_d);
		this.textViews[4]           = (TextView)findViewById(R.id.btn_e);
		this.textViews[5]           = (TextView)findViewById(R.id.btn_f);
		this.textViews[6]           = (TextView)findViewById(R.id.btn_g);
		this.textViews[7]           = (TextView)findViewById(R.id.btn_h);
		this.textViews[8]           = (TextView)findViewById(R.id.btn_i);
		this.textViews[9]           = (TextView)findViewById(R.id.btn_j);
		this.textViews[10]           = (TextView)findViewById(R.id.btn_k);
		this.textViews[11]           = (TextView)findViewById(R.id.btn_l);
		this.textViews[12]           = (TextView)findViewById(R.id.btn_m);
		this.textViews[13]           = (TextView)findViewById(R.id.btn_n);
		this.textViews[14]           = (TextView)findViewById(R.id.btn_o);
		this.textViews[15]           = (TextView)findViewById(R.id.btn_p);
		this.textViews[16]           = (TextView)findViewById(R.id.btn_q);
	}
	
	private void bindData() {
		/******************初始化文本中值******************************************/
        Bundle bundle= getIntent().getExtras();
		// If there are no extras, bundle is null and the first getString throws. The catch leaves
		// every field at its default, with stat still "".
		try {
			stat = bundle.getString("STAT");
			// getString returns null for a missing key, so a bundle without STYPE leaves stype
			// null, and the title check below then picks the second title.
			stype = bundle.getString("STYPE");
			sta = bundle.getString("STA");
			strDecribe = bundle.getString("strDecribe");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		/******************封装字符串******************************************/
		if ("house".equals(stype)) {
			// Only an exact "house" gets this title; null or any other value falls to the else
			// branch.
			tvTitle.setText("房源描述");
		}else {
			tvTitle.setText("客源描述");
		}
		
		if (strDecribe != null && !"".equals(strDecribe)) {
			// The four trailing spaces keep the first appended label apart from the passed-in
			// text: "A B" becomes "A B    ", and tapping label C then gives "A B    C ".
			strDeciml = strDecribe + "    ";
		}else {
			strDeciml = "";
		}
			
		// Pre-selection: a label counts as present when its trimmed text occurs anywhere in
		// strDeciml as a substring, and its flag and highlight are set to match.
		for (int i = 0; i < textViews.length; i++) {
			String textString = textViews[i].getText().toString().trim();
			if(strDeciml.contains(textString)){
				booleans[i] = true;
				if (booleans[i]) {
					textViews[i].setBackgroundResource(R.drawable.btn_darkblue_circular_selector);
					textViews[i].setTextColor(getResources().getColor(R.color.white));
				}
			}
			
		}
		
		for (int i = 0; i < textViews.length; i++) {
			// Copied into a final local because the anonymous listener can capture only final or
			// effectively final variables, and the loop variable changes.
			final int index = i;
			textViews[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// An unselected label becomes highlighted and is added; a selected one is
					// dimmed and removed, so each tap flips booleans[index].
					if (booleans[index] == false) {
						textViews[index].setBackgroundResource(R.drawable.btn_darkblue_circular_selector);
						textViews[index].setTextColor(getResources().getColor(R.color.white));
						//如果字符串包含按 不就加 加了 反选
						if (!strDeciml.contains(textViews[index].getText().toString())) {
							// The contains check stops a label that is already in the seeded text
							// from being appended a second time. The toggle still marks it
							// selected.
							strDeciml = strDeciml + textViews[index].getText().toString() + " ";
						}
						booleans[index] = true;
					}else {
						textViews[index].setBackgroundResource(R.drawable.gray_border_btnstyle);
						textViews[index].setTextColor(getResources().getColor(R.color.light_text_color));
						if (strDeciml.contains(textViews[index].getText().toString())) {
							 // Only the label followed by one space is removed, and every such
							 // occurrence goes. Example: seeded "A    " with A deselected becomes
							 // "   ".
							 strDeciml = strDeciml.replace(textViews[index].getText().toString()+" ", "");
						}
						booleans[index] = false;
					}
				}
			});
			
		}
		
		// The result depends on the STAT and STA extras, not on how many labels are selected.
		this.btnComplete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cleared first, so a tap where neither the stat check nor the sta check matches
				// leaves strDESC empty; in that case no result is set and the activity stays open.
				ZFApplication.getInstance().strDESC = "";
				if("11".equals(stat)){
					// The description is published twice: through the application-wide field and
					// through the result intent below.
					ZFApplication.getInstance().strDESC = strDeciml;
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putString("data1", strDeciml);
					intent.putExtras(bundle);
					setResult(1110, intent);
					finish();
				}
				
				// This check runs on its own, separate from the stat check, so when both match,
				// both blocks run and each calls setResult and finish.
				if("13".equals(sta)){
					ZFApplication.getInstance().strDESC = strDeciml;
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putString("data3", strDeciml);
					intent.putExtras(bundle);
					setResult(1113, intent);
					finish();
				}
			}
		});
	}
	
	/**
	 * Wires the btnA..btnQ fields one by one with the same highlight and dim toggles as bindData,
	 * but tracks state in flagA..flagQ instead of the booleans array.
	 */
	@Override
	protected void initView() {
		this.btnA.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(flagA == false){
					btnA.setBackgroundResource(R.drawable.btn_darkblue_circular_selector);
					btnA.setTextColor(getResources().getColor(R.color.white));
					flagA = true;
					// Unlike bindData's listener, this appends without first checking whether the
					// label is already in strDeciml.
					strDeciml = strDeciml + btnA.getText().toString() + " ";
				}else{
					btnA.setBackgroundResource(R.drawable.gray_border_btnstyle);
					btnA.setTextColor(getResources().getColor(R.color.light_text_color));
					flagA = false;
					// Removing label plus space also strips a matching text that came from the
					// seeded description, not only text this button appended.
					strDeciml = strDeciml.replace(btnA.getText().toString() + " ", "");
				}
			}
		});
		
		this.btnB.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(flagB == false){
					btnB.setBackgroundResource(R.drawable.btn_darkblue_circular_selector);
					btnB.setTextColor(getResources().getColor(R.color.white));
					flagB = true;
					strDeciml = strDeciml + btnB.getText().toString() + " ";
				}else{
					btnB.setBackgroundResource(R.drawable.gray_border_btnstyle);
					btnB.setTextColor(getResources().getColor(R.color.light_text_color));
					flagB = false;
					strDeciml = strDeciml.replace( btnB.getText().toString() + " ", "");
				}

			}
		});
		
		this.btnC.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(flagC == false){
					btnC.setBackgroundResource(R.drawable.btn_darkblue_circular_selector);
					btnC.setTextColor(getResources().getColor(R.color.white));
					flagC = true;
					strDeciml = strDeciml + btnC.getText().toString() + " ";
				}else{
					btnC.setBackgroundResource(R.drawable.gray_border_btnstyle);
					btnC.setTextColor(getResources().getColor(R.color.light_text_color));
					flagC = false;
					strDeciml = strDeciml.replace(btnC.getText().toString() + " ", "");
				}
			}
		});
		
		this.btnD.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(flagD == false){
					btnD.setBackgroundResource(R.drawable.btn_darkblue_circular_selector);
					btnD.setTextColor(getResources().getColor(R.color.white));
					flagD = true;
					strDeciml = strDeciml + btnD.getText().toString() + " ";
				}else{
					btnD.setBackgroundResource(R.drawable.gray_border_btnstyle);
					btnD.setTextColor(getResources().getColor(R.color.light_text_color));
					flagD = false;
					strDeciml = strDeciml.replace(btnD.getText().toString() + " ", "");
				}
			}
		});
		
		this.btnE.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(flagE == false){
					btnE.setBackgroundResource(R.drawable.btn_darkblue_circular_selector);
					btnE.setTextColor(getResources().getColor(R.color.white));
					flagE = true;
					strDeciml = strDeciml + btnE.getText().toString() + " ";
				}else{
					btnE.setBackgroundResource(R.drawable.gray_border_btnstyle);
					btnE.setTextColor(getResources().getColor(R.color.light_text_color));
					flagE = false;
					strDeciml = strDeciml.replace(btnE.getText().toString() + " ", "");
				}
			}
		});
		
		this.btnF.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(flagF == false){
					btnF.setBackgroundResource(R.drawable.btn_darkblue_circular_selector);
					btnF.setTextColor(getResources().getColor(R.color.white));
					flagF = true;
					strDeciml = strDeciml + btnF.getText().toString() + " ";
				}else{
					btnF.setBackgroundResource(R.drawable.gray_border_btnstyle);
					btnF.setTextColor(getResources().getColor(R.color.light_text_color));
					flagF = false;
					strDeciml = strDeciml.replace(btnF.getText().toString() + " ", "");
				}
			}
		});
		
		this.btnG.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(flagG == false){
					btnG.setBackgroundResource(R.drawable.btn_darkblue_circular_selector);
					btnG.setTextColor(getResources().getColor(R.color.white));
					flagG = true;
					strDeciml = strDeciml + btnG.getText().toString() + " " ;
				}else{
					btnG.setBackgroundResource(R.drawable.gray_border_btnstyle);
					btnG.setTextColor(getResources().getColor(R.color.light_text_color));
					flagG = false;
					strDeciml = strDeciml.replace(btnG.getText().toString() + " ", "");
				}
			}
		});
		
		this.btnH.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(flagH == false){
					btnH.setBackgroundResource(R.drawable.btn_darkblue_circular_selector);
					btnH.setTextColor(getResources().getColor(R.color.white));
					flagH = true;
					strDeciml = strDeciml + btnH.getText().toString() + " ";
				}else{
					btnH.setBackgroundResource(R.drawable.gray_border_btnstyle);
					btnH.setTextColor(getResources().getColor(R.color.light_text_color));
					flagH = false;
					strDeciml = strDeciml.replace(btnH.getText().toString() + " ", "");
				}
			}
		});
		
		this.btnI.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(flagI == false){
					btnI.setBackgroundResource(R.drawable.btn_darkblue_circular_selector);
					btnI.setTextColor(getResources().getColor(R.color.white));
					flagI = true;
					strDeciml = strDeciml + btnI.getText().toString() + " ";
				}else{
					btnI.setBackgroundResource(R.drawable.gray_border_btnstyle);
					btnI.setTextColor(getResources().getColor(R.color.light_text_color));
					flagI = false;
					strDeciml = strDeciml.replace(btnI.getText().toString() + " ", "");
				}
			}
		});
		
		this.btnJ.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(flagJ == false){
					btnJ.setBackgroundResource(R.drawable.btn_darkblue_circular_selector);
					btnJ.setTextColor(getResources().getColor(R.color.white));
					flagJ = true;
					strDeciml = strDeciml + btnJ.getText().toString() + " ";
				}else{
					btnJ.setBackgroundResource(R.drawable.gray_border_btnstyle);
					btnJ.setTextColor(getResources().getColor(R.color.light_text_color));
					flagJ = false;
					strDeciml = strDeciml.replace(btnJ.getText().toString() + " ", "");
				}
			}
		});
		
		this.btnK.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(flagK == false){
					btnK.setBackgroundResource(R.drawable.btn_darkblue_circular_selector);
					btnK.setTextColor(getResources().getColor(R.color.white));
					flagK = true;
					strDeciml = strDeciml + btnK.getText().toString() + " ";
				}else{
					btnK.setBackgroundResource(R.drawable.gray_border_btnstyle);
					btnK.setTextColor(getResources().getColor(R.color.light_text_color));
					flagK = false;
					strDeciml = strDeciml.replace(btnK.getText().toString() + " ", "");
				}
			}
		});
		
		this.btnL.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(flagL == false){
					btnL.setBackgroundResource(R.drawable.btn_darkblue_circular_selector);
					btnL.setTextColor(getResources().getColor(R.color.white));
					flagL = true;
					strDeciml = strDeciml + btnL.getText().toString() + " ";
				}else{
					btnL.setBackgroundResource(R.drawable.gray_border_btnstyle);
					btnL.setTextColor(getResources().getColor(R.color.light_text_color));
					flagL = false;
					strDeciml = strDeciml.replace(btnL.getText().toString() + " ", "");
				}
			}
		});
		
		this.btnM.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(flagM == false){
					btnM.setBackgroundResource(R.drawable.btn_darkblue_circular_selector);
					btnM.setTextColor(getResources().getColor(R.color.white));
					flagM = true;
					strDeciml =strDeciml + btnM.getText().toString() + " ";
				}else{
					btnM.setBackgroundResource(R.drawable.gray_border_btnstyle);
					btnM.setTextColor(getResources().getColor(R.color.light_text_color));
					flagM = false;
					strDeciml = strDeciml.replace(btnM.getText().toString() + " ", "");
				}
			}
		});
		
		this.btnN.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(flagN == false){
					btnN.setBackgroundResource(R.drawable.btn_darkblue_circular_selector);
					btnN.setTextColor(getResources().getColor(R.color.white));
					flagN = true;
					strDeciml = strDeciml + btnN.getText().toString() + " ";
				}else{
					btnN.setBackgroundResource(R.drawable.gray_border_btnstyle);
					btnN.setTextColor(getResources().getColor(R.color.light_text_color));
					flagN = false;
					strDeciml = strDeciml.replace(btnN.getText().toString() + " ", "");
				}
			}
		});
		
		this.btnO.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(flagO == false){
					btnO.setBackgroundResource(R.drawable.btn_darkblue_circular_selector);
					btnO.setTextColor(getResources().getColor(R.color.white));
					flagO = true;
					strDeciml = strDeciml + btnO.getText().toString() + " ";
				}else{
					btnO.setBackgroundResource(R.drawable.gray_border_btnstyle);
					btnO.setTextColor(getResources().getColor(R.color.light_text_color));
					flagO = false;
					strDeciml = strDeciml.replace(btnO.getText().toString() + " ", "");
				}
			}
		});
		
		this.btnP.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(flagP == false){
					btnP.setBackgroundResource(R.drawable.btn_darkblue_circular_selector);
					btnP.setTextColor(getResources().getColor(R.color.white));
					flagP = true;
					strDeciml = strDeciml + btnP.getText().toString() + " ";
				}else{
					btnP.setBackgroundResource(R.drawable.gray_border_btnstyle);
					btnP.setTextColor(getResources().getColor(R.color.light_text_color));
					flagP = false;
					strDeciml = strDeciml.replace(btnP.getText().toString() + " ", "");
				}
			}
		});
		
		this.btnQ.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(flagQ == false){
					btnQ.setBackgroundResource(R.drawable.btn_darkblue_circular_selector);
					btnQ.setTextColor(getResources().getColor(R.color.white));
					flagQ = true;
					strDeciml = strDeciml + btnQ.getText().toString() + " ";
				}else{
					btnQ.setBackgroundResource(R.drawable.gray_border_btnstyle);
					btnQ.setTextColor(getResources().getColor(R.color.light_text_color));
					flagQ = false;
					strDeciml = strDeciml.replace(btnQ.getText().toString() + " ", "");
				}
			}
		});
		
		// setOnClickListener replaces any listener set earlier, so whichever of bindData or
		// initView runs last decides which completion test btnComplete uses.
		this.btnComplete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ZFApplication.getInstance().strDESC = "";
				
				// Tests strA where bindData's version tests stat; the sta check below is the same
				// in both versions.
				if("11".equals(strA)){
					ZFApplication.getInstance().strDESC = strDeciml;
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putString("data1", strDeciml);
					intent.putExtras(bundle);
					setResult(1110, intent);
					finish();
				}
				
				if("13".equals(sta)){
					ZFApplication.getInstance().strDESC = strDeciml;
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putString("data3", strDeciml);
					intent.putExtras(bundle);
					setResult(1113, intent);
					finish();
				}
			}
		});
	
	}
}
