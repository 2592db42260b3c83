/*
 * Shows the download options for a product passed in the "productinfo" extra, in the categories
 * "720-water", "720" and "1080". The user can preview the product, pay with coins and download the
 * video. On creation the screen styles three description texts and requests the product's download
 * info. The parsed entries go into downloadInfoList: bindDownloadOptions uses it to show each
 * option with its price and paid state, and confirmAndDownload reads it again for the price. The
 * coin balance lives in CoinManager, whose observer is registered in onCreate, removed in
 * onDestroy, and refreshed on every start and after each successful download request. A download
 * runs confirmAndDownload (a pay confirmation when needed), then startDownload (fetches the URL,
 * or offers a top-up when status is -125), then showDownloadProgress, which switches to the
 * downloading layout.
 */
package com.pelnemex.tortadex.ui.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;

import com.pelnemex.common.HandlerUtil;
import com.pelnemex.common.Thread.ThreadManager;
import com.pelnemex.tortadex.R;
import app.modules.main.account.CoinManager;
import com.tortadex.lib_base.account.LoginManager;
import app.modules.main.account.api.CoinApi;
import app.modules.main.databinding.ActivityDownloadProductBinding;
import com.pelnemex.tortadex.ui.dialog.ConfirmDialog;
import com.pelnemex.tortadex.ui.dialog.ConfirmDialogListener;

import com.pelnemex.common.logger.AppLogger;
import com.pelnemex.tortadex.bean.event.InterfaceRefreshEvent;
import com.pelnemex.tortadex.cloud.CloudDownloadTask;
import com.pelnemex.tortadex.logrecord.LogRecorder;
import com.pelnemex.tortadex.ui.util.LoadingDialogHelper;
import com.pelnemex.tortadex.ui.util.ServerApi;
import com.tortadex.lib_base.util.ToastUtil;
import com.pelnemex.tortadex.util.ClickUtils;
import com.pelnemex.tortadex.viewmodel.livedata.DownloadInfo;
import com.pelnemex.tortadex.viewmodel.livedata.ProductInfo;
import com.tortadex.lib_base.GlobalApplication;
import com.tortadex.library_base.arouter.RouterInstance;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DownloadProductActivity extends CommonActivity {

    /**
     * Holds this activity for use as context inside the anonymous callbacks and dialogs.
     */
    private CommonActivity activity;
    private ActivityDownloadProductBinding binding;
    /**
     * Appended to only by fetchDownloadInfo and never cleared, so each fetch adds entries to the
     * existing ones.
     */
    private List<DownloadInfo> downloadInfoList = new ArrayList<>();
    private ProductInfo productInfo;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // closeActivity runs after the default back handling.
        closeActivity();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        productInfo = getIntent().getParcelableExtra("productinfo");
        activity = this;
        binding = DataBindingUtil.setContentView(activity, R.layout.activity_download_product);
        binding.setProductInfo(productInfo);
        binding.setClickHandler(new DownloadProductClickHandler());
        // Must be paired with deleteObserver in onDestroy so the CoinManager singleton stops
        // calling back into a destroyed activity.
        CoinManager.getInstance().addObserver(coinObserver);

        initDescriptions();
        fetchDownloadInfo();

    }

    @Override
    protected void onDestroy() {
        CoinManager.getInstance().deleteObserver(coinObserver);
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, including each return from another screen such as the top-up route
        // opened from startDownload.
        refreshCoinBalance();
    }

    private void refreshCoinBalance() {

        // Only asks for a refresh using the logged-in user's token; the balance views are redrawn
        // from coinObserver or bindDownloadOptions, never here.
        CoinApi.refreshCoins(LoginManager.getInstance().getUserInfo().getAs_api_token());
    }

    private Observer coinObserver = new Observer() {
        @Override
        public void update(Observable o, Object arg) {
            // update may be called off the main thread, so the text change is posted to the main
            // handler before views are touched.
            HandlerUtil.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    updateCoinText();
                }
            });

        }
    };

    //获取 购买的产物信息列表 接口
    private void fetchDownloadInfo() {

        // Every response path below dismisses this dialog, including success, bad status and
        // malformed JSON.
        LoadingDialogHelper dialogHelper = LoadingDialogHelper.getInstance();
        dialogHelper.attach(activity);
        dialogHelper.show();
        ServerApi.getDownloadInfo(productInfo.getProductId(), new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LoadingDialogHelper.getInstance().dismiss();
                ToastUtil.show(GlobalApplication.getInstance(), R.string.key_server_response_error);
            }

            @Override
            public void onResponse(String response, int id) {
                if (response == null) {
                    LoadingDialogHelper.getInstance().dismiss();
                    ToastUtil.show(GlobalApplication.getInstance(), R.string.key_server_response_error);
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.optString("status");
                    // Success needs both status "1" and a "data" key; anything else shows the
                    // generic failure toast.
                    if ("1".equals(status) && jsonObject.has("data")) {//获取下载信息成功
                        JSONObject object_data = jsonObject.optJSONObject("data");
                        JSONArray downloadinfo = object_data.optJSONArray("download_info");

                        for (int i = 0; i < downloadinfo.length(); i++) {
                            // Entries for which fromJson returns null are skipped rather than
                            // failing the whole list.
                            DownloadInfo info = DownloadInfo.fromJson(downloadinfo.getJSONObject(i));
                            if (info != null) {
                                downloadInfoList.add(info);
                            }
                        }
                        LoadingDialogHelper.getInstance().dismiss();
                        // The layout is bound only after parsing finishes, so the options appear
                        // all at once from the filled list.
                        bindDownloadOptions();

                    } else {
                        LoadingDialogHelper.getInstance().dismiss();
                        ToastUtil.show(GlobalApplication.getInstance(), R.string.current_no_exception);
                    }
                } catch (JSONException e) {
                    LoadingDialogHelper.getInstance().dismiss();
                    ToastUtil.show(GlobalApplication.getInstance(), R.string.current_no_exception);
                    e.printStackTrace();
                }

            }
        });
    }

    private void playPreview() {
        LoadingDialogHelper dialogHelper = LoadingDialogHelper.getInstance();
        dialogHelper.attach(activity);
        dialogHelper.show();
        // The preview always uses the watermarked "720-water" URL, whatever the user has bought,
        // and plays it with the product title.
        ServerApi.getDownloadUrl(productInfo.getProductId(), "720-water", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.show(GlobalApplication.getInstance(), R.string.key_server_response_error);
                LoadingDialogHelper.getInstance().dismiss();
            }

            @Override
            public void onResponse(String response, int id) {
                // Dismissed before any check, so every later branch already has the dialog closed.
                LoadingDialogHelper.getInstance().dismiss();
                if (response == null) {
                    ToastUtil.show(GlobalApplication.getInstance(), R.string.current_no_exception);
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.optString("status");
                    String msg = jsonObject.optString("data");
                    if ("1".equals(status) && jsonObject.has("data")) {
                        JSONObject dataObject = jsonObject.optJSONObject("data");
                        String videoUrl = dataObject.optString("url");
                        VideoPlayerActivity.start(activity, videoUrl, productInfo.getTitle());
                    } else {
                        ToastUtil.show(GlobalApplication.getInstance(), R.string.current_no_exception);
                    }
                } catch (JSONException e) {
                    ToastUtil.show(GlobalApplication.getInstance(), R.string.current_no_exception);
                    e.printStackTrace();
                }

            }
        });
    }

    private void updateCoinText() {
        // The balance is converted to a string and written to both the standard and the super
        // panels.
        String coinBalance = String.format(getResources().getString(R.string.download_have_coin), CoinManager.getInstance().getCoinCount() + "");
        binding.tvStandardHaveCoin.setText(coinBalance);
        binding.tvSuperHaveCoin.setText(coinBalance);
    }

    /**
     * Works through every entry; unknown types are ignored, and a repeated type rewrites the same
     * views, so the last entry wins. For example, type "1080" with buy status 0 and coin 30 shows
     * the super panel with its unpaid sub-layout and a need-coin text built from "30"; buy status
     * 1 shows the paid sub-layout instead.
     */
    private void bindDownloadOptions() {


        updateCoinText();


        if (!downloadInfoList.isEmpty()) {

            for (int i = 0; i < downloadInfoList.size(); i++) {

                switch (downloadInfoList.get(i).getType()) {

                    case "720-water":
                        binding.layoutWater.setVisibility(View.VISIBLE);
                        break;
                    case "720":
                        if (downloadInfoList.get(i).getBuyStatus() == 1) {//购买后
                            binding.layoutStandardPaid.setVisibility(View.VISIBLE);
                            binding.layoutStandardUnpaid.setVisibility(View.GONE);
                        } else {
                            binding.layoutStandardPaid.setVisibility(View.GONE);
                            binding.layoutStandardUnpaid.setVisibility(View.VISIBLE);
                        }
                        binding.layoutStandard.setVisibility(View.VISIBLE);
                        int need = (downloadInfoList.get(i).getCoin());
                        String using = String.format(getResources().getString(R.string.download_need_coin), String.valueOf(need));
                        binding.tvStandardNeedCoin.setText(using);

                        break;
                    case "1080":
                        if (downloadInfoList.get(i).getBuyStatus() == 1) {//购买后
                            binding.layoutSuperPaid.setVisibility(View.VISIBLE);
                            binding.layoutSuperUnpaid.setVisibility(View.GONE);
                        } else {
                            binding.layoutSuperPaid.setVisibility(View.GONE);
                            binding.layoutSuperUnpaid.setVisibility(View.VISIBLE);
                        }
                        binding.layoutSuper.setVisibility(View.VISIBLE);
                        int using1080 = (downloadInfoList.get(i).getCoin());
                        String using_1080 = String.format(getResources().getString(R.string.download_need_coin), String.valueOf(using1080));
                        binding.tvSuperNeedCoin.setText(using_1080);

                        break;
                }
            }

        }

    }

    /**
     * Only the super description is marked chargeable, so only its third segment is colored.
     */
    private void initDescriptions() {
        String standardDes = getString(R.string.product_standrard_des);
        String downloadDes = getString(R.string.product_water_des);
        String higharDes = getString(R.string.product_super_des);

        SpannableString spannable1 = createHighlightedText(standardDes, false);
        SpannableString spannable2 = createHighlightedText(higharDes, true);
        SpannableString spannable3 = createHighlightedText(downloadDes, false);
        binding.tvWaterDes.setText(spannable3);
        binding.tvStandardDes.setText(spannable1);
        binding.tvSuperDes.setText(spannable2);

        Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.refresh_circle);
    }

    // Text is split by "#" into three parts: the first is shown bold and larger, the third is highlighted when chargeable
    private SpannableString createHighlightedText(String text, Boolean chargeable) {
        String[] strings = text.split("#");
        String moddedText = text.replace("#", "");
        String firstStr = strings[0];
        String secondeStr = strings[1];
        String thirdStr = strings[2];
        int firstStart = 0;
        // Offsets are counted in the text with every "#" removed, so each part starts where the
        // previous one ends.
        int firstEnd = firstStr.length();
        int secondStart = firstEnd;
        int secondEnd = secondStart + secondeStr.length();
        int thirdStart = secondEnd;
        int thirdEnd = thirdStart + thirdStr.length();
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(moddedText);
        SpannableString spannableString = new SpannableString(moddedText);
        spannableString.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.black)), firstStart, firstEnd,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new RelativeSizeSpan(1.2f), firstStart, firstEnd,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), firstStart, firstEnd,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (chargeable) {
            spannableString.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.btn_blue)), thirdStart, thirdEnd,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return spannableString;
    }

    /**
     * Asks for the category's download URL; any charge for a paid category is expected to happen
     * server side as part of this request.
     */
    private void startDownload(final String category) {
        ServerApi.getDownloadUrl(productInfo.getProductId(), category, new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {

                Toast.makeText(GlobalApplication.getContext(), R.string.works_download_fail, Toast.LENGTH_SHORT).show();
                // A network failure hides the downloading panel in case it was already shown.
                binding.layoutDownloading.setVisibility(View.GONE);
                AppLogger.log("download mv : got mv download url failed! " + e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {

                if (response == null) {
                    AppLogger.log("download mv : the response is empty! ");
                    Toast.makeText(GlobalApplication.getContext(), R.string.works_download_fail, Toast.LENGTH_SHORT).show();
                    binding.layoutDownloading.setVisibility(View.GONE);
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.optString("status");
                    String msg = jsonObject.optString("data");
                    if ("1".equals(status) && jsonObject.has("data")) {
                        // After a successful request the balance is refreshed, and EventBus posts
                        // InterfaceRefreshEvent(13) before the progress layout is shown.
                        refreshCoinBalance();
                        EventBus.getDefault().post(new InterfaceRefreshEvent(13));
                        showDownloadProgress(jsonObject, category);

                    } else if ("-125".equals(status)) {
                        //绷币余额不足

                        String buyMoreContent = null;

                        // Only "720" and "1080" get a message; any other category leaves it null.
                        switch (category) {
                            case "720":
                                buyMoreContent = String.format(getResources().getString(R.string.download_coin_fail_content), "720");
                                break;

                            case "1080":
                                buyMoreContent = String.format(getResources().getString(R.string.download_coin_fail_content), "1080");
                                break;
                        }


                        String buyMoreTitle = activity.getString(R.string.priority_times_buy_failed);
                        String buyMoreBtn = activity.getString(R.string.topup_coin);
                        String cancelBtn = activity.getString(R.string.dialog_cancel);
                        ConfirmDialog dialog = new ConfirmDialog(activity, new ConfirmDialogListener() {
                            @Override
                            public void onCancel() {
                                LogRecorder.getInstance().record("click_videoDownloadPage_insufficientDialog_cancel");
                            }

                            @Override
                            public void onDismiss() {
                                LogRecorder.getInstance().record("click_videoDownloadPage_insufficientDialog_cancel");
                            }

                            @Override
                            public void onConfirm() {
                                LogRecorder.getInstance().record("click_videoDownloadPage_insufficientDialog_buyLolly");
                                Bundle bundle = new Bundle();
                                bundle.putString("BuySourcePage", "downloadVideo");
                                // Confirming opens the top-up route, tagged with "downloadVideo"
                                // as its source page.
                                RouterInstance.go("/topup/topup", bundle);
                            }
                        });
                        dialog.setMessage(buyMoreContent);
                        dialog.setConfirmText(buyMoreBtn);
                        dialog.setCancelText(cancelBtn);
                        dialog.show();
                    } else {
                        Toast.makeText(GlobalApplication.getContext(), R.string.works_download_fail, Toast.LENGTH_SHORT).show();
                        AppLogger.log("download mv : the status of response is error! status:" + status);
                    }


                } catch (JSONException e) {
                    AppLogger.log("download mv : the format of response is not json! ");
                    Toast.makeText(GlobalApplication.getContext(), R.string.works_download_fail, Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Expects downloadInfoList to hold an entry of the given type, since the price comes from it.
     * The scan does not stop early, so the last matching entry decides the coin and status.
     * Example: "720" with coin 20 and buy status 0 shows a dialog quoting "20"; buy status 1 or
     * coin 0 downloads at once.
     */
    private void confirmAndDownload(String types) {

        String coin = null;
        int status = 0;
        for (DownloadInfo infoitem : downloadInfoList) {
            if (types.equals(infoitem.getType())) {
                coin = infoitem.getCoin() + "";
                status = infoitem.getBuyStatus();
            }
        }
        // Comparing the coin as a string means only an exact "0" counts as free.
        if (status != 1 && !coin.equals("0")) {
            String content = String.format(getResources().getString(R.string.download_paychoice_content), coin);
            ConfirmDialog dialog = new ConfirmDialog(activity, new ConfirmDialogListener() {
                @Override
                public void onCancel() {
                    LogRecorder.getInstance().record("click_videoDownloadPage_confirmDialog_cancel");
                }

                @Override
                public void onDismiss() {
                    LogRecorder.getInstance().record("click_videoDownloadPage_confirmDialog_cancel");
                }

                @Override
                public void onConfirm() {
                    LogRecorder.getInstance().record("click_videoDownloadPage_confirmDialog_confirm");
                    startDownload(types);

                }
            });
            dialog.setMessage(content);
            dialog.setConfirmText(getResources().getString(R.string.sure));
            // Only the confirm button text is set, and dismissing or cancelling just records the
            // event without downloading.
            dialog.show();
        } else {
            LogRecorder.getInstance().record("click_videoDownloadPage_confirmDialog_confirm");
            startDownload(types);
        }


    }

    /**
     * Reads data.url from an already validated response; an empty URL returns before any layout
     * change.
     */
    private void showDownloadProgress(JSONObject response, String category) {

        CloudDownloadTask task;

        List<CloudDownloadTask> tasks = new ArrayList<>();
        JSONObject dataJsonObject = response.optJSONObject("data");
        String url = dataJsonObject.optString("url");
        AppLogger.logWithTag("download mv ", url);
        if (url.isEmpty())
            return;
        task = new CloudDownloadTask(url);
        switch (category) {
            case "1080":
                binding.layoutDownloading.setVisibility(View.VISIBLE);
                // The 1080 case hides both the standard and super panels; the other cases hide
                // only their own panel.
                binding.layoutStandard.setVisibility(View.GONE);
                binding.layoutSuper.setVisibility(View.GONE);

                String using = String.format(getResources().getString(R.string.downloading_super_show), String.valueOf(productInfo.getTitle()));
                // The downloading title is built from the product title in a format chosen by
                // category; "720-water" reuses the standard text.
                binding.tvDownloadingTitle.setText(using);
                break;
            case "720":
                binding.layoutDownloading.setVisibility(View.VISIBLE);
                binding.layoutStandard.setVisibility(View.GONE);

                String using2 = String.format(getResources().getString(R.string.downloading_standard_show), String.valueOf(productInfo.getTitle()));
                binding.tvDownloadingTitle.setText(using2);
                break;
            case "720-water":
                binding.layoutDownloading.setVisibility(View.VISIBLE);
                binding.layoutWater.setVisibility(View.GONE);

                String using3 = String.format(getResources().getString(R.string.downloading_standard_show), String.valueOf(productInfo.getTitle()));
                binding.tvDownloadingTitle.setText(using3);
                break;
        }


        tasks.add(task);

        ThreadManager.getDownloadPool().execute(new Runnable() {
            @Override
            public void run() {

            }
        });

    }


    /**
     * Every action except close is guarded by ClickUtils.isFastClick to drop rapid repeat taps.
     */
    public class DownloadProductClickHandler {
        public void onClick(View v) {
            int idx = v.getId();
            if (idx == R.id.iv_play_video) {
                if (ClickUtils.isFastClick())
                    return;
                if (productInfo == null)
                    return;
                playPreview();
            } else if (idx == R.id.iv_close) {
                closeActivity();
            } else if (idx == R.id.tvp_download_standard) {//下载720标清
                if (ClickUtils.isFastClick())
                    return;
                confirmAndDownload("720");


            } else if (idx == R.id.tvp_download_super) {//下载1080超清
                if (ClickUtils.isFastClick())
                    return;
                confirmAndDownload("1080");
            } else if (idx == R.id.tvp_download_water) {//下载720标清带水印
                if (ClickUtils.isFastClick())
                    return;
                // The watermarked download skips confirmAndDownload, so it never shows a pay
                // dialog.
                startDownload("720-water");

            }
        }
    }
}
