/*
 * Runs the template-creation home page. onCreateView builds a CreativeViewModel, shows a loading
 * view, starts a 30-second network-warning countdown and asks the model to load data. When the
 * model's loading flag turns non-zero, onTemplateTagsLoaded either shows the fail view or builds
 * one TemplateListFragment page and one tab per first-level tag. It then wires the shared refresh
 * layout, the banner and the topic strip. The refresh layout passes its gestures to whichever page
 * is current, and each page reports back through a callback that finishes the refresh. A
 * "key_select_tab" event later jumps to a given tag pair.
 */
package com.pelnemex.tortadex.ui.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.Observable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnemex.common.network.NetWorkUtil;
import com.pelnemex.tortadex.R;
import com.pelnemex.tortadex.databinding.FragmentCreativeBinding;
import com.pelnemex.tortadex.databinding.ItemTabCreativeBinding;
import com.tortadex.lib_base.glide.CustomRoundedCorners;
import com.tortadex.module_main.adapter.TopicAdapter;
import com.tortadex.lib_base.account.LoginManager;
import com.chad.library.adapter.base.BaseQuickAdapter;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.aliyun.sls.android.sdk.model.Log;
import com.pelnemex.account.ui.activity.AccountLoginActivity;
import com.pelnemex.tortadex.bean.NetPictureBean;
import com.pelnemex.tortadex.bean.TagNameBean;
import com.pelnemex.tortadex.logrecord.LogRecorder;
import com.pelnemex.tortadex.ui.activity.TemplateSearchActivity;
import com.pelnemex.tortadex.ui.fragment.sub.TemplateListFragment;
import com.pelnemex.tortadex.viewmodel.CreativeViewModel;
import com.pelnemex.tortadex.viewmodel.livedata.FirstTemplateTag;
import com.pelnemex.tortadex.viewmodel.livedata.TopicInfo;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.tabs.TabLayout;
import com.tortadex.lib_base.GlobalApplication;
import com.tortadex.library_base.arouter.RouterInstance;
import com.tortadex.lib_base.util.Util;
import com.tortadex.lib_base.util.UiUtil;
import com.pelnemex.tortadex.util.DisplayUtil;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tortadex.lib_base.util.ToastUtil;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 模板创作
 */

@Route(path = "/tortadex/creativePage")
public class CreativeFragment extends BaseTortadexFragment
{
	/**
	 * Set in onCreateView and used later for toasts, colours and navigation.
	 */
	private Activity activity;
	/**
	 * Holds this fragment so the anonymous click handler can pass it to RxPermissions.
	 */
	private Fragment fragment;
	private CreativeViewModel viewModel;
	private FragmentCreativeBinding binding;
	/**
	 * Null until the tags load, so every refresh callback checks it before reaching a page.
	 */
	private TabPagerAdapter pagerAdapter;
	/**
	 * Null until startCountDown runs; onTick checks it before showing the early warning.
	 */
	private CountDownTimer countDownTimer;


	private TopicAdapter topicAdapter;

	/**
	 * Passes pull-to-refresh and load-more from the one refresh layout to the page shown in the
	 * view pager at that moment. If the fragment has no context yet, it returns early and installs
	 * no listeners.
	 */
	private void setupRefreshListeners()
	{
		Context context = getContext();
		if (context == null)
		{
			return;
		}
		binding.refreshLayout.setOnRefreshLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener()
		{
			@Override
			public void onLoadMore(@NonNull com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout)
			{
				if (pagerAdapter != null)
				{
					((TemplateListFragment) pagerAdapter.getItem(binding.viewPager.getCurrentItem())).loadMore();
				}
			}

			@Override
			public void onRefresh(@NonNull com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout)
			{
				// Clears any earlier "no more data" state so load-more works again after a page
				// once reported its end.
				binding.refreshLayout.resetNoMoreData();
				if (pagerAdapter != null)
				{
					((TemplateListFragment) pagerAdapter.getItem(binding.viewPager.getCurrentItem())).refresh();
				}
			}
		});
		binding.refreshLayout.setOnMultiPurposeListener(new SimpleMultiPurposeListener()
		{
			@Override
			public void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int offset, int height, int maxDragHeight)
			{
				super.onHeaderMoving(header, isDragging, percent, offset, height, maxDragHeight);

				// Moves the sticky header by the same drag offset, so it follows the pulled
				// header.
				binding.stickyLayout.setStickyOffset(offset);
				if (pagerAdapter != null)
				{
					((TemplateListFragment) pagerAdapter.getItem(binding.viewPager.getCurrentItem())).onHeaderMoving(context, offset);
				}
			}

			@Override
			public void onFooterMoving(com.scwang.smartrefresh.layout.api.RefreshFooter footer, boolean isDragging, float percent, int offset, int footerHeight, int maxDragHeight)
			{
				super.onFooterMoving(footer, isDragging, percent, offset, footerHeight, maxDragHeight);
				if (pagerAdapter != null)
				{
					((TemplateListFragment) pagerAdapter.getItem(binding.viewPager.getCurrentItem())).onFooterMoving();
				}
			}
		});
	}

	/**
	 * Hides the whole topic block when the model has no topics. Otherwise it shows them in a
	 * horizontal list, and a tap opens that topic's detail page.
	 */
	private void setupTopicList()
	{
		if (viewModel.topics==null||viewModel.topics.size()==0){
			binding.topicLayout.setVisibility(View.GONE);
			return;
		}
		topicAdapter = new TopicAdapter(viewModel.topics);
		topicAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
				// The position is used to index the model's list directly, so the adapter must
				// still be showing that same list.
				TopicInfo topicInfo = viewModel.topics.get(position);
				if (topicInfo == null) {
					return;
				}
				Bundle bundle = new Bundle();
				bundle.putString("source_page", "homePage");
				bundle.putSerializable("topic_key", topicInfo);
				ARouter.getInstance().build("/main/pager_subject_detail").with(bundle)
						.withTransition(R.anim.translate_right_in, R.anim.no_change)
						.navigation(getActivity());
			}
		});
		topicAdapter.bindToRecyclerView(binding.rvTopics);
		binding.rvTopics.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
		// Leaves 4dp on each side of every item, so neighbours end up 8dp apart, and 16dp at the
		// two outer edges.
		binding.rvTopics.addItemDecoration(new SpacingItemDecoration(UiUtil.dip2px(activity, 4), UiUtil.dip2px(activity,16)));
	}

	/**
	 * Counts down 30 seconds in 1-second ticks. When the whole seconds left reach 22 (for example
	 * 22400 / 1000 = 22), it shows an early warning. At 30 seconds it shows a network-exception
	 * toast. A successful tag load or onStop cancels it first.
	 */
	private void startCountDown()
	{
		countDownTimer = new CountDownTimer(30 * 1000, 1000)
		{

			@Override
			public void onTick(long millisUntilFinished)
			{
				long second = millisUntilFinished / 1000;
				if (countDownTimer != null)
				{
					if (second == 22)
					{
						ToastUtil.show(activity, R.string.net_status_excp);
					}
				}
			}

			@Override
			public void onFinish()
			{
				ToastUtil.show(activity, R.string.network_exception);
				cancelCountDown();
			}
		};
		countDownTimer.start();
	}

	private void cancelCountDown()
	{
		if (countDownTimer != null)
		{
			countDownTimer.cancel();
		}
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Selects the tab whose tag id matches the event's first id, then the child tag matching
		// its second id. If the first id has no match, both indexes stay 0. If only the second has
		// no match, the child index stays 0. For example, with tags [A, B] and B's children [x,
		// y], an event for (B, y) selects tab 1 and child 1.
		com.pelnemex.common.event.LiveEventBus.get().with("key_select_tab", TagNameBean.class).myObserve(this, new Observer<TagNameBean>()
		{
			@Override
			public void onChanged(TagNameBean tagNameBean)
			{
				List<FirstTemplateTag> tags = viewModel.tags;
				// The tags are null until a load has filled them, and the event is ignored until
				// then.
				if (tags == null)
				{
					return;
				}

				int primaryIndex = 0;
				int secondIndex = 0;
				for (int i = 0; i < tags.size(); i++)
				{
					if (tagNameBean.getFirst_tag_id() == tags.get(i).getTagId())
					{
						primaryIndex = i;
						for (int j = 0; j < tags.get(i).children.size(); j++)
						{
							if (tagNameBean.getSecend_tag_id() == tags.get(primaryIndex).children.get(j).getTagId())
							{
								secondIndex = j;
								break;
							}
						}
						break;
					}
				}


				TabLayout.Tab primaryIndexTab = binding.tabLayout.getTabAt(primaryIndex);
				binding.tabLayout.selectTab(primaryIndexTab);
				if (pagerAdapter != null)
				{
					((TemplateListFragment) pagerAdapter.getItem(primaryIndex)).selectTag(secondIndex);
				}
			}
		});
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
	{
		binding = DataBindingUtil.inflate(inflater, R.layout.fragment_creative, container, false);
		activity = getActivity();
		fragment = this;
		// The view model is created again each time the view is built, so all state it loads
		// belongs to this view.
		viewModel = new CreativeViewModel();
		binding.setViewModel(viewModel);
		binding.setClickHandler(new ClickHandler());
		// The retry action on the fail view reloads data but does not start the countdown again.
		binding.pageLoadLayout.setOnPageLoadLayoutListener(() ->
		{
			binding.pageLoadLayout.showLoadingView();
			viewModel.loadData(getContext());
		});
		viewModel.loading.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback()
		{
			@Override
			public void onPropertyChanged(Observable observable, int changeId)
			{
				// 0: still loading, 1: loaded successfully, anything else: failed
				if (viewModel.loading.get() != 0) {
					onTemplateTagsLoaded(viewModel.loading.get() == 1, viewModel.tags);
				}
			}
		});
		// The loading view, the countdown and the first load start together, so the countdown
		// measures how long this load is taking.
		binding.pageLoadLayout.showLoadingView();
		startCountDown();
		viewModel.loadData(getContext());
		// Sizes the spacer to the status bar height so the content starts below it.
		binding.statusBarView.getLayoutParams().height = DisplayUtil.getStatusBarHeight(getContext());
		// Network state is read only once, here; the view does not update if connectivity changes
		// later.
		binding.optionalView.setVisibility(NetWorkUtil.isConnectNet(getContext()) ? View.VISIBLE : View.GONE);
		return binding.getRoot();
	}

	@Override
	public void onStop()
	{
		super.onStop();
		// Stops the timer so its toasts do not show while the page is in the background.
		cancelCountDown();
	}

	/**
	 * Records a parent-category click, sending the tag id as a decimal string.
	 */
	private void reportParentCategory(int parentCategoryId)
	{
		Log log = new Log();
		log.PutContent("__parentCategories__", parentCategoryId + "");
		LogRecorder.getInstance().record("click_homePage_parentCategories", log);
	}

	/**
	 * 设置banner
	 */
	private void setupBanner()
	{
		// With no banners, both the banner and its container are hidden and no loader or listener
		// is set up.
		List<NetPictureBean> banners = viewModel.banners;
		if (banners == null || banners.size() == 0)
		{
			binding.banner.setVisibility(View.GONE);
			binding.bannerLayout.setVisibility(View.GONE);
			return;
		}
		getLayoutInflater().inflate(R.layout.layout_creative_banner, null);

		binding.banner.setImageLoader(new ImageLoader()
		{
			@SuppressLint("CheckResult")
			@Override
			public void displayImage(Context context, Object path, ImageView imageView)
			{
				if (path instanceof NetPictureBean)
				{
					RequestOptions options = new RequestOptions().placeholder(R.drawable.img_creative_banner_placeholder).error(R.drawable.img_creative_banner_placeholder);
					// Every banner image gets 8dp rounded corners, with the same placeholder shown
					// while loading and on error.
					int radius = UiUtil.dip2px(GlobalApplication.getAppContext(), 8);
					CustomRoundedCorners transform = new CustomRoundedCorners(radius, radius, radius, radius);
					options.transform(transform);
					NetPictureBean banner = (NetPictureBean) path;

					imageView.setPadding(getResources().getDimensionPixelSize(R.dimen.dp_16), 0, getResources().getDimensionPixelSize(R.dimen.dp_16), 0);
					RequestBuilder<Bitmap> requestBuilder = Glide.with(imageView.getContext()).asBitmap().apply(options);
					requestBuilder = requestBuilder.load(banner.getUrl());
					requestBuilder.into(imageView);
				}
			}
		});

		binding.banner.setOnBannerListener(position ->
		{
			if (Util.isFastClick())
			{
				return;
			}
			if (!NetWorkUtil.isConnectNet(activity))
			{
				ToastUtil.show(activity, R.string.current_no_exception);
				return;
			}

			// Link URL and click type are trimmed before comparing. "H5" and "H5-nav" open the web
			// page, with the navigation flag true only for "H5-nav". "APP" with link "shopping"
			// opens the top-up page. Any other pair does nothing.
			String linkUrl = viewModel.banners.get(position).getLink_url().trim();
			String clickType = viewModel.banners.get(position).getClick_type().trim();
			if (!TextUtils.isEmpty(linkUrl) && ("H5-nav".equals(clickType) || "H5".equals(clickType)))
			{
				Bundle bundle = new Bundle();
				bundle.putString("EXTRA_LINK_URL", linkUrl);
				bundle.putBoolean("EXTRA_HAS_NAV", "H5-nav".equals(clickType));
				RouterInstance.go("/main/webPage_js", bundle);
				activity.overridePendingTransition(R.anim.translate_right_in, R.anim.translate_left_out);
			} else if (!TextUtils.isEmpty(linkUrl) && "APP".equals(clickType) && "shopping".equals(linkUrl))
			{
				RouterInstance.go("/topup/topup_sale");
				Activity activity = getActivity();
				if (activity != null && !activity.isFinishing())
				{
					activity.overridePendingTransition(R.anim.translate_right_in, R.anim.translate_left_out);
				}
			}
		});
		binding.banner.setImages(viewModel.banners);
		binding.banner.start();
	}

	/**
	 * On failure or an empty tag list it shows the fail view, and the countdown keeps running. It
	 * returns if the fragment is detached, because getChildFragmentManager needs an attached
	 * fragment. The page list and the tab list are built from the same tags list, so their lengths
	 * match.
	 */
	private void onTemplateTagsLoaded(boolean loadSuccess, List<FirstTemplateTag> tags)
	{
		if (!loadSuccess || tags == null || tags.size() == 0)
		{
			binding.pageLoadLayout.showFailView();
			return;
		}

		if (!isAdded())
		{
			return;
		}

		cancelCountDown();

		binding.pageLoadLayout.hideAll();
		pagerAdapter = new TabPagerAdapter(getChildFragmentManager(), tags, buildPages(tags));
		// Keeps up to three pages on each side of the current one alive, so switching tabs does
		// not rebuild their lists.
		binding.viewPager.setOffscreenPageLimit(3);
		binding.viewPager.setAdapter(pagerAdapter);

		// Creates one tab per adapter page, titled from the adapter.
		binding.tabLayout.setupWithViewPager(binding.viewPager);

		// Height is known only after layout, so reading it waits in a posted runnable until the
		// tab row is measured.
		binding.tabLayout.post(new Runnable()
		{
			@Override
			public void run()
			{
				int tabHeight = binding.tabLayout.getHeight();
				binding.viewPager.setAdjustHeight(tabHeight);
			}
		});

		// A selected tab is set to 20sp bold in the dominant colour, and an unselected one goes
		// back to 16sp normal black. Selecting also switches page without animation and records
		// the parent tag id.
		binding.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener()
		{
			@Override
			public void onTabUnselected(TabLayout.Tab tab)
			{
				View view = tab.getCustomView();
				if (view != null)
				{
					TextView tvViewInfo = view.findViewById(R.id.tv_item_tab_creative);
					tvViewInfo.setTextSize(16);
					tvViewInfo.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
					tvViewInfo.setTextColor(ContextCompat.getColor(activity, R.color.black));
				}
			}

			@Override
			public void onTabSelected(TabLayout.Tab tab)
			{
				View view = tab.getCustomView();
				if (view != null)
				{
					TextView tvViewInfo = view.findViewById(R.id.tv_item_tab_creative);
					tvViewInfo.setTextSize(20);
					tvViewInfo.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
					tvViewInfo.setTextColor(ContextCompat.getColor(activity, R.color.dominantColor));
					binding.viewPager.setCurrentItem(tab.getPosition(), false);
					reportParentCategory(tags.get(tab.getPosition()).tagId);
				}
			}

			@Override
			public void onTabReselected(TabLayout.Tab tab)
			{

			}
		});

		// Pads each tab's own view with 16dp on the outer side of the first and last tabs and 9dp
		// elsewhere. With three tabs, that is 16/9, 9/9 and 9/16. A single tab gets 16 on both
		// sides.
		for (int i = 0; i < viewModel.tags.size(); i++)
		{
			TabLayout.Tab tab = binding.tabLayout.getTabAt(i);
			if (tab != null)
			{
				View tabView = pagerAdapter.createTabView(i);
				tabView.setPadding(i == 0 ? getResources().getDimensionPixelSize(R.dimen.dp_16) : getResources().getDimensionPixelSize(R.dimen.dp_9), 0, i == viewModel.tags.size() - 1 ? getResources().getDimensionPixelSize(R.dimen.dp_16) : getResources().getDimensionPixelSize(R.dimen.dp_9), 0);
				tab.setCustomView(tabView);
			}
		}

		// If setupWithViewPager already selected tab 0, this only fires the empty reselect
		// callback. That is why createTabView styles position 0 as selected up front.
		TabLayout.Tab tab = binding.tabLayout.getTabAt(0);
		binding.tabLayout.selectTab(tab);

		setupRefreshListeners();

		setupBanner();

		setupTopicList();
	}

	/**
	 * Uses the same tag format FragmentPagerAdapter gives the fragments it adds, with the position
	 * as the item id. This lets earlier pages be found by tag.
	 */
	private String makeSwitcherTag(int viewPagerId, long index)
	{
		return "android:switcher:" + viewPagerId + ":" + index;
	}

	/**
	 * Reuses any page the child FragmentManager still holds under its switcher tag, such as one
	 * restored after recreation, so the same page is not added twice. Otherwise it creates a new
	 * TemplateListFragment for that tag id.
	 */
	private List<Fragment> buildPages(List<FirstTemplateTag> list)
	{
		List<Fragment> fragments = new ArrayList<>();
		if (fragments.size() > 0)
		{
			fragments.clear();
		}
		for (int i = 0; i < viewModel.tags.size(); i++)
		{
			Fragment existing = getChildFragmentManager().findFragmentByTag(makeSwitcherTag(R.id.view_pager, i));
			if (existing != null)
			{
				fragments.add(existing);
			} else
			{
				fragments.add(TemplateListFragment.newInstance(i, list.get(i).tagId, new TemplateListFragment.TemplateListCallback()
				{
					@Override
					public void onRefreshFinished(boolean success)
					{
						// All pages share one refresh layout, so any page's callback changes its
						// state. A finished refresh turns load-more back on.
						binding.refreshLayout.finishRefresh(success);
						binding.refreshLayout.setEnableLoadMore(true);
					}

					@Override
					public void onLoadMoreFinished(boolean success, boolean noMore)
					{
						binding.refreshLayout.finishLoadMore(success);
						if (noMore)
						{
							// Once a page reports it has no more data, load-more stays off until a
							// refresh or reset turns it back on.
							binding.refreshLayout.setEnableLoadMore(false);
						}
					}

					@Override
					public void onReset()
					{
						binding.refreshLayout.setEnableLoadMore(true);
						binding.refreshLayout.closeHeaderOrFooter();
					}
				}));
			}
		}
		return fragments;
	}

	/**
	 * Supplies pages and tab titles from two parallel lists indexed by position, so the two lists
	 * must be the same length.
	 */
	public class TabPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter
	{
		private List<FirstTemplateTag> tabs;
		private List<Fragment> pages;

		TabPagerAdapter(FragmentManager fragmentManager, List<FirstTemplateTag> tabs, List<Fragment> pages)
		{
			// Behaviour 0 is FragmentPagerAdapter's user-visible-hint mode rather than the
			// resume-only-current mode.
			super(fragmentManager, 0);
			this.tabs = tabs;
			this.pages = pages;
		}

		@Override
		public int getCount()
		{
			return tabs.size();
		}

		@Override
		public Fragment getItem(int position)
		{
			return pages.get(position);
		}

		/**
		 * Builds a tab label from the tag name. Position 0 starts styled as selected to match the
		 * first tab selected at setup.
		 */
		public View createTabView(int position)
		{
			ItemTabCreativeBinding itemTabCreativeBinding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.item_tab_creative, null, false);
			itemTabCreativeBinding.tvItemTabCreative.setText(tabs.get(position).tagName);
			if (position == 0)
			{
				itemTabCreativeBinding.tvItemTabCreative.setTextSize(20);
				itemTabCreativeBinding.tvItemTabCreative.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
				itemTabCreativeBinding.tvItemTabCreative.setTextColor(ContextCompat.getColor(activity, R.color.dominantColor));
			}

			return itemTabCreativeBinding.getRoot();
		}

	}

	/**
	 * Bound through data binding and dispatches by view id. Every branch ignores rapid repeat
	 * clicks.
	 */
	public class ClickHandler
	{
		public void onClick(View view)
		{
			if (view.getId() == R.id.rl_search_box)
			{
				if (!Util.isFastClick())
				{
					LogRecorder.getInstance().record("click_homePage_search");
					startActivity(new Intent(activity, TemplateSearchActivity.class));
				}
			} else if (view.getId() == R.id.v_template_theme_title_click)
			{
				if (!Util.isFastClick())
				{
					LogRecorder.getInstance().record("expose_collectionList");
					Bundle bundle = new Bundle();
					// Passes the model's whole topic list, so the theme page shows the same topics
					// as the strip.
					bundle.putSerializable("template_selected_info", viewModel.topics);
					RouterInstance.go("/main/selected_theme", bundle);
				}
			} else if (view.getId() == R.id.iv_qr_code)
			{
				if (Util.isFastClick())
				{
					return;
				}
				// A user who is not logged in is sent to login with a toast, and the scan is not
				// started.
				if (!LoginManager.getInstance().isLogon())
				{
					Intent intent = new Intent(activity, AccountLoginActivity.class);
					activity.startActivity(intent);
					ToastUtil.show(GlobalApplication.getAppContext(), R.string.make_template_unlogin);
					return;
				}
				LogRecorder.getInstance().record("click_homePage_scan");
				RxPermissions permissionUtils = new RxPermissions(fragment);
				permissionUtils.request(new String[]{Manifest.permission.CAMERA}).subscribe(new io.reactivex.functions.Consumer<Boolean>()
				{
					@Override
					public void accept(Boolean aBoolean) throws Exception
					{
						// If camera permission is denied, nothing happens. If granted, the loaded
						// tags are passed to the QR page.
						if (aBoolean)
						{
							Bundle bundle = new Bundle();
							bundle.putParcelableArrayList("template_tag_info", viewModel.tags);
							RouterInstance.go("/main/qr_code", bundle);
							Activity activity = getActivity();
							if (activity != null && !activity.isFinishing())
							{
								activity.overridePendingTransition(R.anim.translate_right_in, R.anim.translate_left_out);
							}
						}
					}
				});
			}
		}
	}

	/**
	 * Gives every item the same spacing on both sides and replaces the outer side of the first and
	 * last items with the edge spacing.
	 */
	public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
		private int spacing;
		private int edgeSpacing;

		public SpacingItemDecoration(int spacing, int edgeSpacing) {
			this.spacing = spacing;
			this.edgeSpacing = edgeSpacing;
		}
		@Override
		public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
			outRect.left = spacing;
			outRect.right = spacing;
			// With a single item, position 0 is also the last, but only this branch runs, so its
			// right side keeps the normal spacing.
			if(parent.getChildLayoutPosition(view) == 0){
				 outRect.left = edgeSpacing;
			} else if (parent.getChildLayoutPosition(view) == state.getItemCount() - 1){
					outRect.right = edgeSpacing;
			}
		}
	}



}
