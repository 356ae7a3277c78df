/*
 * Builds a house dialog with a bold title, a price, a unit, an optional confirm button and an
 * optional underlined contract link. The Builder stores texts and listeners, and create() inflates
 * the layout, fills it from whatever was set, and installs it as the dialog's content. An unset
 * button or link text hides that view. An unset price or unit lets a supplied content view take
 * its slot. Confirm clicks reach their listener as BUTTON_POSITIVE and contract clicks as
 * BUTTON_NEGATIVE.
 */
package com.veldetix.zhaofang.ui.alert;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.veldetix.zhaofang.R;

public class HousSimpleAlert extends Dialog {

    public HousSimpleAlert(Context context) {
        super(context);
    }

    public HousSimpleAlert(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        private Context context;
        private String title;
        private String confirm_btnText;
        private View contentView;
        /**
         * Holds the price text. When it is null, a content view that has been set takes the price
         * slot.
         */
        private String minprice;
        private String tvdanwei;
        private String message;

        DialogInterface.OnClickListener confirm_btnClickListener,contract_tvClickListener;
        public Builder(Context context) {
            this.context = context;
        }

        public Builder setPrice(String s) {
        	this.minprice = s;
            return this;
        }
        
        public Builder setPrice(int i) {
        	// The cast assumes a plain string resource. context.getText returns a CharSequence,
        	// and a styled resource returns a Spanned that is not a String.
        	this.minprice = (String) context.getText(i);
        	return this;
        }
        
        public Builder setDanwei(String s) {
        	this.tvdanwei = s;
            return this;
        }
        
        public Builder setDanwei(int i) {
        	this.tvdanwei = (String) context.getText(i);
        	return this;
        }
        
        /**
         * Set the Dialog title from resource
         *
         * @param title
         * @return
         */
        public Builder setTitle(int title) {
            // Relies on the same plain-string resource rule as setPrice(int).
            this.title = (String) context.getText(title);
            return this;
        }

        /**
         * Set the Dialog title from String
         *
         * @param title
         * @return
         */

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setContentView(View v) {
            this.contentView = v;
            return this;
        }

        /**
         * Set the positive button resource and it's listener
         *
         * @param confirm_btnText
         * @return
         */
        public Builder setPositiveButton(int confirm_btnText, DialogInterface.OnClickListener listener) {
            this.confirm_btnText = (String) context.getText(confirm_btnText);
            this.confirm_btnClickListener = listener;
            return this;
        }

        public Builder setPositiveButton(String confirm_btnText, DialogInterface.OnClickListener listener) {
            this.confirm_btnText = confirm_btnText;
            this.confirm_btnClickListener = listener;
            return this;
        }
        
        /**
         * Set the 查看合同 and it's listener
         */
        public Builder setContractView(int message, DialogInterface.OnClickListener listener) {
            this.message = (String) context.getText(message);
            this.contract_tvClickListener = listener;
            return this;
        }
        
        public Builder setContractView(String message, DialogInterface.OnClickListener listener) {
            this.message = message;
            this.contract_tvClickListener = listener;
            return this;
        }


        /** Also used by HousSimpleAlertTwo's builder. */
        static void showContentInPlaceOf(View contentView, View target) {
            // A view can have only one parent, so if contentView already fills another slot, the
            // target is hidden instead of replaced. With a content view and neither price nor unit
            // set, the content view takes the price slot and the unit view is hidden.
            if (contentView.getParent() != null) {
                target.setVisibility(View.GONE);
                return;
            }
            ViewGroup parent = (ViewGroup) target.getParent();
            // Removing the target and inserting at the same index keeps the content view in the
            // target's place among its siblings, sized to wrap its content.
            int index = parent.indexOfChild(target);
            parent.removeViewAt(index);
            parent.addView(contentView, index, new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        public HousSimpleAlert create() {
            LayoutInflater inflater = (LayoutInflater) context
                            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final HousSimpleAlert dialog = new HousSimpleAlert(context, R.style.alert_style);
            // The views filled in below belong to this inflated tree, which becomes the dialog's
            // content only at the end of create().
            final View layout = inflater.inflate(R.layout.activity_b_housalert, null);
            // Inflates a separate copy of the same layout, which is replaced by the filled layout
            // before create() returns. Changes must go to layout, not to this copy.
            dialog.setContentView(R.layout.activity_b_housalert);
            // set the dialog title
            ((TextView) layout.findViewById(R.id.dialog_title)).setText(title);
            ((TextView) layout.findViewById(R.id.dialog_title)).getPaint().setFakeBoldText(true);//设置文字为粗体
            // set the confirm button
            if (confirm_btnText != null) {
                ((Button) layout.findViewById(R.id.btn_ok)).setText(confirm_btnText);
                // A listener is attached only when button text is set. Without text the button is
                // hidden and the listener is ignored.
                if (confirm_btnClickListener != null) {
                    ((Button) layout.findViewById(R.id.btn_ok))
                                    .setOnClickListener(new View.OnClickListener() {
                                        public void onClick(View v) {
                                        	confirm_btnClickListener.onClick(dialog,
                                                            DialogInterface.BUTTON_POSITIVE);
                                        }
                                    });
                }
            } else {
                // if no confirm button just set the visibility to GONE
                layout.findViewById(R.id.btn_ok).setVisibility(
                                View.GONE);
            }
            
            // set the price
            if (minprice != null) {
                ((TextView) layout.findViewById(R.id.dialog_price)).setText(minprice);
            } else if (contentView != null) {
                // if no price
            	showContentInPlaceOf(contentView, layout.findViewById(R.id.dialog_price));
            }
            
            // set the danwei
            if (tvdanwei != null) {
                ((TextView) layout.findViewById(R.id.tv_danwei)).setText(tvdanwei);
            } else if (contentView != null) {
                // if no danwei
            	showContentInPlaceOf(contentView, layout.findViewById(R.id.tv_danwei));
            }
            // set the content message
            if (message != null) {
                ((Button) layout.findViewById(R.id.dialog_message)).setText(message);
                ((Button) layout.findViewById(R.id.dialog_message)).getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线  
                // The contract link reports BUTTON_NEGATIVE, so a listener shared with the confirm
                // button can tell the two apart.
                if (contract_tvClickListener != null) {
                    ((Button) layout.findViewById(R.id.dialog_message))
                                    .setOnClickListener(new View.OnClickListener() {
                                        public void onClick(View v) {
                                        	contract_tvClickListener.onClick(dialog,
                                                            DialogInterface.BUTTON_NEGATIVE);
                                        }
                                    });
                }
            } else {
                // if no contract,set the visibility to GONE
                layout.findViewById(R.id.dialog_message).setVisibility(
                                View.GONE);
            }
            // Replaces the unfilled copy with the configured layout; without this call the dialog
            // would show the raw layout with no texts or handlers. The dialog is returned without
            // being shown.
            dialog.setContentView(layout);
            return dialog;
        }
    }
}
