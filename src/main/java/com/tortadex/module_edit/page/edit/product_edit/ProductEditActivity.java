/*
 * Runs the product editing screen. Launch extras are copied into ProductEditViewModel, whose
 * mShowList of ScenesUnit items feeds two linked horizontal lists: a snapping large preview and a
 * thumbnail strip. The selected position lives in viewModel.mPreviewIndex. Tapping the selected
 * item opens a bottom action sheet whose actions launch sub-editors through ARouter with request
 * codes, and onActivityResult writes each result back into mShowList or the task info. Totals,
 * ratio switches and deletions are recomputed here and written back to the project file through
 * DisplayToScenes. One shared MyListPlayer plays video previews, with this activity registering
 * its event listener on start and removing it on destroy.
 */
package com.tortadex.module_edit.page.edit.product_edit;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Observable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.pelnemex.common.HandlerUtil;
import com.pelnemex.common.LocalEnvUtil;
import com.pelnemex.common.date.DateShowUtil;
import com.pelnemex.common.logger.Logger;
import com.pelnemex.common.network.NetWorkUtil;
import com.pelnemex.common.util.DisplayUtil;
import com.pelnemex.wxbehavior.WxBehaviorLog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.ActionSheetDialog;
import com.kk.taurus.playerbase.event.OnPlayerEventListener;
import com.tortadex.lib_base.GlobalApplication;
import com.tortadex.lib_base.account.VipManager;
import com.tortadex.library_base.arouter.RouterInstance;
import com.tortadex.lib_base.bean.AudioInfoBean;
import com.tortadex.lib_base.bean.BottomItem;
import com.tortadex.module_product.bean.RatioBean;
import com.tortadex.lib_base.bean.UploadMaterialBean;
import com.tortadex.lib_base.bean.task_bean.AudioCrop;
import com.tortadex.lib_base.bean.task_bean.CustomAudio;
import com.tortadex.lib_base.bean.task_bean.ProjectAudio;
import com.tortadex.lib_base.bean.task_bean.ProjectFileAttrs;
import com.tortadex.lib_base.bean.task_bean.TaskInfo;
import com.tortadex.lib_base.bean.unit_bean.ImageCrop;
import com.tortadex.lib_base.bean.unit_bean.ScenesUnit;
import com.tortadex.lib_base.bean.unit_bean.ScenesUnitArgs;
import com.tortadex.lib_base.bean.unit_bean.VideoCrop;
import com.tortadex.lib_base.dialog.DialogCallback;
import com.tortadex.lib_base.dialog.MusicFuncPopup;
import com.tortadex.lib_base.dialog.PrivilegeDialog;
import com.tortadex.lib_base.dialog.TipDialog;
import me.goldze.mvvmhabit.utils.SPUtils;
import com.tortadex.lib_base.util.ToastUtil;
import com.tortadex.lib_base.util.Util;
import com.pelnemex.wxshare.util.ViewUtils;
import com.tortadex.lib_base.widgt.CustomBottomLayout;
import com.tortadex.lib_base.widgt.player.MyListPlayer;
import com.tortadex.module_edit.BR;
import com.tortadex.module_edit.R;
import com.tortadex.module_edit.adapter.BottomSelectAdapter;
import com.tortadex.module_edit.adapter.EditPreviewAdapter;
import com.tortadex.module_edit.adapter.EditThumbnailAdapter;
import com.tortadex.module_edit.adapter.HeaderFooterItemDecoration;
import com.tortadex.module_edit.adapter.RatioAdapter;
import com.tortadex.module_edit.databinding.ProductEditActivityBinding;
import com.tortadex.module_edit.fragment.MaterialDurationFragment;
import com.tortadex.module_edit.fragment.TemplateVolumeFragment;
import com.tortadex.module_edit.fragment.VideoVolumeFragment;
import com.tortadex.module_edit.model.EditItemListModel;
import com.tortadex.module_edit.page.edit.image_edit.NewEditPhotoActivity;
import com.tortadex.module_edit.util.CenterLayoutManager;
import com.tortadex.module_edit.util.Constant;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import manager.MaterialUploadManager;

import me.goldze.mvvmhabit.base.BaseActivity;
import me.goldze.mvvmhabit.utils.StatusBarUtil;

@Route(path = "/product/product_edit")
public class ProductEditActivity extends BaseActivity<ProductEditActivityBinding, ProductEditViewModel> {

    /**
     * Log tag shared by the Logger and android.util.Log calls below.
     */
    private final static String TAG = ProductEditActivity.class.getSimpleName();
    private static final String[] PERMISSIONS = new String[] {
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE" };
    /**
     * Both adapters are built over the same viewModel.mShowList instance. Every add, remove or set
     * on that list must be followed by a notify call on each adapter, or the preview and thumbnail
     * lists drift apart.
     */
    private EditPreviewAdapter mPreviewAdapter;
    private EditThumbnailAdapter mThumbnailAdapter;

    /**
     * Ratios in the colon form used by viewModel.preResInfos and the ratio picker. The task
     * resolution itself uses the "x" form such as "16x9", and setRatioBottomLayout and the ratio
     * listener convert between the two with replace.
     */
    private final static String RATIO_1_1 = "1:1";
    private final static String RATIO_16_9 = "16:9";
    private final static String RATIO_9_16 = "9:16";

    private CenterLayoutManager reThumbLayoutManager;

    /**
     * Snaps the preview list one card at a time. OnPreviewScrollListener asks it which card is
     * centred once scrolling stops.
     */
    private PagerSnapHelper mSnapHelper;
    /**
     * Screen size in pixels, read in initView for the preview spacing, the preview area height and
     * the thumbnail margins.
     */
    private int screenWidth;
    private int screenHeight;

    /**
     * Resolution picked in the ratio sheet, in "x" form. It stays empty until a ratio is tapped,
     * and onSure applies it only when it is non-empty and differs from the task's current
     * resolution.
     */
    private String mResolution = "";
    /**
     * Request code matched in onRequestPermissionsResult; a grant with this code re-initialises
     * the application and retries viewModel.inputFile.
     */
    private final static int PERMISSION_CODE_STORAGE = 102;

    /**
     * Leading and trailing padding of the preview list in pixels, keyed by task resolution
     * ("16x9", "1x1", "9x16"), sized so the first and last cards can sit in the middle of the
     * screen. Filled in initView and read by refreshItemDecoration.
     */
    private HashMap<String, Integer> ItemSpace = new HashMap<>();

    /**
     * Measured once from the application context when the activity object is constructed, before
     * any view exists.
     */
    private final int SCREEN_HEIGHT = DisplayUtil.getMobileHeight(GlobalApplication.getContext());
    /**
     * Long side of the image-edit frame used in toImageEdit: 37.5% of screen height, rounded. A
     * 1920 px screen gives 720.
     */
    private final int LENGTH_16 = (int)(SCREEN_HEIGHT * 0.375f + 0.5f);
    /**
     * Derived from LENGTH_16 by 9/16. The integer division happens before the + 0.5f, so 720 gives
     * 6480 / 16 = 405 and the rounding has no effect.
     */
    private final int LENGTH_9 = (int)(LENGTH_16 * 9 / 16 + 0.5f);
    /**
     * A quarter of screen height, rounded; 1920 gives 480.
     */
    private final int LENGTH_1 = (int)(SCREEN_HEIGHT * 0.25f + 0.5f);

    /**
     * Listener currently registered with the shared player. onStart removes the previous one
     * before adding a new one, and onDestroy removes the current one, so at most one copy is
     * attached.
     */
    private MyOnPlayerEventListener myOnPlayerEventListener;
    /**
     * Most recently created dialog fragments; each show method overwrites its own field with the
     * new instance.
     */
    private VideoVolumeFragment mVideoVolumeFragment;
    private TemplateVolumeFragment mTemplateVolumeFragment;
    private MaterialDurationFragment mMaterialDurationFragment;

    private boolean addAutoScroll;

    /**
     * Lets content extend under a translucent status bar, with the dark status bar theme flag set.
     */
    @Override
    public void setStatusBar() {
        StatusBarUtil.setRootViewFitsSystemWindows(this, false);
        StatusBarUtil.setTranslucentStatus(this);
        StatusBarUtil.setStatusBarDarkTheme(this, true);
    }

    @Override
    public int initContentView(Bundle savedInstanceState) {
        return R.layout.product_edit_activity;
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }

    /**
     * Order matters here. The view model must hold the launch extras before initView builds
     * adapters over mShowList. The page-load callback from initObservable must also be registered
     * before initTaskSource starts work that may change mPageLoadStatus.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initViewModelParams();

        initView();
        initObservable();
        initTaskSource();
    }

    // 收起 配置可调节标签
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Any touch anywhere on the screen hides the first-visit arrow tip before normal dispatch
        // continues, so the tip disappears on the first interaction.
        binding.groupArrowTip.setVisibility(View.GONE);
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Copies launch extras into the view model. An absent extra takes the default given here, for
     * example 1 for taskStatus and taskStatusInfo, 2 for makeLocation and true for canRepeatEdit.
     * With no extras bundle at all, finish is requested.
     */
    private void initViewModelParams() {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            finish();
            return;
        }
        viewModel.taskStatus = bundle.getInt("taskStatus", 1);
        viewModel.taskStatusInfo = bundle.getInt("taskStatusInfo", 1);
        viewModel.isOldProduct = bundle.getBoolean("isOldProduct", false);
        viewModel.makeLocation = bundle.getInt("makeLocation", 2);
        viewModel.mTaskId = bundle.getString("taskId");
        viewModel.mTaskInfo = bundle.getParcelable("taskinfo");
        viewModel.mCanRepeatEdit = bundle.getBoolean("canRepeatEdit", true);
        viewModel.mBPayProduct = bundle.getBoolean("bPayType", false);
    }

    /**
     * Builds the display lists in the view model and draws the page from the current task info.
     * When the list holds at least one unit, the first is selected so a card is highlighted from
     * the start.
     */
    private void initTaskSource() {
        viewModel.exposeForPageload();
        viewModel.configShowList();
        viewModel.configInitShowList();
        refreshPage(viewModel.mTaskInfo);

        if (viewModel.mShowList.size() != 0) {
            selectPreviewIndex(0);
        }
    }

    /**
     * Sizes the preview area and its spacing from the screen, wires both lists to their adapters
     * and listeners, and shifts the thumbnail strip and its add button vertically to suit the
     * screen height.
     */
    private void initView() {
        screenWidth = DisplayUtil.getMobileWidth(this);
        screenHeight = DisplayUtil.getMobileHeight(this);

        // 预览点前后间隙
        ItemSpace.put("16x9", (int) (screenWidth / 2 - (screenHeight * 0.187f) - ViewUtils.dip2px(this, getResources().getDimensionPixelSize(R.dimen.dp_4)) + 0.5f));
        // Each gap is half the screen width minus half the card width (a fraction of screen height
        // per ratio) minus a small gap derived from dp_4. On a 1080 x 1920 screen, before that
        // gap: 16x9 gives 540 - 359.04 = 180.96, 1x1 gives 540 - 240 = 300, and 9x16 gives 540 -
        // 201.6 = 338.4.
        ItemSpace.put("1x1", (int) (screenWidth / 2 - (screenHeight * 0.125f) - ViewUtils.dip2px(this, getResources().getDimensionPixelSize(R.dimen.dp_4)) + 0.5f));
        ItemSpace.put("9x16", (int) (screenWidth / 2 - (screenHeight * 0.105f) - ViewUtils.dip2px(this, getResources().getDimensionPixelSize(R.dimen.dp_4)) + 0.5f));

        // The preview area takes half the screen height, 960 px on a 1920 px screen.
        binding.vPreviewArea.getLayoutParams().height = (int)(screenHeight * 0.5f);

        // 预览区
        mPreviewAdapter = new EditPreviewAdapter(viewModel.mShowList);
        // Touches on child views go to OnPreviewTouchListener, which handles the hold-to-compare
        // button. Clicks go to OnPreviewItemClickListener.
        mPreviewAdapter.setOnItemChildTouchListener(new OnPreviewTouchListener());
        mPreviewAdapter.setOnItemChildClickListener(new OnPreviewItemClickListener());
        mPreviewAdapter.bindToRecyclerView(binding.rvPreview);

        mSnapHelper = new PagerSnapHelper();
        // The scroll listener added below relies on this snap helper to find the card the list
        // settled on.
        mSnapHelper.attachToRecyclerView(binding.rvPreview);

        binding.rvPreview.setLayoutManager(new CenterLayoutManager(this, LinearLayoutManager.HORIZONTAL,false));
        // When a swipe settles, this listener selects the card it stopped on, which also moves the
        // thumbnail strip.
        binding.rvPreview.addOnScrollListener(new OnPreviewScrollListener());
        // With no item animator, the many notifyItemChanged calls used for selection and play
        // state redraw cards in place instead of animating them.
        binding.rvPreview.setItemAnimator(null);

        // 缩略图
        mThumbnailAdapter = new EditThumbnailAdapter(viewModel.mShowList);
        // A thumbnail tap selects that item, or opens the actions for the item that is already
        // selected.
        mThumbnailAdapter.setOnItemChildClickListener(new OnThumbnailItemClickListener());
        mThumbnailAdapter.bindToRecyclerView(binding.rvThumbnail);

        reThumbLayoutManager = new CenterLayoutManager(this, LinearLayoutManager.HORIZONTAL,false);
        binding.rvThumbnail.setLayoutManager(reThumbLayoutManager);
        // Adds 11 dp before the first thumbnail and 50 dp after the last.
        binding.rvThumbnail.addItemDecoration(new HeaderFooterItemDecoration(ViewUtils.dip2px(this, 11), ViewUtils.dip2px(this, 50)));
        binding.rvThumbnail.suppressLayout(false);
        binding.rvThumbnail.setItemAnimator(null);
        // The listener's onSure applies a pending ratio choice when the bottom sheet is confirmed.
        binding.bottomLayout.setOnHideListener(new OnBottomLayoutHideListener());

        float thumbnailMargin;
        float addThumbnailSpace;
        // Both offsets are a share of screen height minus a fixed dp size, so they turn negative
        // on shorter screens and pull the views up. With dp_34 at 102 px on a 1920 px screen,
        // 81.79 - 102 gives about -20.2.
        thumbnailMargin = screenHeight * 0.0426f - getResources().getDimension(R.dimen.dp_34);
        ConstraintLayout.LayoutParams layoutParam = (ConstraintLayout.LayoutParams)binding.rvThumbnail.getLayoutParams();
        // The compound += adds the float to the int margin and truncates the sum. The + 0.5f
        // therefore rounds to nearest while the sum is positive: a margin of 100 with an offset of
        // -20.2 gives (int) 80.3 = 80.
        layoutParam.topMargin += thumbnailMargin + 0.5f;
        layoutParam = (ConstraintLayout.LayoutParams)binding.ivThumbnailAdd.getLayoutParams();
        layoutParam.topMargin += thumbnailMargin + 0.5f;
        // Second offset: 5.5% of screen height minus dp_44. The thumbnail list receives it twice
        // below and the add button once, so the list moves by thumbnailMargin + 2 ×
        // addThumbnailSpace in total.
        addThumbnailSpace = screenHeight * 0.055f - getResources().getDimension(R.dimen.dp_44);
        layoutParam = (ConstraintLayout.LayoutParams)binding.rvThumbnail.getLayoutParams();
        layoutParam.topMargin += addThumbnailSpace + 0.5f;
        layoutParam = (ConstraintLayout.LayoutParams)binding.ivThumbnailAdd.getLayoutParams();
        layoutParam.topMargin += addThumbnailSpace + 0.5f;
        layoutParam = (ConstraintLayout.LayoutParams)binding.rvThumbnail.getLayoutParams();
        layoutParam.topMargin += addThumbnailSpace + 0.5f;
    }

    /**
     * Keeps a single spacing decoration on the preview list by removing the one at index 0 before
     * adding the new one. The key must be one of the three resolutions stored in ItemSpace.
     */
    private void refreshItemDecoration(String key) {
        if (binding.rvPreview.getItemDecorationCount() > 0) {
            binding.rvPreview.removeItemDecoration(binding.rvPreview.getItemDecorationAt(0));
        }
        binding.rvPreview.addItemDecoration(new HeaderFooterItemDecoration(ItemSpace.get(key)));
    }

    /**
     * 刷新页面
     */
    private void refreshPage(TaskInfo taskInfo) {
        // Redraws the whole page from a task; a null task info leaves the page as it is.
        if (taskInfo == null) {
            return;
        }

        // Both adapters take the new task info and rebind every card, since a new task can change
        // any of them.
        mPreviewAdapter.setTaskInfo(taskInfo);
        mThumbnailAdapter.setTaskInfo(taskInfo);

        mPreviewAdapter.notifyDataSetChanged();
        mThumbnailAdapter.notifyDataSetChanged();

        binding.tvTitle.setText(taskInfo.getTitle());
        // Advance themes show the theme's fixed duration, given in seconds and multiplied by 1000
        // for the minute:second formatter. Other themes sum their units in resetTotalTime.
        if (TextUtils.equals("advance", taskInfo.getTheme().getTheme_type())) {
            viewModel.mTotalTime.set(String.format(getString(R.string.key_edit_total_time_advance), DateShowUtil.getMinuteSecondFormat(viewModel.mTaskInfo.getTheme().getDuration() * 1000)));
        } else {
            resetTotalTime();
        }

        // Advance themes offer batch replace in place of order adjustment.
        if (TextUtils.equals("advance", taskInfo.getTheme().getTheme_type())) {
            binding.tvpAdjustOrder.setVisibility(View.GONE);
            binding.tvpBatchReplace.setVisibility(View.VISIBLE);
        } else {
            binding.tvpAdjustOrder.setVisibility(View.VISIBLE);
            binding.tvpBatchReplace.setVisibility(View.GONE);
        }

        // Preview padding follows the task resolution, which is also the ItemSpace key.
        refreshItemDecoration(taskInfo.getResolution());

        // The menu text is shown only for "dynamic" themes.
        binding.tvpMenuText.setVisibility(taskInfo.getTheme().getTheme_type().equals("dynamic") ? View.VISIBLE : View.GONE);
        if (!"advance".equals(viewModel.mTaskInfo.getTheme().getTheme_type()) && LocalEnvUtil.isCN()) {
            // 国内模板第一次进入在模板手动调整上方显示可编辑元素
            binding.ivCourse.setVisibility(View.VISIBLE);
            // The preference flag is cleared as soon as the arrow tip is shown, so the tip appears
            // once per stored preferences while the course icon appears on every such visit.
            if (SPUtils.getInstance().getBoolean("key_first_edit_course", true)) {
                binding.groupArrowTip.setVisibility(View.VISIBLE);
                SPUtils.getInstance().put("key_first_edit_course", false);
            }
        }
    }


    /**
     * Reacts to page-load status. On success it hides the loading layout, redraws, then selects
     * the first unit, or switches to NO_DATA when the list is empty. Setting NO_DATA re-enters
     * this callback, which then matches neither branch and stops.
     */
    private void initObservable() {
        viewModel.mPageLoadStatus.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable observable, int i) {
                if (viewModel.mPageLoadStatus.get() == ProductEditViewModel.PAGELOAD_STATUS_SUCCEED) {
                    binding.plPageload.hideAll();
                    refreshPage(viewModel.mTaskInfo);
                    if (viewModel.mShowList.size() == 0) {
                        viewModel.mPageLoadStatus.set(ProductEditViewModel.PAGELOAD_STATUS_NO_DATA);
                    } else {
                        selectPreviewIndex(0);
                    }
                } else if (viewModel.mPageLoadStatus.get() == ProductEditViewModel.PAGELOAD_STATUS_FAILED) {
                    binding.plPageload.showFailView();
                }
            }
        });

        // Shows the material-limit dialog whenever the view model posts true.
        viewModel.uc.privilegeDialogEvent.observe(this, aBoolean -> {
            if (aBoolean) {
                showPrivilegeDialog();
            }
        });
    }

    /**
     * Fills the shared bottom sheet for the given type and shows it. "image" and "video" get the
     * material actions, "ratio" the ratio picker and "text" the text-card actions. Any other type,
     * or "ratio" with no preset ratios, shows the sheet with whatever content it held before.
     */
    public void showBottomLayout(String type, boolean disableItems, boolean unusefulItems) {
        Logger.d(TAG, "bottom type:"+ type);
        switch (type) {
            case "image":
            case "video":
                setSelectBottom(type, disableItems, unusefulItems, true);
                break;
            case "ratio":
                setRatioBottomLayout(viewModel.preResInfos);
                break;
            case "text":
                setSelectThumbnailBottom(unusefulItems);
                break;
        }
        binding.bottomLayout.show();
    }

    /**
     * Popup anchored to the music menu with two actions. Changing the music opens the music screen
     * with request code 6; the other action adjusts the template volume.
     */
    public void showMorePopup() {
        MusicFuncPopup popup = new MusicFuncPopup(this);
        popup.setItemClickListener(new DialogCallback() {
            @Override
            public void rightClick() {
                WxBehaviorLog.getInstance().uploadLogRecord("click_editProductPage_adjustBGM_changeMusic");
                if (viewModel.mTaskInfo == null) {
                    return;
                }
                // The music screen gets the task with its scenes rebuilt from clones of the
                // current units, not from the list items the adapters hold. A null task info ends
                // the action before this point.
                List<ScenesUnit> list = new ArrayList<>();
                for (ScenesUnit item : viewModel.mShowList) {
                    list.add((ScenesUnit) item.clone());
                }
                viewModel.mTaskInfo.getProject_file().DisplayToScenes(list);
                Bundle bundle = new Bundle();
                bundle.putParcelable("music_task_info", viewModel.mTaskInfo);
                ARouter.getInstance()
                        .build("/product/music_album")
                        .with(bundle)
                        .withTransition(R.anim.translate_right_in, R.anim.no_change)
                        .navigation(ProductEditActivity.this, 6);
            }

            @Override
            public void leftClick() {
                WxBehaviorLog.getInstance().uploadLogRecord("click_editProductPage_adjustBGM_volume");
                showTempVolumeDialog();
            }

            @Override
            public void closeClick() {

            }
        });
        // Opens above the anchor, centred, shifted by dp_3 and dp_4, with no background dimming.
        popup.anchorView(binding.tvpMenuMusic)
                .gravity(Gravity.TOP).offset(-getResources().getDimension(R.dimen.dp_3),
                        getResources().getDimension(R.dimen.dp_4))
                .dimEnabled(false)
                .alignCenter(true)
                .show();
    }

    /**
     * Dialog showing VipManager's material limit. The VIP action opens the top-up page with
     * fromPage "raiseMaterialLimit" and closes the dialog; cancel logs and closes.
     */
    private void showPrivilegeDialog() {
        final PrivilegeDialog dialog = PrivilegeDialog.newInstance("type_material_limit", String.valueOf(VipManager.getInstance().getMaterialLimitNum()));
        dialog.setCallback(new PrivilegeDialog.Callback() {
            @Override
            public void doDeleteCommend() {

            }

            @Override
            public void doCloseCommend() {
                WxBehaviorLog.getInstance().uploadLogRecord("click_moreMaterialDialog_cancel");
                dialog.dismiss();
            }

            @Override
            public void doVipCommend() {
                Bundle data = new Bundle();
                data.putString("fromPage", "raiseMaterialLimit");
                RouterInstance.go("/topup/vip", data);
                overridePendingTransition(R.anim.translate_bottom_in, R.anim.no_change);
                WxBehaviorLog.getInstance().uploadLogRecord("click_moreMaterialDialog_purchaseVIP");
                dialog.dismiss();
            }
        });
        dialog.show(getSupportFragmentManager(), "PrivilegeDialog");
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Playback resumes only when the shared player is still in a playback state.
        if (MyListPlayer.get().isInPlaybackState()) {
            MyListPlayer.get().resume();
        }

        // Material files are re-checked on every resume, so units whose local file is gone are
        // blanked or removed before the user continues.
        removeInvalidMaterial();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // In player state 6 the pause is skipped; any other state pauses playback while the page
        // is hidden.
        if (MyListPlayer.get().getState() == 6) {
            return;
        }
        MyListPlayer.get().pause();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A new listener is created and registered on each start, after the previous one is
        // removed. onDestroy removes the current one.
        MyListPlayer.get().attachActivity(this);
        if (myOnPlayerEventListener != null) {
            MyListPlayer.get().removePlayerEventListener(myOnPlayerEventListener);
        }
        myOnPlayerEventListener = new MyOnPlayerEventListener();
        MyListPlayer.get().addOnPlayerEventListener(myOnPlayerEventListener);
    }

    @Override
    protected void onDestroy() {
        // The player is destroyed first, then the listener registered in onStart is removed from
        // it.
        super.onDestroy();
        MyListPlayer.get().destroy();
        if (myOnPlayerEventListener != null) {
            MyListPlayer.get().removePlayerEventListener(myOnPlayerEventListener);
        }
    }

    @Override
    public void onBackPressed() {
        // Back presses go wholly to viewModel.backEventHand; the default back handling is not
        // called here.
        viewModel.backEventHand();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are routed by request code, and the result code is not examined. Missing data
        // ends handling; code 1 passes this first check, but its own case also returns on null.
        if (data == null && requestCode != 1) {
            return;
        }

        ScenesUnit unit;
        int degree;
        int mOriginalWidth;
        int mOriginalHeight;
        boolean autoFill;
        double startX;
        double startY;
        double clipWidth;
        double clipHeight;
        ImageCrop mCrop;

        switch (requestCode) {
            // Text editor result, from the sheet's addText action or a fixed text thumbnail. In
            // non-advance styles, an unfixed text card returned with an empty value is deleted.
            // Otherwise the returned unit replaces the selected one.
            case 1:
                if (data == null) {
                    return;
                }
                unit = data.getParcelableExtra("unit");
                boolean textUnitEmpty = !viewModel.mIsAdvanceStyle && "text".equals(unit.type) && !unit.is_fix && TextUtils.isEmpty(unit.value);
                if (textUnitEmpty) {
                    viewModel.mShowList.remove(viewModel.mPreviewIndex.get());
                    mThumbnailAdapter.notifyItemRemoved(viewModel.mPreviewIndex.get());
                    mPreviewAdapter.notifyDataSetChanged();
                    // After the removal, the same index holds the next card, or the previous one
                    // when the last card was removed. With size 3 and index 2: 2 <= 1 fails and 1
                    // <= 1 selects 1. Removing the only card gives -1, which selectPreviewIndex
                    // ignores because the list is empty.
                    if (viewModel.mPreviewIndex.get() <= viewModel.mShowList.size() - 1) {
                        selectPreviewIndex(viewModel.mPreviewIndex.get());
                    } else if (viewModel.mPreviewIndex.get() - 1 <= viewModel.mShowList.size() - 1) {
                        selectPreviewIndex(viewModel.mPreviewIndex.get() - 1);
                    }
                } else {
                    viewModel.mShowList.set(viewModel.mPreviewIndex.get(), unit);
                }
                hideBottomLayout();
                mThumbnailAdapter.notifyItemChanged(viewModel.mPreviewIndex.get());
                break;
            // Image editor result. The rotation in degrees maps to an orientation constant; 0 and
            // any unexpected angle both mean up-left, the inverse of the mapping in toImageEdit.
            case 2:
                degree = data.getIntExtra("degree", 0);
                mOriginalWidth = data.getIntExtra("mOriginalWidth", 0);
                mOriginalHeight = data.getIntExtra("mOriginalHeight", 0);
                autoFill = data.getBooleanExtra("autoFill", false);

                unit = viewModel.mShowList.get(viewModel.mPreviewIndex.get());

                // Args are created on demand because orientation and crop are both stored on them.
                if (unit.getArgs() == null) {
                    unit.setArgs(new ScenesUnitArgs());
                }

                switch (degree) {
                    case 90:
                        unit.getArgs().setOrientation(ScenesUnitArgs.ROTATION_RIGHT_UP);
                        break;
                    case 180:
                        unit.getArgs().setOrientation(ScenesUnitArgs.ROTATION_DOWN_RIGHT);
                        break;
                    case 270:
                        unit.getArgs().setOrientation(ScenesUnitArgs.ROTATION_LEFT_DOWN);
                        break;
                    case 0:
                        unit.getArgs().setOrientation(ScenesUnitArgs.ROTATION_UP_LEFT);
                        break;
                    default:
                        unit.getArgs().setOrientation(ScenesUnitArgs.ROTATION_UP_LEFT);
                        break;
                }

                mCrop = new ImageCrop();
                // Auto fill stores an empty ImageCrop, which toImageEdit treats as no crop.
                // Otherwise the crop rectangle is stored with the source's natural width and
                // height.
                if (autoFill) {
                    unit.getArgs().setImage_crop(new ImageCrop());
                } else {
                    startX = data.getDoubleExtra("startX", 0.0f);
                    startY = data.getDoubleExtra("startY", 0.0f);
                    clipWidth = data.getDoubleExtra("clipWidth", 0.0f);
                    clipHeight = data.getDoubleExtra("clipHeight", 0.0f);

                    mCrop.setX(startX);
                    mCrop.setY(startY);
                    mCrop.setWidth(clipWidth);
                    mCrop.setHeight(clipHeight);

                    mCrop.setNaturalWidth(mOriginalWidth);
                    mCrop.setNaturalHeight(mOriginalHeight);

                    unit.getArgs().setImage_crop(mCrop);
                }
                // isScale records that a manual crop exists; toImageEdit turns it back into the
                // autoFill flag.
                unit.isScale = !autoFill;

                mPreviewAdapter.notifyItemChanged(viewModel.mPreviewIndex.get());
                mThumbnailAdapter.notifyItemChanged(viewModel.mPreviewIndex.get());
                hideBottomLayout();
                break;
            // Video editor result. The trim range in seconds defaults to 0 to 5. need_duration is
            // the loop duration when the clip is shorter than one loop, otherwise end minus start,
            // so a 1.5 to 4.0 trim gives 2.5.
            case 3:
                unit = viewModel.mShowList.get(viewModel.mPreviewIndex.get());

                if (unit.getArgs() == null) {
                    unit.setArgs(new ScenesUnitArgs());
                }

                double mStartTime = data.getDoubleExtra("startTime", 0.00f);
                double mEndTime = data.getDoubleExtra("endTime", 5);
                int mRotation = data.getIntExtra("degree", 0);
                boolean isLessThanLoop = data.getBooleanExtra("isLessThanLoop", false);
                // Reads the loop duration through project file, attrs and composition without null
                // checks, so the task must already be loaded.
                int mLoopDuration = viewModel.mTaskInfo.getProject_file().getAttrs().composition.getLoop_duration();

                VideoCrop splitCrop = new VideoCrop();
                splitCrop.setStart_time(mStartTime);
                splitCrop.setEnd_time(mEndTime);

                unit.args.setVideo_crop(splitCrop);
                unit.args.setNeed_duration(isLessThanLoop ? mLoopDuration : mEndTime - mStartTime);

                // Same degree-to-orientation mapping as the image result.
                switch (mRotation) {
                    case 90:
                        unit.getArgs().setOrientation(ScenesUnitArgs.ROTATION_RIGHT_UP);
                        break;
                    case 180:
                        unit.getArgs().setOrientation(ScenesUnitArgs.ROTATION_DOWN_RIGHT);
                        break;
                    case 270:
                        unit.getArgs().setOrientation(ScenesUnitArgs.ROTATION_LEFT_DOWN);
                        break;
                    case 0:
                        unit.getArgs().setOrientation(ScenesUnitArgs.ROTATION_UP_LEFT);
                        break;
                    default:
                        unit.getArgs().setOrientation(ScenesUnitArgs.ROTATION_UP_LEFT);
                        break;
                }
                mPreviewAdapter.notifyItemChanged(viewModel.mPreviewIndex.get());
                mThumbnailAdapter.notifyItemChanged(viewModel.mPreviewIndex.get());
                hideBottomLayout();
                break;
            // Result that brings back the task with added materials. preInputMaxIndex is the list
            // size before the change, and inputMaterialIndex is the position where new units are
            // inserted.
            case 5:
                int preInputMaxIndex = viewModel.mShowList.size();
                int inputMaterialIndex = viewModel.getInputMaterialIndex();
                if (data.hasExtra("taskinfo")) {
                    viewModel.mTaskInfo = data.getParcelableExtra("taskinfo");
                }
                if (data.hasExtra("taskStatus")) { //任务状态
                    viewModel.taskStatus = data.getIntExtra("taskStatus", 0);
                }
                if (data.hasExtra("makeLocation")) { //任务详情页状态
                    viewModel.makeLocation = data.getIntExtra("makeLocation", 0);
                }

                // Rebuilds mShowList from the returned task. Both adapters are told 200 ms later
                // on the main thread, after the selection change below has already been issued.
                viewModel.configShowList();

                HandlerUtil.getMainHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mPreviewAdapter.notifyDataSetChanged();
                        mThumbnailAdapter.notifyDataSetChanged();
                    }
                }, 200);

                if (viewModel.mShowList.size() > preInputMaxIndex) {
                    addAutoScroll = true;
                    // When new units land at or before the current selection, the stored index
                    // moves by the number added so it still names the same unit. Example: 4 units,
                    // selection 2, insert at 1, then 6 units: the index becomes 4, then position 1
                    // is selected and 4 is cleared.
                    if (inputMaterialIndex <= viewModel.mPreviewIndex.get()) {
                        viewModel.mPreviewIndex.set(viewModel.mPreviewIndex.get() + viewModel.mShowList.size() - preInputMaxIndex);
                    }
                    selectPreviewIndex(inputMaterialIndex);

                    resetTotalTime();
                    viewModel.mPageLoadStatus.set(ProductEditViewModel.PAGELOAD_STATUS_NORMAL);
                }
                break;
            // Music screen result: adopts the returned task, uploads the current scenes with the
            // bean's on/off flag switched off, and shows a success toast. Without a task extra
            // nothing happens.
            case 6:
                if (data.hasExtra("taskinfo")) {
                    viewModel.mTaskInfo = data.getParcelableExtra("taskinfo");
                    UploadMaterialBean bean = new UploadMaterialBean(viewModel.mTaskInfo, viewModel.onOff, viewModel.mShowList, false);
                    bean.getOnOff().setOn(false);
                    MaterialUploadManager.getInstance(this)
                            .uploadScene(bean);
                    ToastUtil.showAtCenter(getApplicationContext(), R.string.key_successful_music_change);
                }
                break;
            // Replacement from the picker. The returned unit takes the selected slot already
            // marked selected, so the highlight stays on that slot.
            case 7:
                unit = data.getParcelableExtra("unit");
                if (unit != null) {
                    unit.isSelected = true;
                    viewModel.mShowList.set(viewModel.mPreviewIndex.get(), unit);
                    mPreviewAdapter.notifyItemChanged(viewModel.mPreviewIndex.get());
                    mThumbnailAdapter.notifyItemChanged(viewModel.mPreviewIndex.get());
                    hideBottomLayout();
                }
                break;
            // Rebuilds the list from clones of EditItemListModel's preview list, then recomputes
            // item durations. Each unit flagged as selected is passed to selectPreviewIndex in
            // turn, so the last flagged one ends up selected.
            case 8:
                viewModel.mShowList.clear();
                for (ScenesUnit item : EditItemListModel.getInstance().getPreviewList()) {
                    viewModel.mShowList.add((ScenesUnit) item.clone());
                }

                viewModel.resetItemDuration();
                mPreviewAdapter.notifyDataSetChanged();
                mThumbnailAdapter.notifyDataSetChanged();

                for (int i = 0; i < viewModel.mShowList.size(); i++) {
                    ScenesUnit item = viewModel.mShowList.get(i);
                    if (item.isSelected) {
                        selectPreviewIndex(i);
                    }
                }
                break;
            // A single material is inserted. With at most one material, the unit is appended and
            // the list rebuilt through the project file. Otherwise it is inserted at position, and
            // both adapters are told of one insert. The selection index moves up by one when the
            // insertion point is at or before it, then the insertion point is selected.
            case 9:
                int preInputIndex = viewModel.getInputMaterialIndex();
                ScenesUnit itemAddUnit = data.getParcelableExtra("unit");
                int position = data.getIntExtra("position", 0);
                if (viewModel.getMaterialCount() <= 1) {
                    viewModel.mShowList.add(itemAddUnit);
                    viewModel.mTaskInfo.getProject_file().DisplayToScenes(viewModel.mShowList);
                    viewModel.configShowList();

                    mPreviewAdapter.notifyDataSetChanged();
                    mThumbnailAdapter.notifyDataSetChanged();
                } else {
                    viewModel.mShowList.add(position, itemAddUnit);
                    mPreviewAdapter.notifyItemInserted(position);
                    mThumbnailAdapter.notifyItemInserted(position);
                }

                if (preInputIndex <= viewModel.mPreviewIndex.get()) {
                    viewModel.mPreviewIndex.set(viewModel.mPreviewIndex.get() + 1);
                }

                selectPreviewIndex(preInputIndex);

                resetTotalTime();
                hideBottomLayout();
                break;
            default:
                break;
        }

    }

    /**
     * Sums unit durations in whole seconds and shows them as minutes and seconds. Non-fixed units
     * use need_duration. When args are missing or need_duration is -999, text cards fall back to
     * the text-card loop (3 when it is 0) and other units to the loop duration. Fixed units add
     * nothing when the template has both an opening and an ending, otherwise one loop each.
     */
    private void resetTotalTime() {
        {
            int totalTime = 0;
            for (ScenesUnit item : viewModel.mShowList) {
                if (!item.is_fix) {
                    if (item.getArgs() == null || item.getArgs().getNeed_duration() == -999) {
                        totalTime += "text".equals(item.type) ? (viewModel.mTaskInfo.getProject_file().getAttrs().composition.getLoop_duration_textcard() == 0 ? 3 : viewModel.mTaskInfo.getProject_file().getAttrs().composition.getLoop_duration_textcard()) : viewModel.mTaskInfo.getProject_file().getAttrs().composition.getLoop_duration();
                    } else {
                        // totalTime is an int, so += with a fractional need_duration truncates the
                        // running sum. With a loop of 5 and a text-card loop of 0, an image with
                        // no args, a text card with no args and a video at 2.5 give 5, then 8,
                        // then (int) 10.5 = 10.
                        totalTime += item.getArgs().getNeed_duration();
                    
                    }
                } else if (viewModel.mTaskInfo.getProject_file().getAttrs().getOpening().length > 0
                        && viewModel.mTaskInfo.getProject_file().getAttrs().getEnding().length > 0) {
                } else {
                    totalTime += viewModel.mTaskInfo.getProject_file().getAttrs().composition.getLoop_duration();
                }
            }
            viewModel.mTotalTime.set(String.format(getString(R.string.key_edit_total_time), DateShowUtil.getMinuteSecondFormat(totalTime * 1000)));
        }
    }

    /**
     * Finds non-text units whose value contains a dot, which marks a local file path, and whose
     * file no longer exists. Advance themes keep those slots and blank every unit with the same
     * value; other themes remove the units. Adapters are notified only once they exist.
     */
    public void removeInvalidMaterial() {
        List<ScenesUnit> invalidList = new ArrayList<>();
        if (viewModel.mShowList != null && viewModel.mShowList.size() > 0) {
            for (ScenesUnit unit : viewModel.mShowList) {
                if ("text".equals(unit.getType())) {
                    continue;
                }
                if (!unit.getValue().contains(".")) {
                    continue;
                }
                final File f = new File(unit.getValue());
                if (!f.exists()) {
                    invalidList.add(unit);
                }
            }

            if (invalidList.size() == 0) {
                return;
            }
            if (viewModel.mTaskInfo.getTheme().getTheme_type().equals("advance")) {
                for (ScenesUnit removeUnit : invalidList) {
                    for (ScenesUnit item : viewModel.mShowList) {
                        if (removeUnit.getValue().equals(item.getValue())) {
                            item.setValue("");
                            item.setFilename("");
                            item.setArgs(null);
                        }
                    }
                }
            } else {
                viewModel.mShowList.removeAll(invalidList);
            }

            if (invalidList.size() > 0 && mPreviewAdapter != null && mThumbnailAdapter != null) {
                mPreviewAdapter.notifyDataSetChanged();
                mThumbnailAdapter.notifyDataSetChanged();
            }
        }

    }

    /**
     * Applies the ratio held in mResolution. It writes the current units back to the project, sets
     * the new resolution, rebuilds the display list and the preview spacing, then redraws both
     * lists.
     */
    private void replaceAndRefreshPage() {
        viewModel.mTaskInfo.getProject_file().DisplayToScenes(viewModel.mShowList);
        viewModel.mTaskInfo.setResolution(mResolution);
        viewModel.configShowList();
        mPreviewAdapter.setTaskInfo(viewModel.mTaskInfo);
        refreshItemDecoration(mResolution);

        mPreviewAdapter.notifyDataSetChanged();
        mThumbnailAdapter.notifyDataSetChanged();

        // Scrolling waits 10 ms so both lists move to the selected index after the full rebind has
        // been posted.
        HandlerUtil.getMainHandler().postDelayed(() -> {
            binding.rvPreview.smoothScrollToPosition(viewModel.mPreviewIndex.get());
            binding.rvThumbnail.smoothScrollToPosition(viewModel.mPreviewIndex.get());
        }, 10);
    }


    /**
     * Moves the highlight from the stored index to position. The old unit is cleared only when an
     * index is stored (not DEFAULT_INDEX_NUM), differs from position and is still in range. The
     * PAYLOAD_STATUS_SELECT payload lets both adapters rebind just the selection state.
     */
    private void selectPreviewIndex(int position) {
        if (viewModel.mShowList == null || viewModel.mShowList.size() == 0) {
            return;
        }
        if (viewModel.mPreviewIndex.get() != ProductEditViewModel.DEFAULT_INDEX_NUM && viewModel.mPreviewIndex.get() != position
                && viewModel.mPreviewIndex.get() < viewModel.mShowList.size()) {
            viewModel.mShowList.get(viewModel.mPreviewIndex.get()).isSelected = false;
            mThumbnailAdapter.notifyItemChanged(viewModel.mPreviewIndex.get(), Constant.EditPageExtra.PAYLOAD_STATUS_SELECT);
            mPreviewAdapter.notifyItemChanged(viewModel.mPreviewIndex.get(), Constant.EditPageExtra.PAYLOAD_STATUS_SELECT);
        }
        if (position < viewModel.mShowList.size()) {
            viewModel.mShowList.get(position).isSelected = true;
            mThumbnailAdapter.notifyItemChanged(position, Constant.EditPageExtra.PAYLOAD_STATUS_SELECT);
            mPreviewAdapter.notifyItemChanged(position, Constant.EditPageExtra.PAYLOAD_STATUS_SELECT);
            if (position != viewModel.mPreviewIndex.get()) {
                binding.rvPreview.smoothScrollToPosition(position);
                binding.rvThumbnail.smoothScrollToPosition(position);
            }
            // The index is stored last so the checks above still see the previous selection. An
            // out-of-range position leaves the index unchanged, and the lists scroll only when the
            // selection actually changes.
            viewModel.mPreviewIndex.set(position);
        }
    }

    /**
     * Chooses what happens when a selected unit is tapped. Image and video units open the material
     * sheet: actions are disabled when the unit is invalid, and marked unusable when it is fixed
     * or the caller asks. Fixed text opens the text editor (request 1) with the text-card length
     * limit. Other text opens the text-card sheet, and any other type gets that sheet with actions
     * disabled.
     */
    private void selectThumbnail(ScenesUnit unit, boolean unusefulItems) {
        switch (unit.getType()) {
            case "image":
                WxBehaviorLog.getInstance().uploadLogRecord("expose_editProductPage_editPhotoDialog");
                showBottomLayout("image", unit.bInvalid, unit.is_fix || unusefulItems ? true : false);
                break;
            case "video":
                WxBehaviorLog.getInstance().uploadLogRecord("expose_editProductPage_editVideoDialog");
                showBottomLayout("video", unit.bInvalid, unit.is_fix || unusefulItems ? true : false);
                break;
            case "text":
                if (unit.is_fix) {
                    viewModel.configTextMaxLength();
                    Bundle args = new Bundle();
                    args.putParcelable("unit", unit);
                    args.putInt("textMaxLength", viewModel.mTextUnitMaxLength.get());
                    args.putString("sourcePage", "thumbnail");
                    args.putBoolean("isAdvance", TextUtils.equals("advance", viewModel.mTaskInfo.getTheme().getTheme_type()));
                    ARouter.getInstance()
                            .build("/product/text_edit")
                            .with(args)
                            .withTransition(R.anim.alpha_in, R.anim.no_change)
                            .navigation(this, 1);
                } else {
                    WxBehaviorLog.getInstance().uploadLogRecord("expose_editProductPage_editTextCardDialog");
                    showBottomLayout("text", false, unusefulItems);
                }
                break;
            default:
                showBottomLayout("text", true, unusefulItems);
                break;
        }
    }

    /**
     * Only the first grant result is examined. A granted storage request re-initialises the
     * application and retries the file input; a denied one shows the settings dialog.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length > 0){
            Log.d(TAG, "requestCode:" + requestCode + ",grantResults:" + grantResults[0]);
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED){
                if (requestCode == PERMISSION_CODE_STORAGE){
                    GlobalApplication.getInstance().reInit();
                    viewModel.inputFile();
                }
            }else {
                switch (requestCode){
                    case PERMISSION_CODE_STORAGE:
                        showPermissionDialog();
                        break;
                }
            }
        }
    }

    /**
     * Choice shown after a denied storage permission: one button opens this app's details page in
     * system settings, the other closes the activity.
     */
    private void showPermissionDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogCustom);
        builder.setTitle("授予权限后才可使用");

        builder.setPositiveButton("去设置权限", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                // The package: URI names this app, so settings opens its own details page.
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                intent.setData(uri);
                startActivity(intent);
            }
        });

        builder.setNegativeButton("退出", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });

        builder.show();
    }


    /**
     * Builds the ratio rows. The task resolution "16x9" becomes "16:9" so it can be compared with
     * the presets. Only the three known ratios get a row, and the one matching the current
     * resolution starts selected. Null or empty presets leave the sheet unchanged.
     */
    private void setRatioBottomLayout(List<String> preResInfos) {
        if (preResInfos == null || preResInfos.size() == 0) {
            return;
        }
        String curRatio = viewModel.mTaskInfo.getResolution().trim().replace("x", ":");
        List<RatioBean> dataSet = new ArrayList<>();

        for (String resInfo: preResInfos) {
            switch (resInfo) {
                case RATIO_16_9:
                    dataSet.add(new RatioBean(R.mipmap.ic_ratio_16_9_normal, RATIO_16_9, resInfo.equals(curRatio), R.mipmap.ic_ratio_16_9_select));
                    break;
                case RATIO_9_16:
                    dataSet.add(new RatioBean(R.mipmap.ic_ratio_9_16_normal, RATIO_9_16, resInfo.equals(curRatio), R.mipmap.ic_ratio_9_16_select));
                    break;
                case RATIO_1_1:
                    dataSet.add(new RatioBean(R.mipmap.ic_ratio_1_1_normal, RATIO_1_1, resInfo.equals(curRatio), R.mipmap.ic_ratio_1_1_select));
                    break;
            }
        }

        setRatioBottom(dataSet);
    }

    /**
     * Switches the sheet into ratio mode with blur, a confirm button and 40-unit side margins.
     * Tapping a ratio only records it in mResolution in "x" form ("9:16" becomes "9x16"); onSure
     * applies it.
     */
    private void setRatioBottom(List<RatioBean> list) {
        binding.bottomLayout.hasBlur(true);
        binding.bottomLayout.setRatioModel(true);
        binding.bottomLayout.setBackBtnText(R.string.sure);
        binding.bottomLayout.setRecyclerViewHorMargin(40, 40);

        RatioAdapter adapter = new RatioAdapter(list);
        adapter.setListener(item -> mResolution = item.getText().trim().replace(":", "x"));
        binding.bottomLayout.initRecyclerView(adapter, new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

    }

    /**
     * The sheet counts as open while its view is VISIBLE.
     */
    public boolean isBottomLayoutShow() {
        return binding.bottomLayout.getVisibility() == View.VISIBLE;
    }

    public void hideBottomLayout() {
        if (isBottomLayoutShow()) {
            binding.bottomLayout.hide();
        }
    }

    /**
     * Builds the six image and video actions, then trims them. disableItems, used for invalid
     * units, disables adjust, add text and volume. unusefulItems keeps add text and duration
     * visible but makes them show a toast instead of acting. Advance styles drop add text and
     * duration, and video drops duration. A non-advance image thus ends with exchange, adjust, add
     * text, duration and delete.
     */
    private void setSelectBottom(String type, boolean disableItems, boolean unusefulItems, boolean rebuildAdapter) {
        List<BottomItem> list = new ArrayList<>();
        BottomItem exchangeItem = new BottomItem(R.mipmap.ic_exchange_normal, getString(R.string.edit_photo_trange), "exchange");
        BottomItem rotateItem = new BottomItem(R.mipmap.icon_adjust, getString("video".equals(type) ? R.string.key_edit_page_resource_edit : R.string.edit_photo_crop), "rotate");
        BottomItem addTextItem = new BottomItem(R.mipmap.ic_text_normal, getString("text".equals(type) ? R.string.key_edit_page_text_edit : R.string.edit_photo_addtext), "addText");
        BottomItem durationItem = new BottomItem(R.mipmap.icon_time, getString(R.string.key_edit_page_duration_btn), "duration");
        BottomItem volumeItem = new BottomItem(R.mipmap.ic_volume_normal, getString(R.string.volume_adjust), "volume");
        BottomItem deleteItem = new BottomItem(R.mipmap.ic_delete_normal, getString(R.string.template_delete), "delete");
        list.add(exchangeItem);
        list.add(rotateItem);
        list.add(addTextItem);
        list.add(durationItem);
        list.add(volumeItem);
        list.add(deleteItem);

        if (disableItems) {
            rotateItem.setEnable(false);
            addTextItem.setEnable(false);
            volumeItem.setEnable(false);
        }
        if (unusefulItems) {
            addTextItem.setUseful(false);
            durationItem.setUseful(false);
        }
        if (viewModel.mIsAdvanceStyle) {
            list.remove(addTextItem);
        }
        if (viewModel.mIsAdvanceStyle || "video".equals(type)) {
            list.remove(durationItem);
        }

        // A true rebuildAdapter installs a new adapter, and a rebuilt image sheet also drops
        // volume. False reuses the sheet's adapter and swaps its data, in which case volume stays
        // even for images.
        if (rebuildAdapter) {
            if ("image".equals(type)) {
                list.remove(volumeItem);
                setSelectPicBottom(list);
            } else if ("video".equals(type)) {
                setSelectVideoBottom(list);
            }
        } else {
            // 复用当前适配器，只替换数据
            List data = binding.bottomLayout.getAdapter().getData();
            data.clear();
            data.addAll(list);
            binding.bottomLayout.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Picture variant of the sheet. Unlike the video variant, it leaves the horizontal margins as
     * last set.
     */
    private void setSelectPicBottom(List<BottomItem> list) {
        binding.bottomLayout.hasBlur(false);
        binding.bottomLayout.setBackBtnText(R.string.topup_result_back);
        binding.bottomLayout.setRatioModel(false);

        BottomSelectAdapter adapter = new BottomSelectAdapter(list);
        adapter.setListener(bottomItemListener);
        binding.bottomLayout.initRecyclerView(adapter, new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
    }

    /**
     * Video variant of the sheet; it resets the side margins that the ratio sheet sets to 40.
     */
    private void setSelectVideoBottom(List<BottomItem> list) {
        binding.bottomLayout.hasBlur(false);
        binding.bottomLayout.setBackBtnText(R.string.topup_result_back);
        binding.bottomLayout.setRatioModel(false);
        binding.bottomLayout.setRecyclerViewHorMargin(0, 0);

        BottomSelectAdapter adapter = new BottomSelectAdapter(list);
        adapter.setListener(bottomItemListener);
        binding.bottomLayout.initRecyclerView(adapter, new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
    }

    /**
     * Text-card sheet with text edit (tag addText), duration and delete, all left usable.
     */
    private void setSelectThumbnailBottom(boolean unusefulItems) {
        binding.bottomLayout.hasBlur(false);
        binding.bottomLayout.setBackBtnText(R.string.topup_result_back);
        binding.bottomLayout.setRatioModel(false);

        List<BottomItem> list = new ArrayList<>();
        BottomItem textEditItem = new BottomItem(R.mipmap.ic_text_normal, getString(R.string.key_edit_page_text_edit), "addText");
        BottomItem durationItem = new BottomItem(R.mipmap.icon_time, getString(R.string.key_edit_page_duration_btn), "duration");
        BottomItem deleteItem = new BottomItem(R.mipmap.ic_delete_normal, getString(R.string.template_delete), "delete");
        list.add(textEditItem);
        list.add(durationItem);
        list.add(deleteItem);

        BottomSelectAdapter adapter = new BottomSelectAdapter(list);
        adapter.setListener(bottomItemListener);
        binding.bottomLayout.initRecyclerView(adapter, new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
    }

    /**
     * Single handler for every sheet action, applied to the selected unit; it returns when there
     * is no list or no selection. Exchange opens the picker (request 7). Rotate opens the image or
     * video editor. addText opens the text editor (request 1). Delete asks for confirmation, and
     * volume and duration open their dialogs.
     */
    private BottomSelectAdapter.ItemListener bottomItemListener = item -> {
        if (viewModel.mShowList == null) {
            return;
        }
        if (viewModel.mPreviewIndex.get() == ProductEditViewModel.DEFAULT_INDEX_NUM) {
            return;
        }
        final ScenesUnit unit = viewModel.mShowList.get(viewModel.mPreviewIndex.get());
        if (unit == null) {
            return;
        }
        switch (item.getTag()) {
            case "exchange":
                if ("image".equals(unit.type)) {
                    WxBehaviorLog.getInstance().uploadLogRecord("click_editProductPage_editPhotoDialog_replace");
                } else if ("video".equals(unit.type)) {
                    WxBehaviorLog.getInstance().uploadLogRecord("expose_editProductPage_editVideoDialog_replace");
                }
                Bundle replaceArgs = new Bundle();
                replaceArgs.putParcelable("unit", unit);
                replaceArgs.putBoolean("trange", true);
                replaceArgs.putString("changeResourceType", unit.getType());
                replaceArgs.putParcelable("taskInfo", viewModel.mTaskInfo);
                ARouter.getInstance().build("/tortadex/photo").with(replaceArgs)
                        .withTransition(R.anim.translate_right_in, R.anim.no_change)
                        .navigation(ProductEditActivity.this, 7);
                break;
            case "rotate":
                if ("image".equals(unit.type)) {
                    WxBehaviorLog.getInstance().uploadLogRecord("click_editProductPage_editPhotoDialog_adjust");
                } else {
                    WxBehaviorLog.getInstance().uploadLogRecord("click_editProductPage_editVideoDialog_adjust");
                }
                // Adjusting is blocked offline with a toast before any editor opens.
                if (!NetWorkUtil.isNetConnect(getApplicationContext())) {
                    ToastUtil.showAtCenter(getApplicationContext(), R.string.net_status_excp);
                    return;
                }
                switch (unit.type) {
                    case "image":
                        toImageEdit(unit);
                        break;
                    case "video":
                        toVideoEdit(unit);
                        break;
                }
                break;
            case "addText":
                // Items marked unusable stay in the sheet and answer a tap with a toast instead of
                // acting.
                if (!item.isUseful()) {
                    ToastUtil.showAtCenter(getApplicationContext(), R.string.key_cannot_add_text);
                    return;
                }

                if ("image".equals(unit.type)) {
                    WxBehaviorLog.getInstance().uploadLogRecord("click_editProductPage_editPhotoDialog_addSubtitle");
                } else if ("video".equals(unit.type)) {
                    WxBehaviorLog.getInstance().uploadLogRecord("click_editProductPage_editVideoDialog_addSubtitle");
                } else if ("text".equals(unit.type)) {
                    WxBehaviorLog.getInstance().uploadLogRecord("click_editProductPage_editTextCardDialog_addSubtitle");
                }
                viewModel.configTextMaxLength();
                Bundle bundle = new Bundle();
                bundle.putParcelable("unit", unit);
                // Text cards use the text-unit limit, and captions on images or videos use the
                // general text limit; configTextMaxLength refreshes both just before.
                bundle.putInt("textMaxLength", "text".equals(unit.type)? viewModel.mTextUnitMaxLength.get() : viewModel.mTextMaxLength.get());
                bundle.putString("sourcePage", "addTitle");
                bundle.putBoolean("isAdvance", TextUtils.equals("advance", viewModel.mTaskInfo.getTheme().getTheme_type()));
                ARouter.getInstance()
                        .build("/product/text_edit")
                        .with(bundle)
                        .withTransition(R.anim.alpha_in, R.anim.no_change)
                        .navigation(this, 1);
                break;
            case "delete":
                if ("image".equals(unit.type)) {
                    WxBehaviorLog.getInstance().uploadLogRecord("click_editProductPage_editPhotoDialog_delete");
                } else if ("video".equals(unit.type)) {
                    WxBehaviorLog.getInstance().uploadLogRecord("click_editProductPage_editVideoDialog_delete");
                } else if ("text".equals(unit.type)) {
                    WxBehaviorLog.getInstance().uploadLogRecord("click_editProductPage_editTextCardDialog_delete");
                }
                showDeleteSheetDialog();
                break;
            case "volume":
                WxBehaviorLog.getInstance().uploadLogRecord("click_editProductPage_editVideoDialog_volume");
                showVolumeDialog();
                break;
            case "duration":
                // Taps inside the fast-click window are ignored.
                if (Util.isFastClick()) {
                    return;
                }
                if (!item.isUseful()) {
                    ToastUtil.showAtCenter(getApplicationContext(), R.string.key_cannot_adjust_duration);
                    return;
                }
                if ("image".equals(unit.type)) {
                    WxBehaviorLog.getInstance().uploadLogRecord("click_editPhotoPage_duration");
                } else if ("text".equals(unit.type)) {
                    WxBehaviorLog.getInstance().uploadLogRecord("click_editProductPage_editTextCardDialog_duration");
                }
                showMaterialDurationDialog();
                break;
        }
    };

    /**
     * Opens the image editor (request 2) with the unit's path, the current ratio, the rotation,
     * the crop and the on-screen frame for the image.
     */
    private void toImageEdit(ScenesUnit unit) {
        int degree;
        if (unit.getArgs() != null) {
            int orientation = unit.getArgs().getOrientation();
            // Orientation constants map back to degrees, the inverse of the image result handling;
            // any other value means 0.
            switch (orientation) {
                case ScenesUnitArgs.ROTATION_RIGHT_UP:
                    degree = 90;
                    break;
                case ScenesUnitArgs.ROTATION_DOWN_RIGHT:
                    degree = 180;
                    break;
                case ScenesUnitArgs.ROTATION_LEFT_DOWN:
                    degree = 270;
                    break;
                default:
                    degree = 0;
            }
        } else {
            degree = 0;
        }

        String currentResolution = viewModel.mTaskInfo.getResolution();
        int scaleType;
        // Unknown resolutions fall back to the 16:9 editor type.
        switch (currentResolution) {
            case "16x9":
                scaleType = NewEditPhotoActivity.TYPE_16_9;
                break;
            case "9x16":
                scaleType = NewEditPhotoActivity.TYPE_9_16;
                break;
            case "1x1":
                scaleType = NewEditPhotoActivity.TYPE_1_1;
                break;
            default:
                scaleType = NewEditPhotoActivity.TYPE_16_9;
        }

        final Bundle bundle = new Bundle();
        bundle.putString("path", unit.mValuePath);
        bundle.putInt("scaleType", scaleType);
        // Starts as the opposite of isScale; the crop branches below may overwrite it.
        bundle.putBoolean("autoFill", !unit.isScale);
        bundle.putInt("degree", degree);

        if (unit.args != null) {
            ImageCrop crop = unit.args.getImage_crop();
            // A crop equal to a fresh ImageCrop counts as no crop. The autoFill result in
            // onActivityResult stores exactly such an empty crop, so both paths send no crop
            // rectangle; autoFill follows isScale for an empty crop and is false for a missing one.
            if (unit.args.getImage_crop() ==null || crop.equals(new ImageCrop())) {
                bundle.putBoolean("autoFill", crop != null && !unit.isScale);
            } else {
                bundle.putDouble("startX", crop.getX());
                bundle.putDouble("startY", crop.getY());
                bundle.putDouble("clipWidth", crop.getWidth());
                bundle.putDouble("clipHeight", crop.getHeight());
                bundle.putInt("naturalWidth", crop.getNaturalWidth());
                bundle.putInt("naturalHeight", crop.getNaturalHeight());
            }
        } else {
            bundle.putBoolean("autoFill", false);
        }

        int viewWidth = 0;
        int viewHeight = 0;
        int marginTop = 0;

        int[] point = new int[2];

        // The frame is taken from the first source available, in order. First comes the unit's own
        // resource resolution for the current ratio (advance themes only), then the template's
        // resource resolution. Failing both, the preview image's actual size and top edge are
        // used.
        if (viewModel.mTaskInfo.getTheme().getTheme_type().equals("advance") && unit.getResource_resolution() != null && unit.getResource_resolution().get(viewModel.mTaskInfo.getResolution()) != null && !TextUtils.isEmpty(unit.getResource_resolution().get(viewModel.mTaskInfo.getResolution()))) {
            String resourceResolution = unit.getResource_resolution().get(viewModel.mTaskInfo.getResolution());
            int[] videoPortion = new int[2];
            String[] videoSize = resourceResolution.split("x");
            videoPortion[0] += Integer.parseInt(videoSize[0]);
            videoPortion[1] += Integer.parseInt(videoSize[1]);
            // The longer side becomes LENGTH_16 and the other is scaled, with integer division
            // first. For "1080x1920" on a 1920 px screen the source is portrait, so the height is
            // 720 and the width 720 × 1080 / 1920 = 405.
            if (videoPortion[0] >= videoPortion [1]) {
                viewWidth = LENGTH_16;
                viewHeight = (int)(viewWidth * videoPortion[1] / videoPortion [0] + 0.5f);
            } else {
                viewHeight = LENGTH_16;
                viewWidth = (int)(viewHeight * videoPortion[0] / videoPortion [1] + 0.5f);
            }

            View view = mPreviewAdapter.getViewByPosition(viewModel.mPreviewIndex.get(), R.id.iv_preview);
            if (view != null) {
                view.getLocationOnScreen(point);
                // Centres the frame vertically on the preview image: its top, plus half its
                // height, minus half the frame height. If the preview view is not found, marginTop
                // stays 0.
                marginTop = point[1] + view.getHeight() / 2 - viewHeight / 2;
            }
        } else if (viewModel.mTaskInfo.getProject_file().getAttrs().getResource_resolution() != null
                && viewModel.mTaskInfo.getProject_file().getAttrs().getResource_resolution().get(viewModel.mTaskInfo.getResolution()) != null
                && !TextUtils.isEmpty(viewModel.mTaskInfo.getProject_file().getAttrs().getResource_resolution().get(viewModel.mTaskInfo.getResolution()))) {
            String resourceResolution = viewModel.mTaskInfo.getProject_file().getAttrs().getResource_resolution().get(viewModel.mTaskInfo.getResolution());
            int[] videoPortion = new int[2];
            String[] videoSize = resourceResolution.split("x");
            videoPortion[0] += Integer.parseInt(videoSize[0]);
            videoPortion[1] += Integer.parseInt(videoSize[1]);
            if (videoPortion[0] >= videoPortion [1]) {
                viewWidth = LENGTH_16;
                viewHeight = (int)(viewWidth * videoPortion[1] / videoPortion [0] + 0.5f);
            } else {
                viewHeight = LENGTH_16;
                viewWidth = (int)(viewHeight * videoPortion[0] / videoPortion [1] + 0.5f);
            }

            View view = mPreviewAdapter.getViewByPosition(viewModel.mPreviewIndex.get(), R.id.iv_preview);
            if (view != null) {
                view.getLocationOnScreen(point);
                marginTop = point[1] + view.getHeight() / 2 - viewHeight / 2;
            }

        } else {
            // Without any resource resolution, the frame copies the preview image. If that view is
            // not found, width, height and margin stay 0.
            View iv_preview = mPreviewAdapter.getViewByPosition(viewModel.mPreviewIndex.get(), R.id.iv_preview);
            if (iv_preview != null) {
                iv_preview.getLocationOnScreen(point);
                viewWidth = iv_preview.getWidth();
                viewHeight = iv_preview.getHeight();
                marginTop = point[1];
            }
        }

        bundle.putInt("viewWidth", viewWidth);
        bundle.putInt("viewHeight", viewHeight);
        bundle.putInt("marginTop", marginTop); // 预览图相对顶部距离
        ARouter.getInstance()
                .build("/product/image_edit_new")
                .with(bundle)
                .withTransition(R.anim.alpha_in, R.anim.no_change)
                .navigation(this, 2);
    }

    /**
     * Opens the video editor (request 3) with the trim window, the rotation and the on-screen
     * frame of the selected video.
     */
    private void toVideoEdit(ScenesUnit unit) {
        ProjectFileAttrs attrs = Objects.requireNonNull(viewModel.mTaskInfo).getProject_file().getAttrs();

        // Allowed duration in seconds. An advance project uses the unit's own duration, a header
        // or footer slot uses the first or last unit's, and anything else uses the loop duration.
        // The value is then converted to milliseconds.
        int totalTime = "advance".equals(attrs.getType()) ? unit.duration :
                      viewModel.isHeader(viewModel.mPreviewIndex.get()) ? viewModel.mShowList.get(0).duration
                      : viewModel.isFooter(viewModel.mPreviewIndex.get()) ? viewModel.mShowList.get(viewModel.mShowList.size() - 1).duration :
                    attrs.getComposition().getLoop_duration();

        totalTime *= 1000;
        int startTime = 0;
        int endTime = totalTime;
        // Without a stored crop, the trim covers the whole allowed duration. Otherwise crop
        // seconds become milliseconds, so 1.5 to 4.0 gives 1500 and 4000.
        if (unit.getArgs() != null && unit.getArgs().getVideo_crop() != null) {
            startTime = (int) (unit.getArgs().getVideo_crop().getStart_time() * 1000);
            endTime = (int) (unit.getArgs().getVideo_crop().getEnd_time() * 1000);
        }
        
        int degree;
        if (unit.getArgs() != null) {
            int orientation = unit.getArgs().getOrientation();
            switch (orientation) {
                case ScenesUnitArgs.ROTATION_RIGHT_UP:
                    degree = 90;
                    break;
                case ScenesUnitArgs.ROTATION_DOWN_RIGHT:
                    degree = 180;
                    break;
                case ScenesUnitArgs.ROTATION_LEFT_DOWN:
                    degree = 270;
                    break;
                default:
                    degree = 0;
            }
        } else {
            degree = 0;
        }

        int viewWidth = 0;
        int viewHeight = 0;
        int marginTop = 0;

        int[] point = new int[2];
        View iv_preview = mPreviewAdapter.getViewByPosition(viewModel.mPreviewIndex.get(), R.id.iv_preview);
        if (iv_preview != null) {
            iv_preview.getLocationOnScreen(point);
            viewWidth = iv_preview.getWidth();
            viewHeight = iv_preview.getHeight();
            marginTop = point[1];
        }
        Bundle bundle = new Bundle();
        bundle.putString("videoPath", unit.videoUrl);
        bundle.putInt("restrictDuration", totalTime); // 预览点时间
        bundle.putInt("startTime", startTime);
        bundle.putInt("endTime", endTime);
        bundle.putInt("videoDuration", unit.mDuration);
        bundle.putInt("degree", degree);
        bundle.putInt("viewWidth", viewWidth); // 预览图宽
        bundle.putInt("viewHeight", viewHeight); // 预览图高
        bundle.putInt("marginTop", marginTop); // 预览图相对顶部距离
        bundle.putString("type", Objects.requireNonNull(viewModel.mTaskInfo).getResolution()); // 画幅
        bundle.putString("ossId", unit.value);
        bundle.putBoolean("bAdvance", "advance".equals(attrs.getType()));
        bundle.putBoolean("bFixedEdit", viewModel.isHeaderOrFooter(viewModel.mPreviewIndex.get())); // 是否是固定素材
        // Before leaving, the selected video's videoState is set back to 0 and its card redrawn. 0
        // is the same value used when preview playback reaches its end.
        if (viewModel.mPreviewIndex.get() != ProductEditViewModel.DEFAULT_INDEX_NUM && "video".equals(unit.type)) {
            unit.videoState = 0;
            mPreviewAdapter.notifyItemChanged(viewModel.mPreviewIndex.get());
        }

        ARouter.getInstance()
                .build("/product/video_edit_new")
                .with(bundle)
                .withTransition(R.anim.alpha_in, R.anim.no_change)
                .navigation(this, 3);
    }

    /**
     * Confirmation sheet with one red delete item. Advance themes empty the selected slot (value,
     * filename and args) but keep it. Other themes remove the unit, rebuild the list through the
     * project file, and select the same index or the one before. Both paths then recompute the
     * total and write the list back to the project.
     */
    private void showDeleteSheetDialog() {
        String[] stringItems = { getResources().getString(R.string.template_delete) };
        final ActionSheetDialog dialog = new ActionSheetDialog(this, stringItems, null);
        dialog.title(getString(R.string.key_edit_delete_resource_confirm))
                .titleTextSize_SP(14.5f)
                .layoutAnimation(null)
                .cancelText(getString(R.string.dialog_cancel))
                .itemTextColor(Color.parseColor("#FF0000"))
                .show();
        dialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> paret, View view, int position, long id) {
                if ("advance".equals(viewModel.mTaskInfo.getTheme().getTheme_type())) {
                    ScenesUnit unit = viewModel.mShowList.get(viewModel.mPreviewIndex.get());
                    unit.setValue("");
                    unit.setFilename("");
                    unit.setArgs(null);
                    mPreviewAdapter.notifyItemChanged(viewModel.mPreviewIndex.get());
                    mThumbnailAdapter.notifyItemChanged(viewModel.mPreviewIndex.get());
                } else {
                    viewModel.mShowList.remove(viewModel.mPreviewIndex.get());
                    viewModel.mTaskInfo.getProject_file().DisplayToScenes(viewModel.mShowList);
                    viewModel.configShowList();
                    mPreviewAdapter.notifyDataSetChanged();
                    mThumbnailAdapter.notifyDataSetChanged();

                    // An empty list switches the page to NO_DATA.
                    if (viewModel.mShowList.size() == 0) {
                        viewModel.mPageLoadStatus.set(ProductEditViewModel.PAGELOAD_STATUS_NO_DATA);
                    }
                    // Same follow-up selection as after deleting an empty text card: the next card
                    // at the same index, else the previous one.
                    if (viewModel.mPreviewIndex.get() <= viewModel.mShowList.size() - 1) {
                        selectPreviewIndex(viewModel.mPreviewIndex.get());
                    } else if (viewModel.mPreviewIndex.get() - 1 <= viewModel.mShowList.size() - 1) {
                        selectPreviewIndex(viewModel.mPreviewIndex.get() - 1);
                    }
                }
                hideBottomLayout();
                dialog.dismiss();

                resetTotalTime();
                viewModel.mTaskInfo.getProject_file().DisplayToScenes(viewModel.mShowList);
            }
        });
    }

    /**
     * 素材音量调节弹窗
     */
    private void showVolumeDialog() {
        // Args are created first because the volume dialog and the apply-to-all code read the
        // unit's audio volume from them.
        ScenesUnit unit = viewModel.mShowList.get(viewModel.mPreviewIndex.get());
        if (unit.getArgs() == null) {
            unit.setArgs(new ScenesUnitArgs());
        }
        mVideoVolumeFragment = VideoVolumeFragment.newInstance(unit, new VideoVolumeFragment.OnFragmentCallbackListener() {
            @Override
            public void saveUnitVolume(ScenesUnit targetUnit, boolean applyAllVideo) {
                // The edited unit replaces the selected one. With applyAllVideo, its volume is
                // copied to every video unit. Units without args get a new ScenesUnitArgs, which
                // must already hold an audio volume object for setVolume to work.
                viewModel.mShowList.set(viewModel.mPreviewIndex.get(), targetUnit);

                if (applyAllVideo) {
                    int volume = targetUnit.getArgs().getAudio_volume().getVolume();
                    ScenesUnitArgs audioArgs;
                    for (ScenesUnit item : viewModel.mShowList) {
                        if (item.getType().equals("video")) {
                            if (item.getArgs() == null) {
                                audioArgs = new ScenesUnitArgs();
                                audioArgs.getAudio_volume().setVolume(volume);
                                item.setArgs(audioArgs);
                            } else {
                                item.getArgs().getAudio_volume().setVolume(volume);
                            }
                        }
                    }
                }
            }

            @Override
            public void onStopTrackingTouch() {
                // In state 6 the player is left alone. Otherwise playback resumes, or restarts
                // from the left trim progress when the player is not in a playback state.
                if (MyListPlayer.get().getState() == 6) {
                    return;
                }

                if (MyListPlayer.get().isInPlaybackState()) {
                    MyListPlayer.get().resume();
                } else {
                    MyListPlayer.get().rePlay(MyListPlayer.get().getLeftProgress());
                }
            }

            @Override
            public void onStartTrack() {
                // 拖动滚动条，重新播放视频
                final ScenesUnit unit = viewModel.mShowList.get(viewModel.mPreviewIndex.get());
                // If the player is on another card, playback moves to the selected one so the new
                // volume can be heard.
                if (MyListPlayer.get().getPlayPageIndex() != viewModel.mPreviewIndex.get()) {
                    unit.videoState = 1;
                    MyListPlayer.get().setPlayPageIndex(viewModel.mPreviewIndex.get());
                    mPreviewAdapter.notifyItemChanged(viewModel.mPreviewIndex.get());
                }
            }

            @Override
            public void onControlVolume(float volume) {
                // Applies the slider value to both channels at once.
                MyListPlayer.get().setVolume(volume, volume);
            }
        });
        mVideoVolumeFragment.show(getSupportFragmentManager(), "VideoVolumeFragment");
    }

    /**
     * Duration dialog for the selected unit. The minimum is the loop duration, or for text cards
     * the text-card loop (3 when it is 0). The dialog gets the current need_duration, or -999 when
     * the unit has no args.
     */
    private void showMaterialDurationDialog() {
        ScenesUnit unit = viewModel.mShowList.get(viewModel.mPreviewIndex.get());
        int minDuration = viewModel.mTaskInfo.getProject_file().getAttrs().composition.getLoop_duration();
        minDuration = "text".equals(unit.type) ? (viewModel.mTaskInfo.getProject_file().getAttrs().composition.getLoop_duration_textcard() == 0 ? 3 : viewModel.mTaskInfo.getProject_file().getAttrs().composition.getLoop_duration_textcard()) : minDuration;
        mMaterialDurationFragment = MaterialDurationFragment.newInstance(minDuration, unit.getArgs() != null ? unit.getArgs().getNeed_duration() : -999, TextUtils.equals("text", unit.type), (duration, applyToAll) -> {
            ScenesUnitArgs audioArgs;
            // Apply-to-all sets the duration on every unit of the same type except fixed units and
            // header or footer slots, creating args where missing. Otherwise only the selected
            // unit changes. The total is recomputed either way.
            if (applyToAll) {
                ScenesUnit sceneUnit;
                for (int i = 0; i < viewModel.mShowList.size(); i++) {
                    sceneUnit = viewModel.mShowList.get(i);
                    if (sceneUnit.is_fix || !sceneUnit.getType().equals(unit.type) || viewModel.isHeaderOrFooter(i)) {
                        continue;
                    }
                    if (sceneUnit.getArgs() == null) {
                        audioArgs = new ScenesUnitArgs();
                        sceneUnit.setArgs(audioArgs);
                    }
                    sceneUnit.getArgs().setNeed_duration(duration);
                }
                mThumbnailAdapter.notifyDataSetChanged();
            } else {
                if (unit.getArgs() == null) {
                    audioArgs = new ScenesUnitArgs();
                    unit.setArgs(audioArgs);
                }
                unit.getArgs().setNeed_duration(duration);
            }
            resetTotalTime();
            mThumbnailAdapter.notifyItemChanged(viewModel.mPreviewIndex.get());
            hideBottomLayout();
        });
        mMaterialDurationFragment.show(getSupportFragmentManager(), "MaterialDurationFragment");
    }

    /**
     * Volume dialog for the template's background audio. Custom audio supplies the URL and title,
     * and an empty title falls back to the default audio's. An existing audio crop seeds the
     * volume and fade values.
     */
    private void showTempVolumeDialog() {
        if (viewModel.mTaskInfo == null) return;
        CustomAudio customAudio = Objects.requireNonNull(viewModel.mTaskInfo).getProject_file().getAttrs().getAudio();
        ProjectAudio projectAudio = Objects.requireNonNull(viewModel.mTaskInfo).getProject_file().getAttrs().getDefault_audio();
        String url = null;
        String title = null;
        if (customAudio != null) {
            url = customAudio.getValue();
            title = customAudio.getFilename();
        }
        AudioInfoBean defaultVolume = new AudioInfoBean(projectAudio.url, TextUtils.isEmpty(title)?projectAudio.title: title, url);
        if(customAudio!=null && customAudio.getAudio_crop()!=null){
            AudioCrop crop =  Objects.requireNonNull(viewModel.mTaskInfo).getProject_file().getAttrs().getAudio().getAudio_crop();
            defaultVolume.setVolume(crop.getVolume());
            defaultVolume.setFade_in_fade_out(crop.getFade_in_fade_out());
        }

        mTemplateVolumeFragment = TemplateVolumeFragment.newInstance(defaultVolume, targetVolume -> {
            // With an existing crop, the change flag is raised when the result differs from
            // viewModel.oldAudioArgs, and the crop is then updated in place.
            if (Objects.requireNonNull(viewModel.mTaskInfo).getProject_file().getAttrs().getAudio().getAudio_crop() != null) {
                if (viewModel.oldAudioArgs.getAudio_crop().getVolume() != targetVolume.getVolume()
                        || viewModel.oldAudioArgs.getAudio_crop().getFade_in_fade_out() != targetVolume.getFade_in_fade_out()) {
                    viewModel.AudioArgsIsChange = true;
                }
                Objects.requireNonNull(viewModel.mTaskInfo).getProject_file().getAttrs().getAudio().getAudio_crop().setFade_in_fade_out(targetVolume.getFade_in_fade_out());
                Objects.requireNonNull(viewModel.mTaskInfo).getProject_file().getAttrs().getAudio().getAudio_crop().setVolume(targetVolume.getVolume());
            } else {
                // Without a crop, a new one is stored. The change flag is raised only when it
                // differs from a fresh AudioCrop.
                AudioCrop crop = new AudioCrop();
                crop.setVolume(targetVolume.getVolume());
                crop.setFade_in_fade_out(targetVolume.getFade_in_fade_out());
                if (!crop.equals(new AudioCrop())) {
                    viewModel.AudioArgsIsChange = true;
                }
                viewModel.mTaskInfo.getProject_file().getAttrs().getAudio().setAudio_crop(crop);
            }
        });
        mTemplateVolumeFragment.show(getSupportFragmentManager(), "VideoVolumeFragment");
    }

    /**
     * Every finish, including the one from the permission dialog, slides the page out to the
     * right.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.no_change, R.anim.translate_right_out);
    }

    /**
     * Hold-to-compare on the selected card's contrast button. Pressing sets isAdvanceContrast and
     * redraws the card, and releasing clears it. Touches there are consumed; any other view or
     * card returns false so normal handling continues.
     */
    private class OnPreviewTouchListener implements EditPreviewAdapter.OnItemChildTouchListener {

        @Override
        public boolean onItemChildTouch(MotionEvent event, BaseQuickAdapter adapter, View view, int position) {
            if (view.getId() == R.id.iv_preview_contrast
                    && position == viewModel.mPreviewIndex.get()
                    && mPreviewAdapter != null) {
                ScenesUnit unit = viewModel.mShowList.get(position);
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        WxBehaviorLog.getInstance().uploadLogRecord("click_editProductPage_contrast");
                        unit.isAdvanceContrast = true;
                        mPreviewAdapter.notifyItemChanged(position);
                        break;
                    case MotionEvent.ACTION_UP:
                        unit.isAdvanceContrast = false;
                        mPreviewAdapter.notifyItemChanged(position);
                        break;
                }
                return true;
            }
            return false;
        }
    }

    /**
     * Taps on preview cards. A card that is not selected becomes selected. Tapping the selected
     * card opens the picker (request 7) for an empty non-text slot in advance themes. Otherwise it
     * opens the action sheet, with actions marked unusable for header or footer slots and advance
     * themes.
     */
    private class OnPreviewItemClickListener implements BaseQuickAdapter.OnItemChildClickListener {

        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            if (position >= viewModel.mShowList.size()) {
                Logger.e(TAG, "OnPreviewItemClickListener: showList.get(position) IndexOutOfBoundsException");
                return;
            }
            if (view.getId() == R.id.iv_preview) {
                if (position != viewModel.mPreviewIndex.get()) {
                    WxBehaviorLog.getInstance().uploadLogRecord("switchPreviewImage");
                    selectPreviewIndex(position);
                } else {
                    final ScenesUnit unit = viewModel.mShowList.get(position);
                    if (TextUtils.equals("advance", viewModel.mTaskInfo.getTheme().getTheme_type()) && TextUtils.isEmpty(unit.value) && !TextUtils.equals("text", unit.type)) {
                        Bundle args = new Bundle();
                        args.putParcelable("unit", unit);
                        args.putBoolean("trange", true);
                        args.putString("changeResourceType", unit.getType());
                        args.putParcelable("taskInfo", viewModel.mTaskInfo);
                        ARouter.getInstance().build("/tortadex/photo").with(args)
                                .withTransition(R.anim.translate_right_in, R.anim.no_change)
                                .navigation(ProductEditActivity.this, 7);
                    } else {
                        boolean isAdvance = TextUtils.equals("advance", viewModel.mTaskInfo.getTheme().getTheme_type());
                        selectThumbnail(unit, viewModel.isHeaderOrFooter(position) || isAdvance ? true : false);
                    }
                    WxBehaviorLog.getInstance().uploadLogRecord("clickPreviewImage");
                }
            } else if (view.getId() == R.id.iv_play_preview) {
                // Play button handling. A different card that is playing gets videoState 2 and is
                // redrawn. Tapping the playing card again stops it (state 0, player index -1);
                // tapping another card starts it (state 1, player index set).
                if (MyListPlayer.get().getPlayPageIndex() != -1 && MyListPlayer.get().getPlayPageIndex() != position) {
                    viewModel.mShowList.get(MyListPlayer.get().getPlayPageIndex()).videoState = 2;
                    adapter.notifyItemChanged(MyListPlayer.get().getPlayPageIndex());
                }
                final ScenesUnit unit = viewModel.mShowList.get(position);
                if (MyListPlayer.get().getPlayPageIndex() != position) {
                    unit.videoState = 1;
                    MyListPlayer.get().setPlayPageIndex(position);
                } else {
                    unit.videoState = 0;
                    MyListPlayer.get().setPlayPageIndex(-1);
                }
                adapter.notifyItemChanged(position);
            }
        }
    }

    private class OnPreviewScrollListener extends RecyclerView.OnScrollListener {

        private int currentPage = -1;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            // Once the preview list settles, the centred card is found through the snap helper and
            // selected if it differs from the stored index. currentPage keeps the last page
            // selected this way.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && layoutManager != null) {
                View snapView = mSnapHelper.findSnapView(layoutManager);
                int position = layoutManager.getPosition(snapView);
                if (viewModel.mPreviewIndex.get() != position) {
                    currentPage = position;
                    WxBehaviorLog.getInstance().uploadLogRecord("switchPreviewImage");
                    selectPreviewIndex(currentPage);
                }
            }
        }
    }


    /**
     * Thumbnail taps. The selected item follows the same rules as a preview tap, with the unusable
     * condition written as a negation. Any other thumbnail is selected, and the "selectThumbnail"
     * log is skipped for empty non-text advance slots.
     */
    private class OnThumbnailItemClickListener implements BaseQuickAdapter.OnItemChildClickListener {

        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            if (position >= viewModel.mShowList.size()) {
                Logger.e(TAG, "OnThumbnailItemClickListener: showList.get(position) IndexOutOfBoundsException");
                return;
            }
            if (position == viewModel.mPreviewIndex.get()) {
                final ScenesUnit unit = viewModel.mShowList.get(position);
                boolean isAdvance = TextUtils.equals("advance", viewModel.mTaskInfo.getTheme().getTheme_type());
                if (isAdvance && TextUtils.isEmpty(unit.value)&& !TextUtils.equals("text", unit.type)) {
                    WxBehaviorLog.getInstance().uploadLogRecord("click_editProductPage_singleReplacing");
                    Bundle args = new Bundle();
                    args.putParcelable("unit", unit);
                    args.putBoolean("trange", true);
                    args.putString("changeResourceType", unit.getType());
                    args.putParcelable("taskInfo", viewModel.mTaskInfo);
                    ARouter.getInstance().build("/tortadex/photo").with(args)
                            .withTransition(R.anim.translate_right_in, R.anim.no_change)
                            .navigation(ProductEditActivity.this, 7);
                } else {
                    selectThumbnail(unit, !viewModel.isHeaderOrFooter(position) && !isAdvance ? false : true);
                    WxBehaviorLog.getInstance().uploadLogRecord("editThumbnail");
                }
            } else {
                final ScenesUnit unit = viewModel.mShowList.get(position);
                if (!TextUtils.equals("advance", viewModel.mTaskInfo.getTheme().getTheme_type()) || !TextUtils.isEmpty(unit.value) || TextUtils.equals("text", unit.type)) {
                    WxBehaviorLog.getInstance().uploadLogRecord("selectThumbnail");
                }
                selectPreviewIndex(position);
            }
        }
    }

    private class OnBottomLayoutHideListener implements CustomBottomLayout.IOnHideListener {

        /**
         * Confirming the ratio sheet applies a pending new ratio right away when no material is
         * cropped. With crops present, a tip dialog asks first, and continuing clears all crops
         * before applying. Cancel keeps the old ratio.
         */
        @Override
        public void onSure() {
            if (!TextUtils.isEmpty(mResolution) && !mResolution.equals(viewModel.mTaskInfo.getResolution())) {
                if (!viewModel.materialIsCrop()) {
                    replaceAndRefreshPage();
                } else {
                    String tip = getString(R.string.key_switching_the_scale);
                    String rightText = getString(R.string.continue_default);
                    String leftText = getString(R.string.dialog_cancel);
                    new TipDialog(ProductEditActivity.this, new DialogCallback() {

                        @Override
                        public void rightClick() {
                            viewModel.clearMaterialCrop();
                            replaceAndRefreshPage();
                        }

                        @Override
                        public void leftClick() {

                        }

                        @Override
                        public void closeClick() { }
                    }).setContent(tip).setLeftBtn(leftText).setRightBtn(rightText).show();
                }
            }
        }

        @Override
        public void onHide() { }
    }

    /**
     * Watches the shared player for event code -99019. When the current position has reached the
     * right trim progress on a playing card, that card's videoState returns to 0, it is redrawn,
     * and the player's page index is cleared.
     */
    private class MyOnPlayerEventListener implements OnPlayerEventListener {

        @Override
        public void onPlayerEvent(int eventCode, Bundle bundle) {
            if(eventCode == -99019){
                int curr = MyListPlayer.get().getCurrentPosition();
                int playPosition = MyListPlayer.get().getPlayPageIndex();
                if(curr >=  MyListPlayer.get().getRightProgress() && playPosition != -1){
                    viewModel.mShowList.get(playPosition).videoState = 0;
                    mPreviewAdapter.notifyItemChanged(playPosition);

                    MyListPlayer.get().setPlayPageIndex(-1);
                }
            }
        }
    }
}
