/*
 * A modal tip whose texts and left-button visibility are set by chained setters and applied to the
 * views in onCreate. Because of that, the setters only take effect when they are called before the
 * dialog is first shown. Each of the three clickable views dismisses the dialog and then calls its
 * own method on the callback, which may be null.
 */
package com.tortadex.lib_base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melvovan.lib_base.R;

/**
 * A tip with a message, a left (cancel) and a right (confirm) button and a close icon. Each
 * click reports to the DialogCallback and closes the dialog.
 */
public class TipDialog extends Dialog {
    private final DialogCallback mCallback;
    private String mContent;
    private String mLeftText;
    private String mRightText;
    private boolean mHideLeft = false;

    public TipDialog(@NonNull Context context, DialogCallback callback) {
        // The style R.style.BaseTipDialogStyle sets the dialog's window look.
        super(context, R.style.BaseTipDialogStyle);
        mCallback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_dialog_tip);
        // A tap outside the dialog does not close it, so it closes through the buttons, the close
        // icon or any other way the Dialog class allows.
        setCanceledOnTouchOutside(false);

        TextView tvContent = findViewById(R.id.tv_tip_content);
        TextView tvLeft = findViewById(R.id.tv_tip_left);
        TextView tvRight = findViewById(R.id.tv_tip_right);
        View ivClose = findViewById(R.id.iv_tip_close);

        // A null text keeps the text from the layout, so the default button labels live in
        // base_dialog_tip.
        if (mContent != null) {
            tvContent.setText(mContent);
        }
        if (mLeftText != null) {
            tvLeft.setText(mLeftText);
        }
        if (mRightText != null) {
            tvRight.setText(mRightText);
        }
        // GONE rather than INVISIBLE, so the right button can take the freed space, depending on
        // the layout.
        tvLeft.setVisibility(mHideLeft ? View.GONE : View.VISIBLE);

        tvLeft.setOnClickListener(v -> {
            // Dismissing first means the dialog is already closing when the callback runs, so the
            // callback can open another dialog.
            dismiss();
            if (mCallback != null) {
                mCallback.leftClick();
            }
        });
        tvRight.setOnClickListener(v -> {
            dismiss();
            if (mCallback != null) {
                mCallback.rightClick();
            }
        });
        ivClose.setOnClickListener(v -> {
            dismiss();
            if (mCallback != null) {
                mCallback.closeClick();
            }
        });
    }

    public TipDialog setContent(String content) {
        mContent = content;
        return this;
    }

    public TipDialog setLeftBtn(String text) {
        mLeftText = text;
        return this;
    }

    public TipDialog setRightBtn(String text) {
        mRightText = text;
        return this;
    }

    /**
     * There is no way to show the button again once this has been called on an instance.
     */
    public TipDialog hideLeftBtn() {
        mHideLeft = true;
        return this;
    }
}
