/*
 * Shows one coupon tab as a RecyclerView fed page by page. onCreateView wires the list and asks
 * for page 1. The scroll listener asks for the page after pageNumber whenever the list can no
 * longer scroll down. loadCoupons uses the loading and noMoreData flags to block overlapping
 * requests and requests past the last page. Each non-empty page is appended to the coupons list
 * that the inner adapter reads, and tvEmpty shows while that list is empty. The enable argument
 * picks which coupons are requested and whether their rows are enabled.
 */
package com.tortadex.module_topup.page.coupon_list_mine.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnemex.tortadex.bean.CouponInfoBean;
import com.pelnemex.tortadex.ui.model.CouponModel;
import com.tortadex.module_topup.R;

import java.util.ArrayList;
import java.util.List;

/**
 * One tab of the "my coupons" page: the user's usable (enable = true) or expired coupons, loaded
 * page by page from CouponModel as the list is scrolled to its end.
 */
public class CouponListFragment extends Fragment {
    private static final String KEY_ENABLE = "enable";

    /**
     * Shared by the load callback and the adapter; items are only appended, never removed.
     */
    private final List<CouponInfoBean.DataBean.ListBean> coupons = new ArrayList<>();
    private CouponAdapter adapter;
    private TextView tvEmpty;
    /**
     * The last page that returned items; 0 means nothing is loaded yet, which is how onCreateView
     * decides to ask for page 1.
     */
    private int pageNumber = 0;
    /**
     * True while a request is out, so repeated scroll callbacks at the bottom send at most one
     * request at a time.
     */
    private boolean loading;
    /**
     * Set once a page comes back empty; after that no further page is requested for the life of
     * the fragment.
     */
    private boolean noMoreData;

    public static CouponListFragment newInstance(boolean enable) {
        CouponListFragment fragment = new CouponListFragment();
        Bundle args = new Bundle();
        args.putBoolean(KEY_ENABLE, enable);
        fragment.setArguments(args);
        return fragment;
    }

    private boolean isEnable() {
        // Missing arguments and a missing key both default to the usable list.
        return getArguments() == null || getArguments().getBoolean(KEY_ENABLE, true);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.topup_fragment_coupon_list, container, false);
        tvEmpty = view.findViewById(R.id.tv_empty);
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new CouponAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                // canScrollVertically(1) is false once the last row is on screen, or when the list
                // is shorter than the view. For example, after page 2 has loaded, reaching the
                // bottom asks for page 3.
                if (!rv.canScrollVertically(1)) {
                    loadCoupons(pageNumber + 1);
                }
            }
        });
        // A recreated view keeps the earlier pages in coupons, so page 1 is requested only when
        // none have loaded.
        if (pageNumber == 0) {
            loadCoupons(1);
        }
        return view;
    }

    private void loadCoupons(int page) {
        if (loading || noMoreData) {
            return;
        }
        loading = true;
        CouponModel.getInstance().getCouponList(isEnable(), page, new CouponModel.CouponCallback() {
            @Override
            public void onSuccess(CouponInfoBean.DataBean dataBean) {
                loading = false;
                // An empty or missing list ends paging. pageNumber advances only on a page with
                // items, so a failed page is asked for again on the next scroll.
                if (dataBean != null && dataBean.getList() != null && dataBean.getList().size() > 0) {
                    coupons.addAll(dataBean.getList());
                    pageNumber = page;
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    noMoreData = true;
                }
                if (tvEmpty != null) {
                    // Shown whenever the list is still empty, whether the page was empty or not.
                    tvEmpty.setVisibility(coupons.isEmpty() ? View.VISIBLE : View.GONE);
                }
            }

            @Override
            public void onFailure() {
                // A failure only clears loading; noMoreData stays false, so the next scroll to the
                // bottom retries.
                loading = false;
                if (tvEmpty != null) {
                    tvEmpty.setVisibility(coupons.isEmpty() ? View.VISIBLE : View.GONE);
                }
            }
        });
    }

    private class CouponAdapter extends RecyclerView.Adapter<CouponHolder> {
        @NonNull
        @Override
        public CouponHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new CouponHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.topup_fragment_coupon_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull CouponHolder holder, int position) {
            CouponInfoBean.DataBean.ListBean item = coupons.get(position);
            holder.tvAmount.setText(item.getAmount());
            holder.tvName.setText(item.getName());
            // Rows are enabled only in the usable tab.
            holder.itemView.setEnabled(isEnable());
        }

        @Override
        public int getItemCount() {
            return coupons.size();
        }
    }

    /**
     * Holds the two text views found once per inflated row, so binding does not look them up
     * again.
     */
    private static class CouponHolder extends RecyclerView.ViewHolder {
        final TextView tvAmount;
        final TextView tvName;

        CouponHolder(@NonNull View itemView) {
            super(itemView);
            tvAmount = itemView.findViewById(R.id.tv_coupon_amount);
            tvName = itemView.findViewById(R.id.tv_coupon_name);
        }
    }
}
