/*
 * A media picker screen that reads its launch extras, shows a local-material tab and, for team
 * users, a remote-material tab, and writes the picked files into a task's scene units. Reselecting
 * a tab toggles a folder-list overlay over it, and choosing a folder reloads that tab's list. In
 * replace mode a single click fills the passed-in ScenesUnit and returns it with its position.
 * Otherwise commitSelect or commitSelectAdvance turn the shared MaterialListModel selection into
 * units inside taskInfo. The task is then returned to the caller or handed to the product edit
 * page. Back and close can return the task or delete a new draft.
 */
package com.tortadex.module_edit.page.album;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.alibaba.android.arouter.launcher.ARouter;
import com.pelnemex.wxbehavior.WxBehaviorLog;
import com.google.android.material.tabs.TabLayout;
import com.tortadex.lib_base.GlobalApplication;
import com.tortadex.lib_base.account.UserVipManager;
import com.tortadex.lib_base.account.VipManager;
import com.tortadex.library_base.arouter.RouterInstance;
import com.tortadex.lib_base.base.CommonActivity;
import com.tortadex.lib_base.bean.task_bean.ProjectScenes;
import com.tortadex.lib_base.bean.task_bean.TaskInfo;
import com.tortadex.lib_base.bean.theme_bean.TemplateInfoBean;
import com.tortadex.lib_base.bean.unit_bean.ScenesUnit;
import com.tortadex.lib_base.dialog.DialogCallback;
import com.tortadex.lib_base.dialog.TipDialog;
import com.tortadex.lib_base.util.FragmentSwitchUtil;
import com.tortadex.module_edit.R;
import com.tortadex.module_edit.databinding.ActivityPhotoBinding;
import com.tortadex.module_edit.databinding.ItemTabPhotoLocalBinding;
import com.tortadex.module_edit.fragment.sub.AlbumFragment;
import com.tortadex.module_edit.fragment.sub.DirectoryFragment;
import com.tortadex.module_edit.fragment.sub.PhotoFragment;
import com.tortadex.module_edit.fragment.sub.ResourceFragment;
import com.tortadex.module_edit.model.MaterialListModel;
import com.tortadex.module_edit.util.TaskUtil;
import com.melvovan.odbc.model.FileBase;
import com.melvovan.odbc.model.FolderModel;
import com.melvovan.odbc.model.ImageModel;
import com.melvovan.odbc.model.VideoModel;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.goldze.mvvmhabit.utils.StatusBarUtil;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the launch state as fields filled once in onCreate. Every later step branches on the mode
 * flags mAgain, isTrange and mIsNew instead of re-reading the intent.
 */
@Route(path = "/tortadex/photo")
public class PhotoActivity extends CommonActivity {
    private String TAG = "PhotoActivity";
    private PhotoActivity mActivity;
    private ActivityPhotoBinding mBinding;
    private PhotoFragment mPhotoFragment;
    private ResourceFragment mResourceFragment;

    private AlbumFragment mAlbumFragment;
    private DirectoryFragment mDirectoryFragment;
    private FragmentManager mFragmentManager;


    /**
     * Set from the "again" extra. When true, back, close and both commit methods return taskInfo
     * and taskStatus to the caller with RESULT_OK.
     */
    private boolean mAgain = false;
    /**
     * Set from the "trange" extra; this is single-replace mode. It makes listOnClick return the
     * unit, turns both commit methods into no-ops, and makes unit.type the media filter passed to
     * the fragments.
     */
    private boolean isTrange = false;
    /**
     * Set from the "newTask" extra. When true, back and close delete the draft, and a commit
     * without mAgain opens the product edit page.
     */
    private boolean mIsNew = false;

    /**
     * Whether the album overlay is open over tab 0. It is flipped on reselect and reset to false
     * when the tab loses selection or a folder is chosen.
     */
    private boolean bLocalShown = false;
    /**
     * Same as bLocalShown, but for the directory overlay over tab 1.
     */
    private boolean bRemoteShown = false;

    private TaskInfo taskInfo;
    /**
     * Set only in initView, when the incoming unit is of type "invalid" or its replace-material
     * flag is 0.
     */
    private boolean isExchange = false;
    /**
     * The scene unit being replaced, received as a parcelable. listOnClick overwrites its fields
     * in place before sending it back.
     */
    private ScenesUnit unit;
    private String changeResourceType;
    /**
     * Slot index received from the caller; default 0. In replace mode it is returned unchanged
     * next to the unit.
     */
    private int position;
    private int countNum;
    /**
     * Defaults to 1 when the extra is missing. It is echoed back in results and forwarded to the
     * edit page.
     */
    private int taskStatus;
    /**
     * Defaults to 2. It goes to every fragment through the shared arguments bundle and is
     * forwarded on commit.
     */
    private int makeLocation;

    private TemplateInfoBean templateInfoBean;

    public final static int PHOTO_BACK_RESULT = 100;

    private boolean bBatchReplace = false;


    private PhotoActivity getActivity() {
        return mActivity;
    }

    /**
     * Click callback given to the local and remote list fragments; it receives the single file the
     * user tapped.
     */
    public static interface ListOnClick {
        public void onClick(FileBase unit);
    }

    /**
     * Copies the tapped file into unit. A path starting with "http" marks a remote file: it is
     * stored by its ID and bNetResource is set. Local files are stored by path. Image and video
     * files also get their type-specific fields, and args is cleared so no settings from the
     * replaced material carry over.
     */
    public ListOnClick listOnClick = new ListOnClick() {

        @Override
        public void onClick(FileBase base) {
            if (unit != null) {
                unit.Date = System.currentTimeMillis() + "";
                unit.setFilename(base.mShowName);
                if (base.mPath.startsWith("http")) {
                    unit.bNetResource = true;
                    unit.setValue(base.mID);
                } else {
                    unit.setValue(base.mPath);
                }
                if (base instanceof ImageModel) {
                    unit.setType("image");
                    unit.mValuePath = base.mPath;
                    unit.setArgs(null);
                }
                if (base instanceof VideoModel) {
                    unit.setType("video");
                    // The video duration is narrowed to int by the cast.
                    unit.mDuration = (int) ((VideoModel) base).mDuration;
                    unit.videoUrl = base.mPath;
                    unit.setArgs(null);
                }
            }
            // A result is set only in replace mode. In other modes the screen finishes without
            // setting one here, so the caller keeps whatever result was set before, or
            // RESULT_CANCELED if none was.
            if (isTrange) {
                Intent intent = new Intent();
                intent.putExtra("unit", unit);
                intent.putExtra("position", position);
                setResult(RESULT_OK, intent);
            }

            finishWithAnimation();
        }
    };

    /**
     * The extras must be read before initViewPager, because the pager setup depends on isTrange,
     * unit and taskInfo. The tab listener is attached after the pager, so the first tab's selected
     * look comes from getTabView, not from the listener.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Content is drawn under a transparent status bar, and the status bar icons are dark so
        // they stay visible on a light background.
        StatusBarUtil.setRootViewFitsSystemWindows(this, false);
        //设置状态栏透明
        StatusBarUtil.setTranslucentStatus(this);
        //状态栏使用深色文字图标风格
        StatusBarUtil.setStatusBarDarkTheme(this, true);

        setSwipeBack(false);
        mActivity = this;

        Intent intent = getIntent();
        countNum = intent.getIntExtra("countNum", 0);
        taskInfo = intent.getParcelableExtra("taskinfo");
        isTrange = intent.getBooleanExtra("trange", false);
        changeResourceType = intent.getStringExtra("changeResourceType");

        position = intent.getIntExtra("position", 0);
        mAgain = intent.getBooleanExtra("again", false);
        mIsNew = intent.getBooleanExtra("newTask", false);
        taskStatus = intent.getIntExtra("taskStatus", 1);
        unit = intent.getParcelableExtra("unit");
        makeLocation = intent.getIntExtra("makeLocation", 2);
        templateInfoBean = intent.getParcelableExtra("templateinfo");
        bBatchReplace = intent.getBooleanExtra("batchReplace", false);

        mBinding = DataBindingUtil.setContentView(mActivity, R.layout.activity_photo);

        mFragmentManager = getSupportFragmentManager();
        initView();
        initViewPager();
        initViewObserver();

        // For team users this switches to the remote tab on open. The listener is already
        // registered, so it restyles tab 0 as unselected and tab 1 as selected.
        boolean isTeamUser = UserVipManager.getInstance().isTeamUser();
        if (isTeamUser && mBinding.tabLayout.getTabCount() > 1)
            mBinding.tabLayout.selectTab(mBinding.tabLayout.getTabAt(1));
        exposePageLog();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the shared selection singleton so that the next picker instance starts with no
        // leftover selected files.
        MaterialListModel.getInstance().clearInstance();

    }

    private void initView() {

        // Replace-exchange applies when the old unit is of type "invalid" or is marked with
        // replace-material flag 0.
        if (null != unit
                && ("invalid".equals(unit.getType()) || unit.getmIsReplaceMaterial() == 0)) {
            isExchange = true;
        }
        if (null != taskInfo) {

            if(null != taskInfo.getTheme()
                    && !taskInfo.getTheme().getTheme_type().equals("advance")) {
                if(!TextUtils.isEmpty(taskInfo.getTheme().getBest_unit_num())) {//非高级模板

                }
            }
        }

    }

    /**
     * One Bundle is shared by all four fragments, so they all see the same media filter, task and
     * mode values.
     */
    private void initViewPager() {

        boolean isTeamUser = UserVipManager.getInstance().isTeamUser();
        List<Fragment> fragmentList = new ArrayList<>();
        Bundle bundle = new Bundle();
        // The media filter is chosen here. Replacing a video unit passes "video". A "quick" theme
        // passes "image" only. Anything else passes "all".
        if (isTrange) {
            bundle.putString("hasVideo", unit.type);
        } else {
            if(taskInfo.getTheme().getTheme_type().equals("quick")){
                bundle.putString("hasVideo", "image");

            }else{
                bundle.putString("hasVideo", "all");
            }
        }

        if (null != taskInfo) {
            taskInfo.getTheme();
        }

        bundle.putParcelable("taskInfo", taskInfo);
        bundle.putBoolean("isTrange", isTrange);
        bundle.putString("changeResourceType", changeResourceType);
        bundle.putBoolean("mIsNew", mIsNew);
        bundle.putInt("makeLocation", makeLocation);


        // The album and directory fragments are not pager pages. They are overlays shown on demand
        // into fl_album_layout and fl_directory_layout.
        mAlbumFragment = AlbumFragment.newInstance();
        mDirectoryFragment = DirectoryFragment.newInstance();
        mAlbumFragment.setArguments(bundle);
        mDirectoryFragment.setArguments(bundle);


        // 本地素材
        mPhotoFragment = PhotoFragment.newInstance();
        // The local list reports single clicks through listOnClick, which only sends a result in
        // replace mode.
        mPhotoFragment.setListOnClick(listOnClick);
        mPhotoFragment.setArguments(bundle);
        fragmentList.add(mPhotoFragment);

        // 远程素材
        if (isTeamUser) {
            mResourceFragment = ResourceFragment.newInstance();
            mResourceFragment.setListOnClick(listOnClick);
            mResourceFragment.setArguments(bundle);
            fragmentList.add(mResourceFragment);
        } else {
            ConstraintSet set = new ConstraintSet();
            set.clone(mBinding.clPhoto);
            set.connect(R.id.tab_layout, ConstraintSet.START, R.id.cl_photo, ConstraintSet.START);
            set.applyTo(mBinding.clPhoto);
        }

        // Titles run parallel to fragmentList: index 0 is the local tab and index 1 is the remote
        // tab, present only for team users.
        List<String> titleList = new ArrayList<>();
        titleList.add(getString(R.string.photo_title));
        if (isTeamUser) {
            titleList.add(getString(R.string.key_remote_material_title));
        }
        PhotoAlbumFragmentAdapter fragmentAdapter = new PhotoAlbumFragmentAdapter(getSupportFragmentManager(), titleList, fragmentList);
        mBinding.viewPager.setAdapter(fragmentAdapter);
        // setupWithViewPager rebuilds the tabs from the adapter, which would drop any custom view
        // set earlier. That is why the loop below comes after it.
        mBinding.tabLayout.setupWithViewPager(mBinding.viewPager);
        //^^^^^必须放在setupWithViewPager后面^^^^^
        for (int i = 0; i < fragmentList.size(); i++) {
            TabLayout.Tab tab = mBinding.tabLayout.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(fragmentAdapter.getTabView(i));
            }
        }
    }

    //设置监听
    private void initViewObserver() {
        //返回
        mBinding.ivClose.setOnClickListener(v -> {
            // Logs the back click first, then follows the same result rules as onBackPressed.
            clickBackLog();
            if (mAgain) {
                Intent intent = new Intent();
                intent.putExtra("taskinfo", taskInfo);
                intent.putExtra("taskStatus", taskStatus);
                setResult(RESULT_OK, intent);
            }
            if (mIsNew) {
                if (null != taskInfo) {
                    deleteTask(taskInfo.getTask_id());
                }
                setResult(RESULT_OK);
            }
            finishWithAnimation();
        });

        //导航栏点击事件
        mBinding.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                View customView = tab.getCustomView();
                if (customView != null) {
                    viewSelected(customView);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View customView = tab.getCustomView();
                if (customView != null) {
                    viewUnselected(customView);
                }

                // Leaving a tab closes its open overlay with bPost false, so the arrow is not
                // re-tinted with the dominant color.
                if (tab.getPosition() == 0) {
                    if (bLocalShown) {
                        hideAlbumFragment(false);
                        bLocalShown = false;
                    }
                } else if (tab.getPosition() == 1) {
                    if (bRemoteShown) {
                        hideDirectoryFragment(false);
                        bRemoteShown = false;
                    }
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                View customView = tab.getCustomView();
                if (customView != null) {
                    // 列表区域重复点击
                }

                if (tab.getPosition() == 0) {
                    // Logged on every reselect of tab 0, whether the tap opens or closes the
                    // album.
                    WxBehaviorLog.getInstance().uploadLogRecord("click_selectFilePage_album");
                    if (!bLocalShown) showAlbumFragment();
                    else hideAlbumFragment(true);
                    bLocalShown = !bLocalShown;

                } else if (tab.getPosition() == 1) {
                    if (!bRemoteShown) showDirectoryFragment();
                    else hideDirectoryFragment(true);

                    bRemoteShown = !bRemoteShown;
                }
            }
        });
    }

    /**
     * 点击tab标题选中时重新设置tab
     *
     * @param view
     */
    private void viewSelected(View view) {
        //1.修改标题字体大小
        TextView textView = view.findViewById(R.id.tv_item_tab);
        // The dimension is read in pixels and applied with COMPLEX_UNIT_PX, so it is not scaled a
        // second time.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.sp_17));
        //2.修改标题字体颜色
        if (UserVipManager.getInstance().isTeamUser()) {
            // Only team users get the dominant title color. Other users keep the color the tab
            // already had.
            textView.setTextColor(getResources().getColor(R.color.dominantColor));
        }
        //3.修改标题字体样式
        textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        //4.修改三角号图标颜色
        changeColor((ImageView) view.findViewById(R.id.iv_item_tab_arrow), R.color.dominantColor);
    }

    /**
     * 点击tab标题不选中时重新设置tab
     *
     * @param view
     */
    private void viewUnselected(View view) {
        //1.修改标题字体大小
        TextView textView = view.findViewById(R.id.tv_item_tab);
        // Unselected tabs go back to the smaller size, the dark title color and a normal weight.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.sp_14));
        //2.修改标题字体颜色
        textView.setTextColor(getResources().getColor(R.color.black_22));
        //3.修改标题字体样式
        textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        //4.修改三角号图标颜色
        changeColor((ImageView) view.findViewById(R.id.iv_item_tab_arrow), R.color.black);
    }

    /**
     * 修改下拉三角号图标颜色
     *
     * @param imageView
     * @param colorResId 颜色的id
     */
    private void changeColor(ImageView imageView, int colorResId) {
        // For non-team users, tinting is skipped entirely and the arrow keeps its drawable's own
        // colors.
        if (!UserVipManager.getInstance().isTeamUser()) return;

        // mutate() gives this view its own drawable state, so the tint does not spread to other
        // views that load the same resource.
        Drawable mDrawable = DrawableCompat.wrap(imageView.getDrawable().mutate());
        DrawableCompat.setTint(mDrawable, ContextCompat.getColor(this, colorResId));
        imageView.setImageDrawable(mDrawable);
    }

    /**
     * Requires tab 0 to have its custom view; it is set in initViewPager. The arrow flips up and
     * takes the dominant tint.
     */
    private void showAlbumFragment() {
        View view = mBinding.tabLayout.getTabAt(0).getCustomView();
        ImageView ivTag = view.findViewById(R.id.iv_item_tab_arrow);
        ivTag.setImageResource(R.mipmap.arrow_up);
        changeColor(ivTag, R.color.dominantColor);

        FragmentSwitchUtil.showFragment(mFragmentManager, mAlbumFragment, R.id.fl_album_layout);
    }

    /**
     * bPost is true when the tab stays selected (a reselect or a folder choice), so the arrow
     * keeps the dominant tint. It is false when the tab is losing selection.
     */
    private void hideAlbumFragment(boolean bPost) {
        View view = mBinding.tabLayout.getTabAt(0).getCustomView();
        ImageView ivTag = view.findViewById(R.id.iv_item_tab_arrow);
        ivTag.setImageResource(R.mipmap.arrow_down);

        FragmentSwitchUtil.hideFragment(mFragmentManager, mAlbumFragment);
        if (bPost) {
            changeColor(ivTag, R.color.dominantColor);
        }
    }

    /**
     * Same as showAlbumFragment, but for tab 1. It requires the remote tab, which exists only for
     * team users.
     */
    private void showDirectoryFragment() {
        View view = mBinding.tabLayout.getTabAt(1).getCustomView();
        ImageView ivTag = view.findViewById(R.id.iv_item_tab_arrow);
        ivTag.setImageResource(R.mipmap.arrow_up);
        changeColor(ivTag, R.color.dominantColor);

        FragmentSwitchUtil.showFragment(mFragmentManager, mDirectoryFragment, R.id.fl_directory_layout);
    }

    private void hideDirectoryFragment(boolean bPost) {
        View view = mBinding.tabLayout.getTabAt(1).getCustomView();
        ImageView ivTag = view.findViewById(R.id.iv_item_tab_arrow);
        ivTag.setImageResource(R.mipmap.arrow_down);

        FragmentSwitchUtil.hideFragment(mFragmentManager, mDirectoryFragment);
        if (bPost) {
            changeColor(ivTag, R.color.dominantColor);
        }
    }

    /**
     * Called with the chosen remote folder. It closes the overlay, shows the folder name as the
     * tab title, and reloads the remote list for that folder ID and media type. It depends on
     * mResourceFragment, which is created only for team users.
     */
    public void switch2ResourceFragment(FolderModel folderModel, String mediaType) {
        hideDirectoryFragment(true);

        View view = mBinding.tabLayout.getTabAt(1).getCustomView();
        TextView tvTitle = view.findViewById(R.id.tv_item_tab);
        tvTitle.setText(folderModel.mShowName);
        mResourceFragment.reloadData(folderModel.mFolderId, mediaType);
        // The flag is reset here because hideDirectoryFragment does not touch it. This keeps the
        // next reselect opening the overlay.
        bRemoteShown = false;
    }

    /**
     * The local counterpart of switch2ResourceFragment. Here the list reloads before the overlay
     * hides, and the flag is reset afterwards.
     */
    public void switch2PhotoFragment(FolderModel folderModel, String mediaType) {
        View view = mBinding.tabLayout.getTabAt(0).getCustomView();
        TextView tvTitle = view.findViewById(R.id.tv_item_tab);
        tvTitle.setText(folderModel.mShowName);
        mPhotoFragment.reloadData(folderModel.mFolderId, mediaType);
        hideAlbumFragment(true);
        bLocalShown = false;
    }

    //重新替换/多选替换
    public void commitSelect() {
        // Multi-select commit is skipped in replace mode, where listOnClick already ended the
        // screen.
        if (isTrange) return;

        // The selection is copied before the shared list is cleared, so clearing it cannot empty
        // the list being processed.
        List<FileBase> mLists = new ArrayList<>(MaterialListModel.getInstance().getSelectedList());
        MaterialListModel.getInstance().clearSelectedList();

        List<ProjectScenes> scenesList = taskInfo.getProject_file().getScenes();
        ProjectScenes sce = new ProjectScenes();
        // Finds the first scene whose is_fixed_unit_num is 0 and remembers its index. For example,
        // with flags [1, 0, 0], scene 1 receives every new unit and scenesNum is 1.
        int secindex = 1;
        for (int i = 0; i < scenesList.size(); i++) {
            if (scenesList.get(i).getIs_fixed_unit_num() == 0) {
                sce = scenesList.get(i);
                secindex = i;
                break;
            }
        }
        for (int i = 0; i < mLists.size(); i++) {
            FileBase item = mLists.get(i);
            // Items that fail validation are skipped silently, so fewer units can be added than
            // were selected.
            if (isFileBaseValid(item)) {
                ScenesUnit unit = new ScenesUnit();
                unit.Date = System.currentTimeMillis() + "";
                unit.setFilename(item.mShowName);
                if (item.mPath.startsWith("http")) {
                    unit.bNetResource = true;
                    unit.setValue(item.mID);
                } else {
                    unit.setValue(item.mPath);
                }

                if (item instanceof ImageModel) {
                    unit.setType("image");
                    unit.mValuePath = item.mPath;
                }
                if (item instanceof VideoModel) {
                    unit.setType("video");
                    unit.mDuration = (int) ((VideoModel) item).mDuration;
                    unit.videoUrl = item.mPath;
                }
                unit.scenesNum = secindex;
                // New units are appended to the chosen scene in selection order. Because taskInfo
                // is changed in place, the result below already carries them.
                sce.units.add(unit);
            }
        }


        // mAgain takes precedence over mIsNew. When neither is set, the screen just finishes with
        // the changes held only in this activity's taskInfo.
        if (mAgain) {
            Intent intent = new Intent();
            intent.putExtra("taskinfo", taskInfo);
            intent.putExtra("taskStatus", taskStatus);
            intent.putExtra("makeLocation", makeLocation);
            setResult(RESULT_OK, intent);
        } else if (mIsNew) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("taskinfo", taskInfo);
            bundle.putInt("taskStatus", taskStatus);
            bundle.putInt("makeLocation", makeLocation);
            // A new task goes to the product edit page with the filled task, sliding in from the
            // right.
            ARouter.getInstance()
                    .build("/product/product_edit")
                    .with(bundle)
                    .withTransition(R.anim.translate_right_in, R.anim.no_change)
                    .navigation(PhotoActivity.this);
        }
        finishWithAnimation();
    }

    //高级模板重新替换/多选替换
    public void commitSelectAdvance() {
        // Advanced-template commit. Instead of appending, it overwrites existing image or video
        // slots in order.
        if (isTrange) return;

        List<FileBase> mLists = new ArrayList<>(MaterialListModel.getInstance().getSelectedList());
        MaterialListModel.getInstance().clearSelectedList();

        List<ProjectScenes> scenesList = taskInfo.getProject_file().getScenes();
        for (int i = 0; i < mLists.size(); i++) {
            FileBase item = mLists.get(i);//获取选中的元素
            // A fresh unit is built for every selected item, valid or not. Only valid items are
            // placed.
            ScenesUnit unit = new ScenesUnit();
            if (isFileBaseValid(item)) {
                unit.Date = System.currentTimeMillis() + "";
                unit.setFilename(item.mShowName);
                if (item.mPath.startsWith("http")) {
                    unit.setValue(item.mID);
                    unit.bNetResource = true;
                } else {
                    unit.setValue(item.mPath);
                }

                if (item instanceof ImageModel) {
                    unit.setType("image");
                    unit.mValuePath = item.mPath;
                }
                if (item instanceof VideoModel) {
                    unit.setType("video");
                    unit.mDuration = (int) ((VideoModel) item).mDuration;
                    unit.videoUrl = item.mPath;
                }

                boolean bFind = false;
                int videoIndex = -1;
                //遍历模板
                for (int m = 0; m < scenesList.size(); m++) {
                    if (bFind) {
                        break;
                    }

                    List<ScenesUnit> unitList = scenesList.get(m).getUnits();
                    for (int n = 0; n < unitList.size(); n++) {
                        if (unitList.get(n).getType().equals("video")
                                || unitList.get(n).getType().equals("image")
                        ) {

                            // The count restarts for each item. An invalid item still uses up its
                            // index, so its slot keeps the old unit, and items beyond the last
                            // slot are not placed.
                            videoIndex++;
                            if (i == videoIndex) {
                                // The slot's template duration, preview and cover are carried
                                // over, so the new media keeps the timing and look the template
                                // set for that slot.
                                unit.duration = unitList.get(n).duration;
                                unit.preview_url = unitList.get(n).preview_url;
                                unit.cover = unitList.get(n).cover;
                                unitList.set(n, unit);
                                bFind = true;
                                break;
                            }
                        }
                    }
                }
            } else if (item.mShowName != null) {
                item.mShowName.isEmpty();
            }
        }

        if (mAgain) {
            Intent intent = new Intent();
            intent.putExtra("taskinfo", taskInfo);
            intent.putExtra("taskStatus", taskStatus);
            intent.putExtra("makeLocation", makeLocation);
            setResult(RESULT_OK, intent);
        } else if (mIsNew) {
            Bundle bundle = new Bundle();

            bundle.putParcelable("taskinfo", taskInfo);
            bundle.putInt("taskStatus", taskStatus);
            bundle.putInt("makeLocation", makeLocation);
            ARouter.getInstance()
                    .build("/product/product_edit")
                    .with(bundle)
                    .withTransition(R.anim.translate_right_in, R.anim.no_change)
                    .navigation(PhotoActivity.this);
        }
        finishWithAnimation();
    }

    private void exchangeScenesUnit(FileBase mediaModel){


    }



    /**
     * Remote files are accepted without checks. A local file needs a non-empty path, a nonzero
     * size, a file on disk and a listed MIME type. For example, a local "image/webp" file is
     * rejected.
     */
    private boolean isFileBaseValid(FileBase fileBase) {
        if (fileBase.mPath != null && fileBase.mPath.startsWith("http")) {
            //远程素材
            return true;
        }

        if (fileBase.mPath == null
                || fileBase.mPath.isEmpty()
                || fileBase.getFileSize() == 0
                || !new File(fileBase.mPath).exists()) {
            return false;
        }

        if (!serverSupportFile(fileBase.mType)) {
            return false;
        }

        return true;
    }

    /**
     * Matching is exact and case-sensitive: "video/MP4" fails, and a null type fails because
     * equals is called on the literal.
     */
    private boolean serverSupportFile(String type) {
        if ("image/jpg".equals(type) ||
                "image/png".equals(type) ||
                "image/gif".equals(type) ||
                "image/jpeg".equals(type) ||
                "image/heic".equals(type) ||
                "image/heif".equals(type) ||
                "image/bmp".equals(type) ||

                "video/avi".equals(type) ||
                "video/mp4".equals(type) ||
                "video/mlv".equals(type) ||
                "video/mpe".equals(type) ||
                "video/mov".equals(type) ||
                "video/asf".equals(type) ||
                "video/wmv".equals(type) ||
                "video/rm".equals(type) ||
                "video/rmvb".equals(type) ||
                "video/mpg".equals(type)) {
            return true;
        }

        return false;
    }

    /**
     * Non-VIP users get a dialog whose right button logs the event and opens the top-up page,
     * tagged with a source-page value. VIP users get a centered long toast instead.
     */
    public void showDialog(){
        if( ! VipManager.getInstance().isVip() ) {
            new TipDialog(mActivity, new DialogCallback() {
                @Override
                public void rightClick() {
                    WxBehaviorLog.getInstance().uploadLogRecord("click_moreMaterialDIalog_recharge");
                    Bundle bundle = new Bundle();
                    bundle.putString("BuySourcePage", "raiseLimit");
                    RouterInstance.go("/topup/topup", bundle);
                }

                @Override
                public void leftClick() {
                    // Cancel and close log the same event name, so the logs do not tell the two
                    // apart.
                    WxBehaviorLog.getInstance().uploadLogRecord("click_moreMaterialDialog_cancel");

                }

                @Override
                public void closeClick() {
                    WxBehaviorLog.getInstance().uploadLogRecord("click_moreMaterialDialog_cancel");
                }
            }).setContent(getResources().getString(R.string.material_limit_50))
                    .setRightBtn(getResources().getString(R.string.topup_coin))
                    .show();
        }else{
            Toast toast = Toast.makeText(mActivity, getResources().getString(R.string.material_limit_100), Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    /**
     * Does not call super, so the screen always closes through finishWithAnimation. If both flags
     * are set, the later setResult(RESULT_OK) replaces the intent from the mAgain branch, and no
     * task data is returned.
     */
    @Override
    public void onBackPressed() {
        if (mAgain) {
            Intent intent = new Intent();
            intent.putExtra("taskinfo", taskInfo);
            intent.putExtra("taskStatus", taskStatus);
            setResult(RESULT_OK, intent);
        }

        if (mIsNew) {
            if (null != taskInfo) {
                deleteTask(taskInfo.getTask_id());
            }
            setResult(RESULT_OK);
        }

        finishWithAnimation();
    }

    public int getCountNum() {
        return countNum;
    }

    /**
     * 删除草稿
     */
    public void deleteTask(String taskid) {
        TaskUtil.DeleteTask(taskid, mIsNew, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(GlobalApplication.getInstance(), R.string.works_refresh_error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                if (response == null) return;
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.optString("status");
                    jsonObject.optString("data");
                    if ("1".equals(status) && jsonObject.has("data")) {
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }


    /**
     * Serves the prebuilt fragment list instead of creating pages. The activity keeps its own
     * references so it can call reloadData on the same instances.
     */
    public class PhotoAlbumFragmentAdapter extends FragmentStatePagerAdapter {
        private List<String> titles;
        private List<Fragment> fragments;

        PhotoAlbumFragmentAdapter(FragmentManager fm, List<String> titles, List<Fragment> fragments) {
            super(fm);
            this.titles = titles;
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        /**
         * Tab 0 is styled as selected here because it is the initial tab, and the select listener
         * is not attached yet when it becomes selected. Every other position shows the last title
         * and a tag filled by String.format with the remaining day count, for example 30 becoming
         * "30".
         */
        public View getTabView(int position) {
            ItemTabPhotoLocalBinding itemTabPhotoLocalBinding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.item_tab_photo_local, null, false);
            if (position == 0) {
                //1.设置标题
                itemTabPhotoLocalBinding.tvItemTab.setText(titles.get(0));
                //2.修改字体
                viewSelected(itemTabPhotoLocalBinding.getRoot());
                //3.没有远程素材
                itemTabPhotoLocalBinding.tvItemRemoteMaterialTag.setVisibility(View.GONE);
            } else {
                //1.设置标题
                itemTabPhotoLocalBinding.tvItemTab.setText(titles.get(titles.size() - 1));
                //2.设置远程素材剩余天数
                String remoteMaterialTag = getResources().getString(R.string.key_remote_material_tag);
                String days = String.valueOf(UserVipManager.getInstance().getLeftDays());
                itemTabPhotoLocalBinding.tvItemRemoteMaterialTag.setText(String.format(remoteMaterialTag, days));
                //3.有远程素材
                itemTabPhotoLocalBinding.tvItemRemoteMaterialTag.setVisibility(View.VISIBLE);
            }
            return itemTabPhotoLocalBinding.getRoot();
        }
    }

    /**
     * Tags the page view with its source, checking in the order mIsNew, then isTrange, then the
     * plain add-file case, so a new task in replace mode still logs as makeVideo.
     */
    private void exposePageLog() {
        Map<String, String> map = new HashMap<>();
        if (mIsNew) {
            map.put("__sourcePage__", "makeVideo");
            WxBehaviorLog.getInstance().uploadLogRecord("expose_selectFilePage", map);
        } else if (isTrange) {
            map.put("__sourcePage__", "replace");
            WxBehaviorLog.getInstance().uploadLogRecord("expose_selectFilePage", map);
        } else {
            map.put("__sourcePage__", "addFile");
            WxBehaviorLog.getInstance().uploadLogRecord("expose_selectFilePage", map);
        }
    }


    /**
     * Uses the same source precedence as exposePageLog, for the close-button event.
     */
    private void clickBackLog() {
        Map<String, String> map = new HashMap<>();
        if (mIsNew) {
            map.put("__sourcePage__", "makeVideo");
            WxBehaviorLog.getInstance().uploadLogRecord("click_selectFilePage_back", map);
        } else if (isTrange) {
            map.put("__sourcePage__", "replace");
            WxBehaviorLog.getInstance().uploadLogRecord("click_selectFilePage_back", map);
        } else {
            map.put("__sourcePage__", "addFile");
            WxBehaviorLog.getInstance().uploadLogRecord("click_selectFilePage_back", map);
        }
    }


}
