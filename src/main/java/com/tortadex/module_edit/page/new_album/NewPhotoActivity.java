/*
 * An Android screen lets the user pick photos and videos and returns them to the caller as a
 * Gson-serialised `NewMaterialModel` list under `strMaterialList`. There are two selection paths.
 * In single-exchange mode, a click forwarded from the photo fragment through `listOnClick`
 * finishes at once with one item. Otherwise `commitSelect` reads and clears the shared
 * `MaterialListModel` selection, keeps the valid files, then either extracts a first frame for
 * every video or compresses oversized photos. Both paths end in `finishWithMaterialList`, which
 * builds thumbnails on a worker thread and sets the result back on the main thread. Tapping the
 * already-selected tab toggles an album or directory overlay above the pager.
 */
package com.tortadex.module_edit.page.new_album;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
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

import com.pelnemex.common.HandlerUtil;
import com.pelnemex.common.Thread.ThreadManager;
import com.pelnemex.common.bitmap.BitmapUtil;
import com.pelnemex.common.event.LiveEventBus;
import com.pelnemex.common.logger.Logger;
import com.pelnemex.wxbehavior.WxBehaviorLog;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.tortadex.lib_base.GlobalApplication;
import com.tortadex.lib_base.account.UserVipManager;
import com.tortadex.lib_base.account.VipManager;
import com.tortadex.library_base.arouter.RouterInstance;
import com.tortadex.lib_base.base.CommonActivity;
import com.tortadex.lib_base.bean.task_bean.TaskInfo;
import com.tortadex.lib_base.bean.theme_bean.TemplateInfoBean;
import com.tortadex.lib_base.dialog.DialogCallback;
import com.tortadex.lib_base.dialog.TipDialog;
import com.tortadex.lib_base.util.FragmentSwitchUtil;
import com.tortadex.lib_base.util.LocaleBitmapUtil;
import com.tortadex.lib_base.util.StorageUtil;
import com.tortadex.module_edit.R;
import com.tortadex.module_edit.databinding.ActivityPhotoBinding;
import com.tortadex.module_edit.databinding.ItemTabPhotoLocalBinding;
import com.tortadex.module_edit.model.MaterialListModel;
import com.tortadex.module_edit.model.NewMaterialModel;
import com.tortadex.module_edit.page.new_album.fragment.NewAlbumFragment;
import com.tortadex.module_edit.page.new_album.fragment.NewDirectoryFragment;
import com.tortadex.module_edit.page.new_album.fragment.NewPhotoFragment;
import com.tortadex.module_edit.page.new_album.fragment.NewResourceFragment;
import com.tortadex.module_edit.page.new_album.helper.VideoFrameHelper;
import com.tortadex.module_edit.util.TaskUtil;
import com.melvovan.odbc.model.FileBase;
import com.melvovan.odbc.model.FolderModel;
import com.melvovan.odbc.model.ImageModel;
import com.melvovan.odbc.model.VideoModel;
import com.zhy.http.okhttp.callback.StringCallback;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.goldze.mvvmhabit.utils.StatusBarUtil;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

import top.zibin.luban.Luban;

/**
 * Routed screen whose result depends on the entry flags read in `onCreate`. `singleExchange`
 * returns one picked file. `again` returns the unchanged task info on exit. `newTask` deletes the
 * task on exit.
 */
@Route(path = "/product/new_photo")
public class NewPhotoActivity extends CommonActivity {

    public static final int PHOTO_BACK_RESULT = 100;
    /**
     * Log tag shared by every `Log` and `Logger` call here, including those from the frame and
     * compression callbacks.
     */
    private          String TAG               = "PhotoActivity";

    /**
     * Defaults to 100 when the caller passes no `maxLeftCount` extra. Exposed to the fragments
     * through `getMaxLeftCount`.
     */
    private int maxLeftCount = 100;
    private TaskInfo mTaskInfo;
    //主要给更换资源使用
    private boolean mAgain = false;

    private NewAlbumFragment      mAlbumFragment;
    private NewDirectoryFragment  mDirectoryFragment; //云端素材fragment
    private NewPhotoFragment      mPhotoFragment;
    private NewResourceFragment   mResourceFragment;
    private ActivityPhotoBinding  mBinding;
    private FragmentManager       mFragmentManager;
    /**
     * These two flags track whether the album overlay (tab 0) and the directory overlay (tab 1)
     * are currently shown. They must stay in step with the `FragmentSwitchUtil` show and hide
     * calls, because each reselect inverts them.
     */
    private boolean bLocalShown  = false;
    private boolean bRemoteShown = false;
    private NewPhotoActivity      mActivity;
    private boolean singleExchange    = false;//是否是单个更换modelType
    private boolean mIsNew            = false;//是否是从 新建相册页面进入
    private int     taskStatus;
    private int     makeLocation;
    private int              position;
    private String           changeResourceType;
    /**
     * Static, so the value read by the most recent `onCreate` is visible to every caller. It
     * outlives this activity instance.
     */
    public static   int      minMaterialNum;            //后台定义的这个模板需要多少素材
    private         int      recommendMaterialNum;      //传上来的推荐的素材数量
    private         int      countNum;
    private TemplateInfoBean templateInfoBean;

    /**
     * Counts finished video-frame extractions in `commitSelect`. It is reset to 0 before each
     * batch so the finish check compares against the current batch size.
     */
    int videoLoadCount = 0;
    private CompositeDisposable mCompositeDisposable;

    /**
     * Callback the photo fragment receives through `setListOnClick`, so a tapped file reaches this
     * activity.
     */
    public interface ListOnClick {
        void onClick(FileBase p);
    }

    private NewPhotoActivity getActivity() {
        return mActivity;
    }

    /**
     * Acts only when `singleExchange` is true. In multi-select mode a click is ignored here and
     * the selection is committed later through `commitSelect`.
     */
    public ListOnClick listOnClick = new ListOnClick() {
        @Override
        public void onClick(FileBase p) {
            if(singleExchange){
                List<NewMaterialModel> newMaterialModels = new ArrayList<>();

                // Builds one model from the clicked file. A video's duration in milliseconds
                // becomes seconds, so 12500 becomes 12.5, while a photo gets a fixed 5.0. The path
                // goes into the photo slot or the video slot by type, and the other slot gets an
                // empty string. The size comes from the `mSize` field.
                NewMaterialModel m = new NewMaterialModel(p instanceof  ImageModel? "Photo":"Video",
                        p instanceof  VideoModel? (((VideoModel) p).mDuration/1000.0):5.0, p instanceof  ImageModel? p.mPath:"", p instanceof  VideoModel? p.mPath:"",
                        p.mSize+"", System.currentTimeMillis()+"");
                newMaterialModels.add(m);

                if("Video".equals(m.getType())){
                    // The observer is registered before extraction starts, so the post from either
                    // callback below has a listener. Both callbacks post, so the screen finishes
                    // whether or not a cover was produced.
                    LiveEventBus.get().with("getVideoFrame").myObserve(mActivity, o->{
                        finishWithMaterialList(newMaterialModels);
                    });

                    String videoUrl = m.getCurrentVideoUrl();
                    VideoFrameHelper.getInstance().saveVideoFirstFrame(videoUrl, new VideoFrameHelper.Callback() {

                        @Override
                        public void onException(Exception e) {
                            // On failure the cover URL is left unset, but the event is still
                            // posted so the single-file result is returned anyway.
                            LiveEventBus.get().with("getVideoFrame").postValue(null);
                            Logger.e(TAG, e.fillInStackTrace().getMessage());
                        }

                        @Override
                        public void onComplete(String coverUrl) {
                            m.setCurrentCoverUrl(coverUrl);
                            LiveEventBus.get().with("getVideoFrame").postValue(null);
                        }
                    });
                }else{
                    finishWithMaterialList(newMaterialModels);
                }
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //Equalize and change the status bar color
        StatusBarUtil.setRootViewFitsSystemWindows(this, false);
        StatusBarUtil.setTranslucentStatus(this);
        StatusBarUtil.setStatusBarDarkTheme(this, true);

        setSwipeBack(false);
        mActivity = this;
        mCompositeDisposable = new CompositeDisposable();

        // Every extra has a default. Counts default to 0, `maxLeftCount` to 100, `taskStatus` to 1
        // and `makeLocation` to 2. `changeResourceType` and the two parcelables stay null when
        // absent.
        Intent intent = getIntent();
        recommendMaterialNum = intent.getIntExtra("recommendMaterialNum", 0);
        minMaterialNum = intent.getIntExtra( "minMaterialNum", 0);
        maxLeftCount = intent.getIntExtra("maxLeftCount", 100);
        countNum = intent.getIntExtra("totalSelectedCount", 0);
        mTaskInfo = intent.getParcelableExtra("taskinfo");
        singleExchange = intent.getBooleanExtra( "singleExchange", false);
        changeResourceType = intent.getStringExtra( "changeResourceType");
        position = intent.getIntExtra("position", 0);
        mAgain = intent.getBooleanExtra("again", false);//更换资源的进入
        mIsNew = intent.getBooleanExtra("newTask", false);
        taskStatus = intent.getIntExtra("taskStatus", 1);
        makeLocation = intent.getIntExtra("makeLocation", 2);
        templateInfoBean =  intent.getParcelableExtra("templateinfo");
        // The binding must exist before `initView`, `initViewPager` and `initViewObserver` run,
        // because all three read views from it.
        mBinding = DataBindingUtil.setContentView(mActivity, R.layout.activity_photo);
        mFragmentManager = getSupportFragmentManager();


        initView();
        initViewPager();
        initViewObserver();
        // For team users this tries to open on the second tab. The count check stops `getTabAt(1)`
        // from being used when the pager holds a single page.
        if (UserVipManager.getInstance().isTeamUser()) {
            if ( mBinding.tabLayout.getTabCount() > 1) {
                mBinding.tabLayout.selectTab(mBinding.tabLayout.getTabAt(1));
            }
        }

        exposePageLog();
    }

    @Override
    protected void onDestroy() {
        // Disposing stops a running photo compression, so its `onComplete` or `onError` cannot set
        // a result after the screen is destroyed.
        mCompositeDisposable.dispose();
        super.onDestroy();
        // Resets the shared selection singleton after `super.onDestroy`, so the next picker screen
        // starts with an empty selection.
        MaterialListModel.getInstance().clearInstance(); // 恢复到初始
    }

    private void initView() {
    }

    private void initViewPager() {
        // One `Bundle` instance is given to all three fragments. Each of them receives the same
        // task info, mode flags and counts.
        List<Fragment> fragments = new ArrayList<>();
        //Pass the taskInfo to the fragment.
        Bundle args = new Bundle();
        args.putParcelable("taskInfo", mTaskInfo);
        args.putBoolean( "isTrange", singleExchange);
        args.putString("changeResourceType", changeResourceType);
        args.putBoolean("mIsNew", mIsNew);
        args.putInt("makeLocation", makeLocation);
        args.putInt("recommendMaterialNum",recommendMaterialNum);
        //albumFragment
        mAlbumFragment = NewAlbumFragment.newInstance();
        //materialFragment
        mDirectoryFragment = NewDirectoryFragment.newInstance();

        // The album and directory fragments are configured here but not put into the pager. They
        // are shown later as overlays in `fl_album_layout` and `fl_directory_layout` when a tab is
        // reselected.
        mAlbumFragment.setArguments(args);
        mDirectoryFragment.setArguments(args);

        mPhotoFragment = NewPhotoFragment.newInstance();
        // Wires the single-exchange click path; the photo fragment is the pager's only page.
        mPhotoFragment.setListOnClick(listOnClick);
        mPhotoFragment.setArguments(args);
        fragments.add(mPhotoFragment);

        // Attaches the tab layout's start edge to the `cl_photo` root's start edge, using a clone
        // of the root's current constraints.
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(mBinding.clPhoto);
        constraintSet.connect(R.id.tab_layout, ConstraintSet.START, R.id.cl_photo, ConstraintSet.START);
        constraintSet.applyTo(mBinding.clPhoto);

        // There is one title per pager page. `getTabView` reads the first title for position 0 and
        // the last title for any other position.
        List<String> titles = new ArrayList<>();
        titles.add(getString(R.string.photo_title));
        PhotoAlbumFragmentAdapter adapter = new PhotoAlbumFragmentAdapter(getSupportFragmentManager(), titles, fragments);


        mBinding.viewPager.setAdapter(adapter);
        mBinding.tabLayout.setupWithViewPager(mBinding.viewPager);
        // `setupWithViewPager` creates the tabs from the adapter, so custom views can only be set
        // after it. `getTabAt` is null-checked for positions beyond the tab count.
        for (int i = 0; i < fragments.size(); i++) {
            TabLayout.Tab tabAt = mBinding.tabLayout.getTabAt(i);
            if (tabAt != null) {
                tabAt.setCustomView(adapter.getTabView(i));
            }
        }
    }

    private void initViewObserver() {
        // Same exit logic as `onBackPressed`, plus a back-click log. If both `again` and `newTask`
        // are set, the second `setResult` replaces the first, so no task info is returned.
        mBinding.ivClose.setOnClickListener(v -> {
            clickBackLog();
            if (mAgain) {
                Intent intent = new Intent();
                intent.putExtra("taskinfo", mTaskInfo);
                intent.putExtra("taskStatus", taskStatus);
                setResult(Activity.RESULT_OK, intent);
            }
            if (mIsNew) {
                if (mTaskInfo != null) {
                    deleteTask(mTaskInfo.getTask_id());
                }
                setResult(Activity.RESULT_OK);
            }
            finishWithAnimation();
        });

        // Selection styles the tab. Leaving a tab also closes any overlay it had open, hiding it
        // without re-tinting the arrow.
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
                if (tab.getPosition() == 0 && bLocalShown){
                    hideAlbumFragment(false);
                    bLocalShown = false;
                }
                else if (tab.getPosition() == 1 && bRemoteShown){
                    hideDirectoryFragment(false);
                    bRemoteShown = false;
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                View customView = tab.getCustomView();
                // A reselect toggles the overlay for that tab. The flag is inverted after the show
                // or hide call so it records the new visibility.
                if (tab.getPosition() == 0) {
                    //点击本地相册，弹出视图
                    WxBehaviorLog.getInstance().uploadLogRecord("click_selectFilePage_album");
                    if (!bLocalShown){
                        showAlbumFragment();
                    }else{
                        hideAlbumFragment(true);
                    }
                    bLocalShown = !bLocalShown;
                } else if (tab.getPosition() == 1) {
                    if (!bRemoteShown){
                        showDirectoryFragment();
                    }else{
                        hideDirectoryFragment(true);
                    }
                    bRemoteShown = !bRemoteShown;
                }
            }
        });
    }

    private void viewSelected(View view) {
        TextView tvItemTab = view.findViewById(R.id.tv_item_tab);
        // Sizes come from dimension resources converted to pixels, so `COMPLEX_UNIT_PX` is used
        // rather than scaling again as `sp`.
        tvItemTab.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.sp_17));
        // Only team users get the dominant text colour, so other users keep whatever colour the
        // text already had.
        if (UserVipManager.getInstance().isTeamUser()) {
            tvItemTab.setTextColor(getResources().getColor(R.color.dominantColor));
        }
        tvItemTab.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        ImageView ivItemTabArrow = view.findViewById(R.id.iv_item_tab_arrow);
        changeColor(ivItemTabArrow, R.color.dominantColor);
    }

    private void viewUnselected(View view) {
        TextView tvItemTab = view.findViewById(R.id.tv_item_tab);
        tvItemTab.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.sp_14));
        tvItemTab.setTextColor(getResources().getColor(R.color.black_22));
        tvItemTab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        ImageView ivItemTabArrow = view.findViewById(R.id.iv_item_tab_arrow);
        changeColor(ivItemTabArrow, R.color.black);
    }

    /**
     * Returns without change for non-team users, so arrow tinting applies to team users only.
     */
    private void changeColor(ImageView view, int color) {
        if (!UserVipManager.getInstance().isTeamUser()) return;
        // `mutate` gives this view its own drawable state. Tinting it then does not change other
        // views that load the same drawable resource.
        Drawable wrappedDrawable = DrawableCompat.wrap(view.getDrawable().mutate());
        DrawableCompat.setTint(wrappedDrawable, ContextCompat.getColor(this, color));
        view.setImageDrawable(wrappedDrawable);
    }

    /**
     * Switches the tab-0 arrow to "up" and places the album fragment in `fl_album_layout`. The
     * custom view set in `initViewPager` must already exist.
     */
    private void showAlbumFragment() {
        View view = mBinding.tabLayout.getTabAt(0).getCustomView();
        ImageView ivItemTabArrow = view.findViewById(R.id.iv_item_tab_arrow);
        ivItemTabArrow.setImageResource(R.mipmap.arrow_up);
        changeColor(ivItemTabArrow, R.color.dominantColor);
        FragmentSwitchUtil.showFragment(mFragmentManager, mAlbumFragment, R.id.fl_album_layout);
    }

    /**
     * Switches the arrow back to "down" and hides the album fragment. When `b` is true, the new
     * arrow is tinted with the dominant colour, as in a reselect on the still-selected tab. When
     * `b` is false, the tinting is left to `viewUnselected`.
     */
    private void hideAlbumFragment(boolean b) {
        View view = mBinding.tabLayout.getTabAt(0).getCustomView();
        ImageView ivItemTabArrow = view.findViewById(R.id.iv_item_tab_arrow);
        ivItemTabArrow.setImageResource(R.mipmap.arrow_down);
        FragmentSwitchUtil.hideFragment(mFragmentManager, mAlbumFragment);
        if (b) {
            changeColor(ivItemTabArrow, R.color.dominantColor);
        }
    }

    private void showDirectoryFragment() {
        View view = mBinding.tabLayout.getTabAt(1).getCustomView();
        ImageView ivItemTabArrow = view.findViewById(R.id.iv_item_tab_arrow);
        ivItemTabArrow.setImageResource(R.mipmap.arrow_up);
        changeColor(ivItemTabArrow, R.color.dominantColor);
        FragmentSwitchUtil.showFragment(mFragmentManager, mDirectoryFragment, R.id.fl_directory_layout);
    }

    private void hideDirectoryFragment(boolean b) {
        View view = mBinding.tabLayout.getTabAt(1).getCustomView();
        ImageView ivItemTabArrow = view.findViewById(R.id.iv_item_tab_arrow);
        ivItemTabArrow.setImageResource(R.mipmap.arrow_down);
        FragmentSwitchUtil.hideFragment(mFragmentManager, mDirectoryFragment);
        if (b) {
            changeColor(ivItemTabArrow, R.color.dominantColor);
        }
    }


    /**
     * Hides the directory overlay, renames tab 1 to the chosen folder, asks the resource fragment
     * to reload for the folder and media type, then clears the overlay flag so the next reselect
     * shows the overlay again.
     */
    public void switch2ResourceFragment(FolderModel model, String mediaType) {

        hideDirectoryFragment(true);
        View view = mBinding.tabLayout.getTabAt(1).getCustomView();
        TextView tvItemTab = view.findViewById(R.id.tv_item_tab);
        tvItemTab.setText(model.mShowName);
        mResourceFragment.reloadData(model.mFolderId, mediaType);

        bRemoteShown = false;
    }

    /**
     * Renames tab 0 to the chosen folder's display name and reloads the photo grid for that folder
     * and media type. It then closes the album overlay and clears `bLocalShown` so the next
     * reselect reopens it.
     */
    public void switch2PhotoFragment(FolderModel model, String mediaType) {
        View view = mBinding.tabLayout.getTabAt(0).getCustomView();
        TextView tvItemTab = view.findViewById(R.id.tv_item_tab);
        tvItemTab.setText(model.mShowName);

        mPhotoFragment.reloadData(model.mFolderId, mediaType);
        hideAlbumFragment(true);
        bLocalShown = false;
    }

    /**
     * Multi-select commit. It is ignored in single-exchange mode, where `listOnClick` has already
     * returned the result.
     */
    public void commitSelect() {
        if (singleExchange) {
            return;
        }
        // The selection is copied before the shared list is cleared, so clearing cannot empty the
        // list this loop walks.
        List<FileBase> selectList = new ArrayList<>(MaterialListModel.getInstance().getSelectedList());
        //Clear the selectedList of MaterialListModel
        MaterialListModel.getInstance().clearSelectedList();
        List<NewMaterialModel> newMaterialModels = new ArrayList<>();
        List<NewMaterialModel> newMaterialModelsVideo = new ArrayList<>();
        for (int i = 0; i < selectList.size(); i++) {
            FileBase f = selectList.get(i);
            // Files failing `isFileBaseValid` are dropped silently, so the returned list can be
            // shorter than the selection.
            if(!isFileBaseValid(f)){ continue;}
            // Same mapping as the single-exchange click, except the size comes from
            // `getFileSize()` rather than the `mSize` field.
            NewMaterialModel m = new NewMaterialModel(f instanceof  ImageModel? "Photo":"Video",
                    f instanceof  VideoModel? (((VideoModel) f).mDuration/1000.0):5.0, f instanceof  ImageModel? f.mPath:"", f instanceof  VideoModel? f.mPath:"",
                    f.getFileSize()+"", System.currentTimeMillis()+"");
            newMaterialModels.add(m);
            if("Video".equals(m.getType())){
                newMaterialModelsVideo.add(m);
            }
        }

        // If there is at least one video, the whole batch finishes through frame extraction and
        // the photo compression branch is not run.
        if(newMaterialModelsVideo.size()!=0) {
            videoLoadCount = 0;
            // Each extraction posts exactly once, on success or on exception. With 3 videos the
            // count reaches 3 on the third post, and only then is the full photo-and-video list
            // returned.
            LiveEventBus.get().with("getVideoFrame").myObserve(mActivity, o->{
                videoLoadCount ++;
                if(videoLoadCount == newMaterialModelsVideo.size()){
                    finishWithMaterialList(newMaterialModels);
                }
            });
            // Extractions are started in a loop, so they can complete in any order. Only the count
            // matters, not which video finished.
            for (int i = 0; i < newMaterialModelsVideo.size(); i++) {
                NewMaterialModel m = newMaterialModelsVideo.get(i);

                String videoUrl = m.getCurrentVideoUrl();
                VideoFrameHelper.getInstance().saveVideoFirstFrame(videoUrl, new VideoFrameHelper.Callback() {

                    @Override
                    public void onException(Exception e) {
                        LiveEventBus.get().with("getVideoFrame").postValue(null);
                        Logger.e(TAG, e.fillInStackTrace().getMessage());
                    }

                    @Override
                    public void onComplete(String coverUrl) {
                        m.setCurrentCoverUrl(coverUrl);
                        LiveEventBus.get().with("getVideoFrame").postValue(null);
                    }
                });
            }
        }else{
            Observable.fromIterable(newMaterialModels)
                    .map(new Function<NewMaterialModel, NewMaterialModel>() {

                        @Override
                        public NewMaterialModel apply(NewMaterialModel s) throws Exception {

                            // Only photos larger than 20 MB (20 × 1024 × 1024 = 20,971,520 bytes)
                            // that exist on disk are compressed. Smaller or missing files keep
                            // their path unchanged.
                            if(s.getType().equals("Photo")){
                                String path = s.getCurrentCoverUrl();

                                File file = new File(path);
                                if (file.exists() && file.length() > 20 * 1024 * 1024) {
                                    // Luban's synchronous `get()` runs here on the io scheduler.
                                    // The first file returned replaces the model's cover URL in
                                    // place, so the list passed to `finishWithMaterialList` holds
                                    // the new path.
                                    List<File> listFiles = Luban.with(NewPhotoActivity.this).load(path).get();
                                    File compressFile = listFiles.get(0);
                                    s.setCurrentCoverUrl(compressFile.getAbsolutePath());//设置压缩后的图片
                                    Log.d(TAG, "compress file:" + compressFile);
                                }
                            }
                            return s;
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<NewMaterialModel>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            // Registered so that `onDestroy` can dispose the subscription.
                            mCompositeDisposable.add(d);

                        }

                        @Override
                        public void onNext(NewMaterialModel s) {
                            Log.d(TAG, "onNext compress image :" + s.getCurrentCoverUrl()); // 这里已经压缩过了
                        }

                        @Override
                        public void onError(Throwable e) {
                            // On error onComplete is not called, so the list is returned here with
                            // any photos not yet compressed keeping their original paths.
                            Log.e(TAG, "onError:" + e);
                            finishWithMaterialList(newMaterialModels);
                        }

                        // Runs on the main thread after every model has passed through the map
                        // step, with large photos already replaced by their compressed copies.
                        @Override
                        public void onComplete() {
                            Log.d(TAG, "onComplete");
                            finishWithMaterialList(newMaterialModels);
                        }
                    });
        }
    }

    /** 要素素材数量后最后的处理
     *
     */
    private void finishWithMaterialList(List<NewMaterialModel> newMaterialModels){
        // Thumbnail creation runs on a worker thread and calls back from it. The result is
        // therefore posted to the main handler before `setResult` and the finish animation.
        setThumbUrl(newMaterialModels, ()->{
            HandlerUtil.getMainHandler().post(() -> {
                // The list is serialised after thumbnails and covers have been written into the
                // models, so the JSON carries those fields.
                String strMaterialList = new Gson().toJson(newMaterialModels);
                Intent intent = new Intent();
                intent.putExtra("strMaterialList", strMaterialList);
                setResult(Activity.RESULT_OK, intent);
                finishWithAnimation();
            });
        });
    }

    /**
     * Completion hook that `setThumbUrl` calls from its worker thread once every model has been
     * processed.
     */
    interface  MyCallback{
        void onFinish();
    }

    /**
     * Fills each model's thumb URL from its cover URL. It returns early on a null or empty list.
     */
    private void setThumbUrl(List<NewMaterialModel> selectList,  MyCallback callback){
        if (selectList == null || selectList.isEmpty()) {
            Log.d(TAG, "setThumbUrl: 空list");
            return;
        }

        // Decoding and writing bitmaps is kept off the main thread by using the short-task pool.
        ThreadManager.getShortPool().execute(() -> {

            for (NewMaterialModel m : selectList) {
                // A model whose cover cannot be decoded is skipped and keeps no thumb URL. The
                // list is still returned.
                Bitmap bitmap = BitmapUtil.getThumbnail(m.getCurrentCoverUrl(), 270400L);
                if (bitmap == null) continue;
                // A timestamp makes each cache file name unique, so separate models do not
                // overwrite each other's thumbnails when they are saved at different milliseconds.
                String thumUrl = StorageUtil.CACHE_DIR + File.separator + "tortadex_chache_" +
                        System.currentTimeMillis() + ".png";

                LocaleBitmapUtil.saveBitmapCache(bitmap, thumUrl, 100);

                // On Android 10 (Q) and later, the thumb URL is the cover URL itself, even though
                // the cached PNG was still written above. Older versions point to the cached PNG.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    m.setThumbUrl(m.getCurrentCoverUrl());
                } else {
                    m.setThumbUrl(thumUrl);
                }
            }

            // Called once after the loop ends.
            callback.onFinish();

        });
    }

    /**
     * Remote paths beginning with "http" count as valid without further checks. A local file needs
     * a non-empty path, a non-zero size, an existing file and a MIME type accepted by
     * `serverSupportFile`.
     */
    private boolean isFileBaseValid(FileBase fileBase){
        boolean result = true;
        //网络路径直接视为有效
        if(fileBase.mPath!=null&&fileBase.mPath.startsWith("http")) return result;

        // This check comes before `new File(...)`, so a null path never reaches the `File`
        // constructor.
        if(fileBase.mPath==null||fileBase.mPath.isEmpty()  || fileBase.getFileSize() == 0){
            return false;
        }

        File parent = new File(fileBase.mPath);
        if(!parent.exists()||!serverSupportFile(fileBase.mType)){
            result = false;
        }

        return result;
    }
    /**
     * Exact string match against a fixed list of image and video MIME types. Any type not listed,
     * or null, returns false.
     */
    private boolean serverSupportFile(String mType) {
        return "image/jpg".equals(mType) || "image/png".equals(mType)
                || "image/gif".equals(mType) || "image/jpeg".equals(mType)
                || "image/heic".equals(mType) || "image/heif".equals(mType)
                || "image/bmp".equals(mType) || "video/avi".equals(mType)
                || "video/mp4".equals(mType) || "video/mlv".equals(mType)
                || "video/mpe".equals(mType) || "video/mov".equals(mType)
                || "video/asf".equals(mType) || "video/wmv".equals(mType)
                || "video/rm".equals(mType) || "video/rmvb".equals(mType)
                || "video/mpg".equals(mType) ;
    }
    /**
     * Non-VIP users see a dialog whose right button opens the top-up route tagged "raiseLimit".
     * VIP users get a centred long toast, and no dialog.
     */
    public void showDialog() {
        if(!VipManager.getInstance().isVip()){
            TipDialog tipDialog = new TipDialog(mActivity, new DialogCallback() {
                @Override
                public void rightClick() {
                    WxBehaviorLog.getInstance().uploadLogRecord("click_moreMaterialDIalog_recharge");
                    Bundle params = new Bundle();
                    params.putString("BuySourcePage","raiseLimit");
                    RouterInstance.go("/topup/topup",params);
                }

                @Override
                public void leftClick() {
                    WxBehaviorLog.getInstance().uploadLogRecord("click_moreMaterialDialog_cancel");
                }

                @Override
                public void closeClick() {
                    WxBehaviorLog.getInstance().uploadLogRecord("click_moreMaterialDialog_cancel");
                }
            });
            tipDialog.setContent(getResources().getString(R.string.material_limit_50))
                    .setRightBtn(getResources().getString(R.string.topup_coin))
                    .show();
        }else{
            Toast toast = Toast.makeText(mActivity, getResources().getString(R.string.material_limit_100), Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    /**
     * Exit without a selection. `again` returns the task info and status. `newTask` deletes the
     * task and returns OK without data. If both are set, the later `setResult` wins.
     */
    @Override
    public void onBackPressed() {
        if (mAgain) {
            Intent intent = new Intent();
            intent.putExtra("taskinfo", mTaskInfo);
            intent.putExtra("taskStatus", taskStatus);
            setResult(Activity.RESULT_OK, intent);
        }
        if (mIsNew) {
            if (mTaskInfo != null) {
                deleteTask(mTaskInfo.getTask_id());
            }
            setResult(Activity.RESULT_OK);
        }
        finishWithAnimation();
    }

    /**
     * Exposes the `totalSelectedCount` extra received at launch, default 0.
     */
    public int getCountNum() {
        return countNum;
    }

    public int getMaxLeftCount() {
        return maxLeftCount;
    }

    /**
     * Sends the delete request through `TaskUtil` and returns immediately. Callers finish the
     * screen right after it, so the response arrives asynchronously.
     */
    public void deleteTask(String task_id) {
        TaskUtil.DeleteTask(task_id, mIsNew, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // The toast uses the application context, which remains valid after this activity
                // has finished.
                Toast.makeText(GlobalApplication.getInstance(), R.string.works_refresh_error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                if (response == null) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.optString("status");
                    String drafts = jsonObject.optString("data");
                    if ("1".equals(status)) {
                        jsonObject.has("data");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Logs the page exposure with its entry source. `newTask` takes precedence over
     * `singleExchange`, and the plain add-file case is the fallback.
     */
    private void exposePageLog(){
        Map<String,String> sourcePage = new HashMap<>();
        if(mIsNew){
            sourcePage.put("__sourcePage__","makeVideo");
            WxBehaviorLog.getInstance().uploadLogRecord("expose_selectFilePage",sourcePage);
        }else if(singleExchange){
            sourcePage.put("__sourcePage__","replace");
            WxBehaviorLog.getInstance().uploadLogRecord("expose_selectFilePage",sourcePage);
        }else{
            sourcePage.put("__sourcePage__","addFile");
            WxBehaviorLog.getInstance().uploadLogRecord("expose_selectFilePage",sourcePage);
        }
    }


    /**
     * Logs the close button with the same source precedence as `exposePageLog`.
     */
    private void clickBackLog(){
        Map<String,String> sourcePage = new HashMap<>();
        if(mIsNew){
            sourcePage.put("__sourcePage__","makeVideo");
            WxBehaviorLog.getInstance().uploadLogRecord("click_selectFilePage_back",sourcePage);
        }else if(singleExchange){
            sourcePage.put("__sourcePage__","replace");
            WxBehaviorLog.getInstance().uploadLogRecord("click_selectFilePage_back",sourcePage);
        }else{
            sourcePage.put("__sourcePage__","addFile");
            WxBehaviorLog.getInstance().uploadLogRecord("click_selectFilePage_back",sourcePage);
        }

    }


    /**
     * State pager adapter over fixed fragment and title lists supplied by `initViewPager`. Page
     * count is the fragment list size.
     */
    public class PhotoAlbumFragmentAdapter extends FragmentStatePagerAdapter {
        private List<Fragment> fragments;
        private List<String>   titles;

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
         * Inflates a custom tab without a parent. Position 0 starts in the selected style with the
         * remote tag hidden. Any other position uses the last title and shows the tag filled with
         * the user's remaining days.
         */
        public View getTabView(int position) {
            ItemTabPhotoLocalBinding binding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.item_tab_photo_local, null, false);
            if (position == 0) {
                binding.tvItemTab.setText(titles.get(0));
                NewPhotoActivity.this.viewSelected(binding.getRoot());
                binding.tvItemRemoteMaterialTag.setVisibility(View.GONE);
            } else {
                binding.tvItemTab.setText(titles.get(titles.size() - 1));
                binding.tvItemRemoteMaterialTag.setText(String.format(getResources().getString(R.string.key_remote_material_tag), String.valueOf(UserVipManager.getInstance().getLeftDays())));
                binding.tvItemRemoteMaterialTag.setVisibility(View.VISIBLE);
            }
            return binding.getRoot();
        }
    }
}
