/*
 * Lets the user pick a resolution for a template and then creates a task from it on the server.
 * onCreate binds the TemplateInfoBean passed under "templateinfo", builds ratioOptions from its
 * supported resolutions and preselects the first; the ratio dialog keeps selectedResolution in
 * step with the label. The make button runs createTask, which needs a logged-on user and, on
 * status "1", opens InputResourceActivity with the new TaskInfo. Status "-126" instead opens
 * showLimitDialog, whose confirm path either buys more video quota through updateVideoLimit,
 * followed by a success dialog, or routes to the top-up page.
 */
package com.pelnemex.tortadex.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;

import com.pelnemex.tortadex.R;
import com.tortadex.lib_base.account.LoginManager;
import com.zhy.http.okhttp.callback.StringCallback;
import com.pelnemex.tortadex.databinding.ActivityMakeTemplateBinding;
import com.pelnemex.tortadex.ui.dialog.ConfirmDialog;
import com.pelnemex.tortadex.ui.dialog.ConfirmDialogListener;

import com.pelnemex.account.ui.activity.AccountLoginActivity;
import com.pelnemex.tortadex.bean.TemplateInfoBean;
import com.pelnemex.tortadex.logrecord.LogRecorder;
import com.pelnemex.tortadex.ui.util.LoadingDialogHelper;
import com.pelnemex.tortadex.ui.util.ProductApi;
import com.pelnemex.tortadex.ui.util.PurchaseRequester;
import com.tortadex.lib_base.util.ToastUtil;
import com.pelnemex.tortadex.viewmodel.livedata.TaskInfo;
import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.ActionSheetDialog;
import com.tortadex.lib_base.GlobalApplication;
import com.tortadex.library_base.arouter.RouterInstance;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 模板详情页，用户需要在这里选择分辨率，点击提交后创建任务并导航到素材提交页
 */
public class MakeTemplateActivity extends CommonActivity {
    private CommonActivity activity;
    private ActivityMakeTemplateBinding binding;
    private TemplateInfoBean templateInfo;
    private String[] ratioOptions;
    private TaskInfo taskInfo = null;
    /**
     * Holds the raw resolution string sent with createTask, such as "1080x1920", not the display
     * label.
     */
    private String selectedResolution = "";
    /**
     * These four values are filled from the limit response in showLimitDialog and read later by
     * its dialog and by the purchase success dialog.
     */
    int currentVideoLimit;
    int increaseVideoLimit;
    int coinPrice;
    int currentMvCoin;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finishWithSlide();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        templateInfo = getIntent().getParcelableExtra("templateinfo");
        activity = this;
        binding = DataBindingUtil.setContentView(activity, R.layout.activity_make_template);
        binding.setTemplateInfo(templateInfo);
        binding.setHandler(new ActivityClickHandler());
        //设置模板种类
        String themeType = templateInfo.getTheme_type();
        // Only "quick" changes the label; other theme types keep the layout's text.
        if ("quick".equals(themeType)) {
            binding.typeLabel.setText(getString(R.string.template_quick_types));
        }
        binding.getRoot();
        parseResolutions();
        // The label and selectedResolution both start from index 0 of their arrays.
        binding.ratioText.setText(ratioOptions[0]);
        selectedResolution = templateInfo.getSupport_resolution()[0];
    }


    private void updateVideoLimit() {
        // The increase is sent as a string under the key "video_limit_num"; on success the success
        // dialog is shown and then the loading dialog is dismissed.
        PurchaseRequester.updateVideoLimit(LoginManager.getInstance().getUserInfo(), "video_limit_num", String.valueOf(increaseVideoLimit), new StringCallback() {
            @Override
            public void onResponse(String s, int i) {
                showPurchaseSuccessDialog();
                LoadingDialogHelper.getInstance().dismiss();
            }

            @Override
            public void onError(Call call, Exception e, int i) {

            }
        });
    }

    /**
     * 解析 resolutions
     */
    private void parseResolutions() {
        List<String> ratios = new ArrayList<>();
        for (int i = 0; i < templateInfo.getSupport_resolution().length; i++) {
            String resolution = templateInfo.getSupport_resolution()[i];
            // Entries are expected as width "x" height; one that does not split into exactly two
            // parts is skipped, as is one whose parts are not integers.
            String[] sizes = resolution.split("x");
            if (sizes.length != 2) {
                continue;
            }
            try {
                int w = Integer.parseInt(sizes[0]);
                int h = Integer.parseInt(sizes[1]);
                // Orientation comes from comparing the numbers: "720x720" gives "720:720 " plus
                // the square label, "1920x1080" the horizontal label and "1080x1920" the vertical
                // one.
                if (w == h) {
                    ratios.add(resolution.replace("x", ":") + " " + getString(R.string.square));
                } else if (w > h) {
                    ratios.add(resolution.replace("x", ":") + " " + getString(R.string.horizontal_screnn));
                } else {
                    ratios.add(resolution.replace("x", ":") + " " + getString(R.string.vertical_screen));
                }

            } catch (NumberFormatException e) {
                // skip resolutions that can not be parsed
            }

        }
        ratioOptions = new String[ratios.size()];
        // toArray fills the array sized just before, in the order of the resolutions that parsed.
        ratioOptions = ratios.toArray(ratioOptions);
    }


    /* 显示购买成功提示 */
    private void showPurchaseSuccessDialog() {
        ConfirmDialog dialog = new ConfirmDialog(activity, new ConfirmDialogListener() {
            @Override
            public void onDismiss() {

            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onConfirm() {

            }
        });
        dialog.setIcon(R.drawable.purchase_success_icon);
        dialog.setTitle(getResources().getString(R.string.priority_times_buy_success));
        // The message shows the total after purchase, so a current limit of 3 and an increase of 2
        // give "5".
        dialog.setMessage(String.format(getResources().getString(R.string.video_limit_seccess), String.valueOf(currentVideoLimit +increaseVideoLimit)));
        dialog.setConfirmButton(getResources().getString(R.string.topup_result_confirm), R.drawable.shape_blue2pink_btn);
        dialog.show();
    }

    /**
     * 选择屏幕比例
     */
    private void showRatioDialog() {
        ActionSheetDialog ratioDialog = new ActionSheetDialog(activity, ratioOptions, null);
        ratioDialog.title(getString(R.string.template_make_ratio))
                .titleTextSize_SP(14.5f)
                .layoutAnimation(null)
                .cancelText(getString(R.string.photo_cancel))
                .show();
        // The listener is set right after show(), so it is in place before the user can tap an
        // item.
        ratioDialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                binding.ratioText.setText(ratioOptions[position]);
                // The same position indexes both ratioOptions and the supported resolution array,
                // giving the label and the submitted value.
                selectedResolution = templateInfo.getSupport_resolution()[position];
                ratioDialog.dismiss();
            }
        });
    }

    public class ActivityClickHandler {
        public void onClick(View v) {
            int id = v.getId();
            // Only tv_choice_show, iv_play_video, iv_close and tv_make_free are handled; clicks
            // from other views do nothing.
            if (id == R.id.tv_choice_show) {
                //显示选择屏幕比例列表
                showRatioDialog();
            } else if (id == R.id.iv_play_video) {
                //播放视频
                if (templateInfo == null) {
                    return;
                }
                VideoPlayerActivity.start(MakeTemplateActivity.this, templateInfo.getVideo_url(), templateInfo.getTitle());
            } else if (id == R.id.iv_close) {
                //关闭
                finishWithSlide();
            } else if (id == R.id.tv_make_free) {
                //提交任务
                createTask(templateInfo.getTheme_id());
            }
        }
    }


    /**
     * 提交任务前需要判断是否登录
     *
     * @param themeId 模板id
     */
    public void createTask(int themeId) {

        // The loading dialog is shown before the login check, so each branch below dismisses it.
        LoadingDialogHelper loadingDialog = LoadingDialogHelper.getInstance();
        loadingDialog.attach(activity);
        loadingDialog.show();
        if (LoginManager.getInstance().isLogon()) {
            ProductApi.createTask(themeId, templateInfo.getTitle(), selectedResolution, null,
                    new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            LoadingDialogHelper.getInstance().dismiss();
                            ToastUtil.show(GlobalApplication.getAppContext(), R.string.key_server_response_error);
                            LogRecorder.recordError("CreateTask");
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            if (response != null) {
                                try {
                                    JSONObject jsonObject = new JSONObject(response);
                                    String dataStr = jsonObject.optString("data");
                                    String statusStr = jsonObject.optString("status");

                                    // status comes from optString, so a missing key gives "" and
                                    // fails both checks; the task page opens only when status is
                                    // "1", data is non-empty and TaskInfo.fromJson returns an
                                    // object.
                                    if ("1".equals(statusStr) && !TextUtils.isEmpty(dataStr)) {
                                        JSONObject dataObject = new JSONObject(dataStr);
                                        taskInfo = TaskInfo.fromJson(dataObject);
                                        if (taskInfo != null) {
                                            // The template is attached to the task so
                                            // InputResourceActivity receives both in the one
                                            // "taskinfo" extra.
                                            taskInfo.setTemplate(templateInfo);
                                            LoadingDialogHelper.getInstance().dismiss();
                                            Intent intent = new Intent(MakeTemplateActivity.this, InputResourceActivity.class);
                                            intent.putExtra("taskinfo", taskInfo);
                                            startActivityWithSlide(intent);
                                        }
                                    }
                                    // Status "-126" is checked on its own and hands the whole
                                    // response to showLimitDialog.
                                    if ("-126".equals(statusStr)){
                                        showLimitDialog(response);
                                    }
                                    // Dismissing again after both checks covers statuses that
                                    // match neither of them.
                                    LoadingDialogHelper.getInstance().dismiss();
                                } catch (JSONException e) {
                                    // Malformed JSON in the response or in its data field lands
                                    // here and shows the failure toast.
                                    LoadingDialogHelper.getInstance().dismiss();
                                    Toast.makeText(GlobalApplication.getInstance(), R.string.make_template_fail, Toast.LENGTH_SHORT).show();
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
        } else {
            // Without a login the user is sent to AccountLoginActivity and no task request is
            // made.
            Toast.makeText(GlobalApplication.getInstance(), R.string.make_template_unlogin, Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(this, AccountLoginActivity.class);
            startActivityWithSlide(intent);
            LoadingDialogHelper.getInstance().dismiss();
        }
    }

    private void showLimitDialog(String json) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The limit figures sit under "json" as a nested JSON string, which is parsed a second
        // time.
        String dataStr = jsonObject.optString("json");
        JSONObject dataObject = null;
        try {
            dataObject = new JSONObject(dataStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // optInt yields 0 for a missing key, so a response with no price and no balance gives 0 >=
        // 0 and the confirm path takes the purchase branch.
        currentVideoLimit = dataObject.optInt("current_video_limit_num");
        increaseVideoLimit = dataObject.optInt("increase_video_limit_num");
        coinPrice = dataObject.optInt("coin_price");
        currentMvCoin = dataObject.optInt("current_mv_coin");
        // Format arguments in order are the current limit, the price, the total after purchase and
        // the coin balance, for example 3, 50, 5 and 120.
        String message = String.format(getResources().getString(R.string.video_limit_topup), String.valueOf(currentVideoLimit), String.valueOf(coinPrice), String.valueOf(increaseVideoLimit +currentVideoLimit), String.valueOf(currentMvCoin));
        ConfirmDialog dialog = new ConfirmDialog(activity, new ConfirmDialogListener() {
            @Override
            public void onDismiss() {

            }

            @Override
            public void onCancel() {
                // Declining ends the screen with result code 100 for the caller.
                setResult(100);
                finish();
            }

            @Override
            public void onConfirm() {
                // This repeats the check that chose the button text, so label and action agree:
                // buy when currentMvCoin >= coinPrice, otherwise open "/topup/topup".
                if (currentMvCoin >= coinPrice) {
                    LoadingDialogHelper.getInstance().dismiss();
                    updateVideoLimit();
                } else {
                    RouterInstance.go("/topup/topup");
                }
            }
        });
        dialog.setMessage(message);
        if (currentMvCoin >= coinPrice) {
            dialog.setConfirmButton(getResources().getString(R.string.topup_result_confirm), R.drawable.shape_blue2pink_btn);
        } else {
            dialog.setConfirmButton(getResources().getString(R.string.topup_mv_coin), R.drawable.shape_blue2pink_btn);
        }
        dialog.setCancelText(getResources().getString(R.string.video_limit_delete));
        dialog.show();

    }
}
