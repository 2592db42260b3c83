/*
 * Shows a full-screen dialog anchored to the bottom, with a price and two payment rows whose
 * meaning depends on the oversea flag. Domestic mode offers Alipay and WeChat Pay from a
 * ChinaPay.PayBuilder, and oversea mode offers PayPal and Google Pay from an
 * OverseaPay.PayBuilder. Callers set the flag and the matching builder before the view is created,
 * because onCreateView reads them once through refreshData to fill the price, icons and labels. A
 * tap on a row calls the matching pay method, which hands the builder's token and product data to
 * a payment logic class. Only the close icon dismisses the dialog.
 */
package com.pelnemex.payment.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.tortadex.lib_base.util.ToastUtil;
import com.pelnemex.payment.R;
import com.pelnemex.payment.api.ChinaPay;
import com.pelnemex.payment.api.OverseaPay;
import com.pelnemex.payment.logic.AliPayLogic;
import com.pelnemex.payment.logic.GooglePayLogic;
import com.pelnemex.payment.logic.PayPalPayLogic;
import com.pelnemex.payment.logic.WeChatPayLogic;
import com.pelnemex.payment.util.PayUtil;

public class PayBottomDialog extends DialogFragment {
    private String TAG = PayBottomDialog.class.getSimpleName();
    private RelativeLayout rlPrice;
    private ImageView ivClose;
    private TextView tvPrice;
    private RelativeLayout rlAliPay;
    private TextView tvAliPay;
    private RelativeLayout rlWechatPay;
    private TextView tvWechatPay;
    private ImageView ivWechatPay;
    private ImageView ivAliPay;
    private View vDivider;

    /**
     * Decides both the labels and the actions of the two rows. It is read in refreshData and again
     * on every tap, so changing it after the view exists changes the actions but not the icons and
     * labels.
     */
    private boolean bOversea;

    public void setOversea(boolean bOversea) {
        this.bOversea = bOversea;
    }

    public boolean isOversea() {
        return bOversea;
    }

    /**
     * Supplies the token, product JSON, payment account and app ID; it must be non-null when a
     * domestic row is tapped, because aliPay and wechatPay dereference it directly.
     */
    private ChinaPay.PayBuilder mChinaPayBuilder;

    public void setChinaPayBuilder(ChinaPay.PayBuilder chinaPayBuilder) {
        mChinaPayBuilder = chinaPayBuilder;
    }

    /**
     * Supplies the display price, the hide flag, the token, the SKUs and the custom params; it
     * must be non-null when an oversea row is tapped.
     */
    private OverseaPay.PayBuilder mOverseaPayBuilder;

    public void setOverseaPayBuilder(OverseaPay.PayBuilder overseaPayBuilder) {
        mOverseaPayBuilder = overseaPayBuilder;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses a full-screen theme with no title bar; initWindow later moves the window to the
        // bottom and makes its background transparent, so only the inflated layout shows.
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = View.inflate(getContext(), R.layout.dialog_pay_bottom, null);
        rlPrice = contentView.findViewById(R.id.rl_price);
        ivClose = contentView.findViewById(R.id.iv_close);
        tvPrice = contentView.findViewById(R.id.tv_price);
        rlAliPay = contentView.findViewById(R.id.rl_ali_pay);
        ivAliPay = contentView.findViewById(R.id.iv_ali_pay);
        tvAliPay = contentView.findViewById(R.id.tv_ali_pay);
        vDivider = contentView.findViewById(R.id.v_divider);
        rlWechatPay = contentView.findViewById(R.id.rl_wechat_pay);
        ivWechatPay = contentView.findViewById(R.id.iv_wechat_pay);
        tvWechatPay = contentView.findViewById(R.id.tv_wechat_pay);
        // Listeners and data are applied only here, once per view creation, so later setter calls
        // are not displayed until the view is recreated.
        initView();
        refreshData();
        return contentView;
    }

    private void initView() {
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The flag is checked when the row is tapped, not when the listener is set.
        rlAliPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isOversea()){
                    paypalPayH5();
                }else{
                    aliPay();
                }
            }
        });
        rlWechatPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isOversea()){
                    googlePay();
                }else{
                    wechatPay();
                }
            }
        });
    }

    private void refreshData() {
        // With a null builder the price keeps its layout text, but the icons and labels are still
        // switched.
        if (isOversea()) {
            if (mOverseaPayBuilder != null) {
                setPrice(mOverseaPayBuilder.getShowPrice());
                // Only the oversea branch can hide the second row; in domestic mode the row keeps
                // the layout's visibility.
                hideGooglePay(mOverseaPayBuilder.isHideGooglePay());
            }
            ivAliPay.setImageResource(R.mipmap.pay_logo_paypal);
            tvAliPay.setText(R.string.payment_paypal);
            ivWechatPay.setImageResource(R.mipmap.pay_logo_google);
            tvWechatPay.setText(R.string.payment_google);
        } else {
            if (mChinaPayBuilder != null) {
                setPrice(mChinaPayBuilder.getShowPrice());
            }
            ivAliPay.setImageResource(R.mipmap.pay_logo_ali);
            tvAliPay.setText(R.string.payment_ali);
            ivWechatPay.setImageResource(R.mipmap.pay_logo_wechat);
            tvWechatPay.setText(R.string.payment_wechat);
        }
    }

    /**
     * The divider is hidden along with the row, so no separator is left beside a single row.
     */
    private void hideGooglePay(boolean hide) {
        if (hide) {
            rlWechatPay.setVisibility(View.GONE);
            vDivider.setVisibility(View.GONE);
        } else {
            rlWechatPay.setVisibility(View.VISIBLE);
            vDivider.setVisibility(View.VISIBLE);
        }
    }

    public void setPrice(String price) {
        // The field is null until onCreateView runs, so an earlier call is ignored; refreshData
        // sets the price again when the view is created.
        if (tvPrice != null) {
            tvPrice.setText(price);
        }
    }

    public void aliPay() {
        AliPayLogic aliPayLogic = new AliPayLogic(getActivity());
        aliPayLogic.pay(mChinaPayBuilder.getToken(), mChinaPayBuilder.getProductJson(), true);
    }

    public void wechatPay() {
        if (PayUtil.isWeChatInstalled(getContext())) {
            WeChatPayLogic weChatPayLogic = new WeChatPayLogic(getActivity());
            weChatPayLogic.pay(mChinaPayBuilder.getToken(), mChinaPayBuilder.getProductJson(), mChinaPayBuilder.getPaymentAccount(), mChinaPayBuilder.getAppId());
        } else {
            ToastUtil.showSafe(getContext(), R.string.wechat_uninstalled);
        }
    }

    public void paypalPayH5() {
        FragmentActivity activity = getActivity();
        // Returns silently when the fragment is detached, because the payment logic is built on
        // the activity.
        if (activity == null) {
            return;
        }
        PayPalPayLogic payPalPayLogic = new PayPalPayLogic(activity);
        payPalPayLogic.pay(mOverseaPayBuilder.getToken(), mOverseaPayBuilder.getPayPalSku(), mOverseaPayBuilder.getCustomParams());
    }

    public void googlePay() {
        // Without Google services only a toast is shown and no payment starts.
        if (PayUtil.isGoogleServicesInstalled(getContext())) {
            GooglePayLogic googlePayLogic = new GooglePayLogic(getActivity());
            googlePayLogic.pay(mOverseaPayBuilder.getToken(), mOverseaPayBuilder.getGoogleSku(), mOverseaPayBuilder.getCustomParams());
        } else {
            ToastUtil.showSafe(getContext(), R.string.google_pay_not_supported);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initWindow();
    }

    private void initWindow() {
        Window window = getDialog().getWindow();
        if (window == null) {
            return;
        }
        // Bottom gravity, zero decor padding and a transparent background let the layout draw to
        // the edges. MATCH_PARENT on both axes makes the window fill the screen, so the layout
        // decides where the visible sheet sits.
        window.setGravity(Gravity.BOTTOM);
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(outMetrics);
        window.setLayout(  WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
