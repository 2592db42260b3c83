/*
 * Turns a scanned code into a template preview. onScanResult accepts only URLs under fixed allowed
 * prefixes, and fetchTemplateByUrl requests the template. parseTemplateResponse reads its theme
 * and gift data and searches templates under the same second-level tag; loadTemplateList then
 * caches the list, and openPreview starts TemplatePreviewActivity. Failure paths show a toast and
 * finish. The activity must set firstTemplateTags before any scan, since openPreview reads it to
 * find tag positions.
 */
package com.tortadex.module_main.page.qrcode;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import androidx.databinding.ObservableBoolean;


import com.pelnemex.common.logger.AppLogger;
import com.pelnemex.tortadex.bean.ExchangeInfo;
import com.pelnemex.tortadex.bean.TemplateInfoBean;
import com.pelnemex.tortadex.ui.activity.TemplatePreviewActivity;
import com.pelnemex.tortadex.ui.model.TemplateCache;
import com.pelnemex.tortadex.ui.util.ProductApi;
import com.pelnemex.tortadex.ui.util.RequestUtil;
import com.tortadex.lib_base.account.config.CloudConfig;
import com.tortadex.lib_base.util.ToastUtil;
import com.pelnemex.tortadex.viewmodel.livedata.FirstTemplateTag;
import com.google.gson.Gson;
import com.huawei.hms.ml.scan.HmsScan;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import me.goldze.mvvmhabit.binding.command.BindingCommand;

import me.goldze.mvvmhabit.base.BaseViewModel;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.zhy.http.okhttp.callback.StringCallback;
import com.melvovan.module_main.R;

public class QRCodeViewModel extends BaseViewModel {

    private static final String LOG_TAG = QRCodeViewModel.class.getSimpleName();

    /**
     * Observed by the activity to show or hide the loading view.
     */
    public ObservableBoolean isLoading = new ObservableBoolean(false);
    /**
     * Set by the activity from its launch extras; openPreview searches it for the scanned
     * template's tag positions.
     */
    public ArrayList<FirstTemplateTag> firstTemplateTags;
    /**
     * Prefixes checked by isAllowedUrl, each a scheme plus host with no trailing slash.
     */
    private String[] allowedHosts = {"https://videoapi.cdn-one.example",
            "https://apivideo.cdn-one.example",
            "https://api.videomaker.example",
            "https://api.videomaker-cn.example",
            "https://videomaker-cn.example",
            "https://videomaker.example"};
    /**
     * Bound in the layout; runs finish, closing the page.
     */
    public BindingCommand scanCommand = new BindingCommand<>(this::finish);

    public QRCodeViewModel(Application application) {
        super(application);
    }

    private boolean isAllowedUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            for (int i = 0; i < allowedHosts.length; i++) {
                String host = allowedHosts[i];
                if (url.startsWith(host) && (url.length() == host.length()
                        || "/?#".indexOf(url.charAt(host.length())) >= 0)) {
                    return true;
                }
            }
        }
        return false;
    }

    private void showFailureAndFinish() {
        ToastUtil.show(getContext(), R.string.key_qr_code_failure);
        finish();
    }

    private void parseTemplateResponse(String response) {
        try {
            Log.d(LOG_TAG, "onResponse:" + response);
            if (null == response) {
                return;
            }
            JSONObject jobj = new JSONObject(response);
            String status = jobj.optString("status");
            // Status "1" is success; "-105" and any other value end in the same failure toast and
            // finish.
            if ("1".equals(status)) {
                JSONObject dataObject = jobj.optJSONObject("data");
                JSONObject theme_info = dataObject.optJSONObject("theme_info");
                JSONObject exchange_info = dataObject.optJSONObject("exchange_info");
                // theme_info becomes the scanned template and exchange_info the gift data passed
                // on to the preview; requireNonNull turns a missing exchange_info into an
                // exception that the catch below sends to the failure path.
                final TemplateInfoBean templateInfoBean = TemplateInfoBean.JsonToModels(theme_info);
                final ExchangeInfo exchangeInfo = new Gson().fromJson(Objects.requireNonNull(exchange_info).toString(), ExchangeInfo.class);
                // The search uses the second-level tag id of the first tag, so a template without
                // a first tag counts as a failure.
                if (templateInfoBean == null || templateInfoBean.getTag_name() == null || templateInfoBean.getTag_name().get(0) == null) {
                    showFailureAndFinish();
                    return;
                }
                // The parsed template and gift info are carried through this callback into
                // loadTemplateList.
                ProductApi.searchTemplates(0, templateInfoBean.getTag_name().get(0).getSecend_tag_id(),
                        1, "", 0, new StringCallback() {
                            @Override
                            public void onResponse(String response, int id) {
                                loadTemplateList(response, templateInfoBean, exchangeInfo);
                            }

                            @Override
                            public void onError(Call call, Exception e, int id) {
                                AppLogger.error(LOG_TAG, e.getMessage());
                                showFailureAndFinish();
                            }
                        }
                );

            } else if ("-105".equals(status)) {
                ToastUtil.show(getContext(), R.string.key_qr_code_failure);
                finish();
            } else {
                showFailureAndFinish();
            }

        } catch (Exception e) {
            // Any parse or field error, including a missing data object, ends in the failure toast
            // and finish.
            e.printStackTrace();
            Log.e(LOG_TAG, "onResponse Exception:" + e.getMessage());
            showFailureAndFinish();
        }
    }

    public void fetchTemplateByUrl(String url) {
        // The scanned URL is mapped by toServerUrl before the request; a network error closes the
        // page with the failure toast.
        RequestUtil.get(toServerUrl(url), new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                parseTemplateResponse(response);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                showFailureAndFinish();
            }
        });
    }

    /**
     * A code that points at the content API is fetched from the content API that the app is set to
     * (CloudConfig's setting); other addresses are fetched as they are.
     */
    private static String toServerUrl(String url) {
        // Hosts are tried in order with '/' appended, so only a whole host segment matches: host +
        // "/theme?id=5" becomes getTortaDexUrl("/theme?id=5"), keeping path and query.
        String[] hosts = {CloudConfig.TORTADEX_API_BASE_URL_OVERSEA, CloudConfig.TORTADEX_API_BASE_URL_MAINLAND,
                CloudConfig.TORTADEX_API_BASE_URL_TEST_OVERSEA, CloudConfig.TORTADEX_API_BASE_URL_TEST_MAINLAND};
        for (String host : hosts) {
            if (url.startsWith(host + "/")) {
                return CloudConfig.getTortaDexUrl(url.substring(host.length()));
            }
        }
        // URLs under none of the four hosts are requested unchanged.
        return url;
    }

    public void onScanResult(HmsScan hmsScan) {
        // A null result is ignored, leaving the loading state as the activity set it.
        if (hmsScan == null) {
            return;
        }

        // originalValue is the raw decoded text; anything outside the allowed prefixes gets the
        // tip toast and closes the page instead of being requested.
        if (isAllowedUrl(hmsScan.originalValue)) {
            fetchTemplateByUrl(hmsScan.originalValue);
        } else {
            ToastUtil.show(getContext(), R.string.key_qr_code_tip);
            finish();
        }
    }

    /*
    获取模板详情和模板列表之后，跳转预览界面
     */
    private void loadTemplateList(String response, TemplateInfoBean templateInfoBean, ExchangeInfo exchangeInfo) {
        List<TemplateInfoBean> templateInfoBeans = new ArrayList<>();
        try {
            JSONObject json = new JSONObject(response);
            JSONObject data;
            // A response without data or list returns here without opening the preview or changing
            // isLoading.
            if ((data = json.optJSONObject("data")) == null) {
                return;
            }
            JSONArray ja;
            if ((ja = data.optJSONArray("list")) == null) {
                return;
            }

            // The scanned template goes first, at index 0, matching the listPosition 0 passed to
            // the preview.
            chooseResolution(templateInfoBean);
            templateInfoBeans.add(templateInfoBean);

            for (int i = 0; i < ja.length(); i++) {
                JSONObject value = ja.optJSONObject(i);

                TemplateInfoBean tInfo = TemplateInfoBean.JsonToModels(value);
                // Entries with the scanned template's theme id are skipped so it is not listed
                // twice; entries that fail to parse are dropped.
                if (tInfo != null && tInfo.getTheme_id() != templateInfoBean.getTheme_id()) {
                    chooseResolution(tInfo);
                    templateInfoBeans.add(tInfo);
                }
            }
            isLoading.set(false);
            // The list reaches the preview through the TemplateCache singleton, not through the
            // intent.
            TemplateCache.getInstance().setTemplates(templateInfoBeans);
            openPreview(getActivity(), templateInfoBean, exchangeInfo);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    private void chooseResolution(TemplateInfoBean templateInfoBean) {
        // Preference order is the template's best resolution if preview_resolution has an entry
        // for it, else 9x16, then 1x1, then 16x9. Best "4x3" with keys {9x16, 16x9} yields "9x16".
        // With none present, or a null map or best value, the resolution is left unchanged.
        String bestResolution = templateInfoBean.getBest_resolution();
        HashMap<String, HashMap<String, String>> previewResolution = templateInfoBean.getPreview_resolution();
        if (previewResolution == null || bestResolution == null)
            return;
        if (previewResolution.get(bestResolution) != null) {
            templateInfoBean.setResolution(bestResolution);
        } else if (previewResolution.get("9x16") != null) {
            templateInfoBean.setResolution("9x16");
        } else if (previewResolution.get("1x1") != null) {
            templateInfoBean.setResolution("1x1");
        } else if (previewResolution.get("16x9") != null) {
            templateInfoBean.setResolution("16x9");
        }
    }

    private void openPreview(Context context, TemplateInfoBean templateInfoBean, ExchangeInfo exchangeInfo) {
        // A null context or template opens nothing.
        if (templateInfoBean == null || context == null) {
            return;
        }

        Intent intent = new Intent(context, TemplatePreviewActivity.class);
        intent.putExtra("currentPage", 1);
        intent.putExtra("listPosition", 0);
        // Both tag ids stay 0 when the template has no first tag.
        int firstTagID = 0, secondTagID = 0;
        if (templateInfoBean.getTag_name() != null && templateInfoBean.getTag_name().get(0) != null) {
            firstTagID = templateInfoBean.getTag_name().get(0).getFirst_tag_id();
            secondTagID = templateInfoBean.getTag_name().get(0).getSecend_tag_id();
        }
        intent.putExtra("list_first_tag_key", firstTagID);
        intent.putExtra("list_second_tag_key", secondTagID);
        // With first-level tag ids [3, 7] and first tag id 7, firstIndex becomes 1; if that tag's
        // children have ids [12, 15] and the second id is 15, secondIndex becomes 1. An unmatched
        // id leaves its index at 0.
        int firstIndex = 0;
        int secondIndex = 0;
        // stop at the first matching first-level tag, even if no second-level tag matches
        for (int k = 0; k < firstTemplateTags.size(); k++) {
            if (firstTagID == (firstTemplateTags.get(k).getTagId())) {
                firstIndex = k;
                for (int l = 0; l < firstTemplateTags.get(k).children.size(); l++) {
                    if (secondTagID == (firstTemplateTags.get(k).children.get(l).getTagId())) {
                        secondIndex = l;
                        break;
                    }
                }
                break;
            }
        }
        intent.putExtra("current_page_template_tag", templateInfoBean.getTag_name().get(0));
        intent.putExtra("current_page_pos", firstIndex);
        intent.putExtra("current_page_pos_second", secondIndex);
        intent.putExtra("autoJump", true);
        intent.putExtra("sourcePage", "source_page_qr_code");
        // putExtra accepts this only because ExchangeInfo is Serializable or Parcelable.
        intent.putExtra("gift_info", exchangeInfo);
        context.startActivity(intent);

        // Runs after startActivity, so the scanner page closes once the preview has been launched.
        finish();
    }
}
