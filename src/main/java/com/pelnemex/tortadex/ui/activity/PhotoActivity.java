/*
 * Lets the user pick photos or videos for a project, from a device-media tab and, for VIP users, a
 * remote material tab, both held in a ViewPager. onCreate reads the launch extras, fills the
 * best-unit hint, builds the pager and then attaches listeners, in that order. A single pick
 * arrives through fileSelectListener, which fills the unit passed in and, in replace mode, returns
 * it as the activity result. A multi-pick is read from the shared MaterialCache by commitSelect or
 * commitSelectToFreeScene, written into the task's scenes, and then returned to the caller or
 * forwarded to the edit route. Reselecting a tab toggles an album or directory dropdown, tracked
 * by albumSelected and directorySelected.
 */
package com.pelnemex.tortadex.ui.activity;

import android.app.Activity;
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

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.pelnemex.tortadex.R;
import com.tortadex.lib_base.account.VipManager;
import com.tortadex.app.databinding.ActivityPhotoBinding;
import com.tortadex.app.databinding.ItemTabPhotoBinding;
import com.pelnemex.tortadex.ui.dialog.ConfirmDialog;
import com.pelnemex.tortadex.ui.dialog.ConfirmDialogListener;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.pelnemex.tortadex.bean.TemplateInfoBean;
import com.pelnemex.tortadex.logrecord.LogRecorder;
import com.pelnemex.tortadex.ui.fragment.FragmentUtil;
import com.pelnemex.tortadex.ui.fragment.photo.AlbumFragment;
import com.pelnemex.tortadex.ui.fragment.photo.DirectoryFragment;
import com.pelnemex.tortadex.ui.fragment.photo.PhotoListFragment;
import com.pelnemex.tortadex.ui.fragment.photo.RemoteMaterialFragment;
import com.pelnemex.tortadex.ui.model.MaterialCache;
import com.pelnemex.tortadex.ui.util.ProductApi;
import com.pelnemex.tortadex.viewmodel.livedata.ProjectScenes;
import com.pelnemex.tortadex.viewmodel.livedata.ScenesUnit;
import com.pelnemex.tortadex.viewmodel.livedata.TaskInfo;
import com.google.android.material.tabs.TabLayout;
import com.tortadex.lib_base.GlobalApplication;
import com.tortadex.library_base.arouter.RouterInstance;
import com.melvovan.odbc.model.FileBase;
import com.melvovan.odbc.model.FolderModel;
import com.melvovan.odbc.model.ImageModel;
import com.melvovan.odbc.model.VideoModel;

import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 照片页
 */
@Route(path = "/tortadex/photo")
public class PhotoActivity extends CommonActivity {

    /**
     * Dropdown panels shown over tabs 0 and 1 when the selected tab is tapped again. Both get the
     * same argument bundle in setupViewPager.
     */
    private AlbumFragment albumFragment;
    private DirectoryFragment directoryFragment;
    /**
     * Read from the "countNum" extra, defaulting to 0, and exposed only through getCountNum.
     */
    private int countNum;
    /**
     * The support fragment manager, cached in onCreate before setupViewPager and used to show and
     * hide the dropdown panels.
     */
    private FragmentManager fragmentManager;
    private PhotoListFragment photoListFragment; //手机素材

    private RemoteMaterialFragment remoteMaterialFragment; //素材中心素材,只有会员可见


    private ActivityPhotoBinding binding;
    /**
     * Always this activity; it is set in onCreate before the content view is bound.
     */
    private PhotoActivity activityContext;

    private TaskInfo taskInfo; //一个项目的数据

    /**
     * When true, going back or committing a selection puts the task data into a RESULT_OK result.
     */
    private boolean again = false;

    private boolean trange = false; //是否是替换素材的过来的

    /**
     * Defaults to 1 when the extra is missing, and is handed back unchanged in results and route
     * bundles.
     */
    private int taskStatus;

    /**
     * When true, going back calls fetchWorks, and committing a selection opens the product edit
     * route instead of setting a result.
     */
    private boolean newTask = false;

    private ScenesUnit scenesUnit; //上一个页面穿过来的

    /**
     * Echoed back in the replace result so the caller knows which slot the returned unit belongs
     * to.
     */
    private int position; //单位在场景中的位置

    /**
     * True while that tab's dropdown is open. It flips on reselect and is cleared when the tab
     * loses selection or a folder is picked.
     */
    private boolean albumSelected = false;
    private boolean directorySelected = false;

    /**
     * Set by updateBestUnitNum; it switches the replace result code from 1 to 7.
     */
    private boolean invalidUnit = false; //上一个页面穿过来的unit是fake


    /**
     * Defaults to 2 and is passed on to the fragments, the result and the edit route.
     */
    private int makeLocation;
    // 选择文件，这里是选中的文件
    public FileSelectListener fileSelectListener = new FileSelectListener() {
        @Override
        public void onFileSelected(FileBase fileBase) {
            // The unit passed in by the caller is changed in place. With no unit, only the replace
            // result and finish steps run.
            if (scenesUnit != null) {
                // A fresh key taken from the millisecond clock, so the replaced unit is seen as
                // new.
                scenesUnit.key = System.currentTimeMillis() + ""; //一个key值
                scenesUnit.setFilename(fileBase.mShowName);

                // A path starting with "http" marks remote material: the unit stores the file's
                // ID, not the URL, and is flagged isFixed. Local files store their path.
                if (fileBase.mPath.startsWith("http")) {
                    //网络地址
                    scenesUnit.isFixed = true;
                    scenesUnit.setValue(fileBase.mID);
                } else {
                    scenesUnit.setValue(fileBase.mPath);
                }
                // For images the path goes into tag and args are cleared; this path alone clears
                // args. For videos the duration is cut to an int for maxCount and the path goes
                // into label. A file of neither class keeps the unit's previous type.
                if (fileBase instanceof ImageModel) {
                    scenesUnit.setType("image");
                    scenesUnit.tag = fileBase.mPath;

                    scenesUnit.setArgs(null);

                }
                if (fileBase instanceof VideoModel) {
                    scenesUnit.setType("video");
                    scenesUnit.maxCount = ((int) ((VideoModel) fileBase).mDuration);
                    scenesUnit.label = fileBase.mPath;

                }

            }

            // In replace mode the result carries the unit and its position, with code 1, or 7 when
            // the incoming unit was flagged invalid. A unit type other than image or video sets no
            // result, though the activity still finishes.
            if (trange) {
                Intent data = new Intent();
                data.putExtra("unit", scenesUnit);
                data.putExtra("position", position);
                switch (scenesUnit.type) {
                    case "image":

                        if (invalidUnit) {
                            setResult(7, data); //存在非法单位
                        } else {
                            setResult(1, data);
                        }
                        break;
                    case "video":
                        if (invalidUnit) {
                            setResult(7, data); //存在非法单位
                        } else {
                            setResult(1, data);
                        }
                        break;
                    default:
                        break;
                }

            }

            // Runs after every pick, whether or not a result was set.
            finishWithSlide(); //选择一个时，直接结束，不能多选
        }
    };


    private void initListeners() {
        // The back arrow mirrors onBackPressed and also logs the click.
        binding.backView.setOnClickListener(view -> {
            logBackClick();
            if (again) {
                Intent data = new Intent();
                data.putExtra("taskinfo", taskInfo);
                data.putExtra("taskStatus", taskStatus);
                setResult(Activity.RESULT_OK, data);
            }
            if (newTask) {
                if (taskInfo != null) {
                    fetchWorks(taskInfo.getTaskId());
                }
            }
            finishWithSlide();
        });

        // Reselecting the current tab toggles its dropdown. Switching tabs closes any open
        // dropdown of the tab being left and restyles both tab views.
        binding.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                tab.getCustomView();
                // Position 0 owns the album dropdown, and position 1 the directory dropdown.
                if (tab.getPosition() == 0) {
                    if (!albumSelected) {
                        //未选中状态
                        showAlbumTab();
                    } else {
                        //之前选中过,恢复成原样
                        collapseAlbum(true);
                    }
                    // The flag flips after acting, so taps go closed, open, closed.
                    albumSelected = !albumSelected;
                } else if (tab.getPosition() == 1) {

                    if (!directorySelected) {
                        showDirectoryTab();
                    } else {
                        collapseDirectory(true);
                    }
                    directorySelected = !directorySelected;

                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View view = tab.getCustomView();
                if (view != null) {
                    setUnselectedTab(view);
                }
                // Passing false keeps the black arrow tint that setUnselectedTab just applied,
                // because collapse re-tints only when its argument is true.
                if (tab.getPosition() == 0 && albumSelected) {
                    //之前选中过
                    collapseAlbum(false);
                    albumSelected = false;
                } else if (tab.getPosition() == 1 && directorySelected) {
                    //之前选中过
                    collapseDirectory(false);
                    directorySelected = false;
                }

            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Custom views exist only after setupViewPager has replaced the default tab views.
                View view = tab.getCustomView();
                if (view != null) {
                    setSelectedTab(view);
                }
            }
        });

    }


    //选择文件 - 选项卡模式 - 初始化
    private void setupViewPager() {

        // VIP status is read once here and decides whether the second page exists. Titles and
        // fragments are appended in the same order, so their indexes match.
        boolean isVip = VipManager.getInstance().isVip();

        List<String> tabTitles = new ArrayList<>();
        List<Fragment> fragments = new ArrayList<>();

        Bundle bundle = new Bundle();
        // "hasVideo" tells the fragments which media kinds to offer. Replace mode uses the
        // replaced unit's type, a "quick" theme template limits the choice to "image", and
        // anything else allows "all".
        if (trange) {
            bundle.putString("hasVideo", scenesUnit.type);
        } else {
            if (taskInfo.getTemplate().getTheme_type().equals("quick")) {
                bundle.putString("hasVideo", "image");
            } else {

                bundle.putString("hasVideo", "all");
            }

        }
        if (taskInfo != null) {
            taskInfo.getTemplate();
        }
        // The same Bundle instance goes to every fragment, so all of them see identical task,
        // replace, new-task and location values.
        bundle.putParcelable("taskInfo", taskInfo);
        bundle.putBoolean("isTrange", trange);  //是否是替换素材
        bundle.putBoolean("mIsNew", newTask);
        bundle.putInt("makeLocation", makeLocation);
        albumFragment = AlbumFragment.newInstance();
        directoryFragment = DirectoryFragment.newInstance();
        albumFragment.setArguments(bundle);
        directoryFragment.setArguments(bundle);
        //手机相册
        photoListFragment = PhotoListFragment.newInstance();
        photoListFragment.setFileSelectListener(fileSelectListener);
        photoListFragment.setArguments(bundle);
        // The device media list is always page 0, and the remote page, when present, is page 1.
        fragments.add(photoListFragment);

        if (isVip) {
            //素材中心
            remoteMaterialFragment = RemoteMaterialFragment.newInstance();
            remoteMaterialFragment.setFileSelectListener(fileSelectListener);
            remoteMaterialFragment.setArguments(bundle);
            fragments.add(remoteMaterialFragment);
        }


        tabTitles.add(getString(R.string.photo_title));
        if (isVip) {
            tabTitles.add(getString(R.string.key_remote_material_title));
        }


        // setupWithViewPager creates one tab per page. The loop then swaps in custom tab views,
        // and createTabView styles tab 0 as selected from the start.
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager(), tabTitles, fragments);
        binding.viewPager.setAdapter(adapter);
        binding.tabLayout.setupWithViewPager(binding.viewPager);

        for (int i = 0; i < fragments.size(); i++) {
            TabLayout.Tab tab = binding.tabLayout.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(adapter.createTabView(i));
            }
        }
    }

    //打开 选择类型
    private void showAlbumTab() {
        // Opens the dropdown: the arrow points up and takes the accent tint, and the album panel
        // is shown in fl_album_layout. Tab 0 must already hold a custom view.
        TabLayout.Tab tab = binding.tabLayout.getTabAt(0);
        View rootView = tab.getCustomView();
        ImageView imageView;
        imageView = rootView.findViewById(R.id.iv_item_tab_arrow);
        imageView.setImageResource(R.drawable.arrow_up);
        tintArrow(imageView, R.color.dominantColor);
        FragmentUtil.showFragment(fragmentManager, albumFragment, R.id.fl_album_layout);
    }

    //选择文件夹
    private void showDirectoryTab() {
        // Same as showAlbumTab for tab 1, which exists only for VIP users, with the directory
        // panel shown in fl_directory_layout.
        TabLayout.Tab tab = binding.tabLayout.getTabAt(1);
        View rootView = tab.getCustomView();
        ImageView imageView;
        imageView = rootView.findViewById(R.id.iv_item_tab_arrow);
        imageView.setImageResource(R.drawable.arrow_up);
        tintArrow(imageView, R.color.dominantColor);
        FragmentUtil.showFragment(fragmentManager, directoryFragment, R.id.fl_directory_layout);
    }

    @Override
    public void onBackPressed() {

        // super is not called. The result and refresh steps match the back arrow's, and
        // finishWithSlide closes the screen.
        if (again) {
            Intent data = new Intent();
            data.putExtra("taskinfo", taskInfo);
            data.putExtra("taskStatus", taskStatus);
            setResult(Activity.RESULT_OK, data);
        }
        if (newTask) {
            if (taskInfo != null) {
                fetchWorks(taskInfo.getTaskId());
            }
        }

        finishWithSlide();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTouchEnabled(false);
        activityContext = this;
        Intent intent = getIntent();

        // Extras are read before binding because updateBestUnitNum and setupViewPager depend on
        // them. Missing extras give countNum 0, position 0, taskStatus 1 and makeLocation 2.
        countNum = intent.getIntExtra("countNum", 0);
        taskInfo = intent.getParcelableExtra("taskinfo");

        trange = intent.getBooleanExtra("trange", false);
        position = intent.getIntExtra("position", 0);

        again = intent.getBooleanExtra("again", false);
        newTask = intent.getBooleanExtra("newTask", false);
        taskStatus = intent.getIntExtra("taskStatus", 1);

        scenesUnit = intent.getParcelableExtra("unit");
        makeLocation = intent.getIntExtra("makeLocation", 2);

        TemplateInfoBean templateInfoBean = intent.getParcelableExtra("templateinfo");

        boolean batchReplace = intent.getBooleanExtra("batchReplace", false);

        // The binding must exist before updateBestUnitNum writes to tvBestUnitNum.
        binding = DataBindingUtil.setContentView(activityContext, R.layout.activity_photo);

        fragmentManager = getSupportFragmentManager();
        // Order matters: setupViewPager creates the tabs and fragments that the listeners in
        // initListeners refer to.
        updateBestUnitNum();
        setupViewPager();
        initListeners();

        // VIP users start on the remote tab. The listeners are already attached, so this selection
        // also restyles both tab views.
        if (VipManager.getInstance().isVip()) {
            if (binding.tabLayout.getTabCount() > 1) {
                binding.tabLayout.selectTab(binding.tabLayout.getTabAt(1));
            }

        }
        logExposure();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the shared selection cache when the screen goes away.
        MaterialCache.getInstance().release();
    }

    private void logBackClick() {
        // The source page value gives newTask priority over trange: "makeVideo", then "replace",
        // then "addFile". logExposure uses the same rule.
        com.aliyun.sls.android.sdk.model.Log log = new com.aliyun.sls.android.sdk.model.Log();
        if (newTask) {
            log.PutContent("__sourcePage__", "makeVideo");
            LogRecorder.getInstance().record("click_selectFilePage_back", log);
        } else {
            if (trange) {
                log.PutContent("__sourcePage__", "replace");
                LogRecorder.getInstance().record("click_selectFilePage_back", log);
            } else {
                log.PutContent("__sourcePage__", "addFile");
                LogRecorder.getInstance().record("click_selectFilePage_back", log);
            }
        }
    }

    private void logExposure() {
        // Same source-page choice as logBackClick, recorded under the exposure event.
        com.aliyun.sls.android.sdk.model.Log log = new com.aliyun.sls.android.sdk.model.Log();
        if (newTask) {
            log.PutContent("__sourcePage__", "makeVideo");
            LogRecorder.getInstance().record("expose_selectFilePage", log);
        } else {
            if (trange) {
                log.PutContent("__sourcePage__", "replace");
                LogRecorder.getInstance().record("expose_selectFilePage", log);
            } else {
                log.PutContent("__sourcePage__", "addFile");
                LogRecorder.getInstance().record("expose_selectFilePage", log);
            }
        }
    }

    private void updateBestUnitNum() {
        //存在非法素材
        if (scenesUnit != null && ("invalid".equals(scenesUnit.getType()) || scenesUnit.getLayer() == 0)) {
            invalidUnit = true;
        }

        //提示最佳的素材数量
        if (taskInfo != null && taskInfo.getTemplate() != null && !taskInfo.getTemplate().getTheme_type().equals("advance")
                && !TextUtils.isEmpty(taskInfo.getTemplate().getBest_unit_num())) {
            // The hint shows only for a non-"advance" template with a non-empty best_unit_num,
            // which is formatted into the bes_unit_num string. Otherwise the view is hidden.
            binding.tvBestUnitNum.setText(String.format(getString(R.string.bes_unit_num), taskInfo.getTemplate().getBest_unit_num()));
            binding.tvBestUnitNum.setVisibility(View.VISIBLE);
        } else {
            binding.tvBestUnitNum.setVisibility(View.GONE);
        }
    }

    public void showMaterialLimit() {
        // If the limit has not been raised, a dialog offers a top-up whose confirm opens
        // "/topup/topup" with BuySourcePage "raiseLimit". Cancel and close log the same event. A
        // raised limit gets a long, centered toast instead.
        if (!VipManager.getInstance().isLimitRaised()) {
            ConfirmDialog confirmDialog = new ConfirmDialog(activityContext, new ConfirmDialogListener() {
                @Override
                public void onCancel() {
                    LogRecorder.getInstance().record("click_moreMaterialDialog_cancel");
                }

                @Override
                public void onClose() {
                    LogRecorder.getInstance().record("click_moreMaterialDialog_cancel");
                }

                @Override
                public void onConfirm() {
                    LogRecorder.getInstance().record("click_moreMaterialDIalog_recharge");
                    Bundle bundle = new Bundle();
                    bundle.putString("BuySourcePage", "raiseLimit");
                    RouterInstance.go("/topup/topup", bundle);
                }
            });
            confirmDialog.setMessage(getResources().getString(R.string.material_limit_50));
            confirmDialog.setConfirmText(getResources().getString(R.string.topup_coin));
            confirmDialog.show();
        } else {
            final Toast toast = Toast.makeText(activityContext, getResources().getString(R.string.material_limit_100), Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }


    /**
     * Keeps the lists it is given and returns the same fragment instances for each position.
     */
    public class TabPagerAdapter extends FragmentStatePagerAdapter {
        private List<String> titles;
        private List<Fragment> fragments;

        TabPagerAdapter(FragmentManager fm, List<String> titles, List<Fragment> fragments) {
            super(fm);
            this.titles = titles;
            this.fragments = fragments;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);

        }

        /**
         * Position 0 takes the first title, starts styled as selected and hides the tag. Any other
         * position takes the last title and shows the remote material count in the tag; with two
         * tabs, position 1 reads titles.get(1).
         */
        public View createTabView(int pos) {
            ItemTabPhotoBinding itemTabBinding = DataBindingUtil.inflate(getLayoutInflater(),
                    R.layout.item_tab_photo_local, null, false);
            if (pos == 0) {
                itemTabBinding.tvItemTab.setText(titles.get(0));
                setSelectedTab(itemTabBinding.getRoot());
                itemTabBinding.tvMaterialTag.setVisibility(View.GONE);
            } else {
                itemTabBinding.tvItemTab.setText(titles.get(titles.size() - 1));
                itemTabBinding.tvMaterialTag.setText(String.format(getResources().getString(R.string.key_remote_material_tag), String.valueOf(VipManager.getInstance().getRemoteMaterialCount())));
                itemTabBinding.tvMaterialTag.setVisibility(View.VISIBLE);
            }
            return itemTabBinding.getRoot();
        }
    }

    /**
     * The unselected look is the sp_14 size, black_22 text, a normal typeface and a black arrow.
     */
    private void setUnselectedTab(View rootView) {
        TextView textView;
        ImageView imageView;
        textView = rootView.findViewById(R.id.tv_item_tab);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.sp_14));
        textView.setTextColor(getResources().getColor(R.color.black_22));
        textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        imageView = rootView.findViewById(R.id.iv_item_tab_arrow);
        tintArrow(imageView, R.color.black);
    }

    /**
     * Points the arrow down and hides the directory panel. The accent tint is reapplied only when
     * color is true, which is when the tab stays selected.
     */
    private void collapseDirectory(boolean color) {
        TabLayout.Tab tab = binding.tabLayout.getTabAt(1);
        View rootView = tab.getCustomView();
        ImageView imageView;
        imageView = rootView.findViewById(R.id.iv_item_tab_arrow);
        imageView.setImageResource(R.drawable.arrow_down);
        FragmentUtil.hideFragment(fragmentManager, directoryFragment);
        if (color) {
            tintArrow(imageView, R.color.dominantColor);
        }

    }

    /**
     * The selected look is the sp_17 size, accent-colored bold text and an accent arrow.
     */
    private void setSelectedTab(View rootView) {
        TextView textView;
        ImageView imageView;
        textView = rootView.findViewById(R.id.tv_item_tab);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.sp_17));
        textView.setTextColor(getResources().getColor(R.color.dominantColor));
        textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        imageView = rootView.findViewById(R.id.iv_item_tab_arrow);
        tintArrow(imageView, R.color.dominantColor);
    }

    /**
     * Album counterpart of collapseDirectory, with the same tint rule.
     */
    private void collapseAlbum(boolean color) {
        TabLayout.Tab tab = binding.tabLayout.getTabAt(0);
        View rootView = tab.getCustomView();
        ImageView imageView;
        imageView = rootView.findViewById(R.id.iv_item_tab_arrow);
        imageView.setImageResource(R.drawable.arrow_down);
        FragmentUtil.hideFragment(fragmentManager, albumFragment);
        if (color) {
            tintArrow(imageView, R.color.dominantColor);
        }
    }

    public int getCountNum() {
        return countNum;
    }


    public interface FileSelectListener {
        void onFileSelected(FileBase mediaInfo);

    }


    /*
     *  切换文件夹
     *
     * */
    public void onDirectorySelected(FolderModel folderModel, String sortType) {
        // The directory tab is tab 1, which exists only for VIP users, the same case in which
        // remoteMaterialFragment is created. It is renamed to the chosen folder, and that folder
        // loads with the given sort.
        collapseDirectory(true);

        TextView textView = binding.tabLayout.getTabAt(1).getCustomView().findViewById(R.id.tv_item_tab);
        textView.setText(folderModel.mShowName);

        remoteMaterialFragment.loadFolder(folderModel.mFolderId, sortType);
        // Reset so that the next reselect opens the dropdown again.
        directorySelected = false;



    }

    private void tintArrow(ImageView imageView, int color) {
        // mutate gives this view its own drawable state, so the tint does not spread to other
        // users of the same drawable. wrap lets DrawableCompat tint it on every API level.
        Drawable drawable = DrawableCompat.wrap(
                imageView.getDrawable().mutate());
        DrawableCompat.setTint(drawable,
                ContextCompat.getColor(PhotoActivity.this, color));
        imageView.setImageDrawable(drawable);
    }

    /*
     * 按顺序用选中的素材替换项目中的图片和视频单位
     * */
    public void commitSelect() {

        // Replace mode works with single picks through fileSelectListener, so a batch commit does
        // nothing there.
        if (trange) {
            return;
        }


        // The selection is copied before the cache is cleared, so the loop still has the files.
        List<FileBase> fileBases = new ArrayList<>(MaterialCache.getInstance().getSelectedFiles());
        MaterialCache.getInstance().clearSelected();


        List<ProjectScenes> allScenes = taskInfo.getProjectFile().getScenes();



        // The i-th selected file replaces the i-th image or video unit, counted across all scenes
        // in order, and other unit types are skipped in the count. Example: with scenes [image,
        // text, video] and [image], file 0 goes to the first image, file 1 to the video and file 2
        // to the second scene's image. A skipped invalid file still uses up its index, so that
        // slot keeps its old unit.
        for (int i = 0; i < fileBases.size(); i++) {
            FileBase fileBase = fileBases.get(i);
            ScenesUnit scenesUnit = new ScenesUnit();
            if (!isValidFile(fileBase)) {
                String showName = fileBase.mShowName;
                if (showName != null) {
                    showName.isEmpty();
                }
                continue;
            }
            scenesUnit.key = System.currentTimeMillis() + "";
            scenesUnit.setFilename(fileBase.mShowName);

            if (fileBase.mPath.startsWith("http")) {
                //网络地址
                scenesUnit.setValue(fileBase.mID);
                scenesUnit.isFixed = true;
            } else {
                scenesUnit.setValue(fileBase.mPath);
            }
            if (fileBase instanceof ImageModel) {
                scenesUnit.setType("image");
                scenesUnit.tag = fileBase.mPath;
            }
            if (fileBase instanceof VideoModel) {
                scenesUnit.setType("video");
                scenesUnit.maxCount = ((int) ((VideoModel) fileBase).mDuration);
                scenesUnit.label = fileBase.mPath;
            }


            boolean isHas = false;
            // Restarts at -1 for each file, so the walk counts from the first media unit every
            // time.
            int scenesCount = -1;
            for (int index = 0; index < allScenes.size(); index++) {
                ProjectScenes currentScenes = allScenes.get(index);

                if (isHas) {
                    break;
                }
                List<ScenesUnit> units = currentScenes.getUnits();
                for (int i1 = 0; i1 < units.size(); i1++) {
                    ScenesUnit currentUnit = units.get(i1);

                    if (currentUnit.getType().equals("video") || currentUnit.getType().equals("image")) {
                        scenesCount++;
                        if (i == scenesCount) {
                            //找到了
                            isHas = true;
                            // The slot's duration, preview URL and cover are copied over, so the
                            // new media keeps the template's timing and preview.
                            scenesUnit.duration = currentUnit.duration;
                            scenesUnit.previewUrl = currentUnit.previewUrl;
                            scenesUnit.cover = currentUnit.cover;
                            // The unit is replaced in the scene's own list, so taskInfo itself now
                            // holds the change.
                            units.set(i1, scenesUnit);
                            break;
                        }

                    }
                }
            }


        }

        // again returns the task with RESULT_OK, newTask opens the edit route with the same three
        // values, and the screen finishes in every case.
        if (again) {
            Intent data = new Intent();
            data.putExtra("taskinfo", taskInfo);
            data.putExtra("taskStatus", taskStatus);
            data.putExtra("makeLocation", makeLocation);
            setResult(Activity.RESULT_OK, data);
        } else if (newTask) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("taskinfo", taskInfo);
            bundle.putInt("taskStatus", taskStatus);
            bundle.putInt("makeLocation", makeLocation);
            ARouter.getInstance().build("/product/product_edit").with(bundle).withTransition(R.anim.translate_right_in, R.anim.no_change).navigation(this);
        }
        finishWithSlide();


    }

    /*
     * 将选中的素材添加到第一个无固定单位的场景
     * */
    public void commitSelectToFreeScene() {

        if (trange) {
            return;
        }

        List<FileBase> fileBases = new ArrayList<>(MaterialCache.getInstance().getSelectedFiles());
        MaterialCache.getInstance().clearSelected();

        // Looks for the first scene with a fixed-unit count of 0. Without one, units go into the
        // new ProjectScenes made above, which is not in allScenes, and sceneIndex becomes 1.
        List<ProjectScenes> allScenes = taskInfo.getProjectFile().getScenes();
        ProjectScenes projectScenes1 = new ProjectScenes();
        int sceneIndex = 0;
        for (; sceneIndex < allScenes.size(); sceneIndex++) {
            if (allScenes.get(sceneIndex).getFixedUnitNum() == 0) {
                projectScenes1 = allScenes.get(sceneIndex);
                break;
            }
        }
        if (sceneIndex >= allScenes.size()) {
            //没有找到时索引取1
            sceneIndex = 1;
        }



        // Each valid file becomes a new unit appended to that scene in selection order. Unlike
        // commitSelect, nothing is matched by position and no unit is replaced.
        for (int i = 0; i < fileBases.size(); i++) {
            FileBase fileBase = fileBases.get(i);

            if (!isValidFile(fileBase)) {
                continue;
            }
            ScenesUnit scenesUnit = new ScenesUnit();

            scenesUnit.key = System.currentTimeMillis() + "";
            scenesUnit.setFilename(fileBase.mShowName);

            if (fileBase.mPath.startsWith("http")) {
                //网络地址
                scenesUnit.isFixed = true;
                scenesUnit.setValue(fileBase.mID);

            } else {
                scenesUnit.setValue(fileBase.mPath);
            }
            if (fileBase instanceof ImageModel) {
                scenesUnit.setType("image");
                scenesUnit.tag = fileBase.mPath;
            }
            if (fileBase instanceof VideoModel) {
                scenesUnit.setType("video");
                scenesUnit.maxCount = ((int) ((VideoModel) fileBase).mDuration);
                scenesUnit.label = fileBase.mPath;
            }


            //所在场景的索引
            scenesUnit.index = sceneIndex;
            projectScenes1.units.add(scenesUnit);

        }

        // Same ending as commitSelect: a result when again is set, the edit route when newTask is
        // set, then finish.
        if (again) {
            Intent data = new Intent();
            data.putExtra("taskinfo", taskInfo);
            data.putExtra("taskStatus", taskStatus);
            data.putExtra("makeLocation", makeLocation);
            setResult(Activity.RESULT_OK, data);
        } else if (newTask) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("taskinfo", taskInfo);
            bundle.putInt("taskStatus", taskStatus);
            bundle.putInt("makeLocation", makeLocation);
            ARouter.getInstance().build("/product/product_edit").with(bundle).withTransition(R.anim.translate_right_in, R.anim.no_change).navigation(this);
        }
        finishWithSlide();


    }

    /**
     * 本地
     * 切换专辑, 名称
     */
    public void onAlbumSelected(FolderModel folderModel, String sortMethod) {

        // Renames tab 0 to the album, reloads the device list for that folder and sort, then
        // closes the dropdown.
        TextView textView = binding.tabLayout.getTabAt(0).getCustomView().findViewById(R.id.tv_item_tab);
        textView.setText(folderModel.mShowName);
        photoListFragment.loadFolder(folderModel.mFolderId, sortMethod);
        collapseAlbum(true);
        albumSelected = false;
    }


    private final boolean isValidFile(FileBase fileBase) {
        //http开头或已经下载


        if (fileBase.mPath != null && fileBase.mPath.startsWith("http")) {
            return true;
        }
        if (fileBase.mPath == null || fileBase.mPath.isEmpty() || fileBase.mSize == 0) {
            return false;
        }

        // Checks the file system, so an entry whose file was deleted after listing is rejected.
        File file = new File(fileBase.mPath);
        if (!file.exists()) {
            return false;
        }

        if(!isSupportedMime(fileBase.mType)) {
            return false;
        }
        return true;
    }

    /*
     *  获取作品序列
     * */
    public void fetchWorks(String taskid) {


        // The task's works list is requested asynchronously. Neither callback changes any field of
        // this activity.
        ProductApi.requestWorks(taskid, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // The application context is used because this call is made just before the
                // activity finishes.
                Toast.makeText(GlobalApplication.getInstance(), R.string.works_refresh_error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {

                if (response == null)
                    return;

                try {
                    // The response is read for its status and data fields. A body that is not
                    // valid JSON is caught and printed.
                    JSONObject resultJson = new JSONObject(response);
                    //是否获取数据成功
                    String status = resultJson.optString("status");
                    String message = resultJson.optString("data");
                    if ("1".equals(status)) {
                        if (!resultJson.has("data"))
                            return;

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });


    }


    //判断文件是不是所支持的导入文件类型
    private boolean isSupportedMime(String mime) {
        // Exact, case-sensitive string matches, so "image/JPEG" or "image/webp" return false. A
        // null type also returns false, because equals with null is false.
        if ("image/jpg".equals(mime) || "image/png".equals(mime) || "image/gif".equals(mime) || "image/jpeg".equals(mime) ||
                "image/heic".equals(mime) || "image/heif".equals(mime) || "image/bmp".equals(mime)) {
            return true;
        } else if ("video/avi".equals(mime) || "video/mp4".equals(mime) || "video/mlv".equals(mime) || "video/mpe".equals(mime) ||
                "video/mov".equals(mime) || "video/asf".equals(mime) || "video/wmv".equals(mime) || "video/rm".equals(mime) ||
                "video/rmvb".equals(mime) || "video/mpg".equals(mime)) {
            return true;
        } else {
            return false;
        }

    }


}
