/*
 * ViewModel for a video download page. Setting productInfo while online starts two independent
 * requests: one for the download detail and one for the preview video URL. A good detail response
 * is stored in downloadDetail, its first two resolutions are reordered, and loadState moves to 1
 * one second later; any failure sets loadState to 2 and puts a reason in failReason. retryCommand
 * resets loadState to 0 and repeats both requests. exposeCommand logs an event that reads
 * productInfo and downloadDetail, so both must already be loaded.
 */
package com.tortadex.module_product.page.download.vm;

import android.app.Application;

import androidx.databinding.Observable;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;

import com.pelnemex.common.HandlerUtil;
import com.pelnemex.common.network.NetWorkUtil;
import common.net.http.client.callback.ResponseCallback;
import common.ui.res.StringRes;

import com.aliyun.sls.android.sdk.model.Log;
import com.pelnemex.tortadex.logrecord.LogRecorder;
import com.pelnemex.tortadex.ui.util.ProductApi;
import com.pelnemex.tortadex.ui.util.ToastUtil;
import com.pelnemex.tortadex.viewmodel.livedata.ProductInfo;
import com.google.gson.Gson;
import com.tortadex.lib_base.GlobalApplication;
import com.tortadex.library_base.utils.ClickUtils;
import com.tortadex.module_product.bean.DownloadDetailBean;
import com.tortadex.module_product.bean.DownloadInfo;

import me.goldze.mvvmhabit.binding.command.BindingCommand;

import java.util.List;
import java.util.Objects;

import me.goldze.mvvmhabit.base.BaseViewModel;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 下载视频页面描述
 */
public class DownloadVideoViewModel extends BaseViewModel {

    public ObservableField<String> productType = new ObservableField<>("none");// 项目类型

    public ObservableField<ProductInfo> productInfo = new ObservableField<>();// 作品数据
    public ObservableField<DownloadDetailBean> downloadDetail = new ObservableField<>();// 作品数据
    /**
     * Starts as "noNetWork". Otherwise it holds an exception's text, "responseEmpty", or the
     * server's status string when the response is not a usable success.
     */
    public ObservableField<String> failReason = new ObservableField<>("noNetWork"); // 加载失败原因

    /**
     * Changes only on a status "1" preview response, so it stays empty after any preview failure.
     */
    public ObservableField<String> previewVideoUrl = new ObservableField<>(""); // 预览视频地址

    // 根据加载情况切换
    // 0 加载中 加载 downloadDetail中所有资源分辨率是否是免费的
    // 1 加载完成 页面布局展示 预览视频
    // 2 加载失败
    public ObservableInt loadState = new ObservableInt(0);
    /**
     * Set to true after the exposure event is recorded and never reset in this class.
     */
    public ObservableBoolean hasExposed = new ObservableBoolean(false);

    // 请求资源地址
    private void loadDownloadInfo(String taskId) {
        // Both callbacks write loadState and failReason; only a fully valid response leads to
        // state 1.
        ProductApi.fetchDownloadInfo(taskId, new ResponseCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.show(GlobalApplication.getContext(), StringRes.key_server_response_error);
                LogRecorder.recordError("GetDownloadInfo");
                // The error toast is shown first, then the page switches to the failed state.
                loadState.set(2);

                failReason.set(e.toString());
            }

            @Override
            public void onResponse(String response, int id) {
                // A null body counts as a failure with the fixed reason "responseEmpty".
                if (response == null) {
                    loadState.set(2);
                    failReason.set("responseEmpty");
                    return;
                }

                JSONObject json = null;
                try {
                    json = new JSONObject(response);
                    String status = json.optString("status");
                    // Success needs status exactly "1" and a data key. Any other status, for
                    // example "0", becomes the failure reason.
                    if ("1".equals(status) && json.has("data")) {
                        JSONObject data = json.optJSONObject("data");
                        if (data != null) {
                            Gson gson = new Gson();
                            // Gson maps the data object onto DownloadDetailBean; a bean without
                            // download_info is treated as a failure below.
                            DownloadDetailBean downloadDetailBean = gson.fromJson(data.toString(), DownloadDetailBean.class);
                            if (downloadDetailBean != null && downloadDetailBean.getDownload_info() != null) {
                                downloadDetail.set(downloadDetailBean);
                                // The bean is published first and then the list from
                                // getDownload_info is reordered in place by swapping elements.
                                sortDownloadInfos(Objects.requireNonNull(downloadDetail.get()).getDownload_info());
                                // Posted on the main handler, so loadState becomes 1 one second
                                // after the response arrives, not at once.
                                HandlerUtil.getMainHandler().postDelayed(() -> {
                                    loadState.set(1);
                                }, 1000);

                            } else {
                                loadState.set(2);
                                failReason.set(status);
                            }
                        } else {
                            loadState.set(2);
                            failReason.set(status);
                        }

                    } else {
                        loadState.set(2);
                        failReason.set(status);
                    }
                } catch (JSONException e) {
                    // Malformed JSON also ends in state 2, with the exception text as the reason.
                    loadState.set(2);
                    failReason.set(e.toString());
                    e.printStackTrace();
                }

            }
        });
    }

    // 是否有已付费的分辨率
    public boolean isPaid() {
        // Call only after downloadDetail is set: get() here is not null-checked.
        List<DownloadInfo> downloadInfos = downloadDetail.get().getDownload_info();
        for (DownloadInfo downloadInfo : downloadInfos) {
            // Returns at the first entry with is_paid 1; an empty list gives false.
            if (downloadInfo.getIs_paid() == 1) {
                return true;
            }
        }
        return false;
    }

    // 交换前两位
    private void swapFirstTwo(List<DownloadInfo> downloadInfos) {
        // Needs at least two entries; sortDownloadInfos guarantees this through its size check.
        DownloadInfo temp = downloadInfos.get(0);
        downloadInfos.set(0, downloadInfos.get(1));
        downloadInfos.set(1, temp);
    }

    // 排序 downloadInfos
    private void sortDownloadInfos(List<DownloadInfo> downloadInfos) {
        // With zero or one entry there is nothing to order.
        if (downloadInfos.size() <= 1) {
            return;
        }

        // 顺序1. 如果 1080p 已渲染 则置顶 1080p
        if (downloadInfos.get(1).getOutput_type().equals("1080") && downloadInfos.get(1).getIs_rendered() == 1) {
            swapFirstTwo(downloadInfos);
            return;
        }

        // 顺序2. 如果 1080p没渲染 720p 渲染，则置顶 720p
        if (downloadInfos.get(1).getOutput_type().equals("720") && downloadInfos.get(1).getIs_rendered() == 1) {
            swapFirstTwo(downloadInfos);
            return;
        }

        // 顺序3. 已经渲染了 rendered， 保持原样不变
        if (downloadInfos.get(0).getOutput_type().equals("720") && downloadInfos.get(0).getIs_rendered() == 1
                || downloadInfos.get(0).getOutput_type().equals("1080") && downloadInfos.get(0).getIs_rendered() == 1) {
            return;
        }

        // 顺序5. 如果没有渲染 （有收费的分辨率  收费了  n）  以默认的为建议下载
        if (downloadInfos.get(0).getOutput_type().equals("720") && downloadInfos.get(0).getIs_paid() == 1
                || downloadInfos.get(0).getOutput_type().equals("1080") && downloadInfos.get(0).getIs_paid() == 1) {
            return;
        }

        // 顺序6. 第一项为 1080p 且 1080p 已支付时，交换前两项
        if (downloadInfos.get(0).getOutput_type().equals("1080") && Objects.requireNonNull(productInfo.get()).isResolutionPaid("1080")) {
            swapFirstTwo(downloadInfos);
            return;
        }

        // 顺序7. 720p通用包 已支付，此时 为720p
        if (downloadInfos.get(0).getOutput_type().equals("720") && Objects.requireNonNull(productInfo.get()).isResolutionPaid("720")) {
            return;
        }


        // 顺序8. 第二项为收费的 1080p 或免费的 720p 时，交换前两项
        if (downloadInfos.get(1).getOutput_type().equals("1080") && downloadInfos.get(1).getMv_coin_price() != 0
                || downloadInfos.get(1).getOutput_type().equals("720") && downloadInfos.get(1).getMv_coin_price() == 0) {
            swapFirstTwo(downloadInfos);
        }

    }

    public DownloadVideoViewModel(Application application) {
        super(application);

        // Runs on every productInfo change. Offline, nothing is requested and loadState keeps its
        // current value; unlike retry, it does not reset loadState to 0.
        productInfo.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                if (NetWorkUtil.isConnectNet(GlobalApplication.getContext())) {
                    loadDownloadInfo(Objects.requireNonNull(productInfo.get()).getTaskId());
                    // 加载预览视频地址
                    loadPreviewUrl(Objects.requireNonNull(productInfo.get()));
                }
            }
        });

    }

    public BindingCommand closeCommand = new BindingCommand(() -> getActivity().finish());

    /**
     * Offline taps only show a toast and leave the failed state in place.
     */
    public BindingCommand retryCommand = new BindingCommand(() -> {
        if (!NetWorkUtil.isConnectNet(GlobalApplication.getContext())) {
            ToastUtil.show(GlobalApplication.getContext(), StringRes.current_no_exception);
            return;
        }

        // Resetting to 0 before the requests brings the loading view back while they run.
        loadState.set(0);
        // 请求网络数据
        loadDownloadInfo(Objects.requireNonNull(productInfo.get()).getTaskId());
        // 加载预览视频地址
        loadPreviewUrl(Objects.requireNonNull(productInfo.get()));
    });

    // 曝光
    public BindingCommand exposeCommand = new BindingCommand(() -> {
        // When isFastClick reports a repeat, the command does nothing, so no duplicate event is
        // logged.
        if (ClickUtils.isFastClick()) return;

        if (!NetWorkUtil.isConnectNet(GlobalApplication.getContext())) {
            ToastUtil.show(GlobalApplication.getContext(), StringRes.current_no_exception);
            return;
        }

        Log log = new Log();
        log.PutContent("__taskID__", Objects.requireNonNull(productInfo.get()).getTaskId());
        // Relies on isPaid, so this command must run only after downloadDetail has loaded.
        log.PutContent("__isPaid__", isPaid() ? "1" : "0");
        LogRecorder.getInstance().record("expose_videoDownloadPage", log);

        hasExposed.set(true);
    });

    /**
     * Preview failures only toast and log; they never touch loadState or failReason, so the page
     * can load without a preview.
     */
    private void loadPreviewUrl(ProductInfo productInfo) {
        ProductApi.fetchPreviewMvUrl(productInfo.getTaskId(), new ResponseCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.show(GlobalApplication.getContext(), StringRes.key_server_response_error);
                LogRecorder.recordError("getPreviewMvUrl");
            }

            @Override
            public void onResponse(String response, int id) {
                if (response == null) {
                    return;
                }

                JSONObject json;
                try {
                    json = new JSONObject(response);
                    String status = json.optString("status");
                    // Only a status "1" response with data updates the URL; other statuses are
                    // silently ignored.
                    if ("1".equals(status) && json.has("data")) {
                        JSONObject videoInfo = json.optJSONObject("data");
                        String video_url = videoInfo.optString("video_url");
                        previewVideoUrl.set(video_url);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

}
