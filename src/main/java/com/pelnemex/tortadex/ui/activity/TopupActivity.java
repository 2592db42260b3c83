/*
 * Shows the coin top-up screen: three product cards filled from CoinProductManager's list, the
 * coin balance, a clickable agreement and an indented tip. If the first holiday from
 * HolidaysManager has type "shopping", onCreate routes to a sale page and finishes instead.
 * Otherwise it binds the layout and registers one Observer with the login, coin and product
 * managers. Any notification from them is posted to the main thread, where the balance, cards and
 * current selection are redrawn, and onDestroy removes the observer from all three. The pay button
 * passes the selected product to TopupResultActivity when logged in, or opens the login screen
 * when not.
 */
package com.pelnemex.tortadex.ui.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.LeadingMarginSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.pelnemex.tortadex.R;
import com.tortadex.lib_base.account.LoginManager;
import com.core.app.account.CoinManager;
import com.tortadex.lib_base.account.config.VipUtil;
import com.core.app.databinding.ActivityTopupBinding;
import com.core.app.manager.CoinProductManager;
import com.tortadex.lib_base.util.HolidaysManager;
import com.pelnemex.common.HandlerUtil;
import com.core.common.RegionUtil;
import com.core.web.ui.page.WebPageLauncher;

import com.pelnemex.account.ui.activity.AccountLoginActivity;
import com.tortadex.lib_base.account.bean.UserInfo;
import com.pelnemex.tortadex.logrecord.LogRecorder;
import com.pelnemex.tortadex.ui.util.BannerUtil;
import com.pelnemex.tortadex.viewmodel.livedata.CoinProductInfo;
import com.pelnemex.tortadex.viewmodel.livedata.HolidayInfo;
import com.tortadex.library_base.arouter.RouterInstance;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class TopupActivity extends CommonActivity {

    /**
     * Set only after the holiday redirect check, so it stays null on the redirect path.
     */
    private CommonActivity activity;
    private ActivityTopupBinding binding;

    /**
     * Static, so it is shared by all instances and kept across recreation. The observer reapplies
     * it after every refresh.
     */
    private static int selectedIndex;

    /**
     * Remains null until selectProduct runs with a loaded product list. The pay button passes it
     * along as it is.
     */
    private CoinProductInfo selectedProduct = null;

    private List<CoinProductInfo> productList = null;

    /**
     * Bound to the layout through setClickHandler and dispatches on the clicked view's id.
     * Branches that need an account open AccountLoginActivity when no user is logged in.
     */
    public class ClickHandler {
        public void handleClick(View tume) {

            int id = tume.getId();

            if (id == R.id.tv_account_detail) {
                // 消费明细、唤起登录
                if (LoginManager.getInstance().isLogon()) {
                    LogRecorder.getInstance().record("click_buyLullyPage_account");
                    Intent intent = new Intent(activity, AccountActivity.class);
                    intent.putExtra("PAGE_ROUTE", "/consumption-list");
                    openPage(intent);
                } else {
                    Intent intent = new Intent(activity, AccountLoginActivity.class);
                    openPage(intent);
                }
            } else if (id == R.id.ll_topup_pay_btn) {
                // 跳转支付结果页面
                LogRecorder.getInstance().record("click_buyLullyPage_pay");
                if (LoginManager.getInstance().isLogon()) {
                    openResultPage(selectedProduct);
                } else {
                    Intent intent = new Intent(activity, AccountLoginActivity.class);
                    openPage(intent);
                }
            } else if (id == R.id.iv_close) {
                closePage();
            } else if (id == R.id.rbtn_money_1) {
                // 首档价格
                LogRecorder.getInstance().record("click_buyLullyPage_firstPrice");
                // The three price buttons map to list indices 0, 1 and 2.
                selectProduct(0);
            } else if (id == R.id.rbtn_money_2) {
                // 二档价格
                LogRecorder.getInstance().record("click_buyLullyPage_secondPrice");
                selectProduct(1);
            } else if (id == R.id.rbtn_money_3) {
                // 三档价格
                LogRecorder.getInstance().record("click_buyLullyPage_thirdPrice");
                selectProduct(2);
            }
        }
    }
    /**
     * Notifications may arrive on the notifying thread, so all view work is posted to the main
     * handler. Cards are rebound before the selection is reapplied, so selectProduct reads the
     * fresh productList.
     */
    private Observer balanceObserver = new Observer() {
        @Override
        public void update(Observable observable, Object data) {
            HandlerUtil.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    refreshBalanceText();
                    bindProductCards();
                    selectProduct(selectedIndex);
                }
            });
        }
    };

    private void refreshBalanceText() {
        binding.tvCoinBalance.setText(String.valueOf(CoinManager.getInstance().getCoinCount()));
    }

    private void refreshUserInfo() {
        UserInfo userInfo = LoginManager.getInstance().getUserInfo();
        // Runs on the main thread from onStart, so the VIP info is reloaded each time the screen
        // becomes visible.
        VipUtil.loadVipInfo(userInfo);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        closePage();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        List<HolidayInfo> holidayArray = HolidaysManager.getInstance().getHolidayList();

        // Only the first holiday is inspected. A null or empty list falls through to the normal
        // page.
        if (holidayArray != null && holidayArray.size() > 0 && holidayArray.get(0).getHolidayType().equals("shopping")) {
            // 首个节日类型为 shopping 时，跳转节日购买页面
            RouterInstance.go("/topup/topup_sale");
            overridePendingTransition(R.anim.translate_right_in, R.anim.translate_left_out);
            finish();
            // Returning here skips binding and observer registration for this instance.
            return;
        }


        activity = this;
        binding = DataBindingUtil.setContentView(activity, R.layout.activity_topup);

        binding.setClickHandler(new ClickHandler());

        // 账户、余额及价格信息变化时刷新界面
        LoginManager.getInstance().addObserver(balanceObserver);
        CoinManager.getInstance().addObserver(balanceObserver);
        CoinProductManager.getInstance().addObserver(balanceObserver);

        LogRecorder.getInstance().record("expose_buyLullyPage");

        applyDinFonts();

        // Runs before selectProduct so that productList is loaded when the default product is
        // chosen.
        bindProductCards();

        refreshBalanceText();
        // 默认选中第二档
        selectProduct(1);

        setupAgreementText();

        setupTipText();

        BannerUtil.loadDefault();

    }

    @Override
    protected void onDestroy() {
        LoginManager.getInstance().deleteObserver(balanceObserver);
        CoinManager.getInstance().deleteObserver(balanceObserver);
        CoinProductManager.getInstance().deleteObserver(balanceObserver);
        super.onDestroy();

    }


    @Override
    protected void onStart() {
        super.onStart();
        refreshUserInfo();
    }

    private void setupAgreementText() {
        // The two strings are joined, and '#' marks the linked part. Example: "Read #Terms#"
        // splits into "Read " and "Terms", the text becomes "Read Terms", and the span covers
        // characters 5 to 10, that is "Terms".
        String agreement = getResources().getString(R.string.purchase_agreement_1) + getResources().getString(R.string.purchase_agreement_2);
        String[] split = agreement.split("#");
        if (split.length < 2) {
            // Without a '#' pair the method returns before setText, so the view keeps the text
            // from its layout.
            return;
        }
        agreement = agreement.replace("#", "");
        // 获取要添加的颜色
        int color = getResources().getColor(R.color.btn_blue);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(agreement);
        ClickableSpan span = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // The page title is the second string with its '#' markers removed.
                String title = getString(R.string.purchase_agreement_2).replace("#", "");
                // The address depends on the region; outside China, CoinManager's language code is
                // inserted into the path.
                String url = RegionUtil.isChina() ? "https://tortadex.cn/deposit" : String.format("https://tortadex.com/%s/deposit", CoinManager.getLanguage());
                WebPageLauncher.open(TopupActivity.this.activity, title, url);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(color);
                // Link colour comes from btn_blue, and the underline is turned off.
                ds.setUnderlineText(false);
                binding.tvAgreement.postInvalidate();
            }
        };
        spannableStringBuilder.setSpan(span, split[0].length(), split[0].length() + split[1].length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        binding.tvAgreement.setText(spannableStringBuilder);
        // LinkMovementMethod is what delivers taps on the text to the ClickableSpan.
        binding.tvAgreement.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * 动态更新价格和赠送信息
     */
    private void bindProductCards() {
        // Entries 0, 1 and 2 are read without a size check, so the list needs at least three
        // products. A zero gift count switches to the gray style and shows a gift count of zero.
        productList = CoinProductManager.getInstance().getProductList();
        if (productList != null) {
            binding.tvCoinNum1.setText(String.valueOf(productList.get(0).getMvCoinNum()));
            binding.tvPrice1.setText(highlightNumberSpans(productList.get(0).getPrice()));
            if (productList.get(0).getGiftNum() != 0) {
                //有赠送赋值颜色
                binding.tvGiftNum1.setBackgroundResource(R.drawable.shape_pink_round);
                binding.tvGiftNum1.setTextColor(getResources().getColor(R.color.coin_pink));
                String giftNum = String.format(getResources().getString(R.string.topup_gift_num), String.valueOf(productList.get(0).getGiftNum()));
                binding.tvGiftNum1.setText(giftNum);
            } else {
                //无赠送赋值灰色
                binding.tvGiftNum1.setBackgroundResource(R.drawable.shape_gray_round);
                binding.tvGiftNum1.setTextColor(getResources().getColor(R.color.topup_free_coin_gray_text));
                binding.tvGiftNum1.setText(String.format(getResources().getString(R.string.topup_gift_num), String.valueOf(productList.get(0).getGiftNum())));
            }
            binding.tvCoinNum2.setText(String.valueOf(productList.get(1).getMvCoinNum()));
            binding.tvPrice2.setText(highlightNumberSpans(productList.get(1).getPrice()));
            if (productList.get(1).getGiftNum() != 0) {
                //有赠送赋值颜色
                binding.tvGiftNum2.setBackgroundResource(R.drawable.shape_pink_round);
                binding.tvGiftNum2.setTextColor(getResources().getColor(R.color.coin_pink));
                String giftNum = String.format(getResources().getString(R.string.topup_gift_num), String.valueOf(productList.get(1).getGiftNum()));
                binding.tvGiftNum2.setText(giftNum);
            } else {
                //无赠送赋值灰色
                binding.tvGiftNum2.setBackgroundResource(R.drawable.shape_gray_round);
                binding.tvGiftNum2.setTextColor(getResources().getColor(R.color.topup_free_coin_gray_text));
                binding.tvGiftNum2.setText(String.format(getResources().getString(R.string.topup_gift_num), String.valueOf(productList.get(1).getGiftNum())));
            }
            binding.tvCoinNum3.setText(String.valueOf(productList.get(2).getMvCoinNum()));
            binding.tvPrice3.setText(highlightNumberSpans(productList.get(2).getPrice()));
            if (productList.get(2).getGiftNum() != 0) {
                //有赠送赋值颜色
                binding.tvGiftNum3.setBackgroundResource(R.drawable.shape_pink_round);
                binding.tvGiftNum3.setTextColor(getResources().getColor(R.color.coin_pink));
                String giftNum = String.format(getResources().getString(R.string.topup_gift_num), String.valueOf(productList.get(2).getGiftNum()));
                binding.tvGiftNum3.setText(giftNum);
            } else {
                //无赠送赋值灰色
                binding.tvGiftNum3.setBackgroundResource(R.drawable.shape_gray_round);
                binding.tvGiftNum3.setTextColor(getResources().getColor(R.color.topup_free_coin_gray_text));
                binding.tvGiftNum3.setText(String.format(getResources().getString(R.string.topup_gift_num), String.valueOf(productList.get(2).getGiftNum())));
            }
        }
    }

    /**
     * 余额、价格与金币数量使用 din 字体
     */
    private void applyDinFonts() {
        // Balance and price views get the bold style; the coin-number views get the typeface
        // without it.
        binding.tvCoinBalance.setTypeface(Typeface.createFromAsset(getAssets(), "font/din_bold.otf"), Typeface.BOLD);
        binding.tvPrice1.setTypeface(Typeface.createFromAsset(getAssets(), "font/din_bold.otf"), Typeface.BOLD);
        binding.tvPrice2.setTypeface(Typeface.createFromAsset(getAssets(), "font/din_bold.otf"), Typeface.BOLD);
        binding.tvPrice3.setTypeface(Typeface.createFromAsset(getAssets(), "font/din_bold.otf"), Typeface.BOLD);
        binding.tvCoinNum1.setTypeface(Typeface.createFromAsset(getAssets(), "font/din_bold.otf"));
        binding.tvCoinNum2.setTypeface(Typeface.createFromAsset(getAssets(), "font/din_bold.otf"));
        binding.tvCoinNum3.setTypeface(Typeface.createFromAsset(getAssets(), "font/din_bold.otf"));
        binding.tvPayPrice.setTypeface(Typeface.createFromAsset(getAssets(), "font/din_bold.otf"), Typeface.BOLD);
    }

    /**
     * 实现除首行外的每行缩进
     */
    private void setupTipText() {
        String tipText = getResources().getString(R.string.topup_tip);

        SpannableStringBuilder spannableString = new SpannableStringBuilder(tipText);

        // LeadingMarginSpan.Standard takes pixels, so this indent is not scaled by screen density.
        int indent = 36; // 其余行的缩进量

        LeadingMarginSpan.Standard leadingMarginSpan = new LeadingMarginSpan.Standard(0, indent); // 第一个参数为第一行的缩进量，第二个参数为其余行的缩进量

        // Covers the whole text, so every wrapped line after the first is indented.
        spannableString.setSpan(leadingMarginSpan, 0, spannableString.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        binding.tvTopupTip.setText(spannableString);
    }


    // RadioButton选中方法
    private void selectProduct(int index) {
        // Index 0 checks the first button and 2 the third; every other value checks the second.
        selectedIndex = index;
        if (index == 0) {
            binding.rgMoney.check(R.id.rbtn_money_1);
        } else if (index == 2) {
            binding.rgMoney.check(R.id.rbtn_money_3);
        } else {
            binding.rgMoney.check(R.id.rbtn_money_2);
        }
        // MyRadioButton 背景设置
        binding.rbtnMoney1.setBackgroundResource(binding.rbtnMoney1.isChecked() ? R.drawable.topup_select_shape : R.drawable.topup_unselect_shape);
        binding.rbtnMoney2.setBackgroundResource(binding.rbtnMoney2.isChecked() ? R.drawable.topup_select_shape : R.drawable.topup_unselect_shape);
        binding.rbtnMoney3.setBackgroundResource(binding.rbtnMoney3.isChecked() ? R.drawable.topup_select_shape : R.drawable.topup_unselect_shape);

        // With no product list, selectedProduct and the pay price keep their previous values.
        if (productList != null) {
            selectedProduct = productList.get(selectedIndex);
            binding.tvPayPrice.setText(highlightNumberSpans(selectedProduct.getPrice()));
        }
    }

    private void openResultPage(CoinProductInfo product) {
        Intent intent = new Intent(activity, TopupResultActivity.class);
        // The product and a source value of 3 are passed as extras to the result page.
        intent.putExtra("CoinProductInfo", product);
        intent.putExtra("BuySourceInfo", 3);
        openPage(intent);
    }

    /**
     * 缩小价格中数字前后的非数字部分
     *
     * @param text 价格文本
     * @return 处理后的文本，出错时为 null
     */
    private SpannableStringBuilder highlightNumberSpans(String text) {
        try {
            // 去除00，显示整数即可
            text = text.replace(".00", "");
            // -1 means not found yet. startIndex is set at the first digit, and endIndex at the
            // first non-digit after that run.
            int startIndex = -1;
            int endIndex = -1;

            // 找到第一段数字的起止位置
            for (int i = 0; i < text.length(); i++) {
                char c = text.charAt(i);
                if (Character.isDigit(c) && startIndex == -1) {
                    startIndex = i;
                }
                if (!Character.isDigit(c) && startIndex != -1 && endIndex == -1) {
                    endIndex = i;
                }
            }

            // 创建一个SpannableString对象
            SpannableStringBuilder spannableString = new SpannableStringBuilder(text);

            // 将RelativeSizeSpan对象应用到前部分文本范围内
            spannableString.setSpan(new RelativeSizeSpan(0.6f), 0, startIndex == -1 ? 0 : startIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // 将RelativeSizeSpan对象应用到后部分文本范围内
            spannableString.setSpan(new RelativeSizeSpan(0.6f), endIndex == -1 ? text.length() : endIndex, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            return spannableString;
        } catch (Exception e) {
        }
        return null;
    }
}
