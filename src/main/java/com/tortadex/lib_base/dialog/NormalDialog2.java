/*
 * Shows a title-less platform Dialog from a fixed layout holding a title, OK and cancel buttons,
 * and an optional caller view placed into the layout's container. The constructor only stores the
 * texts, listener and view, and onCreate applies them once, when the dialog is first created.
 */
package com.tortadex.lib_base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvovan.lib_base.R;

public class NormalDialog2 extends Dialog{
    Context context;
    DialogClick click;
    View midView;
    TextView tv_title;
    String ok,cancel,title;

    /**
     * The value OKClick returns decides whether the dialog closes; returning false keeps it open.
     */
    public interface DialogClick{
        boolean OKClick();
        void CancelClick();
    }



    public NormalDialog2(Context context, String title, String ok, String cancel, DialogClick clk, View midView) {
        super(context);
        this.context = context;
        click = clk;
        this.midView = midView;
        this.ok=ok;
        this.cancel=cancel;
        this.title=title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature must be requested before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_normal2_layout);
        initView();
    }

    private void initView() {
        TextView btn_ok = (TextView) findViewById(R.id.dialog_ok_btn);
        TextView btn_cancel = (TextView) findViewById(R.id.dialog_cancel_btn);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(title);
        btn_ok.setText(ok);
        btn_cancel.setText(cancel);

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, neither button closes the dialog.
                if (click == null)return;
                if (click.OKClick())NormalDialog2.this.dismiss();
            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (click == null)return;
                // Cancel dismisses first and then notifies, while OK notifies first and dismisses
                // only on a true result.
                NormalDialog2.this.dismiss();
                click.CancelClick();
            }
        });

        RelativeLayout dialogLinear = (RelativeLayout) findViewById(R.id.dialog_LinearLayout);
        // addView throws if midView already has a parent, for example when the same view is passed
        // to a second dialog; the error is printed and the dialog shows without that view.
        try {
            if (midView != null) {
                dialogLinear.addView(midView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
