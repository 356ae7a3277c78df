/*
 * Builds a dialog showing one clickable line of text and a cancel button. The nested Builder
 * collects settings through its setters. CreateDialog then inflates either the default jpush
 * layout or a supplied one, binds the text, styling and both click listeners, and keeps the
 * created dialog so DismissDialog can close it later. Setters affect only dialogs created after
 * they are called, and each CreateDialog call replaces the remembered dialog.
 */
package com.veldetix.zhaofang.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.veldetix.zhaofang.R;

public class JPushDialog extends Dialog {

    public JPushDialog(Context context) {
        super(context);
    }

    public JPushDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        private JPushDialog dialog;
        private Context mContext;
        /**
         * Zero means no custom layout was set, so CreateDialog falls back to the default jpush
         * layout.
         */
        private int mLayoutResID = 0;
        private View.OnClickListener mOnClickListenerCancel;
        private View.OnClickListener mOnClickListenerOK;
        private SpannableString mContent;
        private String mBtnCancelText;

        private TextView tvContent;
        private Button btnCancel;

        private boolean mIsShowUnderlien = false;

        public Builder(Context context) {
            mContext = context;
        }

        public void setContentView(int layoutResID) {
            mLayoutResID = layoutResID;
        }

        public void setBtnCancelText(String btnCancelText) {
            mBtnCancelText = btnCancelText;
        }

        public void setIsShowUnderlien(boolean isShowUnderlien) {
            mIsShowUnderlien = isShowUnderlien;
        }

        /**
         * The content text is the clickable target here: this listener is attached to the text
         * view, not to a button.
         */
        public void setClickContext(SpannableString content, android.view.View.OnClickListener listener) {
            mContent = content;
            mOnClickListenerOK = listener;
        }

        public void setCancelButton(String btnCancelText, android.view.View.OnClickListener listener) {
            mBtnCancelText = btnCancelText;
            mOnClickListenerCancel = listener;
        }

        /**
         * Does nothing before CreateDialog has run; afterwards it closes only the most recently
         * created dialog.
         */
        public void DismissDialog() {
            if(dialog!=null){
                dialog.dismiss();
            }
        }

        public JPushDialog CreateDialog() {
            dialog = new JPushDialog(mContext, R.style.alert_style);
            View mDialogView;
            if (mLayoutResID == 0) {
                mDialogView = View.inflate(mContext, R.layout.dialog_jpush, null);
            } else {
                mDialogView = View.inflate(mContext, mLayoutResID, null);
            }

            // A custom layout must contain views with ids tv_content and btn_cancel of these
            // types, or the casts and calls below fail.
            tvContent = (TextView) mDialogView.findViewById(R.id.tv_content);
            // Empty or null content leaves whatever text the layout itself defines.
            if (!TextUtils.isEmpty(mContent)) {
                tvContent.setText(mContent);
            }

            if (mIsShowUnderlien) {
                // setFlags replaces every existing paint flag with underline alone, so
                // anti-aliasing has to be switched back on right after.
                tvContent.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                tvContent.getPaint().setAntiAlias(true);
                tvContent.setTextColor(Color.parseColor("#ff00aeff"));
            }
            tvContent.setOnClickListener(mOnClickListenerOK);

            btnCancel = (Button) mDialogView.findViewById(R.id.btn_cancel);
            // As with the content, an empty or null label keeps the layout's own button text.
            if (!TextUtils.isEmpty(mBtnCancelText)) {
                btnCancel.setText(mBtnCancelText);
            }
            btnCancel.setOnClickListener(mOnClickListenerCancel);

            dialog.setContentView(mDialogView);

            return dialog;
        }
    }
}
