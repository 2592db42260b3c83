/*
 * Shows a bottom-sheet preview of one template: it plays the template's video, lets the user pick
 * one of the template's supported output sizes, and submits a make request to the server.
 * newInstance stores the arguments on one shared fragment instance. onCreate reads those arguments
 * and builds the parallel label and resolution arrays, and onCreateView wires up the player and
 * selects the first size. The make button calls submitMake; a successful response opens the photo
 * picker with converted template and task beans, while status "-126" goes through the main-thread
 * handler to a limit dialog that can route to the main page. onPause and onResume pause, stop,
 * resume or replay the player and reattach it to the video container.
 */
package com.pelnemex.tortadex.ui.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelnemex.account.ui.activity.AccountLoginActivity;
import com.pelnemex.tortadex.R;
import com.pelnemex.tortadex.bean.TemplateInfoBean;
import com.pelnemex.tortadex.bean.event.InterfaceRefreshEvent;
import com.tortadex.lib_base.account.LoginManager;
import com.pelnemex.tortadex.logrecord.LogRecorder;
import com.pelnemex.tortadex.ui.dialog.ConfirmDialog;
import com.pelnemex.tortadex.ui.dialog.ConfirmDialogListener;
import com.pelnemex.tortadex.ui.activity.FullscreenActivity;
import com.tortadex.library_base.arouter.RouterInstance;
import com.tortadex.module_edit.page.album.PhotoActivity;
import com.pelnemex.tortadex.ui.util.LoadingDialogHelper;
import com.pelnemex.tortadex.ui.util.ProductApi;
import com.tortadex.lib_base.util.ToastUtil;
import com.tortadex.lib_base.widgt.player.ReceiverGroupManager;
import com.pelnemex.tortadex.ui.widget.player.VideoPlayer;
import com.pelnemex.tortadex.viewmodel.livedata.TaskInfo;
import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.ActionSheetDialog;
import com.kk.taurus.playerbase.assist.AssistPlay;
import com.kk.taurus.playerbase.assist.OnAssistPlayEventHandler;
import com.kk.taurus.playerbase.entity.DataSource;
import com.kk.taurus.playerbase.event.OnPlayerEventListener;
import com.kk.taurus.playerbase.receiver.GroupValue;
import com.kk.taurus.playerbase.receiver.OnReceiverEventListener;
import com.kk.taurus.playerbase.receiver.ReceiverGroup;
import com.kk.taurus.playerbase.render.AspectRatio;
import com.tortadex.lib_base.GlobalApplication;
import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class TemplatePreviewDialogFragment extends BottomSheetDialogFragment
        implements
        View.OnClickListener,
        OnPlayerEventListener,
        OnReceiverEventListener {


    private View rootView;

    private FrameLayout videoContainer;
    /**
     * Fetched through a static getter with the application context rather than created here; the
     * listeners, receiver group and container are set on it from this fragment.
     */
    private VideoPlayer player;
    /**
     * Not assigned anywhere in this class, so it reaches getDownloadReceiverGroup with its default
     * value.
     */
    private GroupValue receiverGroup;
    /**
     * Set in onCreateView; setPlayerAttached returns early while this is still unset, for example
     * if it runs before the view exists.
     */
    private ReceiverGroup playerConfig;

    private TemplateInfoBean templateInfo;

    private TextView nameView;
    private ImageView closeButton;
    private TextView ratioView;
    private TextView makeFreeView;
    private TextView typeView;
    private Context context;
    /**
     * Parallel with ratioResolutions: index i of both arrays comes from the same
     * supported-resolution entry, so one picked position selects a matching label and size.
     */
    private String[] ratioLabels;
    private String[] ratioResolutions;
    private TaskInfo taskInfo = null;
    /**
     * The WIDTHxHEIGHT string sent to createTask; it starts empty, is set to the first parsed
     * entry in onCreateView, and is later changed by the ratio picker.
     */
    private String resolution = "";
    /**
     * Filled from a limit response in showVideoLimitDialog; showPurchaseSuccess shows the sum with
     * increaseVideoLimit, so 3 and 2 display as 5.
     */
    private int currentVideoLimit;
    private int increaseVideoLimit;
    /**
     * Passed through unchanged into the PhotoActivity intent extras.
     */
    private int makeLocation;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for building dialogs and intents; it is the host passed at attach time.
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_close) {// 关闭
            dismiss();

        } else if (id == R.id.tv_choice_show) {// 比例选择
            showRatioPicker();

        } else if (id == R.id.tv_make_free) {// 免费制作
            submitMake();


        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Relies on newInstance having set the arguments; buildRatioLabels reads templateInfo, so
        // it must run after this line.
        templateInfo = getArguments().getParcelable("templateinfo");
        makeLocation = getArguments().getInt("makeLocation");
        buildRatioLabels();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new BottomSheetDialog(getContext(), R.style.translucent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_template_preview, container);
        rootView = view;
        videoContainer = view.findViewById(R.id.video_container);
        nameView = view.findViewById(R.id.tv_template_name);
        closeButton = view.findViewById(R.id.iv_close);
        ratioView = view.findViewById(R.id.tv_choice_show);
        makeFreeView = view.findViewById(R.id.tv_make_free);
        typeView = view.findViewById(R.id.tv_sp_type);
        player = VideoPlayer.getPlayer(GlobalApplication.getInstance());
        player.getContainerView().setBackgroundColor(Color.BLACK);
        player.addOnPlayerEventListener(this);
        player.setReceiverEventListener(this);
        player.setAspectRatio(AspectRatio.AspectRatio_MATCH_PARENT);
        // The group value carries the cover URL, which is shown while the video loads, and the
        // text used when loading fails.
        playerConfig = ReceiverGroupManager.get().getDownloadReceiverGroup(context, receiverGroup);
        playerConfig.getGroupValue().putString("key_loading_image_url", templateInfo.getCover_url());
        playerConfig.getGroupValue().putString("key_loading_text", "");// 显示封面，不需要加载文字
        playerConfig.getGroupValue().putString("key_load_error_text", getString(R.string.load_fail_retry));
        player.setReceiverGroup(playerConfig);
        // Playback starts here, before the player is attached to videoContainer; the attachment
        // happens in onResume through setPlayerAttached(true).
        DataSource dataSource = new DataSource(templateInfo.getVideo_url());
        dataSource.setTitle(templateInfo.getTitle());
        player.setDataSource(dataSource);
        player.start();
        closeButton.setOnClickListener(this);
        ratioView.setOnClickListener(this);
        makeFreeView.setOnClickListener(this);
        nameView.setText(templateInfo.getTitle());
        // Only the "quick" theme type changes the type label; any other value keeps the layout's
        // default text.
        if ("quick".equals(templateInfo.getTheme_type())) {
            typeView.setText(getString(R.string.template_quick_types));
        }
        // Index 0 is used for both arrays so that the shown label and the submitted resolution
        // start out in step.
        ratioView.setText(ratioLabels[0]);
        resolution = ratioResolutions[0];
        // The container's width is known only after layout, so the height is set here as width * 9
        // / 16; a width of 1080 gives 607 by integer division. The listener removes itself after
        // the first pass, so the layout caused by setLayoutParams does not run it again.
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver
                .OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                ViewGroup.LayoutParams lp = videoContainer.getLayoutParams();
                lp.height = videoContainer.getWidth() * 9 / 16;
                videoContainer.setLayoutParams(lp);
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        return view;
    }

    @Override
    public void onDestroy() {
        player.destroy();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // In player state 6 the player is neither paused nor stopped; it is handled the same way
        // again in onResume.
        if (player.getState() == 6) {
            super.onPause();
            return;
        }
        // Pausing keeps the position so onResume can resume from it; otherwise the player is
        // stopped, and onResume replays from 0.
        if (player.isInPlaybackState()) {
            player.pause();
        } else {
            player.stop();
        }
        setPlayerAttached(false);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reattaching sets the event handler, the receiver group and the container again before
        // playback resumes, so the video renders into this sheet.
        setPlayerAttached(true);
        if (player.getState() == 6) {
            return;
        }
        if (player.isInPlaybackState()) {
            player.resume();
        } else {
            player.rePlay(0);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs in onStart, when the dialog exists and the inflated view has a parent to adjust; it
        // returns early if the view was never created.
        fitBottomSheetHeight();
    }


    /**
     * newInstance always returns the same instance, so while that instance is added, a second show
     * call is ignored.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        // 解决同时弹出多次的问题
        if (SingletonHolder.instance.isAdded()) {
            return;
        }
        super.show(manager, tag);
    }

    /**
     * 显示比例选择对话框
     */
    private void showRatioPicker() {
        // Built from the labels array; the item listener is set after show, which is enough
        // because clicks can only come later.
        final ActionSheetDialog dialog = new ActionSheetDialog(context, ratioLabels, null);
        dialog.title(getString(R.string.template_make_ratio))
                .titleTextSize_SP(14.5f)
                .layoutAnimation(null)
                .cancelTextColor(getResources().getColor(R.color.black_33))
                .cancelText(getString(R.string.photo_cancel))
                .show();
        dialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                ratioView.setText(ratioLabels[position]);
                // The picked position indexes both ratioLabels and ratioResolutions, which are
                // built together from the entries that parse as WIDTHxHEIGHT.
                resolution = ratioResolutions[position];
                dialog.dismiss();
            }
        });

    }

    private void fitBottomSheetHeight() {
        View rootView = this.rootView;
        if (rootView == null) {
            return;
        }
        // This is the bottom sheet's container; BottomSheetBehavior.from requires it to carry a
        // bottom sheet behavior in a CoordinatorLayout.
        View v = (View) rootView.getParent();
        BottomSheetBehavior behavior = BottomSheetBehavior.from(v);
        // Passing 0 for both specs measures unspecified, so the height is the content's natural
        // height; the peek height is set to it so the whole content shows without dragging.
        rootView.measure(0, 0);//先执行方法，不然测量出来的高度是0
        int realHeight = rootView.getMeasuredHeight();
        behavior.setPeekHeight(realHeight);
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) v.getLayoutParams();
        params.gravity = Gravity.CENTER | Gravity.TOP;
        v.setLayoutParams(params);
    }


    /**
     * 构建比例标签
     */
    private void buildRatioLabels() {
        List<String> labels = new ArrayList<>();
        List<String> resolutions = new ArrayList<>();
        // Each entry is split on "x". "1080x1920" gives width below height and the vertical label
        // "1080:1920 …", and "720x720" is square. An entry without exactly two parts, or with a
        // part that is not an integer, is left out of both lists, so the arrays stay aligned.
        for (int i = 0; i < templateInfo.getSupport_resolution().length; i++) {
            String resolution = templateInfo.getSupport_resolution()[i];
            String[] sizes = resolution.split("x");
            if (sizes.length == 2) {
                try {
                    int width = Integer.parseInt(sizes[0]);
                    int height = Integer.parseInt(sizes[1]);
                    String ratio;
                    if (width == height) {
                        ratio = resolution.replace("x", ":") + " " + getString(R.string.square);
                    } else if (width > height) {
                        ratio = resolution.replace("x", ":") + " " + getString(R.string.horizontal_screnn);
                    } else {
                        ratio = resolution.replace("x", ":") + " " + getString(R.string.vertical_screen);
                    }
                    labels.add(ratio);
                    resolutions.add(resolution);
                } catch (NumberFormatException e) {

                }
            }
        }
        // Both arrays are empty if no entry parses.
        ratioLabels = labels.toArray(new String[labels.size()]);
        ratioResolutions = resolutions.toArray(new String[resolutions.size()]);
    }


    /*购买成功显示*/
    private void showPurchaseSuccess() {
        // Every listener callback is empty, so the dialog only informs the user.
        ConfirmDialog dialog = new ConfirmDialog(context, new ConfirmDialogListener() {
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
        dialog.setIcon(R.drawable.purchase_success_icon);
        dialog.setTitle(getResources().getString(R.string.priority_times_buy_success));
        // The shown count is the current limit plus the increase, both taken from the last limit
        // response.
        String message = String.format(getResources().getString(R.string.video_limit_seccess),
                String.valueOf(currentVideoLimit + increaseVideoLimit));
        dialog.setMessage(message);
        dialog.setConfirmButton(getResources().getString(R.string.topup_result_confirm), R.drawable.shape_blue2pink_btn);
        dialog.show();
    }

    /*开始合成*/
    public void submitMake() {
        // The loading dialog is shown before the login check, and every branch below dismisses it,
        // including success, failure, error and logged-out.
        final LoadingDialogHelper loadingDialogHelper = LoadingDialogHelper.getInstance();
        loadingDialogHelper.attach(getActivity());
        loadingDialogHelper.show();
        if (LoginManager.getInstance().isLogon()) {
            // Sends the theme id, the title and the currently selected resolution; the callback's
            // result decides which screen follows.
            ProductApi.createTask(templateInfo.getTheme_id(), templateInfo.getTitle(), resolution, null, new StringCallback() {
                @Override
                public void onResponse(String response, int id) {
                    if (response != null) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String dataJson = jsonObject.optString("data");
                            String status = jsonObject.optString("status");
                            // A TaskInfo that parses as null opens nothing and leaves the sheet
                            // open; only the loading dialog is closed, further below.
                            if ("1".equals(status)) {
                                if (!TextUtils.isEmpty(dataJson)) {
                                    JSONObject json = new JSONObject(dataJson);
                                    taskInfo = TaskInfo.fromJson(json);
                                    if (taskInfo != null) {
                                        taskInfo.setTemplate(templateInfo);
                                        LoadingDialogHelper.getInstance().dismiss();
                                        Intent intent = new Intent(context, PhotoActivity.class);
                                        intent.putExtra("makeLocation", makeLocation);
                                        // the picker built is module_edit's: it takes the base library's beans
                                        intent.putExtra("templateinfo", new Gson().fromJson(new Gson().toJson(templateInfo), com.tortadex.lib_base.bean.theme_bean.TemplateInfoBean.class));
                                        intent.putExtra("taskinfo", com.tortadex.lib_base.bean.task_bean.TaskInfo.JsonToModel(json));
                                        intent.putExtra("newTask", true);
                                        if (getActivity() != null) {
                                            // Started from the host activity, so the result is
                                            // delivered to the activity rather than to this
                                            // fragment; nothing is started if the fragment is
                                            // already detached.
                                            getActivity().startActivityForResult(intent, 0x65);
                                        }
                                        dismiss();
                                    }
                                }
                                // Message 10 falls to a case that does nothing in the handler.
                                handler.sendEmptyMessage(10);
                            }
                            // The raw response is handed to the main-looper handler as what 2,
                            // which parses it again in showVideoLimitDialog.
                            if ("-126".equals(status)) {
                                Message handlerMsg = new Message();
                                handlerMsg.what = 2;
                                handlerMsg.obj = response;
                                handler.sendMessage(handlerMsg);
                            }
                            // Reached for every status, so a status other than "1" or "-126" only
                            // closes the loading dialog, with no message to the user.
                            LoadingDialogHelper.getInstance().dismiss();
                        } catch (JSONException e) {
                            LoadingDialogHelper.getInstance().dismiss();
                            Toast.makeText(GlobalApplication.getContext(), R.string.make_template_fail, Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    LoadingDialogHelper.getInstance().dismiss();
                    ToastUtil.show(GlobalApplication.getInstance(), R.string.current_no_exception);
                }
            });
        } else {
            // The user is sent to login without retrying; the make button has to be tapped again
            // afterwards.
            Toast.makeText(GlobalApplication.getContext(), R.string.make_template_unlogin, Toast.LENGTH_SHORT).show();
            startActivity(new Intent(context, AccountLoginActivity.class));
            LoadingDialogHelper.getInstance().dismiss();
        }
    }


    /**
     * Overwrites the arguments of the single shared instance, and onCreate reads them only when
     * that instance is created again.
     */
    public static TemplatePreviewDialogFragment newInstance(TemplateInfoBean templateInfo, int makeLocation) {
        Bundle args = new Bundle();
        args.putParcelable("templateinfo", templateInfo);
        args.putInt("makeLocation", makeLocation);
        SingletonHolder.instance.setArguments(args);
        return SingletonHolder.instance;
    }

    /**
     * The instance is created once, when this holder class is first used by newInstance or show.
     */
    private static class SingletonHolder {
        public static final TemplatePreviewDialogFragment instance = new TemplatePreviewDialogFragment();
    }

    /**
     * Only a true argument has an effect: it sets the event handler and receiver group and
     * attaches the player to videoContainer.
     */
    private void setPlayerAttached(boolean isAttached) {
        if (playerConfig == null) {
            return;
        }
        if (isAttached) {
            player.setEventHandler(playerListener);
            player.setReceiverGroup(playerConfig);
            player.attachContainer(videoContainer);
        }
    }

    /**
     * Bound to the main looper, so dialogs requested from the network callback are shown on the UI
     * thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    showPurchaseSuccess();
                    LoadingDialogHelper.getInstance().dismiss();
                    break;
                case 2:
                    showVideoLimitDialog(msg);
                    break;
                case 10://合成的事件
                case -1:
                default:
                    break;
            }
        }
    };

    private void showVideoLimitDialog(Message msg) {
        // The limit data is read from the response's "json" field, not its "data" field; the field
        // is itself parsed as a JSON string.
        String response = (String) msg.obj;
        String message = "";
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(response);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String dataJson = jsonObject.optString("json");
        JSONObject json = null;
        try {
            json = new JSONObject(dataJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // optInt yields 0 when a key is missing, which the message would then show as 0.
        currentVideoLimit = json.optInt("current_video_limit_num");
        increaseVideoLimit = json.optInt("increase_video_limit_num");
        json.optInt("coin_price");
        json.optInt("current_mv_coin");
        // The message shows only the current limit; the increase is kept for showPurchaseSuccess.
        message = String.format(getResources().getString(R.string.template_preview_video_limit),
                String.valueOf(currentVideoLimit));
        ConfirmDialog dialog = new ConfirmDialog(context, new ConfirmDialogListener() {
            @Override
            public void onCancel() {
                LogRecorder.getInstance().record("click_moreVideoDialog_cancel");
            }

            @Override
            public void onDismiss() {
                LogRecorder.getInstance().record("click_moreVideoDialog_cancel");
            }

            // Confirming closes this sheet and routes to the main page with product_state 0;
            // cancel and dismiss only record an event.
            @Override
            public void onConfirm() {
                LogRecorder.getInstance().record("click_moreVideoDialog_deleteVideo");
                dismiss();
                openHomeActivity(0);
            }
        });
        dialog.setMessage(message);
        dialog.setConfirmText(getResources().getString(R.string.video_limit_delete));
        dialog.show();
    }

    @Override
    public void onReceiverEvent(int event, Bundle bundle) {
        switch (event) {
            case -300:// 重新开始播放
                player.start();
                break;
            default:
                break;
        }
    }

    @Override
    public void onPlayerEvent(int eventCode, Bundle bundle) {
        switch (eventCode) {
            case -99016:// 从头播放
                player.rePlay(0);
                break;
            default:
                break;
        }
    }

    private OnAssistPlayEventHandler playerListener = new OnAssistPlayEventHandler() {
        @Override
        public void onAssistHandle(AssistPlay group, int eventCode, Bundle bundle) {
            super.onAssistHandle(group, eventCode, bundle);
            switch (eventCode) {
                // The title is put into the group value before the fullscreen activity starts, so
                // it is already there when that screen opens.
                case -120:// 进入全屏播放
                    playerConfig.getGroupValue().putString("title_string", templateInfo.getTitle());
                    startActivity(new Intent(context, FullscreenActivity.class));
                    break;
            }
        }
    };

    private void openHomeActivity(int state) {
        // Posts refresh event 13 before routing; the route always sends state 2, and product_state
        // carries the caller's value.
        EventBus.getDefault().post(new InterfaceRefreshEvent(13));
        // the native home built is module_main's (/main/mainPage); HomeActivity is its other-version copy
        Bundle extras = new Bundle();
        extras.putInt("state", 2);
        extras.putInt("product_state", state);
        RouterInstance.go(context, "/main/mainPage", extras);
    }
}
