/*
 * Runs the product editing screen. A horizontal, page-snapping preview list and a thumbnail strip
 * both show the view model's scenesUnits list, and the view model's selectedIndex marks the one
 * unit highlighted in both. Swipes, preview taps and thumbnail taps all go through selectUnit,
 * which moves the isRequired flag and scrolls both lists. A tap on the already selected thumbnail
 * opens a bottom menu whose item tags launch routed editors with request codes, and
 * onActivityResult writes their results back into the shared list and notifies both adapters. The
 * shared PlayerManager singleton drives video preview and is bound, paused and released with the
 * activity lifecycle.
 */
package com.tortadex.module_product.page.edit.product_edit;

import android.content.Intent;
import android.graphics.Color;
import android.media.ExifInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Observable;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.PagerSnapHelper;

import com.pelnemex.common.HandlerUtil;
import com.pelnemex.common.network.NetWorkUtil;
import app.core.common.time.TimeUtils;
import app.core.main.MainAnimRes;
import app.core.main.MainStringRes;
import app.core.main.event.EventBusHelper;
import app.core.main.manager.MaterialLimitManager;
import app.core.main.ui.dialog.ConfirmDialog;
import app.core.main.ui.dialog.ConfirmDialogListener;
import app.core.main.ui.dialog.MaterialLimitDialog;
import app.core.main.ui.dialog.MoreActionPopup;
import app.module.product.AnimRes;
import app.module.product.DimenRes;
import app.module.product.DrawableRes;
import app.module.product.LayoutRes;
import app.module.product.ProductEditIds;
import app.module.product.StringRes;
import app.module.product.ViewIds;
import app.module.product.adapter.BottomAdapter;
import app.module.product.adapter.PreviewAdapter;
import app.module.product.adapter.RatioAdapter;
import app.module.product.adapter.SpaceItemDecoration;
import app.module.product.adapter.ThumbnailAdapter;
import app.module.product.data.SceneUnitRepository;
import app.module.product.databinding.ProductEditBinding;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.pelnemex.common.logger.AppLogger;
import com.pelnemex.tortadex.bean.UploadMaterialBean;
import com.pelnemex.tortadex.logrecord.LogRecorder;
import com.pelnemex.tortadex.ui.fragment.AudioVolumeFragment;
import com.pelnemex.tortadex.ui.fragment.VolumeFragment;
import com.pelnemex.tortadex.ui.util.ToastUtil;
import com.pelnemex.tortadex.viewmodel.livedata.AudioCrop;
import com.pelnemex.tortadex.viewmodel.livedata.AudioInfoBean;
import com.pelnemex.tortadex.viewmodel.livedata.CustomAudio;
import com.pelnemex.tortadex.viewmodel.livedata.ImageCrop;
import com.pelnemex.tortadex.viewmodel.livedata.ProjectAudio;
import com.pelnemex.tortadex.viewmodel.livedata.ProjectFileAttrs;
import com.pelnemex.tortadex.viewmodel.livedata.ScenesUnit;
import com.pelnemex.tortadex.viewmodel.livedata.ScenesUnitArgs;
import com.pelnemex.tortadex.viewmodel.livedata.TaskInfo;
import com.pelnemex.tortadex.viewmodel.livedata.VideoCrop;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.ActionSheetDialog;
import com.kk.taurus.playerbase.event.OnPlayerEventListener;
import com.tortadex.library_base.arouter.RouterInstance;
import com.tortadex.library_base.utils.DensityUtils;
import com.tortadex.library_base.utils.ScreenUtils;
import com.tortadex.library_base.utils.StatusBarHelper;
import com.tortadex.library_base.widgt.CustomBottomLayout;
import com.tortadex.library_base.widgt.player.PlayerManager;
import com.tortadex.module_product.bean.BottomItem;
import com.tortadex.module_product.bean.RatioBean;
import com.tortadex.module_product.util.CenterLayoutManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import me.goldze.mvvmhabit.base.BaseActivity;

/**
 * Product edit page
 */
@Route(path = "/product/product_edit")
public class ProductEditActivity extends BaseActivity<ProductEditBinding, ProductEditViewModel>{
	private static final String TAG = ProductEditActivity.class.getSimpleName();
	// adapters
	private PreviewAdapter previewAdapter;
	/**
	 * Both adapters are built on the same scenesUnits list, so any change to that list needs a
	 * notify on each adapter to keep the preview and thumbnail strip in step.
	 */
	private ThumbnailAdapter thumbnailAdapter;

	/**
	 * Makes the preview list stop on one item per swipe; PreviewScrollListener asks it which item
	 * is snapped when scrolling stops.
	 */
	private PagerSnapHelper snapHelper;
	private CenterLayoutManager thumbnailLayoutManager;
	/**
	 * Recreated on every onStart, and the previous instance is removed first, so only one listener
	 * from this activity is registered with PlayerManager at a time; onDestroy removes the last
	 * one.
	 */
	private PlayerListener playerListener;

	/**
	 * Screen size in pixels, read once in initViews and used for the per-ratio preview spacing and
	 * the layout offsets.
	 */
	private int screenWidth;
	private int screenHeight;
	/**
	 * Ratio picked in the ratio menu, stored in the "16x9" form with an x. It stays empty until a
	 * ratio is tapped, and BottomHideHandler applies it only when it differs from the task's
	 * current resolution.
	 */
	private String selectedRatio = "";
	/**
	 * Preview item spacing in pixels, keyed by the resolution strings "16x9", "1x1" and "9x16" and
	 * filled in initViews; applyPreviewDecoration looks values up by these keys.
	 */
	private HashMap<String, Integer> marginByRatio = new HashMap<>();
	// dialogs
	private VolumeFragment volumeFragment;
	private AudioVolumeFragment audioVolumeFragment;

	// callbacks
	private BottomAdapter.OnBottomItemClickListener bottomItemClickListener = item -> {
		// Handles taps in the bottom menus built for image, video and text units. It always acts
		// on the unit at selectedIndex and does nothing when the list is null, nothing is selected
		// (-1) or that unit is null.
		if (viewModel.scenesUnits != null) {
			int selectedIndex = viewModel.selectedIndex.get();
			if (selectedIndex != -1) {
				ScenesUnit sceneUnit = viewModel.scenesUnits.get(viewModel.selectedIndex.get());
				if (sceneUnit == null) {
					return;
				}
				// The item's string tag is first mapped to a number so the second switch can
				// branch on it; an unknown tag leaves -1 and falls through to the default, doing
				// nothing. For example "rotate" becomes 1, which opens the video or image editor.
				int action = -1;
				String tag = item.getTag();
				switch (tag) {
					case "exchange":
						action = 0;
						break;
					case "rotate":
						action = 1;
						break;
					case "addText":
						action = 2;
						break;
					case "volume":
						action = 3;
						break;
					case "delete":
						action = 4;
						break;
					default:
						break;
				}
				switch (action) {
					case 0:
						if ("image".equals(sceneUnit.type)) {
							LogRecorder.getInstance().record("click_editProductPage_editPhotoDialog_replace");
						} else if ("video".equals(sceneUnit.type)) {
							LogRecorder.getInstance().record("expose_editProductPage_editVideoDialog_replace");
						}
						// Replace opens the photo picker route with request code 7;
						// onActivityResult case 7 puts the returned unit back at selectedIndex.
						Bundle bundle = new Bundle();
						bundle.putParcelable("unit", sceneUnit);
						bundle.putBoolean("trange", true);
						ARouter.getInstance()
								.build("/tortadex/photo")
								.with(bundle)
								.withTransition(AnimRes.translate_right_in, AnimRes.no_change)
								.navigation(this, 7);
						break;
					case 1:
						if ("image".equals(sceneUnit.type)) {
							LogRecorder.getInstance().record("click_editProductPage_editPhotoDialog_adjust");
						} else {
							LogRecorder.getInstance().record("click_editProductPage_editVideoDialog_adjust");
						}
						// Adjusting needs a network connection; without one a toast is shown and
						// neither editor opens.
						if (!NetWorkUtil.isConnectNet(getApplicationContext())) {
							ToastUtil.showToast(getApplicationContext(), StringRes.net_status_excp);
							return;
						}
						// Only video and image units have an editor here; a unit of any other type
						// falls through with no action after the click is logged.
						switch (sceneUnit.type) {
							case "video":
								openVideoEditor(sceneUnit);
								break;
							case "image":
								openImageEditor(sceneUnit);
								break;
							default:
								break;
						}
						break;
					case 2:
						if ("image".equals(sceneUnit.type)) {
							LogRecorder.getInstance().record("click_editProductPage_editPhotoDialog_addSubtitle");
						} else if ("video".equals(sceneUnit.type)) {
							LogRecorder.getInstance().record("click_editProductPage_editVideoDialog_addSubtitle");
						} else if ("text".equals(sceneUnit.type)) {
							LogRecorder.getInstance().record("click_editProductPage_editTextCardDialog_addSubtitle");
						}
						// Text limits are refreshed before they are read, so the length cap handed
						// to the text editor is current.
						viewModel.refreshTextLimits();
						Bundle args = new Bundle();
						args.putParcelable("unit", sceneUnit);
						// Text cards are capped at maxTextLength, image and video subtitles at
						// textLengthField. The text editor's result comes back as request code 1.
						args.putInt("textMaxLength", "text".equals(sceneUnit.type) ? viewModel.maxTextLength.get() : viewModel.textLengthField.get());
						args.putString("sourcePage", "addTitle");
						ARouter.getInstance()
								.build("/product/text_edit")
								.with(args)
								.withTransition(AnimRes.alpha_in, AnimRes.no_change)
								.navigation(this, 1);
						break;
					case 3:
						// Volume logs the same event for every unit type and opens the per-unit
						// volume dialog for the selected unit.
						LogRecorder.getInstance().record("click_editProductPage_editVideoDialog_volume");
						showVideoVolumeDialog();
						break;
					case 4:
						if ("image".equals(sceneUnit.type)) {
							LogRecorder.getInstance().record("click_editProductPage_editPhotoDialog_delete");
						} else if ("video".equals(sceneUnit.type)) {
							LogRecorder.getInstance().record("click_editProductPage_editVideoDialog_delete");
						} else if ("text".equals(sceneUnit.type)) {
							LogRecorder.getInstance().record("click_editProductPage_editTextCardDialog_delete");
						}
						// Nothing is removed here; deletion waits for the item tap in the action
						// sheet.
						showDeleteDialog();
						break;
					default:
						break;
				}
			}
		}
	};

	// app lifecycle methods
	@Override
	public void finish() {
		// The slide-out animation is set after super.finish(), so every exit that goes through
		// finish() uses it, including the early exit in readIntentExtras.
		super.finish();
		overridePendingTransition(AnimRes.no_change, AnimRes.translate_right_out);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results other than request code 1 need a data intent to go on; case 1 does its own null
		// check below.
		if (data == null && requestCode != 1) {
			return;
		}
		switch (requestCode) {
			case 5:
				// Case 5 reloads the units from a returned task. The old unit count and the text
				// card count are read before refreshUnits so the selection can be shifted
				// afterwards by the number of units added.
				int oldCount = viewModel.scenesUnits.size();
				int first = viewModel.getTextCardCount();
				if (data.hasExtra("taskinfo")) {
					viewModel.taskInfo = data.getParcelableExtra("taskinfo");
				}
				if (data.hasExtra("taskStatus")) {
					viewModel.taskStatus = data.getIntExtra("taskStatus", 0);
				}
				if (data.hasExtra("makeLocation")) {
					viewModel.makeLocation = data.getIntExtra("makeLocation", 0);
				}
				viewModel.refreshUnits();
				previewAdapter.notifyDataSetChanged();
				thumbnailAdapter.notifyDataSetChanged();
				// Selection, total time and loadState change only when the list grew; otherwise
				// the refreshed lists are just redrawn.
				if (viewModel.scenesUnits.size() > oldCount) {
					if (first <= viewModel.selectedIndex.get()) {
						// Shifting selectedIndex first lets selectUnit clear the flag on the old
						// selected unit at its new position. Example: 4 units, 1 text card,
						// selectedIndex 2 and 6 units after the refresh give selectedIndex 2 + 6 -
						// 4 = 4, then index 1 is selected.
						viewModel.selectedIndex.set(viewModel.selectedIndex.get() + viewModel.scenesUnits.size() - oldCount);
					}
					selectUnit(first);
					// Total time is the composition duration per unit times the unit count,
					// multiplied by 1000 before formatDuration; a duration of 5 with 6 units
					// passes 30000.
					viewModel.textField.set(String.format(getString(StringRes.key_edit_total_time), TimeUtils.formatDuration(viewModel.taskInfo.getProject().getAttrs().composition.getDuration() * viewModel.scenesUnits.size() * 1000)));
					// The loadState observer acts only on 2 and 3, so setting 0 here does not
					// trigger a rebind.
					viewModel.loadState.set(0);
				}
				break;
			case 1:
				if (data == null) {
					return;
				}
				// The text editor returns the edited unit. In a non-advance theme, a non-custom
				// text card that came back empty is removed from the list; any other result
				// replaces the unit at selectedIndex.
				ScenesUnit textUnit = data.getParcelableExtra("unit");
				if (!viewModel.isAdvanceTheme && "text".equals(textUnit.type) && !textUnit.isCustom && TextUtils.isEmpty(textUnit.value)) {
					viewModel.scenesUnits.remove(viewModel.selectedIndex.get());
					thumbnailAdapter.notifyItemRemoved(viewModel.selectedIndex.get());
					previewAdapter.notifyDataSetChanged();
					// After a removal the same index is reselected if a unit now sits there, else
					// the one before it. Removing the last of 3 units at index 2 selects index 1;
					// selectUnit skips the old index because it is now past the end.
					if (viewModel.selectedIndex.get() <= viewModel.scenesUnits.size() - 1) {
						selectUnit(viewModel.selectedIndex.get());
					} else if (viewModel.selectedIndex.get() - 1 <= viewModel.scenesUnits.size() - 1) {
						selectUnit(viewModel.selectedIndex.get() - 1);
					}
				} else {
					viewModel.scenesUnits.set(viewModel.selectedIndex.get(), textUnit);
				}
				hideBottomMenu();
				// Runs after either branch so the thumbnail at selectedIndex redraws whether the
				// unit was replaced or removed.
				thumbnailAdapter.notifyItemChanged(viewModel.selectedIndex.get());
				break;
			case 9:
				// Case 9 adds a returned unit. When countUnmarked reports at most one, it is
				// appended and the lists are rebuilt through refreshUnits; otherwise it is
				// inserted at the returned position with insert notices.
				ScenesUnit unit = data.getParcelableExtra("unit");
				int position = data.getIntExtra("position", 0);
				int preElder = viewModel.getTextCardCount();
				if (this.viewModel.countUnmarked() <= 1) {
					viewModel.scenesUnits.add(unit);
					viewModel.taskInfo.getProject().setScenesUnits(viewModel.scenesUnits);
					viewModel.refreshUnits();
					previewAdapter.notifyDataSetChanged();
					thumbnailAdapter.notifyDataSetChanged();
				} else {
					viewModel.scenesUnits.add(position, unit);
					previewAdapter.notifyItemInserted(position);
					thumbnailAdapter.notifyItemInserted(position);
				}
				// When the text card count is not past the selection, selectedIndex is moved by
				// one so selectUnit clears the flag on the old selected unit at its shifted slot.
				// With preElder 1 and selectedIndex 3, selectedIndex becomes 4 and then index 1 is
				// selected.
				if (preElder <= viewModel.selectedIndex.get()) {
					viewModel.selectedIndex.set(viewModel.selectedIndex.get() + 1);
				}
				selectUnit(preElder);
				viewModel.textField.set(String.format(getString(StringRes.key_edit_total_time), TimeUtils.formatDuration(viewModel.taskInfo.getProject().getAttrs().composition.getDuration() * viewModel.scenesUnits.size() * 1000)));
				hideBottomMenu();
				break;
			case 2:
				// Case 2 is the image editor's result. The rotation in degrees is mapped to an
				// EXIF orientation constant, and any value other than 0, 90, 180 or 270 is stored
				// as normal.
				int degree = data.getIntExtra("degree", 0);
				int originalWidth = data.getIntExtra("mOriginalWidth", 0);
				int originalHeight = data.getIntExtra("mOriginalHeight", 0);
				boolean autoFill = data.getBooleanExtra("autoFill", false);
				ScenesUnit imageUnit1 = viewModel.scenesUnits.get(viewModel.selectedIndex.get());
				// A unit can arrive without args, so they are created before orientation and crop
				// are written.
				if (imageUnit1.getArgs() == null) {
					imageUnit1.setArgs(new ScenesUnitArgs());
				}
				switch (degree) {
					case 0:
						imageUnit1.getArgs().setOrientation(ExifInterface.ORIENTATION_NORMAL);
						break;
					case 90:
						imageUnit1.getArgs().setOrientation(ExifInterface.ORIENTATION_ROTATE_90);
						break;
					case 180:
						imageUnit1.getArgs().setOrientation(ExifInterface.ORIENTATION_ROTATE_180);
						break;
					case 270:
						imageUnit1.getArgs().setOrientation(ExifInterface.ORIENTATION_ROTATE_270);
						break;
					default:
						imageUnit1.getArgs().setOrientation(ExifInterface.ORIENTATION_NORMAL);
						break;
				}
				ImageCrop imageCrop = new ImageCrop();
				// With autoFill an empty ImageCrop replaces any stored crop; otherwise the
				// returned rectangle and the image's natural size are stored. hasCustomCrop
				// records which path ran, and openImageEditor sends its inverse back as autoFill.
				if (autoFill) {
					imageUnit1.getArgs().setImageCrop(new ImageCrop());
				} else {
					double startX = data.getDoubleExtra("startX", 0);
					double startY = data.getDoubleExtra("startY", 0);
					double clipWidth = data.getDoubleExtra("clipWidth", 0);
					double clipHeight = data.getDoubleExtra("clipHeight", 0);

					imageCrop.setX(startX);
					imageCrop.setY(startY);
					imageCrop.setWidth(clipWidth);
					imageCrop.setHeight(clipHeight);
					imageCrop.setNaturalWidth(originalWidth);
					imageCrop.setNaturalHeight(originalHeight);
					imageUnit1.getArgs().setImageCrop(imageCrop);
				}
				imageUnit1.hasCustomCrop = !autoFill;
				previewAdapter.notifyItemChanged(viewModel.selectedIndex.get());
				thumbnailAdapter.notifyItemChanged(viewModel.selectedIndex.get());
				hideBottomMenu();
				break;
			case 3:
				// Case 3 is the video editor's result. The crop starts at startTime and lasts
				// restrictDuration, which defaults to 5 when the extra is absent; startTime 2.5
				// with restrictDuration 5 stores 2.5 to 7.5.
				ScenesUnit videoUnit = viewModel.scenesUnits.get(viewModel.selectedIndex.get());
				if (videoUnit.getArgs() == null) {
					videoUnit.setArgs(new ScenesUnitArgs());
				}
				double startTime = data.getDoubleExtra("startTime", 0);
				int restrictDuration = data.getIntExtra("restrictDuration", 5);
				int degree1 = data.getIntExtra("degree", 0);
				VideoCrop videoCrop = new VideoCrop();
				videoCrop.setStartTime(startTime);
				videoCrop.setEndTime(startTime + restrictDuration);

				videoUnit.args.setVideoCrop(videoCrop);
				switch (degree1) {
					case 0:
						videoUnit.getArgs().setOrientation(ExifInterface.ORIENTATION_NORMAL);
						break;
					case 90:
						videoUnit.getArgs().setOrientation(ExifInterface.ORIENTATION_ROTATE_90);
						break;
					case 180:
						videoUnit.getArgs().setOrientation(ExifInterface.ORIENTATION_ROTATE_180);
						break;
					case 270:
						videoUnit.getArgs().setOrientation(ExifInterface.ORIENTATION_ROTATE_270);
						break;
					default:
						videoUnit.getArgs().setOrientation(ExifInterface.ORIENTATION_NORMAL);
						break;
				}
				previewAdapter.notifyItemChanged(viewModel.selectedIndex.get());
				hideBottomMenu();
				break;
			case 6:
				// Case 6 is the music album's result. The returned task replaces the view model's,
				// and an UploadMaterialBean with its on/off switch turned off is posted on the
				// event bus before the success toast; without the taskinfo extra nothing changes.
				if (data.hasExtra("taskinfo")) {
					viewModel.taskInfo = data.getParcelableExtra("taskinfo");
					UploadMaterialBean uploadMaterialBean = new UploadMaterialBean(viewModel.taskInfo, viewModel.onOff, viewModel.scenesUnits, false);
					uploadMaterialBean.getOnOff().setOn(false);
					EventBusHelper.getInstance(this).post(uploadMaterialBean);
					ToastUtil.showToast(getApplicationContext(), StringRes.key_successful_music_change);
				}
				break;
			case 7:
				// Case 7 is the replace result. The new unit takes the selected slot and gets
				// isRequired, the flag selectUnit uses to mark the selected unit, so it shows as
				// selected straight away.
				ScenesUnit scenesUnit = data.getParcelableExtra("unit");
				if (scenesUnit != null) {
					scenesUnit.isRequired = true;
					viewModel.scenesUnits.set(viewModel.selectedIndex.get(), scenesUnit);
					previewAdapter.notifyItemChanged(viewModel.selectedIndex.get());
					thumbnailAdapter.notifyItemChanged(viewModel.selectedIndex.get());
					hideBottomMenu();
				}
				break;
			case 8:
				// Case 8 rebuilds the list from clone() results of SceneUnitRepository's units. It
				// then calls selectUnit for every unit flagged isRequired in order, so the last
				// flagged unit ends up selected and each earlier one has its flag cleared.
				viewModel.scenesUnits.clear();
				for (ScenesUnit tempUnit : SceneUnitRepository.getInstance().getSceneUnits()) {
					viewModel.scenesUnits.add((ScenesUnit) tempUnit.clone());
				}
				previewAdapter.notifyDataSetChanged();
				thumbnailAdapter.notifyDataSetChanged();
				for (int k = 0; k < viewModel.scenesUnits.size(); k++) {
					if (viewModel.scenesUnits.get(k).isRequired) {
						selectUnit(k);
					}
				}
				break;
			default: break;
		}
	}

	@Override
	public void onBackPressed() {
		// Back goes to the view model's onBackClick instead of super.onBackPressed(), so the
		// default back handling never runs here.
		viewModel.onBackClick();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Order matters: readIntentExtras fills the view model fields the later steps read, and
		// initViews creates the adapters that observeViewModel's callback and loadInitialData
		// notify.
		readIntentExtras();
		initViews();
		observeViewModel();
		loadInitialData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// The shared player is released first, then the listener added in onStart is unregistered.
		PlayerManager.getInstance().release();
		if (playerListener != null) {
			PlayerManager.getInstance().removeEventListener(playerListener);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

		// Pausing is skipped when the player reports state 6.
		if (PlayerManager.getInstance().getState() == 6) {
			return;
		}

		PlayerManager.getInstance().pause();
	}

	@Override
	protected void onResume() {
		super.onResume();

		if (PlayerManager.getInstance().isPlaying()) {
			PlayerManager.getInstance().resume();
		}
		// remove units that user deleted the files
		removeMissingUnits();
	}

	@Override
	protected void onStart() {
		super.onStart();

		// The player is rebound to this activity on each start. The old listener is removed before
		// a new one is added, so events are not delivered twice after a restart.
		PlayerManager.getInstance().bindActivity(this);
		if (playerListener != null) {
			PlayerManager.getInstance().removeEventListener(playerListener);
		}
		playerListener = new PlayerListener();
		PlayerManager.getInstance().addEventListener(playerListener);
	}

	// init methods
	private void applyPreviewDecoration(String ratioStr) {
		// The preview list keeps one decoration: the first is removed before the spacing for the
		// new ratio is added, so repeated ratio changes do not stack margins.
		if (binding.previewRecycler.getItemDecorationCount() > 0) {
			binding.previewRecycler.removeItemDecoration(binding.previewRecycler.getItemDecorationAt(0));
		}
		binding.previewRecycler.addItemDecoration(new SpaceItemDecoration(marginByRatio.get(ratioStr)));
	}

	/**
	 * Sets up the bottom layout without blur or ratio mode and shows the given items, each wired
	 * to bottomItemClickListener.
	 */
	private void showImageBottomMenu(List<BottomItem> bottomItemList) {
		binding.bottomLayout.hasBlur(false);
		binding.bottomLayout.setBackBtnText(StringRes.topup_result_back);
		binding.bottomLayout.setRatioModel(false);

		BottomAdapter adapter = new BottomAdapter(bottomItemList);
		adapter.setOnItemClickListener(bottomItemClickListener);
		binding.bottomLayout.initRecyclerView(adapter, new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
	}

	private void observeViewModel() {
		// Reacts to loadState changes made while the task loads. On 2 it binds the loaded task and
		// selects the first unit, or sets 4 when there are no units; on 3 it shows the failure
		// view. Other values are ignored.
		viewModel.loadState.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
			@Override
			public void onPropertyChanged(Observable sender, int propertyId) {
				if (viewModel.loadState.get() == 2) {
					binding.stateLayout.hideAll();
					bindTaskInfo(viewModel.taskInfo);
					if (viewModel.scenesUnits.size() == 0) {
						viewModel.loadState.set(4);
					} else {
						selectUnit(0);
					}
				} else if (viewModel.loadState.get() == 3) {
					binding.stateLayout.showFailView();
				}
			}
		});

		//限制次数
		viewModel.vipEvents.event.observe(this, new Observer<Boolean>(){
			@Override
			public void onChanged(Boolean open) {
				// The material limit dialog opens only when the event carries true.
				if (open) {
					showMaterialLimitDialog();
				}
			}
		});
	}

	private void loadInitialData() {
		// A new task is fetched with loadState 1 and a loading view, and it finishes through the
		// loadState observer. An existing task comes from the intent extras and is bound at once.
		if (viewModel.isNewTask) {
			binding.stateLayout.showLoadingView();
			viewModel.loadState.set(1);
			viewModel.loadTaskInfo();
		} else {
			viewModel.reportExpose();
			viewModel.refreshUnits();
			viewModel.initTaskData();

			bindTaskInfo(viewModel.taskInfo);
			// Selecting index 0 is skipped for an empty list; in the loading path the observer
			// sets loadState 4 for that case instead.
			if (viewModel.scenesUnits.size() != 0) {
				selectUnit(0);
			}
		}
	}

	private void initViews() {
		//获取屏幕宽高
		screenWidth = ScreenUtils.getScreenWidth(this);
		screenHeight = ScreenUtils.getScreenHeight(this);

		// Preview spacing per ratio is half the screen width minus a share of the screen height
		// and a dp_4-based inset, rounded by adding 0.5 before truncating. On a 1080x1920 screen,
		// ignoring the inset, 16x9 gives 540 - 359.04 + 0.5 ≈ 181 px.
		marginByRatio.put("16x9", (int) (screenWidth / 2 - screenHeight * 0.187f - DensityUtils.dpToPx(this, getResources().getDimensionPixelSize(DimenRes.dp_4)) + 0.5f));
		marginByRatio.put("1x1", (int) (screenWidth / 2 - screenHeight * 0.125f - DensityUtils.dpToPx(this, getResources().getDimensionPixelSize(DimenRes.dp_4)) + 0.5f));
		marginByRatio.put("9x16", (int) (screenWidth / 2 - screenHeight * 0.105f - DensityUtils.dpToPx(this, getResources().getDimensionPixelSize(DimenRes.dp_4)) + 0.5f));

		//为预览视频的容器高度做设置
		binding.previewContainer.getLayoutParams().height = (int) (screenHeight * 0.5f);

		//预览图片的布局
		previewAdapter = new PreviewAdapter(viewModel.scenesUnits);
		// Touches and child clicks on preview items go to the handler classes below. Binding the
		// adapter to the RecyclerView is what lets getViewByPosition find item views later in
		// openVideoEditor and openImageEditor.
		previewAdapter.setOnPreviewTouchListener(new PreviewTouchHandler());
		previewAdapter.setOnItemChildClickListener(new PreviewItemClickHandler());
		previewAdapter.bindToRecyclerView(binding.previewRecycler);

		snapHelper = new PagerSnapHelper();
		snapHelper.attachToRecyclerView(binding.previewRecycler);
		binding.previewRecycler.setLayoutManager(new CenterLayoutManager(this, RecyclerView.HORIZONTAL, false));
		// Page snapping plus this listener turn a finished swipe into a change of selection.
		binding.previewRecycler.addOnScrollListener(new PreviewScrollListener());
		// With no item animator, the "select" payload updates sent by selectUnit redraw items in
		// place without change animations.
		binding.previewRecycler.setItemAnimator(null);

		//预览视频缩略图的布局
		thumbnailAdapter = new ThumbnailAdapter(viewModel.scenesUnits);
		thumbnailAdapter.setOnItemChildClickListener(new ThumbnailItemClickHandler());
		thumbnailAdapter.bindToRecyclerView(binding.thumbnailRecycler);

		thumbnailLayoutManager = new CenterLayoutManager(this, RecyclerView.HORIZONTAL, false);
		binding.thumbnailRecycler.setLayoutManager(thumbnailLayoutManager);
		binding.thumbnailRecycler.addItemDecoration(new SpaceItemDecoration(DensityUtils.dpToPx(this, 11), DensityUtils.dpToPx(this, 50)));
		binding.thumbnailRecycler.suppressLayout(false);
		binding.thumbnailRecycler.setItemAnimator(null);

		//底部菜单隐藏通知
		binding.bottomLayout.setOnHideListener(new BottomHideHandler());

		// The thumbnail strip and control bar are moved by the gap between a share of the screen
		// height and a fixed dp size, so taller screens push them down. On a 1920 px tall screen,
		// 0.0426 × 1920 ≈ 81.8 px minus dp_34 in pixels.
		float offset = screenHeight * 0.0426f - getResources().getDimension(DimenRes.dp_34);
		ConstraintLayout.LayoutParams params1 = (ConstraintLayout.LayoutParams) binding.thumbnailRecycler.getLayoutParams();
		params1.topMargin = (int) (params1.topMargin + offset + 0.5f);
		ConstraintLayout.LayoutParams params2 = (ConstraintLayout.LayoutParams) binding.controlBar.getLayoutParams();
		params2.topMargin = (int) (params2.topMargin + offset + 0.5f);

		// A second offset of the same kind, 0.055 of the height against dp_44, is added on top of
		// the first.
		float offset1 = screenHeight * 0.055f - getResources().getDimension(DimenRes.dp_44);
		ConstraintLayout.LayoutParams params3 = (ConstraintLayout.LayoutParams) binding.thumbnailRecycler.getLayoutParams();
		params3.topMargin = (int) (params3.topMargin + offset1 + 0.5f);
		ConstraintLayout.LayoutParams params4 = (ConstraintLayout.LayoutParams) binding.controlBar.getLayoutParams();
		params4.topMargin = (int) (params4.topMargin + offset1 + 0.5f);

		ConstraintLayout.LayoutParams params5 = (ConstraintLayout.LayoutParams) binding.thumbnailRecycler.getLayoutParams();
		params5.topMargin = (int) (params5.topMargin + offset1 + 0.5f);
	}

	private void readIntentExtras() {
		// Without extras the activity calls finish() and returns, leaving the view model fields as
		// they were.
		Bundle args = getIntent().getExtras();
		if (args == null) {
			finish();
			return;
		}
		// Each missing key falls back to a default; for example makeLocation becomes 2 and canEdit
		// becomes true.
		viewModel.taskStatus = args.getInt("taskStatus", 1);
		viewModel.draftState = args.getInt("taskStatusInfo", 1);
		// isNewTask is read from the "isOldProduct" key; when true, loadInitialData fetches the
		// task instead of using the taskinfo extra.
		viewModel.isNewTask = args.getBoolean("isOldProduct", false);
		viewModel.makeLocation = args.getInt("makeLocation", 2);
		viewModel.taskId = args.getString("taskId");
		viewModel.taskInfo = args.getParcelable("taskinfo");
		viewModel.canEdit = args.getBoolean("canRepeatEdit", true);
		viewModel.needPaidCheck = args.getBoolean("bPayType", false);
	}

	// helper methods
	private void applyRatio() {
		// The current units are written into the task and the new resolution is set before
		// refreshUnits, so the refresh works from the edited list. The adapters then get the
		// updated task and the spacing for that ratio.
		viewModel.taskInfo.getProject().setScenesUnits(viewModel.scenesUnits);
		viewModel.taskInfo.setResolution(selectedRatio);
		viewModel.refreshUnits();

		previewAdapter.setTaskInfo(viewModel.taskInfo);
		applyPreviewDecoration(selectedRatio);
		previewAdapter.notifyDataSetChanged();
		thumbnailAdapter.notifyDataSetChanged();
		// Scrolling both lists back to the selection is posted 10 ms later on the main handler
		// instead of being run at once after the full data-set notifications above.
		HandlerUtil.getMainHandler().postDelayed(() -> {
			binding.previewRecycler.smoothScrollToPosition(viewModel.selectedIndex.get());
			binding.thumbnailRecycler.smoothScrollToPosition(viewModel.selectedIndex.get());
		}, 10L);
	}

	/**
	 * Text cards get only two menu items, subtitle and delete, both handled by
	 * bottomItemClickListener.
	 */
	private void showTextBottomMenu() {
		binding.bottomLayout.hasBlur(false);
		binding.bottomLayout.setBackBtnText(StringRes.topup_result_back);
		binding.bottomLayout.setRatioModel(false);

		List<BottomItem> bottomItemList = new ArrayList<>();
		bottomItemList.add(new BottomItem(DrawableRes.ic_text_normal, getString(StringRes.edit_photo_addtext), "addText"));
		bottomItemList.add(new BottomItem(DrawableRes.ic_delete_normal, getString(StringRes.template_delete), "delete"));

		BottomAdapter adapter = new BottomAdapter(bottomItemList);
		adapter.setOnItemClickListener(bottomItemClickListener);
		binding.bottomLayout.initRecyclerView(adapter, new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
	}

	private void showDeleteDialog() {
		// The action sheet has a single item, the delete text in red; the deletion below runs only
		// when that item is tapped.
		ActionSheetDialog dialog = new ActionSheetDialog(this, new String[]{getResources().getString(StringRes.template_delete)}, null);
		dialog.title(getString(MainStringRes.key_edit_delete_resource_confirm)).titleTextSize_SP(14.5f).layoutAnimation(null).cancelText(getString(StringRes.dialog_cancel))
				.itemTextColor(Color.parseColor("#FF0000")).show();
		dialog.setOnOperItemClickL(new OnOperItemClickL() {
			@Override
			public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Advance themes keep the slot: the unit's value, filename and args are cleared so
				// it shows as empty. Other themes remove the unit from the list.
				if ("advance".equals(viewModel.taskInfo.getTemplate().getTheme_type())) {
					ScenesUnit unit = viewModel.scenesUnits.get(viewModel.selectedIndex.get());
					unit.setValue("");
					unit.setFilename("");
					unit.setArgs(null);
					previewAdapter.notifyItemChanged(viewModel.selectedIndex.get());
					thumbnailAdapter.notifyItemChanged(viewModel.selectedIndex.get());
				} else {
					viewModel.scenesUnits.remove(viewModel.selectedIndex.get());
					// countUnmarked decides the redraw. With 0 left, the list is cleared and
					// loadState 4 is set; with 1, the task's units are rewritten and refreshUnits
					// rebuilds them; otherwise only a removal notice goes to the thumbnail strip.
					int remaining = viewModel.countUnmarked();
					if (remaining == 0) {
						viewModel.scenesUnits.clear();
						previewAdapter.notifyDataSetChanged();
						thumbnailAdapter.notifyDataSetChanged();
						viewModel.loadState.set(4);
					} else if (remaining == 1) {
						viewModel.taskInfo.getProject().setScenesUnits(viewModel.scenesUnits);
						viewModel.refreshUnits();
						previewAdapter.notifyDataSetChanged();
						thumbnailAdapter.notifyDataSetChanged();
					} else {
						thumbnailAdapter.notifyItemRemoved(viewModel.selectedIndex.get());
						previewAdapter.notifyDataSetChanged();
					}
					// The same index is reselected if a unit now sits there, else the one before
					// it. After a full clear, selectUnit returns at once because the list is
					// empty.
					if (viewModel.selectedIndex.get() <= viewModel.scenesUnits.size() - 1) {
						selectUnit(viewModel.selectedIndex.get());
					} else if (viewModel.selectedIndex.get() - 1 <= viewModel.scenesUnits.size() - 1) {
						selectUnit(viewModel.selectedIndex.get() - 1);
					}
				}
				hideBottomMenu();
				dialog.dismiss();
				// Total time is recomputed from the new unit count, and the list is written back
				// into the task's project.
				viewModel.textField.set(String.format(getString(StringRes.key_edit_total_time), TimeUtils.formatDuration(viewModel.taskInfo.getProject().getAttrs().composition.getDuration() * viewModel.scenesUnits.size() * 1000)));
				viewModel.taskInfo.getProject().setScenesUnits(viewModel.scenesUnits);
			}
		});
	}

	// dialog methods
	private void showMaterialLimitDialog() {
		// The dialog shows MaterialLimitManager's current count as text. Confirming routes to the
		// VIP top-up page with fromPage "raiseMaterialLimit" and a bottom-in animation; cancel
		// only logs and dismisses.
		final MaterialLimitDialog dialog = MaterialLimitDialog.newInstance("type_material_limit", String.valueOf(MaterialLimitManager.getInstance().getCount()));
		dialog.setCallback(new MaterialLimitDialog.MaterialLimitCallback() {
			@Override
			public void onCancel() {
				LogRecorder.getInstance().record("click_moreMaterialDialog_cancel");
				dialog.dismiss();
			}

			@Override
			public void onConfirm() {
				Bundle args = new Bundle();
				args.putString("fromPage", "raiseMaterialLimit");
				RouterInstance.go("/topup/vip", args);
				overridePendingTransition(AnimRes.translate_bottom_in, AnimRes.no_change);

				LogRecorder.getInstance().record("click_moreMaterialDialog_purchaseVIP");
				dialog.dismiss();
			}

			@Override
			public void onClose() {
			}
		}).show(getSupportFragmentManager(), "PrivilegeDialog");
	}

	private void showAudioVolumeDialog() {
		// The dialog is not shown when no task is loaded.
		if (viewModel.taskInfo == null) {
			return;
		}
		String value = null;
		String fileName = null;

		CustomAudio customAudio = Objects.requireNonNull(viewModel.taskInfo).getProject().getAttrs().getAudio();
		ProjectAudio audio = Objects.requireNonNull(viewModel.taskInfo).getProject().getAttrs().getDefaultAudio();
		if (customAudio != null) {
			fileName = customAudio.getFilename();
			value = customAudio.getValue();
		}
		// The dialog gets the default audio's URL, and the custom audio's file name when it has
		// one, else the default title. value stays null when there is no custom audio.
		AudioInfoBean audioInfoBean = new AudioInfoBean(audio.url, TextUtils.isEmpty(fileName) ? audio.title : fileName, value);
		// The starting volume and fade come from the custom audio's crop when one exists;
		// otherwise AudioInfoBean keeps its own defaults.
		if (customAudio != null && customAudio.getAudioCrop() != null) {
			// 记录开始值
			AudioCrop audionCrop = Objects.requireNonNull(viewModel.taskInfo).getProject().getAttrs().getAudio().getAudioCrop();
			audioInfoBean.setVolume(audionCrop.getVolume());
			audioInfoBean.setFadeInFadeOut(audionCrop.getFadeInFadeOut());
		}
		// The callback stores the chosen volume and fade into the task's custom audio, creating
		// its crop when absent, and sets modified when the values changed. With no custom audio it
		// stores nothing.
		audioVolumeFragment = AudioVolumeFragment.newInstance(audioInfoBean, audionCrop -> {
			//规则：如果是不存在的或者开始值 不是0 一个值 为0 一个值不为 0 均在 modified记录
			if (Objects.requireNonNull(viewModel.taskInfo).getProject().getAttrs().getAudio() == null) {
				return;
			}
			if (Objects.requireNonNull(viewModel.taskInfo).getProject().getAttrs().getAudio().getAudioCrop() != null) {
				if (viewModel.customAudio.getAudioCrop().getVolume() != audionCrop.getVolume() || viewModel.customAudio.getAudioCrop().getFadeInFadeOut() != audionCrop.getFadeInFadeOut()) {
					viewModel.modified = true;
				}

				Objects.requireNonNull(viewModel.taskInfo).getProject().getAttrs().getAudio().getAudioCrop().setFadeInFadeOut(audionCrop.getFadeInFadeOut());
				Objects.requireNonNull(viewModel.taskInfo).getProject().getAttrs().getAudio().getAudioCrop().setVolume(audionCrop.getVolume());
			} else {
				AudioCrop audioCrop = new AudioCrop();
				audioCrop.setVolume(audionCrop.getVolume());
				audioCrop.setFadeInFadeOut(audionCrop.getFadeInFadeOut());
				// A new crop counts as a change only when it differs from a freshly made
				// AudioCrop, by AudioCrop's equals.
				if (!audioCrop.equals(new AudioCrop())) {
					viewModel.modified = true;
				}
				viewModel.taskInfo.getProject().getAttrs().getAudio().setAudioCrop(audioCrop);
			}
		});
		audioVolumeFragment.show(getSupportFragmentManager(), "VideoVolumeFragment");
	}

	private void showVideoVolumeDialog() {
		// Args are created when missing, before the volume dialog receives the selected unit.
		ScenesUnit unit = viewModel.scenesUnits.get(viewModel.selectedIndex.get());
		if (unit.getArgs() == null) {
			unit.setArgs(new ScenesUnitArgs());
		}
		// This listener lets the volume dialog drive preview playback and write the edited unit
		// back into the list.
		volumeFragment = VolumeFragment.newInstance(unit, new VolumeFragment.VolumeListener() {
			@Override
			public void onTogglePlay() {
				if (PlayerManager.getInstance().getState() == 6) {
					return;
				}
				if (PlayerManager.getInstance().isPlaying()) {
					PlayerManager.getInstance().resume();
				} else {
					PlayerManager.getInstance().play(PlayerManager.getInstance().getLastPlayIndex());
				}
			}

			@Override
			public void onUnitChanged(ScenesUnit newUnit, boolean step) {
				// The edited unit replaces the selected one. When step is true, its volume is
				// copied to every video unit and args are created where missing; a volume of 60 on
				// one clip then sets 60 on all video units.
				viewModel.scenesUnits.set(viewModel.selectedIndex.get(), newUnit);
				if (step) {
					int vv = newUnit.getArgs().getAudioVolume().getVolume();
					for (ScenesUnit scenesUnit : viewModel.scenesUnits) {
						if (scenesUnit.getType().equals("video")) {
							if (scenesUnit.getArgs() != null) {
								scenesUnit.getArgs().getAudioVolume().setVolume(vv);
							} else {
								ScenesUnitArgs args = new ScenesUnitArgs();
								args.getAudioVolume().setVolume(vv);
								scenesUnit.setArgs(args);
							}
						}
					}
				}
			}

			@Override
			public void onVolumeChanged(float volume) {
				// The same level is applied to the left and right channels of the preview player.
				PlayerManager.getInstance().setVolume(volume, volume);
			}

			@Override
			public void onPlayPreview() {
				// Preview of the selected unit starts only when another index is playing. The unit
				// is marked with minCount 1 and redrawn, the same marking PreviewItemClickHandler
				// uses.
				ScenesUnit newUnit = viewModel.scenesUnits.get(viewModel.selectedIndex.get());
				if (PlayerManager.getInstance().getPlayingIndex() != viewModel.selectedIndex.get()) {
					newUnit.minCount = 1;
					PlayerManager.getInstance().setPlayingIndex(viewModel.selectedIndex.get());
					previewAdapter.notifyItemChanged(viewModel.selectedIndex.get());
				}
			}
		});
		volumeFragment.show(getSupportFragmentManager(), "VideoVolumeFragment");
	}

	// overrides from BaseActivity
	@Override
	public int initVariableId() {
		return ProductEditIds.viewModel;
	}

	@Override
	public void setStatusBar() {
		StatusBarHelper.setLightStatusBar(this, true);
	}

	/**
	 * Hides the bottom layout only when it is visible, so result handlers can call this without
	 * checking first.
	 */
	public void hideBottomMenu() {
		if (isBottomMenuVisible()) {
			binding.bottomLayout.hide();
		}
	}

	public boolean isBottomMenuVisible() {
		return binding.bottomLayout.getVisibility() == View.VISIBLE;
	}

	// public methods
	public void removeMissingUnits() {
		// Collects non-text units whose value contains a dot, treating it as a file path, when
		// that file no longer exists.
		List<ScenesUnit> deleteList = new ArrayList<>();
		if (viewModel.scenesUnits != null && viewModel.scenesUnits.size() > 0) {
			for (ScenesUnit unit : viewModel.scenesUnits) {
				if (!"text".equals(unit.getType()) && unit.getValue().contains(".") && !new File(unit.getValue()).exists()) {
					deleteList.add(unit);
				}
			}
			if (deleteList.size() != 0) {
				// Advance themes keep every slot and blank each unit whose value matches a missing
				// one; other themes drop those units from the list.
				if (viewModel.taskInfo.getTemplate().getTheme_type().equals("advance")) {
					for (ScenesUnit deleteUnit : deleteList) {
						for (ScenesUnit itemUnit : viewModel.scenesUnits) {
							if (deleteUnit.getValue().equals(itemUnit.getValue())) {
								itemUnit.setValue("");
								itemUnit.setFilename("");
								itemUnit.setArgs(null);
							}
						}
					}
				} else {
					viewModel.scenesUnits.removeAll(deleteList);
				}
			}
			// UI update
			if (deleteList.size() > 0 && previewAdapter != null && thumbnailAdapter != null) {
				previewAdapter.notifyDataSetChanged();
				thumbnailAdapter.notifyDataSetChanged();
			}
		}
	}

	public void showMusicMenu() {
		// The popup is anchored above the more button. The left action opens the background-music
		// volume dialog and the right one opens the music album.
		MoreActionPopup moreActionPopup = new MoreActionPopup(this);
		moreActionPopup.setListener(new ConfirmDialogListener() {
			@Override
			public void onClose() {
			}

			@Override
			public void onLeftClick() {
				LogRecorder.getInstance().record("click_editProductPage_adjustBGM_volume");
				showAudioVolumeDialog();
			}

			@Override
			public void onRightClick() {
				LogRecorder.getInstance().record("click_editProductPage_adjustBGM_changeMusic");

				if (viewModel.taskInfo == null) return;
				// clone() results of the current units are written into the task before it is
				// passed to the music album, whose result comes back as request code 6.
				List<ScenesUnit> units = new ArrayList<>();
				for (ScenesUnit unit : viewModel.scenesUnits) {
					units.add((ScenesUnit) unit.clone());
				}
				Objects.requireNonNull(viewModel.taskInfo).getProject().setScenesUnits(units);
				Bundle args = new Bundle();
				args.putParcelable("music_task_info", viewModel.taskInfo);
				ARouter.getInstance()
						.build("/main/music_album")
						.with(args)
						.withTransition(MainAnimRes.translate_right_in, MainAnimRes.no_change)
						.navigation(ProductEditActivity.this, 6);
			}
		});
		moreActionPopup.anchorView(binding.moreButton).gravity(Gravity.TOP)
				.offset(-getResources().getDimension(DimenRes.dp_3), getResources().getDimension(DimenRes.dp_4))
				.dimEnabled(false)
				.alignCenter(true).show();
	}

	/**
	 * Same setup as the image menu, but the list's horizontal margin is reset to 0, undoing the 40
	 * set by showRatioMenu.
	 */
	private void showVideoBottomMenu(List<BottomItem> bottomItemList) {
		binding.bottomLayout.hasBlur(false);
		binding.bottomLayout.setBackBtnText(StringRes.topup_result_back);
		binding.bottomLayout.setRatioModel(false);
		binding.bottomLayout.setRecyclerViewHorMargin(0, 0);

		BottomAdapter adapter = new BottomAdapter(bottomItemList);
		adapter.setOnItemClickListener(bottomItemClickListener);
		binding.bottomLayout.initRecyclerView(adapter, new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
	}

	private void buildRatioMenu(List<String> list) {
		// No menu is built for a null or empty ratio list.
		if (list == null || list.size() == 0) {
			return;
		}

		// The task's resolution uses an x ("16x9") while the menu labels use a colon, so it is
		// converted to "16:9" to mark the current ratio. Labels other than the three known ones
		// are dropped.
		String resolution = viewModel.taskInfo.getResolution().trim().replace("x", ":");
		List<RatioBean> list1 = new ArrayList<>();
		for (String str : list) {
			switch (str) {
				case "9:16":
					list1.add(new RatioBean(DrawableRes.ic_ratio_9_16_normal, "9:16", str.equals(resolution), DrawableRes.ic_ratio_9_16_select));
					break;
				case "1:1":
					list1.add(new RatioBean(DrawableRes.ic_ratio_1_1_normal, "1:1", str.equals(resolution), DrawableRes.ic_ratio_1_1_select));
					break;
				case "16:9":
					list1.add(new RatioBean(DrawableRes.ic_ratio_16_9_normal, "16:9", str.equals(resolution), DrawableRes.ic_ratio_16_9_select));
					break;
				default:
					break;
			}
		}

		showRatioMenu(list1);
	}

	// implements from BaseActivity
	@Override
	public int initContentView(Bundle savedInstanceState) {
		return LayoutRes.product_edit_activity;
	}

	private void bindTaskInfo(TaskInfo info) {
		if (info == null) return;

		previewAdapter.setTaskInfo(info);
		thumbnailAdapter.setTaskInfo(info);

		previewAdapter.notifyDataSetChanged();
		thumbnailAdapter.notifyDataSetChanged();

		binding.titleText.setText(info.getTitle());
		String durationStr;
		// Advance themes add up each unit's own duration, counting 0 as 5; durations 3, 0 and 4
		// give 12, passed as 12000. Other themes multiply the composition duration by the unit
		// count.
		if (TextUtils.equals("advance", info.getTemplate().getTheme_type())) {
			int duration_all = 0;
			for (ScenesUnit key : viewModel.scenesUnits) {
				duration_all += key.duration == 0 ? 5 : key.duration;
			}
			durationStr = String.format(getString(StringRes.key_edit_total_time_advance), TimeUtils.formatDuration(duration_all * 1000));
		} else {
			durationStr = String.format(getString(StringRes.key_edit_total_time), TimeUtils.formatDuration(info.getProject().getAttrs().composition.getDuration() * viewModel.scenesUnits.size() * 1000));
		}
		viewModel.textField.set(durationStr);

		if (TextUtils.equals("advance", info.getTemplate().getTheme_type())) {
			binding.normalHint.setVisibility(View.GONE);
			binding.advanceHint.setVisibility(View.VISIBLE);
		} else {
			binding.normalHint.setVisibility(View.VISIBLE);
			binding.advanceHint.setVisibility(View.GONE);
		}
		// Applies the preview spacing for the task's resolution; the dynamic hint is shown only
		// for the "dynamic" theme type.
		applyPreviewDecoration(info.getResolution());
		binding.dynamicHint.setVisibility(info.getTemplate().getTheme_type().equals("dynamic") ? View.VISIBLE : View.GONE);
	}

	private void openVideoEditor(ScenesUnit unit) {

		// The clip length limit is the composition duration, or the unit's own duration when the
		// project type is advance.
		ProjectFileAttrs attrs = Objects.requireNonNull(viewModel.taskInfo).getProject().getAttrs();
		int restrictDuration = attrs.getComposition().getDuration();
		if ("advance".equals(attrs.getType())) {
			restrictDuration = unit.duration;
		}
		int tempStep = 0;
		// The stored start time is multiplied by 1000 and truncated to an int; 2.5 becomes 2500.
		// It stays 0 when no crop exists.
		if (unit.getArgs() != null && unit.getArgs().getVideoCrop() != null) {
			tempStep = (int) (unit.getArgs().getVideoCrop().getStartTime() * 1000);
		}
		int degree = 0;
		if (unit.getArgs() != null) {
			// The EXIF orientation is turned back into degrees, the reverse of the mapping in
			// onActivityResult; any other value gives 0.
			switch (unit.getArgs().getOrientation()) {
				case ExifInterface.ORIENTATION_ROTATE_90:
					degree = 90;
					break;
				case ExifInterface.ORIENTATION_ROTATE_180:
					degree = 180;
					break;
				case ExifInterface.ORIENTATION_ROTATE_270:
					degree = 270;
					break;
				default:
					break;
			}
		}

		int viewWidth = 0;
		int viewHeight = 0;
		int marginTop = 0;
		int[] counts = new int[2];
		// The preview view's screen position and size go into the bundle; all three stay 0 when
		// the item view is not found. The editor's result returns as request code 3.
		View previewView = previewAdapter.getViewByPosition(viewModel.selectedIndex.get(), ViewIds.iv_preview);
		if (previewView != null) {
			previewView.getLocationOnScreen(counts);
			viewWidth = previewView.getWidth();
			viewHeight = previewView.getHeight();
			marginTop = counts[1];
		}
		Bundle bundle = new Bundle();
		bundle.putString("videoPath", unit.label);
		bundle.putInt("restrictDuration", restrictDuration);
		bundle.putInt("startTime", tempStep);
		bundle.putInt("videoDuration", unit.maxCount);
		bundle.putInt("degree", degree);
		bundle.putInt("viewWidth", viewWidth);
		bundle.putInt("viewHeight", viewHeight);
		bundle.putInt("marginTop", marginTop);

		bundle.putString("type", Objects.requireNonNull(viewModel.taskInfo).getResolution());
		bundle.putString("ossId", unit.value);
		ARouter.getInstance()
				.build("/product/video_edit_new")
				.with(bundle)
				.withTransition(AnimRes.alpha_in, AnimRes.no_change)
				.navigation(this, 3);
	}

	public void showBottomMenu(String type, boolean locked, boolean hideAddText) {
		AppLogger.info(TAG, "bottom type:" + type);
		// Ratio builds its menu from the view model's ratio list; text, video and image each pick
		// their own item set. The layout is shown for every type, including unknown ones that set
		// no items.
		switch (type) {
			case "ratio":
				buildRatioMenu(this.viewModel.ratios);
				break;
			case "text":
				showTextBottomMenu();
				break;
			case "video":
			case "image":
				showBottomMenuItems(type, locked, hideAddText, true);
				break;
			default:
				break;
		}
		binding.bottomLayout.show();
	}

	/**
	 * Moves the selection. It clears isRequired on the previous unit and sets it on the new one,
	 * sends a "select" payload to both adapters for a partial redraw, scrolls both lists only when
	 * the index changes, then stores the index.
	 */
	private void selectUnit(int index) {
		if (viewModel.scenesUnits == null || viewModel.scenesUnits.size() == 0) {
			return;
		}
		// An old index past the end of the list, as after a removal, is skipped rather than read.
		if (viewModel.selectedIndex.get() != -1 && viewModel.selectedIndex.get() != index) {
			if (viewModel.selectedIndex.get() < viewModel.scenesUnits.size()) {
				viewModel.scenesUnits.get(viewModel.selectedIndex.get()).isRequired = false;
			}
			if (viewModel.selectedIndex.get() < viewModel.scenesUnits.size()) {
				thumbnailAdapter.notifyItemChanged(viewModel.selectedIndex.get(), "select");
				previewAdapter.notifyItemChanged(viewModel.selectedIndex.get(), "select");
			}
		}

		if (index < viewModel.scenesUnits.size()) {
			viewModel.scenesUnits.get(index).isRequired = true;
			thumbnailAdapter.notifyItemChanged(index, "select");
			previewAdapter.notifyItemChanged(index, "select");

			if (index != viewModel.selectedIndex.get()) {
				binding.previewRecycler.smoothScrollToPosition(index);
				binding.thumbnailRecycler.smoothScrollToPosition(index);
			}
			viewModel.selectedIndex.set(index);
		}
	}

	/**
	 * check is passed as hideAddText and removes the subtitle item. Custom text units go straight
	 * to the text editor (request code 1); other text units and unknown types get the text menu.
	 */
	private void openUnitEditor(ScenesUnit unit, boolean check) {
		switch (unit.getType()) {
			case "image":
				LogRecorder.getInstance().record("expose_editProductPage_editPhotoDialog");
				// isEnabled is passed as locked, which disables rotate, subtitle and volume in
				// showBottomMenuItems.
				showBottomMenu("image", unit.isEnabled, unit.isCustom || check);
				break;
			case "video":
				LogRecorder.getInstance().record("expose_editProductPage_editVideoDialog");
				showBottomMenu("video", unit.isEnabled, unit.isCustom || check);
				break;
			case "text":
				if (unit.isCustom) {
					viewModel.refreshTextLimits();
					Bundle args = new Bundle();
					args.putParcelable("unit", unit);
					args.putInt("textMaxLength", viewModel.maxTextLength.get());
					args.putString("sourcePage", "thumbnail");
					ARouter.getInstance()
							.build("/product/text_edit")
							.with(args)
							.withTransition(AnimRes.alpha_in, AnimRes.no_change)
							.navigation(this, 1);
				} else {
					LogRecorder.getInstance().record("expose_editProductPage_editTextCardDialog");
					showBottomMenu("text", false, check);
				}
				break;
			default:
				showBottomMenu("text", true, check);
				break;
		}
	}

	/**
	 * Ratio mode turns on blur, hides the exchange button, labels the back button as confirm and
	 * sets 40 margins. A tap only records selectedRatio, converted from "9:16" to "9x16";
	 * BottomHideHandler applies it when the menu closes.
	 */
	private void showRatioMenu(List<RatioBean> ratioBeanList) {
		binding.bottomLayout.hasBlur(true);
		binding.bottomLayout.hasExchangeBtn(false);
		binding.bottomLayout.setRatioModel(true);
		binding.bottomLayout.setBackBtnText(StringRes.sure);
		binding.bottomLayout.setRecyclerViewHorMargin(40, 40);

		RatioAdapter adapter = new RatioAdapter(ratioBeanList);
		adapter.setOnRatioClickListener(ratioBean -> selectedRatio = ratioBean.getText().trim().replace(":", "x"));
		binding.bottomLayout.initRecyclerView(adapter, new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
	}

	/**
	 * Builds all five items, disables three of them when locked, drops subtitle when hideAddText,
	 * and drops volume for images. With resetMargin false, the current adapter's data would be
	 * swapped in place; the one call shown passes true.
	 */
	private void showBottomMenuItems(String type, boolean locked, boolean hideAddText, boolean resetMargin) {
		List<BottomItem> bottomItemList = new ArrayList<>();
		BottomItem exchange = new BottomItem(DrawableRes.ic_exchange_normal, getString(StringRes.edit_photo_trange), "exchange");
		BottomItem rotate = new BottomItem(DrawableRes.ic_rotate_normal, getString(StringRes.key_edit_image_rotate_scale), "rotate");
		BottomItem addText = new BottomItem(DrawableRes.ic_text_normal, getString(StringRes.edit_photo_addtext), "addText");
		BottomItem volume = new BottomItem(DrawableRes.ic_volume_normal, getString(StringRes.volume_adjust), "volume");
		BottomItem delete = new BottomItem(DrawableRes.ic_delete_normal, getString(StringRes.template_delete), "delete");
		bottomItemList.add(exchange);
		bottomItemList.add(rotate);
		bottomItemList.add(addText);
		bottomItemList.add(volume);//音量均衡
		bottomItemList.add(delete);
		if (locked) {
			rotate.setEnable(false);
			addText.setEnable(false);
			volume.setEnable(false);
		}
		if (hideAddText) {
			bottomItemList.remove(addText);
		}
		if (resetMargin) {
			if ("image".equals(type)) {
				bottomItemList.remove(volume);
				showImageBottomMenu(bottomItemList);
			} else if ("video".equals(type)) {
				showVideoBottomMenu(bottomItemList);
			}
		} else {
			List<BottomItem> adapterItems = binding.bottomLayout.getAdapter().getData();
			adapterItems.clear();
			adapterItems.addAll(bottomItemList);
			binding.bottomLayout.getAdapter().notifyDataSetChanged();
		}
	}

	private void openImageEditor(ScenesUnit unit) {

		// Degrees are derived from the EXIF orientation the same way openVideoEditor does.
		int degree = 0;
		if (unit.getArgs() != null) {
			switch (unit.getArgs().getOrientation()) {
				case ExifInterface.ORIENTATION_ROTATE_90:
					degree = 90;
					break;
				case ExifInterface.ORIENTATION_ROTATE_180:
					degree = 180;
					break;
				case ExifInterface.ORIENTATION_ROTATE_270:
					degree = 270;
					break;
				default:
					break;
			}
		}

		int scaleType = 0;
		// Maps the resolution to the editor's scaleType: 16x9 and any unknown value give 0, 9x16
		// gives 1, 1x1 gives 2.
		switch (viewModel.taskInfo.getResolution()) {
			case "9x16":
				scaleType = 1;
				break;
			case "16x9":
				scaleType = 0;
				break;
			case "1x1":
				scaleType = 2;
				break;
			default:
				break;
		}
		Bundle bundle = new Bundle();
		bundle.putString("path", unit.tag);
		bundle.putInt("scaleType", scaleType);
		// autoFill is the inverse of hasCustomCrop, but a unit without args forces it to false.
		bundle.putBoolean("autoFill", !unit.hasCustomCrop);
		bundle.putInt("degree", degree);
		if (unit.args != null) {
			ImageCrop imageCrop = unit.args.getImageCrop();
			// A crop equal to a fresh ImageCrop, as stored by the autoFill path, sends no
			// rectangle. The editor's result returns as request code 2.
			if (imageCrop != null && !imageCrop.equals(new ImageCrop())) {
				bundle.putDouble("startX", imageCrop.getX());
				bundle.putDouble("startY", imageCrop.getY());
				bundle.putDouble("clipWidth", imageCrop.getWidth());
				bundle.putDouble("clipHeight", imageCrop.getHeight());
				bundle.putInt("naturalWidth", imageCrop.getNaturalWidth());
				bundle.putInt("naturalHeight", imageCrop.getNaturalHeight());
			}
		} else {
			bundle.putBoolean("autoFill", false);
		}

		int viewWidth = 0;
		int viewHeight = 0;
		int marginTop = 0;
		int[] counts = new int[2];
		View previewView = previewAdapter.getViewByPosition(viewModel.selectedIndex.get(), ViewIds.iv_preview);
		if (previewView != null) {
			previewView.getLocationOnScreen(counts);
			viewWidth = previewView.getWidth();
			viewHeight = previewView.getHeight();
			marginTop = counts[1];
		}
		bundle.putInt("viewWidth", viewWidth);
		bundle.putInt("viewHeight", viewHeight);
		bundle.putInt("marginTop", marginTop);

		ARouter.getInstance()
				.build("/product/image_edit_new")
				.with(bundle)
				.withTransition(AnimRes.alpha_in, AnimRes.no_change)
				.navigation(this, 2);
	}

	private class PlayerListener implements OnPlayerEventListener {
		@Override
		public void onPlayerEvent(int eventCode, Bundle bundle) {
			// On event -99019, once the position reaches the duration, the playing unit's minCount
			// goes back to 0, its preview redraws, and the playing index is cleared to -1.
			if (eventCode == -99019) {
				final int currentPosition = PlayerManager.getInstance().getCurrentPosition();
				final int playingIndex = PlayerManager.getInstance().getPlayingIndex();
				if (currentPosition >= PlayerManager.getInstance().getDuration() && playingIndex != -1) {
					viewModel.scenesUnits.get(playingIndex).minCount = 0;
					previewAdapter.notifyItemChanged(playingIndex);
					PlayerManager.getInstance().setPlayingIndex(-1);
				}
			}
		}
	}

	/**
	 * Turns a finished swipe into a selection: when scrolling goes idle, the snapped item is
	 * selected if it differs from the current one.
	 */
	private class PreviewScrollListener extends RecyclerView.OnScrollListener {
		private int lastPosition = -1;

		@Override
		public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
			LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
			if (newState == RecyclerView.SCROLL_STATE_IDLE && manager != null) {
				View snapView = snapHelper.findSnapView(manager);
				int position = manager.getPosition(snapView);
				//record switch
				if (viewModel.selectedIndex.get() != position) {
					lastPosition = position;
					LogRecorder.getInstance().record("switchPreviewImage");
					selectUnit(lastPosition);
				}
			}
		}
	}

	private class PreviewItemClickHandler implements BaseQuickAdapter.OnItemChildClickListener {
		@Override
		public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
			// Positions past the list end are logged and ignored.
			if (position >= viewModel.scenesUnits.size()) {
				AppLogger.warn(TAG, "OnPreviewItemClickListener: showList.get(position) IndexOutOfBoundsException");
				return;
			}
			// Tapping the preview image selects another unit, or only logs a click when the unit
			// is already selected.
			if (view.getId() == ViewIds.iv_preview) {
				if (position != viewModel.selectedIndex.get()) {
					LogRecorder.getInstance().record("switchPreviewImage");
					selectUnit(position);
				} else {
					LogRecorder.getInstance().record("clickPreviewImage");
				}
			} else if (view.getId() == ViewIds.iv_play_preview) {
				// Play toggling: a different unit that was playing gets minCount 2 and is redrawn.
				// The tapped unit then toggles between minCount 1 with its index set as playing
				// and minCount 0 with the playing index cleared to -1.
				if (PlayerManager.getInstance().getPlayingIndex() != -1 && PlayerManager.getInstance().getPlayingIndex() != position) {
					viewModel.scenesUnits.get(PlayerManager.getInstance().getPlayingIndex()).minCount = 2;
					adapter.notifyItemChanged(PlayerManager.getInstance().getPlayingIndex());
				}

				ScenesUnit sceneUnit = viewModel.scenesUnits.get(position);
				if (PlayerManager.getInstance().getPlayingIndex() != position) {
					sceneUnit.minCount = 1;
					PlayerManager.getInstance().setPlayingIndex(position);
				} else {
					sceneUnit.minCount = 0;
					PlayerManager.getInstance().setPlayingIndex(-1);
				}
				adapter.notifyItemChanged(position);
			}
		}
	}

	private class BottomHideHandler implements CustomBottomLayout.OnHideListener {
		@Override
		public void onBack() {
			// Closing the ratio menu applies selectedRatio only when one was picked and it differs
			// from the task's. If any image has a crop, a confirm dialog warns first; confirming
			// resets the crops and applies, and cancelling leaves the ratio unchanged.
			if (!TextUtils.isEmpty(selectedRatio) && !selectedRatio.equals(viewModel.taskInfo.getResolution())) {
				if (viewModel.hasImageCrop()) {
					String msg = getString(StringRes.key_switching_the_scale);
					String okMsg = getString(StringRes.continue_default);
					String cancelMsg = getString(StringRes.dialog_cancel);

					ConfirmDialog dialog = new ConfirmDialog(ProductEditActivity.this, new ConfirmDialogListener() {
						@Override
						public void onClose() {
						}

						@Override
						public void onLeftClick() {
						}

						@Override
						public void onRightClick() {
							viewModel.resetImageCrop();
							applyRatio();
						}
					});
					dialog.setMessage(msg);
					dialog.setLeftText(cancelMsg);
					dialog.setRightText(okMsg);
					dialog.show();
				} else {
					applyRatio();
				}
			}
		}

		@Override
		public void onHide() {

		}
	}

	private class PreviewTouchHandler implements PreviewAdapter.PreviewTouchListener {

		@Override
		public boolean onPreviewTouch(MotionEvent event, BaseQuickAdapter adapter, View view, int position) {
			// Holding the contrast button on the selected preview sets isLocked while pressed and
			// clears it on release, redrawing each time, and returning true consumes those
			// touches. Other views and unselected items return false.
			if (view.getId() == ViewIds.iv_preview_contrast) {
				if (position == viewModel.selectedIndex.get() && previewAdapter != null) {
					ScenesUnit sceneUnit = viewModel.scenesUnits.get(position);
					switch (event.getAction()) {
						case MotionEvent.ACTION_DOWN:
							// press to show the contrast
							LogRecorder.getInstance().record("click_editProductPage_contrast");
							sceneUnit.isLocked = true;
							previewAdapter.notifyItemChanged(position);
							break;
						case MotionEvent.ACTION_UP:
							sceneUnit.isLocked = false;
							previewAdapter.notifyItemChanged(position);
							break;
						default:
							break;
					}
					return true;
				}
			}
			return false;
		}
	}

	private class ThumbnailItemClickHandler implements BaseQuickAdapter.OnItemChildClickListener {
		@Override
		public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
			// Positions past the list end are logged and ignored.
			if (position >= viewModel.scenesUnits.size()) {
				AppLogger.warn(TAG, "OnThumbnailItemClickListener: showList.get(position) IndexOutOfBoundsException");
				return;
			}
			// A tap on the selected thumbnail edits that unit; a tap on another thumbnail selects
			// it.
			if (position == viewModel.selectedIndex.get()) {
				ScenesUnit unit = viewModel.scenesUnits.get(position);
				boolean isOpening = false;
				// An empty non-text slot in an advance theme skips the menu and opens the photo
				// picker, whose result returns as request code 7.
				if (TextUtils.equals("advance", viewModel.taskInfo.getTemplate().getTheme_type()) && TextUtils.isEmpty(unit.value) && !TextUtils.equals("text", unit.type)) {
					LogRecorder.getInstance().record("click_editProductPage_singleReplacing");
					Bundle bundle = new Bundle();
					bundle.putParcelable("unit", unit);
					bundle.putBoolean("trange", true);
					ARouter.getInstance()
							.build("/tortadex/photo")
							.with(bundle)
							.withTransition(AnimRes.translate_right_in, AnimRes.no_change)
							.navigation(ProductEditActivity.this, 7);
				} else {
					//openingCheck
					boolean t1 = position - 1 <= viewModel.scenesUnits.size() - 1
							&& position - 1 >= 0
							&& viewModel.taskInfo.getProject().getAttrs().getOpening().length > 0
							&& viewModel.scenesUnits.get(position - 1).isCustom;

					//endingCheck
					boolean t2 = position + 1 <= viewModel.scenesUnits.size() - 1
							&& viewModel.taskInfo.getProject().getAttrs().getEnding().length > 0
							&& viewModel.scenesUnits.get(position + 1).isCustom;


					// t1 is true when the previous unit is custom and the project has opening
					// entries, t2 likewise for the next unit and ending entries. Either one, or an
					// advance theme, hides the subtitle item; in a non-advance project with one
					// opening entry, a custom unit at index 0 hides it for index 1.
					boolean check1 = TextUtils.equals("advance", viewModel.taskInfo.getTemplate().getTheme_type());

					isOpening = t1 || t2 || check1;
					openUnitEditor(unit, isOpening);
					LogRecorder.getInstance().record("editThumbnail");
				}
			} else {
				ScenesUnit unit = viewModel.scenesUnits.get(position);
				// The empty branch only skips the selectThumbnail log for empty advance slots;
				// selection happens either way.
				if (TextUtils.equals("advance", viewModel.taskInfo.getTemplate().getTheme_type()) && TextUtils.isEmpty(unit.value) && !TextUtils.equals("text", unit.type)) {
				} else {
					LogRecorder.getInstance().record("selectThumbnail");
				}
				selectUnit(position);
			}
		}
	}
}
