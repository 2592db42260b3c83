/*
 * Backs a page where the user picks a video definition, pays for it from a coin balance if needed,
 * and downloads it. Setting product triggers two server fetches: fetchDownloadInfos fills and
 * orders the definition options, and fetchVideoUrl fills the preview address. clickCommand then
 * chooses one of four paths from the selected option's pay status, price and the product's render
 * state. The paths are a direct download (requestDownloadUrl then startCloudDownload), a render
 * request (recordAndRender), a confirm dialog, or a payment (payAndDownload). Download progress
 * flows back through cloudListener into downloadStatus and progress, which cancelCommand also
 * resets. isRequesting, cloudTask and startTime are shared across these calls.
 */
package com.tortadex.module_main.page.download;

import android.app.Application;
import android.os.Bundle;

import androidx.databinding.Observable;
import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;
import androidx.databinding.ObservableList;

import com.tortadex.lib_base.account.LoginManager;
import com.tortadex.lib_base.account.VipManager;
import com.tortadex.module_main.manager.DownloadRecordManager;
import com.pelnemex.tortadex.ui.dialog.ConfirmDialog;
import com.pelnemex.tortadex.ui.dialog.ConfirmDialogListener;
import com.pelnemex.common.HandlerUtil;
import com.pelnemex.common.network.NetWorkUtil;
import com.pelnemex.common.Thread.ThreadManager;
import com.zhy.http.okhttp.callback.StringCallback;

import me.goldze.mvvmhabit.binding.command.BindingCommand;

import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.aliyun.sls.android.sdk.model.Log;
import com.pelnemex.common.logger.AppLogger;
import com.pelnemex.tortadex.bean.event.InterfaceRefreshEvent;
import com.pelnemex.tortadex.cloud.CloudTransferTask;
import com.pelnemex.tortadex.cloud.CloudDownloadTask;
import com.pelnemex.tortadex.cloud.listener.CloudTaskListener;
import com.pelnemex.tortadex.logrecord.LogRecorder;
import com.pelnemex.tortadex.ui.util.ServerApi;
import com.tortadex.lib_base.util.ToastUtil;
import com.pelnemex.tortadex.viewmodel.livedata.DownloadInfo;
import com.pelnemex.tortadex.viewmodel.livedata.ProductInfo;
import com.tortadex.lib_base.GlobalApplication;
import com.tortadex.library_base.arouter.RouterInstance;
import com.tortadex.library_base.event.RenderEvent;
import com.tortadex.lib_base.util.Util;
import com.melvovan.odbc.model.FileBase;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Observer;

import me.goldze.mvvmhabit.base.BaseViewModel;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.melvovan.module_main.R;

public class DownloadVideoViewModel extends BaseViewModel {

    /**
     * Balance shown on the page, as text. Kept in step with VipManager by balanceObserver.
     */
    public ObservableField<String> lollyCount = new ObservableField<>("0");
    /**
     * Setting this starts the option and preview fetches through the callback registered in the
     * constructor. Most commands call requireNonNull on it, so it must be set before the page is
     * used.
     */
    public ObservableField<ProductInfo> product = new ObservableField<>();
    /**
     * Filled by fetchDownloadInfos after sortDownloadInfos has reordered the first two entries;
     * cleared and rebuilt on every successful fetch.
     */
    public ObservableList<DownloadInfo> downloadInfos = new ObservableArrayList<>();
    /**
     * Chosen from downloadInfos by selectedIndex after each fetch. Its definition ("720", "1080"
     * or "720-water" in the checks below), pay status and price drive clickCommand.
     */
    public ObservableField<DownloadInfo> selectedDownloadInfo = new ObservableField<>();
    public ObservableField<String> buttonText = new ObservableField<>();
    /**
     * True only when the selected definition is exactly "720"; "720-water" leaves it false.
     */
    public ObservableBoolean is720 = new ObservableBoolean(false);
    /**
     * Read as a position in the sorted list, so 0 picks whichever entry sortDownloadInfos placed
     * first; it must stay below the list size.
     */
    public ObservableInt selectedIndex = new ObservableInt(0);
    public ObservableField<String> videoUrl = new ObservableField<>("");
    public ObservableField<String> placeholderText = new ObservableField<>("");
    public ObservableField<String> hintText = new ObservableField<>("");
    public ObservableField<String> watermarkText = new ObservableField<>("");
    /**
     * Load state of the option list: set to 0 before a retry, to 2 on any fetch failure, and to 1
     * one second after a successful fetch.
     */
    public ObservableInt loadState = new ObservableInt(0);
    public ObservableInt progress = new ObservableInt(0);
    public ObservableField<String> statusText = new ObservableField<>();
    /**
     * Holds the reason for the last download failure (an exception text, a server status, or a
     * fixed tag such as "responseEmpty"). lastError holds the same for option-list failures.
     */
    public ObservableField<String> errorMessage = new ObservableField<>("noNetWork");
    public ObservableField<String> lastError = new ObservableField<>("noNetWork");
    /**
     * Download state read and written through setDownloadStatus: 0 idle, 1 in progress, 2
     * succeeded, 3 failed.
     */
    public ObservableInt downloadStatus = new ObservableInt(0);
    /**
     * Current transfer, kept so cancelCommand can stop it; replaced each time startCloudDownload
     * runs.
     */
    private CloudTransferTask cloudTask;
    /**
     * Set when the download button is pressed; cancel and success events log the whole seconds
     * since then, e.g. 12,500 ms gives "12".
     */
    private long startTime;

    public BindingCommand closeCommand = new BindingCommand<>(() -> {
        getActivity().finish();
    });

    public BindingCommand topUpCommand = new BindingCommand<>(() -> {
        if (Util.isFastClick()) {
            return;
        }
        // The top-up event is recorded only when offline; with a connection the page routes
        // straight to top-up with the source page tag.
        if (!NetWorkUtil.isConnectNet(getContext())) {
            LogRecorder.getInstance().record("click_videoDownloadPage_topUp");
            ToastUtil.show(GlobalApplication.getContext(), R.string.current_no_exception);
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("BuySourcePage", "downloadVideo");
        RouterInstance.go("/topup/topup", bundle);
    });

    /**
     * Retry action: resets loadState to 0 and repeats both fetches the product callback makes.
     * Like that callback, it needs product to be set.
     */
    public BindingCommand payCommand = new BindingCommand<>(() -> {
        if (!NetWorkUtil.isConnectNet(getContext())) {
            ToastUtil.show(GlobalApplication.getContext(), R.string.current_no_exception);
            return;
        }
        loadState.set(0);
        fetchDownloadInfos(Objects.requireNonNull(product.get()).getProductId());
        fetchVideoUrl(Objects.requireNonNull(product.get()));
    });
    /**
     * Cancels in three steps: stops the stored transfer, logs the elapsed time only if a download
     * was in progress, then cancels every job on the shared download pool. Resetting
     * downloadStatus to 0 also makes startCloudDownload drop a download URL that arrives after the
     * cancel.
     */
    public BindingCommand cancelCommand = new BindingCommand<>(() -> {
        if (cloudTask != null) {
            cloudTask.cancel();
            cloudTask = null;
        }
        if (downloadStatus.get() == 1) {
            com.aliyun.sls.android.sdk.model.Log logInfo = new Log();
            logInfo.PutContent("__duration__", String.valueOf((System.currentTimeMillis() - startTime) / 1000));
            LogRecorder.getInstance().record("click_videoDownloadPage_downloadCancelled", logInfo);
        }
        ThreadManager.getDownloadPool().cancelAll();
        progress.set(0);
        setDownloadStatus(0);
    });

    public BindingCommand emptyCommand = new BindingCommand<>(() -> {
    });

    /**
     * Requests the download URL for the current selection without the click checks, logging or
     * payment branching that clickCommand does.
     */
    public BindingCommand downloadCommand = new BindingCommand<>(() -> {
        requestDownloadUrl(Objects.requireNonNull(product.get()).getProductId(), Objects.requireNonNull(selectedDownloadInfo.get()).getDefinition());
    });


    /**
     * Guards come first: fast repeat clicks, no network and no selection all return before
     * anything is logged. The four branches are: paid and not rendering downloads now; paid and
     * rendering records and shows the rendering dialog; unpaid with a price asks first; unpaid and
     * free pays at once. Example: payStatus 0 and price 30 shows the pay dialog. A pay status
     * other than 0 or 1 only logs the click.
     */
    public BindingCommand clickCommand = new BindingCommand<>(() -> {
        if (Util.isFastClick()) {
            return;
        }
        if (!NetWorkUtil.isConnectNet(getContext())) {
            ToastUtil.show(GlobalApplication.getContext(), R.string.current_no_exception);
            return;
        }
        if (selectedDownloadInfo.get() == null) {
            return;
        }
        startTime = System.currentTimeMillis();
        logDownloadClick();
        if (Objects.requireNonNull(selectedDownloadInfo.get()).getPayStatus() == 1 && Objects.requireNonNull(product.get()).getRenderState() == 0) {
            requestDownloadUrl(Objects.requireNonNull(product.get()).getProductId(), Objects.requireNonNull(selectedDownloadInfo.get()).getDefinition());
        } else if (Objects.requireNonNull(selectedDownloadInfo.get()).getPayStatus() == 1 && Objects.requireNonNull(product.get()).getRenderState() == 1) {
            recordAndRender();
        } else if (Objects.requireNonNull(selectedDownloadInfo.get()).getPayStatus() == 0 && Objects.requireNonNull(selectedDownloadInfo.get()).getPrice() != 0) {
            showPayDialog();
        } else if (Objects.requireNonNull(selectedDownloadInfo.get()).getPayStatus() == 0 && Objects.requireNonNull(selectedDownloadInfo.get()).getPrice() == 0) {
            payAndDownload(Objects.requireNonNull(product.get()).getProductId(), Objects.requireNonNull(selectedDownloadInfo.get()).getDefinition());
        }
    });

    /**
     * Builds the click log from the selection. Example: price 30 and original price 50 gives
     * isOnSale "1". Definition "720" gives "standard", while every other definition, including
     * "720-water", gives "high". A zero coin balance gives isRemaining "0".
     */
    private void logDownloadClick() {
        com.aliyun.sls.android.sdk.model.Log logInfo = new Log();
        logInfo.PutContent("__isOnSale__", Objects.requireNonNull(selectedDownloadInfo.get()).getPrice() >= Objects.requireNonNull(selectedDownloadInfo.get()).getOriginalPrice() ? "0" : "1");
        logInfo.PutContent("__definition__", Objects.requireNonNull(selectedDownloadInfo.get()).getDefinition().equals("720") ? "standard" : "high");
        logInfo.PutContent("__isRemaining__", VipManager.getInstance().getMvCoin() == 0 ? "0" : "1");
        logInfo.PutContent("__isPaid__", Objects.requireNonNull(selectedDownloadInfo.get()).getPayStatus() != 0 ? "1" : "0");
        LogRecorder.getInstance().record("click_videoDownloadPage_download", logInfo);
    }

    /**
     * Set while a download URL request is outstanding, so repeated download clicks send only one
     * request. Cleared in both callbacks of that request.
     */
    private boolean isRequesting = false;

    /**
     * Called after a successful payment so the stored user info is saved again through
     * LoginManager.
     */
    private void refreshUserInfo() {
        LoginManager.getInstance().saveUserInfo(LoginManager.getInstance().getUserInfo(), true);
    }

    /**
     * Stores a download record under the definition with "-water" removed, so "720-water" is
     * stored as "720". Then it posts a refresh event and tells the user the video is rendering.
     */
    private void recordAndRender() {
        String definition = Objects.requireNonNull(selectedDownloadInfo.get()).getDefinition();
        DownloadRecordManager.getInstance(getApplication()).saveRecord(Objects.requireNonNull(product.get()).getProductId(), definition.replace("-water", ""));
        EventBus.getDefault().post(new InterfaceRefreshEvent(13));
        showRenderingDialog(definition);
    }

    /**
     * The selection's price is formatted into the message. Cancel and dismiss log the same event.
     */
    private void showPayDialog() {
        String content = String.format(getContext().getString(R.string.download_paychoice_content),
                String.valueOf(Objects.requireNonNull(selectedDownloadInfo.get()).getPrice()));
        ConfirmDialog dialog = new ConfirmDialog(getContext(), new ConfirmDialogListener() {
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
                // product and selection are read when the user confirms, not when the dialog
                // opened.
                payAndDownload(Objects.requireNonNull(product.get()).getProductId(), Objects.requireNonNull(selectedDownloadInfo.get()).getDefinition());
            }
        });
        dialog.setMessage(content);
        dialog.setConfirmText(getContext().getString(R.string.sure));
        dialog.show();
    }

    /**
     * The balance text is set here once; later changes come through balanceObserver after onCreate
     * registers it.
     */
    public DownloadVideoViewModel(Application application) {
        super(application);
        lollyCount.set(String.valueOf(VipManager.getInstance().getMvCoin()));
        product.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                // Fires on every set of product, including setting the same value again. Nothing
                // is fetched offline, and setting product to null would throw in requireNonNull.
                if (NetWorkUtil.isConnectNet(getContext())) {
                    fetchDownloadInfos(Objects.requireNonNull(product.get()).getProductId());
                    fetchVideoUrl(Objects.requireNonNull(product.get()));
                }
            }
        });
    }

    /**
     * Updates the shown balance whenever VipManager notifies. Added in onCreate and removed
     * in onDestroy so the singleton keeps no reference to this view model.
     */
    private Observer balanceObserver = (o, arg) -> {
        lollyCount.set(String.valueOf(VipManager.getInstance().getMvCoin()));
    };

    @Override
    public void onCreate() {
        super.onCreate();
        VipManager.getInstance().addObserver(balanceObserver);
    }

    @Override
    public void onDestroy() {
        // Pending pool jobs are cancelled before the observer is removed and the base class tears
        // down.
        ThreadManager.getDownloadPool().cancelAll();
        VipManager.getInstance().deleteObserver(balanceObserver);
        super.onDestroy();
    }

    /**
     * Only the confirm button is shown. Confirming posts a RenderEvent and calls finish(). The
     * definition is shown without "-water".
     */
    private void showRenderingDialog(final String definition) {
        String message = String.format(getContext().getString(R.string.video_rending), definition.replace("-water", ""));
        ConfirmDialog dialog = new ConfirmDialog(getContext(), new ConfirmDialogListener() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onDismiss() {
            }

            @Override
            public void onConfirm() {
                EventBus.getDefault().post(new RenderEvent(1, String.valueOf(2)));
                DownloadVideoViewModel.this.finish();
            }
        });
        dialog.setMessage(message);
        dialog.setConfirmText(getContext().getString(R.string.sure));
        dialog.setButtonMode(0);
        dialog.show();
    }

    /**
     * On success, parses every download_info entry, skips entries DownloadInfo.fromJson returns as
     * null, and reorders the list. It then selects by selectedIndex and derives the button and
     * watermark texts. Any failure (network error, null body, non-"1" status, bad JSON or an empty
     * list) sets loadState to 2, records the reason in lastError and shows a toast.
     */
    private void fetchDownloadInfos(String productId) {
        ServerApi.getDownloadInfos(productId, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.show(GlobalApplication.getContext(), R.string.current_no_exception);
                loadState.set(2);
                lastError.set(e.toString());
            }

            @Override
            public void onResponse(String response, int id) {
                if (response == null) {
                    ToastUtil.show(GlobalApplication.getContext(), R.string.current_no_exception);
                    loadState.set(2);
                    lastError.set("responseEmpty");
                    return;
                }
                try {
                    JSONObject responseJson = new JSONObject(response);
                    String status = responseJson.optString("status");
                    // Only status "1" with a data field counts as success; any other status string
                    // is stored as the error.
                    if ("1".equals(status) && responseJson.has("data")) {
                        JSONArray downloadInfosJson = responseJson.optJSONObject("data").optJSONArray("download_info");
                        downloadInfos.clear();
                        for (int i = 0; i < downloadInfosJson.length(); i++) {
                            DownloadInfo downloadInfo = DownloadInfo.fromJson(downloadInfosJson.getJSONObject(i));
                            if (downloadInfo != null) {
                                downloadInfos.add(downloadInfo);
                            }
                        }
                        sortDownloadInfos(downloadInfos);
                        if (downloadInfos.isEmpty()) {
                            loadState.set(2);
                            lastError.set("responseEmpty");
                            ToastUtil.show(GlobalApplication.getContext(), R.string.current_no_exception);
                            return;
                        }
                        // A non-empty list is guaranteed by the return just above, but
                        // selectedIndex must still be in range.
                        DownloadInfo selectedInfo = downloadInfos.get(selectedIndex.get());
                        selectedDownloadInfo.set(selectedInfo);

                        if (selectedDownloadInfo.get() != null) {
                            // Unpaid options show the render button with their definition in it,
                            // e.g. "1080"; paid ones show the plain download label.
                            buttonText.set(Objects.requireNonNull(selectedDownloadInfo.get()).getPayStatus() == 0 ?
                                    String.format(GlobalApplication.getContext().getString(R.string.key_download_button_render_resolution),
                                            Objects.requireNonNull(selectedDownloadInfo.get()).getDefinition()) :
                                    GlobalApplication.getContext().getString(R.string.key_download_button_download));

                        }

                        is720.set("720".equals(selectedInfo.getDefinition()));
                        // loadState becomes 1 a second later, through the main handler, not at
                        // once.
                        HandlerUtil.getMainHandler().postDelayed(() -> loadState.set(1), 1000);
                        // Only "1080", "720" and "720-water" set a watermark text; any other
                        // definition keeps the previous text.
                        if (selectedInfo.getDefinition().equals("1080")) {
                            watermarkText.set(DownloadVideoViewModel.this.getContext().getString(R.string.no_watermark_1080));
                        } else if (selectedInfo.getDefinition().equals("720")) {
                            watermarkText.set(DownloadVideoViewModel.this.getContext().getString(R.string.no_watermark_720));
                        } else if (selectedInfo.getDefinition().equals("720-water")) {
                            watermarkText.set(DownloadVideoViewModel.this.getContext().getString(R.string.has_watermark_720));
                        }
                    } else {
                        loadState.set(2);
                        lastError.set(status);
                        ToastUtil.show(GlobalApplication.getContext(), R.string.current_no_exception);
                    }
                } catch (JSONException e) {
                    ToastUtil.show(GlobalApplication.getContext(), R.string.current_no_exception);
                    loadState.set(2);
                    lastError.set(e.toString());
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 根据前两项的购买状态和价格，必要时交换它们的顺序
     **/
    private void sortDownloadInfos(List<DownloadInfo> myDownloadInfos) {
        // Looks only at positions 0 and 1; lists of zero or one entry are left as they are. A paid
        // 1080 or 720 at position 1 is swapped forward. Example: [720 unpaid, 1080 paid] becomes
        // [1080 paid, 720 unpaid].
        if (myDownloadInfos.size() <= 1) {
            return;
        }
        if (myDownloadInfos.get(1).getDefinition().equals("1080") && myDownloadInfos.get(1).getPayStatus() == 1) {
            swapFirstTwo(myDownloadInfos);
            return;
        } else if (myDownloadInfos.get(1).getDefinition().equals("720") && myDownloadInfos.get(1).getPayStatus() == 1) {
            swapFirstTwo(myDownloadInfos);
            return;
        } else if ((myDownloadInfos.get(0).getDefinition().equals("720") && myDownloadInfos.get(0).getPayStatus() == 1) || (myDownloadInfos.get(0).getDefinition().equals("1080") && myDownloadInfos.get(0).getPayStatus() == 1)) {
            return;
        } else if ((myDownloadInfos.get(1).getDefinition().equals("1080") && myDownloadInfos.get(1).getPrice() != 0) || (myDownloadInfos.get(1).getDefinition().equals("720") && myDownloadInfos.get(1).getPrice() == 0)) {
            swapFirstTwo(myDownloadInfos);
        } else {
            return;
        }
    }

    /**
     * Uses set on both positions, so an observable list sends change events, not removals.
     */
    private void swapFirstTwo(List<DownloadInfo> myDownloadInfos) {
        DownloadInfo downloadInfo = myDownloadInfos.get(0);
        myDownloadInfos.set(0, myDownloadInfos.get(1));
        myDownloadInfos.set(1, downloadInfo);
    }

    /**
     * Failures here only show a toast; loadState and lastError are left to fetchDownloadInfos.
     */
    private void fetchVideoUrl(ProductInfo product) {
        ServerApi.getVideoUrl(product.getProductId(), new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.show(GlobalApplication.getContext(), R.string.current_no_exception);
            }

            @Override
            public void onResponse(String response, int id) {
                if (response == null) {
                    ToastUtil.show(GlobalApplication.getContext(), R.string.current_no_exception);
                    return;
                }
                try {
                    JSONObject responseJson = new JSONObject(response);
                    String status = responseJson.optString("status");
                    if ("1".equals(status) && responseJson.has("data")) {
                        // Missing video_url gives an empty string, which is stored as is.
                        String url = responseJson.optJSONObject("data").optString("video_url");
                        videoUrl.set(url);
                    } else {
                        ToastUtil.show(GlobalApplication.getContext(), R.string.current_no_exception);
                    }
                } catch (JSONException e) {
                    ToastUtil.show(GlobalApplication.getContext(), R.string.current_no_exception);
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Pays for one definition on the server. On success it saves the user info again, refetches
     * the options to pick up the new pay status, and then downloads or renders. A null body shows
     * a purchase-failed toast. Statuses other than "1", "-100" and "-125", and JSON errors, are
     * only logged with no user feedback.
     */
    private void payAndDownload(String productId, String definition) {
        ServerApi.payForDownload(productId, definition, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.show(DownloadVideoViewModel.this.getContext(), R.string.current_no_exception);
                AppLogger.log("download mv pay : " + definition + "P mv pay failed" + e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                if (response == null) {
                    AppLogger.log("download mv pay : the response is empty! ");
                    ToastUtil.show(GlobalApplication.getInstance(), R.string.purchase_failed);
                    return;
                }

                try {
                    JSONObject responseJson = new JSONObject(response);
                    String status = responseJson.optString("status");
                    if ("1".equals(status) && responseJson.has("data")) {
                        refreshUserInfo();

                        fetchDownloadInfos(Objects.requireNonNull(product.get()).getProductId());
                        String[] renderedDefinitions = Objects.requireNonNull(product.get()).getRenderedDefinitions();
                        String selectedDefinition = Objects.requireNonNull(selectedDownloadInfo.get()).getDefinition();
                        // The check uses the selected definition as is, but the request drops
                        // "-water". Example: rendered {"720-water"} with "720-water" selected
                        // requests "720". A definition not yet rendered goes to recordAndRender.
                        if (containsString(renderedDefinitions, selectedDefinition)) {
                            requestDownloadUrl(Objects.requireNonNull(product.get()).getProductId(), selectedDefinition.replace("-water", ""));
                        } else {
                            recordAndRender();
                        }
                    } else if ("-100".equals(status)) {
                        // The server's task-limit status: a single-button notice with the limit
                        // from VipManager and no further action.
                        String content = String.format(DownloadVideoViewModel.this.getContext().getString(R.string.make_free_task_limit), VipManager.getInstance().getTaskLimitNum() + "");
                        ConfirmDialog confirmDialog =
                                new ConfirmDialog(DownloadVideoViewModel.this.getContext(), new ConfirmDialogListener() {
                                    @Override
                                    public void onCancel() {
                                    }

                                    @Override
                                    public void onDismiss() {
                                    }

                                    @Override
                                    public void onConfirm() {
                                    }
                                });

                        confirmDialog.setMessage(content);
                        confirmDialog.setConfirmText(DownloadVideoViewModel.this.getContext().getString(R.string.sure));
                        confirmDialog.show();
                    } else if ("-125".equals(status)) {
                        String message = DownloadVideoViewModel.this.getActivity().getString(R.string.download_lack_coin);
                        String confirmText = DownloadVideoViewModel.this.getActivity().getString(R.string.topup_coin);
                        String cancelText = DownloadVideoViewModel.this.getActivity().getString(R.string.dialog_cancel);
                        ConfirmDialog dialog = new ConfirmDialog(DownloadVideoViewModel.this.getActivity(), new ConfirmDialogListener() {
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
                                RouterInstance.go("/topup/topup", bundle);
                            }
                        });
                        dialog.setMessage(message);
                        dialog.setConfirmText(confirmText);
                        dialog.setCancelText(cancelText);
                        dialog.show();
                    }
                } catch (JSONException e) {
                    AppLogger.log("download mv pay : the format of response is not json! ");
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Keeps statusText in step with downloadStatus. A value outside 0 to 3 is stored without
     * changing statusText.
     */
    private void setDownloadStatus(int status) {
        downloadStatus.set(status);
        switch (status) {
            case 0:
                statusText.set("");
                break;
            case 1:
                statusText.set(getContext().getString(R.string.download_status_ing));
                break;
            case 2:
                statusText.set(getContext().getString(R.string.download_status_succeed));
                break;
            case 3:
                statusText.set(getContext().getString(R.string.download_status_failed));
                break;
            default:
                break;
        }
    }

    private void requestDownloadUrl(String productId, final String definition) {
        // The status becomes 1 even when the guard below returns, so a second click while a
        // request is in flight still shows the in-progress state.
        setDownloadStatus(1);
        if (isRequesting) {
            return;
        }
        isRequesting = true;
        // After 8 seconds a network warning is shown only if this request, or a later one, is
        // still outstanding. It is not cancelled when the response comes back.
        HandlerUtil.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isRequesting)
                    ToastUtil.show(GlobalApplication.getContext(), R.string.net_status_excp);
            }
        }, 8000);
        ServerApi.requestMvDownload(productId, definition, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                isRequesting = false;
                ToastUtil.show(DownloadVideoViewModel.this.getContext(), R.string.current_no_exception);
                setDownloadStatus(3);
                errorMessage.set(e.toString());
                AppLogger.log("download mv : got mv download url failed! " + e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                // Cleared before the response is checked, so every outcome below allows the next
                // request.
                isRequesting = false;
                if (response == null) {
                    AppLogger.log("download mv : the response is empty! ");
                    ToastUtil.show(GlobalApplication.getInstance(), R.string.works_download_fail);
                    setDownloadStatus(3);
                    errorMessage.set("responseEmpty");
                    return;
                }
                try {
                    JSONObject responseJson = new JSONObject(response);
                    String status = responseJson.optString("status");
                    if ("1".equals(status) && responseJson.has("data")) {
                        startCloudDownload(responseJson);
                    } else if ("-125".equals(status)) {

                        // Not enough coins resets to idle, not failed, before offering a top-up.
                        setDownloadStatus(0);

                        String message = DownloadVideoViewModel.this.getActivity().getString(R.string.download_lack_coin);
                        String confirmText = DownloadVideoViewModel.this.getActivity().getString(R.string.topup_coin);
                        String cancelText = DownloadVideoViewModel.this.getActivity().getString(R.string.dialog_cancel);
                        ConfirmDialog dialog = new ConfirmDialog(DownloadVideoViewModel.this.getActivity(), new ConfirmDialogListener() {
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
                                RouterInstance.go("/topup/topup", bundle);
                            }
                        });
                        dialog.setMessage(message);
                        dialog.setConfirmText(confirmText);
                        dialog.setCancelText(cancelText);
                        dialog.show();
                    } else {
                        // Any other status is a failure; the raw status string becomes
                        // errorMessage.
                        setDownloadStatus(3);
                        errorMessage.set(status);
                        ToastUtil.show(GlobalApplication.getInstance(), R.string.works_download_fail);
                        AppLogger.log("download mv : the status of response is error! status:" + status);
                    }
                } catch (JSONException e) {
                    setDownloadStatus(3);
                    errorMessage.set(e.toString());
                    AppLogger.log(e, "download mv : the format of response is not json! ");
                }
            }
        });
    }

    /**
     * Maps transfer events onto downloadStatus, statusText and progress. Progress returns to 0 on
     * cancel, on a reported error and on every final result.
     */
    private CloudTaskListener cloudListener = new CloudTaskListener() {

        @Override
        public void onCheck(boolean flag) {
            String tag = "DisplayUtil";
            AppLogger.log(tag, "copyToCloud onCheck: " + flag);
        }

        @Override
        public void onError() {
            // Only acts while a download is in progress, so an error after a cancel or a final
            // result does not turn the state into failed.
            if (downloadStatus.get() == 1) {
                setDownloadStatus(3);
                errorMessage.set("cloudOnFailError");
                progress.set(0);
            }
        }

        @Override
        public void onStart() {
            String tag = "DisplayUtil";
            AppLogger.log(tag, "copyToCloud onStart");
            setDownloadStatus(1);
            progress.set(0);
        }

        @Override
        public void onCancel() {
            setDownloadStatus(0);
            progress.set(0);
        }

        // Progress is a whole percentage. Example: 512 of 2048 bytes gives (int)(512 * 100.0 /
        // 2048) = 25. statusText is set again on each call.
        @Override
        public void onProgress(long currentSize, long totalSize, long extra) {
            statusText.set(GlobalApplication.getContext().getString(R.string.download_status_ing));
            String tag = "DisplayUtil";
            AppLogger.log(tag, "copyToPhone onProgress:" + currentSize + ", " + totalSize + ", " + extra);
            progress.set((int) (currentSize * 100.0f / totalSize));
        }

        @Override
        public void onResult(int state) {
            // Any positive state counts as success and logs the duration since the click; zero or
            // less is a failure.
            if (state > 0) {
                setDownloadStatus(2);
                com.aliyun.sls.android.sdk.model.Log logInfo = new Log();
                logInfo.PutContent("__duration__", String.valueOf((System.currentTimeMillis() - startTime) / 1000));
                LogRecorder.getInstance().record("expose_videoDownloadPage_downloadSucceeded", logInfo);
            } else {
                setDownloadStatus(3);
                errorMessage.set("cloudOnFinishError");
            }
            progress.set(0);
        }

        @Override
        public void onUploaded(PutObjectResult result, int index, List<? extends FileBase> files) {
        }
    };

    /**
     * Exact, case-sensitive match; an empty array gives false.
     */
    private boolean containsString(String[] strings, String string) {
        for (String s : strings) {
            if (s.equals(string))
                return true;
        }
        return false;
    }

    /**
     * A status of 0 means cancelCommand ran while the URL request was pending, so the URL is
     * ignored and nothing starts.
     */
    private void startCloudDownload(JSONObject jsonObject) {
        if (downloadStatus.get() == 0)
            return;

        String url = jsonObject.optJSONObject("data").optString("url");
        AppLogger.log("download mv ", url);
        // An empty URL starts no transfer and marks the download as failed.
        if (url.isEmpty()) {
            setDownloadStatus(3);
            errorMessage.set("responseEmpty");
            ToastUtil.show(GlobalApplication.getInstance(), R.string.works_download_fail);
            return;
        }
        // The single download task is wrapped in a list for CloudTransferTask. The task is stored
        // in cloudTask before the pool runs it so cancelCommand can reach it, and ThreadManager's
        // download pool is also what cancelCommand and onDestroy cancel.
        CloudDownloadTask downloadTask = new CloudDownloadTask(url);
        List list = new ArrayList<>();
        list.add(downloadTask);
        cloudTask = new CloudTransferTask(getActivity(), cloudListener, list);
        ThreadManager.getDownloadPool().execute(() -> cloudTask.start(list, true));
    }
}
