/*
 * Builds a general-purpose dialog with a title, a message and up to three buttons: OK, cancel and
 * dismiss. The nested Builder stores texts, listeners, visibility flags and an optional layout id.
 * CreateDialog then inflates the layout, copies only non-empty texts over the layout's defaults,
 * applies the visibility flags to the dismiss button and the button row, and wires the listeners.
 * The created dialog is kept in the builder so DismissDialog can close it, and a new CreateDialog
 * call replaces it.
 */
package com.veldetix.zhaofang.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldetix.zhaofang.R;
import com.veldetix.zhaofang.commom.LogCatUtils;

public class UniversalDialog extends Dialog {

    public UniversalDialog(Context context) {
        super(context);
    }

    public UniversalDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        private UniversalDialog dialog;
        private Context mContext;
        private String mTitle;
        private String mContent;
        /**
         * Zero selects the default popup layout. Any other id is inflated instead and must define
         * tv_title, tv_content, btn_ok, btn_cancel, btn_dismiss and ll_btn_module with matching
         * view types.
         */
        private int mLayoutResID = 0;
        private View.OnClickListener mOnClickListenerOK;
        private View.OnClickListener mOnClickListenerCancel;
        private View.OnClickListener mOnClickListenerDismiss;
        private String mBtnOKText;
        private String mBtnCancelText;
        private String mBtnDismisslText;
        /**
         * Both visibility flags default to true, so the dismiss button and the button row show
         * unless a caller turns them off.
         */
        private boolean mIsShowDismiss = true;
        private boolean mIsShowLlBtnModule= true;

        private TextView tvTitle;
        private TextView tvContent;
        private Button btnOK;
        private Button btnCancel;
        private Button btnDismiss;
        private LinearLayout llBtnModule;

        public Builder(Context context) {
            mContext = context;
        }

        public void setContentView(int layoutResID) {
            mLayoutResID = layoutResID;
        }

        public void setTitle(String title) {
            mTitle = title;
        }

        public void setContent(String content) {
            mContent = content;
        }

        public void setBtnOKText(String btnOKText) {
            mBtnOKText = btnOKText;
        }

        public void setBtnCancelText(String btnCancelText) {
            mBtnCancelText = btnCancelText;
        }

        public void setIsShowDismiss(boolean isShowDismiss) {
            mIsShowDismiss = isShowDismiss;
        }

        public void setIsShowLlBtnModule(boolean isShowLlBtnModule) {
            mIsShowLlBtnModule = isShowLlBtnModule;
        }

        /**
         * Text and listener are set together; a null listener leaves the OK button without a click
         * handler once the dialog is created.
         */
        public void setOKButton(String btnOKText, android.view.View.OnClickListener listener) {
            mBtnOKText = btnOKText;
            mOnClickListenerOK = listener;
        }

        public void setCancelButton(String btnCancelText, android.view.View.OnClickListener listener) {
            mBtnCancelText = btnCancelText;
            mOnClickListenerCancel = listener;
        }

        public void setDismissButton(String btnDismissText, android.view.View.OnClickListener listener) {
            mBtnDismisslText = btnDismissText;
            mOnClickListenerDismiss = listener;
        }

        /**
         * Does nothing until CreateDialog has run; afterwards it closes only the most recently
         * created dialog.
         */
        public void DismissDialog() {
            if(dialog!=null){
                dialog.dismiss();
            }
        }

        public UniversalDialog CreateDialog() {
            dialog = new UniversalDialog(mContext, R.style.alert_style);
            View mDialogView;
            if (mLayoutResID == 0) {
                mDialogView = View.inflate(mContext, R.layout.dialog_popup, null);
            } else {
                mDialogView = View.inflate(mContext, mLayoutResID, null);
            }

            tvTitle = (TextView) mDialogView.findViewById(R.id.tv_title);
            tvContent = (TextView) mDialogView.findViewById(R.id.tv_content);

            // Empty or null texts keep what the layout defines, so leaving the title unset shows
            // the layout's own title text.
            if (!TextUtils.isEmpty(mTitle)) {
                tvTitle.setText(mTitle);
            }

            if (!TextUtils.isEmpty(mContent)) {
                tvContent.setText(mContent);
            }

            btnOK = (Button) mDialogView.findViewById(R.id.btn_ok);
            btnCancel = (Button) mDialogView.findViewById(R.id.btn_cancel);
            btnDismiss = (Button) mDialogView.findViewById(R.id.btn_dismiss);

            // GONE is used rather than INVISIBLE, so a hidden dismiss button takes no space in the
            // layout.
            if(mIsShowDismiss){
                btnDismiss.setVisibility(View.VISIBLE);
            }else {
                btnDismiss.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(mBtnOKText)) {
                btnOK.setText(mBtnOKText);
            }

            // Logs the cancel label before it is applied; the value may still be null at this
            // point.
            LogCatUtils.i("mBtnCancelText",mBtnCancelText);
            if (!TextUtils.isEmpty(mBtnCancelText)) {
                btnCancel.setText(mBtnCancelText);
            }

            // Listeners are wired even when null, in which case the matching button has no click
            // handler.
            btnDismiss.setOnClickListener(mOnClickListenerDismiss);
            btnOK.setOnClickListener(mOnClickListenerOK);
            btnCancel.setOnClickListener(mOnClickListenerCancel);

            // Applied after the buttons are configured; GONE removes this container and everything
            // inside it from the layout.
            llBtnModule = (LinearLayout) mDialogView.findViewById(R.id.ll_btn_module);
            if(mIsShowLlBtnModule){
                llBtnModule.setVisibility(View.VISIBLE);
            }else {
                llBtnModule.setVisibility(View.GONE);
            }

            // The view becomes the dialog's content only after all bindings, so the returned
            // dialog is ready to show.
            dialog.setContentView(mDialogView);

            return dialog;
        }
    }
}
