/*
 * Shows a bottom sheet with a price and two payment rows; the oversea flag chooses between PayPal
 * or Google Pay from an OverseaPay.PayBuilder and Alipay or WeChat Pay from a ChinaPay.PayBuilder.
 * The flag and the builders are set through setters after newInstance and before show, because
 * onCreateView reads them once via refreshData and the tap handlers read them again. Each tap
 * first checks the network, then starts the payment and closes the sheet. The dismiss listener is
 * told only about closes that did not come from such a tap. onStart sizes the sheet to its
 * measured content.
 */
package com.pelnemex.payment.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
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
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentManager;

import com.pelnemex.common.network.NetWorkUtil;
import com.tortadex.lib_base.util.ToastUtil;
import com.pelnemex.payment.R;
import com.pelnemex.payment.api.ChinaPay;
import com.pelnemex.payment.api.OverseaPay;
import com.pelnemex.payment.logic.AliPayLogic;
import com.pelnemex.payment.logic.GooglePayLogic;
import com.pelnemex.payment.logic.NewGooglePayLogic;
import com.pelnemex.payment.logic.PayPalPayLogic;
import com.pelnemex.payment.logic.WeChatPayLogic;
import com.pelnemex.payment.util.PayUtil;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class PayBottomDialogFragment extends BottomSheetDialogFragment {
    private RelativeLayout rlPayment1;
    private TextView tvPayment1;
    private RelativeLayout rlPayment2;
    private TextView tvPrice;
    private TextView tvPayment2;
    private ImageView ivPayment2;
    private ImageView ivPayment1;
    private View vDivider;

    private boolean bOversea;

    public void setOversea(boolean bOversea) {
        this.bOversea = bOversea;
    }

    public boolean isOversea() {
        return bOversea;
    }

    private ChinaPay.PayBuilder mChinaPayBuilder;

    public void setChinaPayBuilder(ChinaPay.PayBuilder chinaPayBuilder) {
        mChinaPayBuilder = chinaPayBuilder;
    }

    private OverseaPay.PayBuilder mOverseaPayBuilder;

    public void setOverseaPayBuilder(OverseaPay.PayBuilder overseaPayBuilder) {
        mOverseaPayBuilder = overseaPayBuilder;
    }

    /**
     * Both tap handlers clear this before calling dismiss, so onDismiss notifies it only when the
     * sheet is closed some other way than by choosing a payment.
     */
    private OnDialogDismissListener mDismissListener;

    /**
     * Kept so that fixHeight can measure the inflated layout and reach the sheet container that
     * holds it.
     */
    private View mContentView;

    /**
     * Passes no arguments: all data arrives through setters and lives only in fields, which is why
     * onCreate closes a restored instance.
     */
    public static PayBottomDialogFragment newInstance() {
        PayBottomDialogFragment fragment = new PayBottomDialogFragment();
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A sheet that the system recreated has lost its builders; it is closed.
        if (savedInstanceState != null) {
            dismiss();
        }
    }

    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        if (getContext() == null) {
            return super.onCreateDialog(savedInstanceState);
        }
        // Applies the translucent style and sets the dialogAnim window animation on the window
        // attributes; without a context the default dialog is returned instead.
        BottomSheetDialog dialog = new BottomSheetDialog(getContext(), R.style.translucent);
        if (dialog.getWindow() != null) {
            Window window = dialog.getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            params.windowAnimations = R.style.dialogAnim;

        }

        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContentView = inflater.inflate(R.layout.fragment_pay_bottom, container, false);
        tvPrice = mContentView.findViewById(R.id.tv_price);
        rlPayment1 = mContentView.findViewById(R.id.rl_payment_1);
        rlPayment2 = mContentView.findViewById(R.id.rl_payment_2);
        ivPayment1 = mContentView.findViewById(R.id.iv_payment_1);
        ivPayment2 = mContentView.findViewById(R.id.iv_payment_2);
        tvPayment1 = mContentView.findViewById(R.id.tv_payment_1);
        tvPayment2 = mContentView.findViewById(R.id.tv_payment_2);
        vDivider = mContentView.findViewById(R.id.v_divider);
        initView();
        refreshData();
        return mContentView;
    }

    private void initView() {
        rlPayment1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no connection a toast is shown and the sheet stays open for a retry; the
                // toast is skipped when the fragment is detached.
                if (!NetWorkUtil.isNetConnect(getContext())) {
                    if (getActivity() != null)
                        ToastUtil.showSafe(getContext(), R.string.network_exception);
                    return;
                }
                if (isOversea()) {
                    paypalPayH5();
                } else {
                    aliPay();
                }
                // Cleared so that the onDismiss triggered next does not report a plain close for a
                // sheet that started a payment.
                mDismissListener = null;
                dismiss();
            }
        });
        rlPayment2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NetWorkUtil.isNetConnect(getContext())) {
                    if (getActivity() != null)
                        ToastUtil.showSafe(getContext(), R.string.network_exception);
                    return;
                }
                if (isOversea()) {
                    googlePay();
                } else {
                    wechatPay();
                }
                mDismissListener = null;
                dismiss();
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs after the dialog and its sheet container exist, which fixHeight needs in order to
        // find the parent view.
        fixHeight();
    }

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        super.show(manager, tag);

    }

    private void fixHeight() {
        if (mContentView == null) {
            return;
        }
        View view = (View) mContentView.getParent();
        BottomSheetBehavior behavior = BottomSheetBehavior.from(view);
        // measure(0, 0) passes UNSPECIFIED specs, so the measured height is the layout's natural
        // height; using it as the peek height shows the whole content in the collapsed state.
        mContentView.measure(0, 0);
        behavior.setPeekHeight(mContentView.getMeasuredHeight());
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) view.getLayoutParams();
        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        view.setLayoutParams(params);
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (mDismissListener != null) {
            mDismissListener.dismiss();
        }
    }

    private void refreshData() {
        if (isOversea()) {
            // 显示Google支付
            rlPayment2.setVisibility(View.VISIBLE);
            ivPayment2.setImageResource(R.mipmap.pay_logo_google);
            tvPayment2.setText(R.string.payment_google);
            // 显示PayPal支付
            rlPayment1.setVisibility(View.VISIBLE);
            ivPayment1.setImageResource(R.mipmap.pay_logo_paypal);
            tvPayment1.setText(R.string.payment_paypal);
            if (mOverseaPayBuilder != null) {
                setPrice(mOverseaPayBuilder.getShowPrice());
                hideGooglePay(mOverseaPayBuilder.isHideGooglePay());
                // hidePayPal runs after hideGooglePay and both set the shared divider, so the last
                // call wins. With Google Pay hidden and PayPal shown, the divider goes GONE and
                // then VISIBLE and stays visible. With a null builder both rows stay visible and
                // the price keeps its layout text.
                hidePayPal(mOverseaPayBuilder.isHidePayPal());
            }
        } else {
            if (mChinaPayBuilder != null) {
                setPrice(mChinaPayBuilder.getShowPrice());
            }
            ivPayment1.setImageResource(R.mipmap.pay_logo_ali);
            tvPayment1.setText(R.string.payment_ali);
            // A subscription offers only the first row, so the WeChat row and the divider are
            // hidden. A null builder counts as no subscription. In this branch the first row's
            // visibility is never set.
            if (mChinaPayBuilder != null && mChinaPayBuilder.isSubscription()) {
                rlPayment2.setVisibility(View.GONE);
                vDivider.setVisibility(View.GONE);
            } else {
                rlPayment2.setVisibility(View.VISIBLE);
                vDivider.setVisibility(View.VISIBLE);
            }
            ivPayment2.setImageResource(R.mipmap.pay_logo_wechat);
            tvPayment2.setText(R.string.payment_wechat);
        }
    }

    private void hideGooglePay(boolean hide) {
        if (hide) {
            rlPayment2.setVisibility(View.GONE);
            vDivider.setVisibility(View.GONE);
        } else {
            rlPayment2.setVisibility(View.VISIBLE);
            vDivider.setVisibility(View.VISIBLE);
        }
    }

    private void hidePayPal(boolean hide) {
        if (hide) {
            rlPayment1.setVisibility(View.GONE);
            vDivider.setVisibility(View.GONE);
        } else {
            rlPayment1.setVisibility(View.VISIBLE);
            vDivider.setVisibility(View.VISIBLE);
        }
    }

    public void setPrice(String price) {
        if (tvPrice != null) {
            // A null price makes adjustMoneySize return null, which setText shows as empty text.
            SpannableStringBuilder ssb = adjustMoneySize(price);
            tvPrice.setText(ssb);
        }
    }

    public void aliPay() {
        Activity activity = getActivity();
        // Each pay method does nothing when the activity is gone or finishing, yet the tap handler
        // still clears the listener and dismisses the sheet.
        if(activity != null && !activity.isFinishing()) {
            AliPayLogic aliPayLogic = new AliPayLogic(getActivity());
            aliPayLogic.pay(mChinaPayBuilder.getToken(), mChinaPayBuilder.getProductJson(), mChinaPayBuilder.isSubscription(), true);
        }
    }

    public void wechatPay() {
        Activity activity = getActivity();
        if(activity != null && !activity.isFinishing()) {
            if (PayUtil.isWeChatInstalled(activity)) {
                WeChatPayLogic weChatPayLogic = new WeChatPayLogic(activity);
                weChatPayLogic.pay(mChinaPayBuilder.getToken(), mChinaPayBuilder.getProductJson(), mChinaPayBuilder.getPaymentAccount(), mChinaPayBuilder.getAppId());
            } else {
                ToastUtil.showSafe(getContext(), R.string.wechat_uninstalled);
            }
        }
    }

    public void paypalPayH5() {
        Activity activity = getActivity();
        if(activity != null && !activity.isFinishing()) {
            PayPalPayLogic payPalPayLogic = new PayPalPayLogic(activity);
            payPalPayLogic.pay(mOverseaPayBuilder.getToken(), mOverseaPayBuilder.getPayPalSku(), mOverseaPayBuilder.getCustomParams());
        }
    }

    public void googlePay() {
        Activity activity = getActivity();
        if(activity != null && !activity.isFinishing()) {
            // Both PayUtil checks must pass. isUseNewGooglePay then chooses NewGooglePayLogic,
            // which also receives the user ID and the subscription flag, or GooglePayLogic, which
            // receives only the token, the SKU and the custom params.
            if (PayUtil.isGoogleServicesInstalled(activity) && PayUtil.isGooglePlayInstalled(activity)) {
                if(mOverseaPayBuilder.isUseNewGooglePay()) {
                    NewGooglePayLogic newGooglePayLogic = new NewGooglePayLogic(activity);
                    newGooglePayLogic.startPay(mOverseaPayBuilder.getToken(), mOverseaPayBuilder.getGoogleSku(), mOverseaPayBuilder.getUserId(),
                            mOverseaPayBuilder.isGoogleSubscription(), mOverseaPayBuilder.getCustomParams());
                }else{
                    GooglePayLogic googlePayLogic = new GooglePayLogic(activity);
                    googlePayLogic.pay(mOverseaPayBuilder.getToken(), mOverseaPayBuilder.getGoogleSku(), mOverseaPayBuilder.getCustomParams());
                }
            } else {
                ToastUtil.showSafe(activity, R.string.google_pay_not_supported);
            }
        }
    }

    // Shrinks the currency prefix and the suffix after the first run of digits
    private SpannableStringBuilder adjustMoneySize(String price) {
        try {
            // Every ".00" is removed, so "$12.00" becomes "$12".
            price = price.replace(".00", "");
            int startIndex = -1;
            int endIndex = -1;
            // Records the index of the first digit and of the first non-digit after it; any later
            // run of digits is ignored.
            for (int i = 0; i < price.length(); i++) {
                if (Character.isDigit(price.charAt(i)) && startIndex == -1) {
                    startIndex = i;
                }
                if (!Character.isDigit(price.charAt(i)) && startIndex != -1 && endIndex == -1) {
                    endIndex = i;
                }
            }
            SpannableStringBuilder builder = new SpannableStringBuilder(price);
            // For "$9.99", startIndex is 1 and endIndex is 2, so "$" gets the 0.5 span, ".99" gets
            // the 0.6 span and "9" stays full size. Text with no digits falls back to 0 and to its
            // length, so neither span covers anything.
            if (startIndex == -1) {
                startIndex = 0;
            }
            builder.setSpan(new RelativeSizeSpan(0.5f), 0, startIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (endIndex == -1) {
                // For "$12" the digits run to the end, so endIndex becomes 3 and the suffix span
                // is empty.
                endIndex = price.length();
            }
            builder.setSpan(new RelativeSizeSpan(0.6f), endIndex, price.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            return builder;
        } catch (Exception e) {
            // A null price throws in replace and ends up here.
            return null;
        }
    }

    public void setOnDialogDismissListener(OnDialogDismissListener listener) {
        mDismissListener = listener;
    }
}
