/*
 * Shows a bottom sheet with two payment choices for an order and starts the chosen payment. The
 * caller creates it with newInstance, then sets the oversea flag, the matching pay builder and any
 * coupon before the view is created, because onCreateView reads them once to set the price, coupon
 * labels and the two methods: PayPal and Google Play overseas, Alipay and WeChat otherwise. Each
 * tap checks the network and fast clicks, runs the pay method for its slot, then logs the choice.
 * Progress goes to a listener held in a static field shared by every instance.
 */
package com.tortadex.module_topup.page.pay_dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.pelnemex.auth.util.ClickUtil;
import com.pelnemex.common.network.NetWorkUtil;
import com.pelnemex.payment.api.ChinaPay;
import com.pelnemex.payment.api.OverseaPay;
import com.pelnemex.payment.logic.AliPayLogic;
import com.pelnemex.payment.logic.GooglePayLogic;
import com.pelnemex.payment.logic.PayPalPayLogic;
import com.pelnemex.payment.logic.WeChatPayLogic;
import com.pelnemex.payment.util.PayUtil;
import com.pelnemex.wxbehavior.WxBehaviorLog;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.tortadex.lib_base.util.ToastUtil;
import com.tortadex.module_topup.R;

import java.util.HashMap;
import java.util.Map;

public class PayBottomDialogFragment extends BottomSheetDialogFragment {

    /**
     * Chooses the method pair shown and started: true gives PayPal and Google Play, false (the
     * default) gives Alipay and WeChat.
     */
    private boolean bOversea = false;//海外

    public void setOversea(boolean oversea) {
        bOversea = oversea;
    }

    public boolean isOversea() {
        return bOversea;
    }

    public void setChinaPayBuilder(ChinaPay.PayBuilder builder) {
        mChinaPayBuilder = builder;
    }

    public void setOverseaPayBuilder(OverseaPay.PayBuilder builder) {
        mOverseaPayBuilder = builder;
    }

    /**
     * Only the builder matching the oversea flag is read; the pay methods use it without a null
     * check, so it must be set before a tap in that mode.
     */
    private ChinaPay.PayBuilder mChinaPayBuilder;
    private OverseaPay.PayBuilder mOverseaPayBuilder;

    /**
     * 是否有优惠券
     */
    private String couponCode;
    /**
     * Shown struck through only when couponCode is non-null; an empty but non-null code still
     * shows both the tag and this price.
     */
    private String originalPrice;//原价格

    private TextView tvPrice;//购买价格
    private TextView tvPriceOriginal;//原价格

    /**
     * Slot 1 holds PayPal or Alipay and slot 2 holds Google Play or WeChat; refreshData fills the
     * icon and label, and the v_payment rows take the taps.
     */
    private ImageView ivPayment1;
    private ImageView ivPayment2;

    private TextView tvPayment1;
    private TextView tvPayment2;

    private View vPayment1;
    private View vPayment2;
    private TextView tvCouponTag;

    private static OnFragmentCallbackListener mListener ;
    /**
     * This sheet's own listener: onCreate copies it back into the static field, and onDestroy
     * clears the static field only while it still holds this one.
     */
    private OnFragmentCallbackListener mOwnListener;
    /**
     * The listener is static; a sheet sets its own again on create and clears it on destroy, unless
     * the activity is only being recreated. The pay methods call it without a null check, so this
     * must run before any payment button is tapped.
     */
    public static PayBottomDialogFragment newInstance(OnFragmentCallbackListener listener) {
        mListener = listener ;
        PayBottomDialogFragment fragment = new PayBottomDialogFragment();
        fragment.mOwnListener = listener;
        return fragment;
    }

    /**
     * setClickToPayTime gets the tap time on each tap that passes the network and fast-click
     * checks; setPayingStatus follows a started Alipay, WeChat or Google Play payment,
     * setNormalStatus follows a missing WeChat or Google Play app, and the PayPal path calls
     * neither.
     */
    public interface OnFragmentCallbackListener {
        void setClickToPayTime(long time);
        void setPayingStatus();
        void setNormalStatus();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Falls back to the default dialog when not attached; otherwise uses the translucent theme
        // and sets the dialogAnim window animation on the window attributes.
        if (getContext() == null) return super.onCreateDialog(savedInstanceState);
        BottomSheetDialog dialog = new BottomSheetDialog(getContext(), R.style.translucent);

        if (null != dialog.getWindow()) {
            WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
            layoutParams.windowAnimations = R.style.dialogAnim;
        }
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContentView = inflater.inflate(R.layout.topup_fragment_pay_bottom, container, false);

        tvPrice = mContentView.findViewById(R.id.tv_price);
        tvPriceOriginal = mContentView.findViewById(R.id.tv_price_original);
        vPayment1 = mContentView.findViewById(R.id.v_payment_1);
        vPayment2 = mContentView.findViewById(R.id.v_payment_2);
        ivPayment1 = mContentView.findViewById(R.id.iv_payment_1);
        ivPayment2 = mContentView.findViewById(R.id.iv_payment_2);
        tvPayment1 = mContentView.findViewById(R.id.tv_payment_1);
        tvPayment2 = mContentView.findViewById(R.id.tv_payment_2);
        tvCouponTag = mContentView.findViewById(R.id.tv_coupon_tag);

        // These run only once here, so later changes to the oversea flag, builders or coupon do
        // not relabel the slots or the coupon views.
        initView();
        refreshData();
        return mContentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        fixHeight();
    }

    private void initView(){
        tvCouponTag.setVisibility(couponCode!=null?View.VISIBLE:View.GONE);
        tvPriceOriginal.setText(originalPrice);
        tvPriceOriginal.setVisibility(couponCode!=null?View.VISIBLE:View.GONE);
        tvPriceOriginal.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        vPayment1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An offline tap shows a toast and returns before the fast-click check, the pay
                // call and the log.
                if (!NetWorkUtil.isNetConnect(getContext())) {
                    if (getActivity() != null) {
                        ToastUtil.showAtTop(getActivity(), R.string.network_exception);
                    }
                    return;
                }
                //快速点击
                if (ClickUtil.isFastClick(getContext(), true)) {
                    return;
                }

                // The choice is logged after the pay method returns, even when that method
                // returned early for lack of an activity; logging calls the listener, so it must
                // be set.
                if (isOversea()){
                    paypalPayH5();
                } else {
                    aliPay();
                }
                selectWayToPayLog(isOversea()?"PayPal":"AliPay");
            }
        });
        vPayment2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NetWorkUtil.isNetConnect(getContext())) {
                    if (getActivity() != null) {
                        ToastUtil.showAtTop(getActivity(), R.string.network_exception);
                    }
                    return;
                }
                //快速点击
                if (ClickUtil.isFastClick(getContext(), true)) {
                    return;
                }

                if (isOversea()){
                    googlePay();
                } else {
                    wechatPay();
                }
                // Also logged when WeChat or Google Play is missing, after the pay method has
                // already reported normal status.
                selectWayToPayLog(isOversea()?"GooglePlay":"weChat");
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
    fixHeight();
    }

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        super.show(manager, tag);
    }

    private View mContentView;

    /**
     * Measures the content with unspecified size, makes that height the peek height and expands
     * the sheet so it opens at full content height, then pins the sheet view to the top centre.
     * The parent must be the bottom sheet view inside a CoordinatorLayout, since
     * BottomSheetBehavior.from throws otherwise and the layout params cast would fail.
     */
    private void fixHeight() {
        if (null == mContentView) {
            return;
        }
        View view = (View) mContentView.getParent();
        BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(view);
        mContentView.measure(0, 0);
        bottomSheetBehavior.setPeekHeight(mContentView.getMeasuredHeight());
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) (view.getLayoutParams());
        params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        view.setLayoutParams(params);
    }

    @Override
    public void onDismiss(@NonNull final DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The callers show the same instance again after a dismiss, which cleared the listener.
        if (mOwnListener != null) {
            mListener = mOwnListener;
        }
        // A sheet that the system recreated has lost its builders and oversea flag; it is closed.
        if (savedInstanceState != null) {
            dismiss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The check is by reference, so if two sheets were created with the same listener,
        // destroying one clears it for the other until the other is shown again.
        if (mListener == mOwnListener && (getActivity() == null || !getActivity().isChangingConfigurations())) {
            mListener = null;
        }
    }

    /**
     * 刷新展示数据，不影响data
     */
    private void refreshData() {
        // Sets the price only when the matching builder exists, otherwise the layout's own price
        // text stays; icons and labels are always set for the current flag.
        if (isOversea()) {
            if (null != mOverseaPayBuilder) {
                setPrice(mOverseaPayBuilder.getShowPrice());
            }
            ivPayment1.setImageResource(R.mipmap.pay_logo_paypal);
            tvPayment1.setText(R.string.payment_paypal);
            ivPayment2.setImageResource(R.mipmap.pay_logo_google);
            tvPayment2.setText(R.string.payment_google);
        } else {
            if (null != mChinaPayBuilder) {
                setPrice(mChinaPayBuilder.getShowPrice());
            }
            ivPayment1.setImageResource(R.mipmap.pay_logo_ali);
            tvPayment1.setText(R.string.payment_ali);
            ivPayment2.setImageResource(R.mipmap.pay_logo_wechat);
            tvPayment2.setText(R.string.payment_wechat);
        }
    }

    /**
     * Hides slot 2 whatever it holds: Google Play overseas, WeChat otherwise.
     */
    private void hideGooglePay() {
        vPayment2.setVisibility(View.GONE);
    }

    //有优惠券
    public void setCouponCode(String code, String originalPrice) {
        // Read only by initView and googlePay, so set it before the view is created; a null code
        // means no coupon and hides the tag and original price.
        couponCode = code;
        this.originalPrice = originalPrice;
    }

    public void setPrice(String price) {
        // Before onCreateView tvPrice is null and the call does nothing. If adjustMoneySize fails,
        // for example on a null price, it returns null and the price text is cleared.
        if (tvPrice != null) {
            SpannableStringBuilder ssb = adjustMoneySize(price);
            tvPrice.setText(ssb);
        }
    }

    public void aliPay() {
        FragmentActivity activity = getActivity();
        if (activity == null) return;
        // Needs mChinaPayBuilder and the static listener; paying status is set right after the
        // Alipay call is started.
        new AliPayLogic(getActivity()).pay(mChinaPayBuilder.getToken(), mChinaPayBuilder.getProductJson(), true);
        mListener.setPayingStatus();
    }

    public void wechatPay() {
        FragmentActivity activity = getActivity();
        Context context = getContext();
        if (activity == null || context == null) return;
        // Without WeChat installed, the miss is logged, a toast shown and the listener set back to
        // normal status instead of paying.
        if (PayUtil.isWeChatInstalled(context)) {
            new WeChatPayLogic(activity).pay(mChinaPayBuilder.getToken(), mChinaPayBuilder.getProductJson(),mChinaPayBuilder.getPaymentAccount(), mChinaPayBuilder.getAppId());
            mListener.setPayingStatus();
        } else {
            platformUninstalledLog("weChat");
            if (getActivity()!=null) {
                ToastUtil.showAtTop(getActivity(), R.string.wechat_uninstalled);
            }
            mListener.setNormalStatus();
        }
    }

    public void paypalPayH5() {
        FragmentActivity activity = getActivity();
        if (activity == null) return;
        // Needs mOverseaPayBuilder; unlike the other pay methods it reports no status to the
        // listener.
        new PayPalPayLogic(activity).pay(mOverseaPayBuilder.getToken(), mOverseaPayBuilder.getPayPalSku(),null);
    }

    public void googlePay() {
        FragmentActivity activity = getActivity();
        Context context = getContext();
        if (activity == null || context == null) return;
        // Needs both Google services and Google Play; the coupon code, null when there is none,
        // goes with the SKU to the purchase.
        if (PayUtil.isGoogleServicesInstalled(context) && PayUtil.isGooglePlayInstalled(context)) {
            new GooglePayLogic(activity).pay(mOverseaPayBuilder.getToken(), mOverseaPayBuilder.getGoogleSku(), couponCode, null);
            mListener.setPayingStatus();
        } else {
            platformUninstalledLog("GooglePlay");
            if (getActivity()!=null) {
                ToastUtil.showAtTop(getActivity(), R.string.google_pay_not_supported);
            }
            mListener.setNormalStatus();
        }
    }

    /**
     * 调整价格字体大小
     * CN 59.99
     * EN $ 59.99
     */
    private SpannableStringBuilder adjustMoneySize(String money) {
        // Removes each ".00", then shrinks the text before the first digit to half size and the
        // text from the first non-digit after that digit run to 60%. For "$ 59.99", indexBegin is
        // 2 and indexEnd is 4, so "$ " is half size, "59" full size and ".99" at 60%. Any
        // exception, such as a null input, gives null.
        try {
            money = money.replace(".00", "");
            SpannableStringBuilder ssb;
            int indexBegin = -1;
            int indexEnd = -1;
            for (int i = 0; i < money.length(); i++) {
                char c = money.charAt(i);
                if (Character.isDigit(c) && indexBegin == -1) {
                    indexBegin = i;
                }
                if (!Character.isDigit(c) && indexBegin != -1 && indexEnd == -1) {
                    indexEnd = i;
                }
            }

            ssb = new SpannableStringBuilder(money);
            ssb.setSpan(new RelativeSizeSpan(0.5f), 0, indexBegin == -1 ? 0 : indexBegin, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.setSpan(new RelativeSizeSpan(0.6f), indexEnd == -1 ? money.length() : indexEnd, money.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return ssb;
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Needs the static listener; the tap time is recorded before the event with the platform name
     * is uploaded.
     */
    private void selectWayToPayLog(String platform) {
        //埋点
        mListener.setClickToPayTime(System.currentTimeMillis());
        final Map<String, String> map = new HashMap<>();
        map.put("__payment__", platform);
        WxBehaviorLog.getInstance().uploadLogRecord("click_bugLollyPage_paymentDialog_payment", map);
    }

    /**
     * Uploads a platformUninstalled event with the same __payment__ key used by the tap event.
     */
    private void platformUninstalledLog(String platform) {
        final Map<String, String> map = new HashMap<>();
        map.put("__payment__", platform);
        WxBehaviorLog.getInstance().uploadLogRecord("platformUninstalled", map);
    }

}
