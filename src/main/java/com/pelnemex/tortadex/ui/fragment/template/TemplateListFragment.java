package com.pelnemex.tortadex.ui.fragment.template;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.pelnemex.tortadex.R;
import com.pelnemex.tortadex.bean.TemplateInfoBean;
import com.pelnemex.tortadex.ui.activity.TemplatePreviewActivity;
import com.pelnemex.tortadex.ui.adapter.TemplateListAdapter;
import com.pelnemex.tortadex.ui.model.TemplateCache;
import com.pelnemex.tortadex.ui.model.TemplateModel;
import com.pelnemex.tortadex.ui.util.ProductApi;
import com.zhy.http.okhttp.callback.StringCallback;

import org.json.JSONArray;
import org.json.JSONObject;

import okhttp3.Call;
import com.pelnemex.tortadex.viewmodel.livedata.FirstTemplateTag;
import com.pelnemex.tortadex.viewmodel.livedata.SecondTemplateTag;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the creative tab's pager: the templates of a first-level tag, narrowed by one of
 * its second-level tags (a row of chips, "all" first), paged by the parent's refresh layout. A tap
 * on a template opens the preview feed on the same list.
 */
public class TemplateListFragment extends Fragment {

    /** Tells the parent's refresh layout how a refresh or a further page ended. */
    public interface TemplateListCallback {
        void onRefreshFinished(boolean success);

        void onLoadMoreFinished(boolean success, boolean noMore);

        void onReset();
    }

    public int position;
    private int tagId;
    private TemplateListCallback callback;
    private final List<SecondTemplateTag> secondTags = new ArrayList<>();
    private int selectedTag;
    private final List<TemplateInfoBean> templates = new ArrayList<>();
    private int page = 1;
    private TemplateListAdapter adapter;
    private RecyclerView tagList;
    private RecyclerView templateList;

    public static TemplateListFragment newInstance(int position, int tagId, TemplateListCallback callback) {
        TemplateListFragment fragment = new TemplateListFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        args.putInt("tag_id", tagId);
        fragment.setArguments(args);
        fragment.callback = callback;
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            position = getArguments().getInt("position");
            tagId = getArguments().getInt("tag_id");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_creative_template_list, container, false);
        tagList = view.findViewById(R.id.rv_second_tags);
        templateList = view.findViewById(R.id.rv_templates);
        tagList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        tagList.setAdapter(new TagAdapter());
        templateList.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        adapter = new TemplateListAdapter(getContext(), templates);
        adapter.setOnItemClickListener(this::onTemplateClicked);
        templateList.setAdapter(adapter);
        loadSecondTags();
        refresh();
        return view;
    }

    /** The second-level tags of this page's first-level tag, from the content API's tag tree. */
    private void loadSecondTags() {
        secondTags.clear();
        secondTags.add(new SecondTemplateTag());
        tagList.setVisibility(View.GONE);
        ProductApi.requestTemplateTags(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject data = new JSONObject(response).optJSONObject("data");
                    JSONArray list = data == null ? null : data.optJSONArray("list");
                    for (int i = 0; list != null && i < list.length(); i++) {
                        FirstTemplateTag tag = new FirstTemplateTag();
                        if (tag.parseFromJson(list.optJSONObject(i)) && tag.tagId == tagId) {
                            secondTags.addAll(tag.children);
                        }
                    }
                } catch (Exception e) {
                    return;
                }
                tagList.getAdapter().notifyDataSetChanged();
                tagList.setVisibility(secondTags.size() > 1 ? View.VISIBLE : View.GONE);
            }
        });
    }

    private int secondTagId() {
        return selectedTag < secondTags.size() ? secondTags.get(selectedTag).tagId : 0;
    }

    /** Shows the templates of the second-level tag at index (0: all of the page's tag). */
    public void selectTag(int index) {
        selectedTag = index;
        if (tagList != null && tagList.getAdapter() != null) {
            tagList.getAdapter().notifyDataSetChanged();
        }
        if (callback != null) {
            callback.onReset();
        }
        refresh();
    }

    public void refresh() {
        TemplateModel.getInstance().loadTemplates(tagId, secondTagId(), 1, "", 0, new TemplateModel.TemplateLoadCallback() {
            @Override
            public void onSuccess(List<TemplateInfoBean> infoBeans) {
                page = 1;
                templates.clear();
                templates.addAll(infoBeans);
                adapter.notifyDataChanged();
                if (callback != null) {
                    callback.onRefreshFinished(true);
                }
            }

            @Override
            public void onFailure() {
                if (callback != null) {
                    callback.onRefreshFinished(false);
                }
            }
        });
    }

    public void loadMore() {
        TemplateModel.getInstance().loadTemplates(tagId, secondTagId(), page + 1, "", 0, new TemplateModel.TemplateLoadCallback() {
            @Override
            public void onSuccess(List<TemplateInfoBean> infoBeans) {
                if (!infoBeans.isEmpty()) {
                    page++;
                    templates.addAll(infoBeans);
                    adapter.notifyDataChanged();
                }
                if (callback != null) {
                    callback.onLoadMoreFinished(true, infoBeans.isEmpty());
                }
            }

            @Override
            public void onFailure() {
                if (callback != null) {
                    callback.onLoadMoreFinished(false, false);
                }
            }
        });
    }

    /** While the page is pulled down the chip row fades with the pull (fully gone at 64dp). */
    public void onHeaderMoving(Context context, int offset) {
        if (tagList != null) {
            float limit = 64 * context.getResources().getDisplayMetrics().density;
            tagList.setAlpha(Math.max(0f, 1f - offset / limit));
        }
    }

    /** Pulling up for more ends the chips' fade. */
    public void onFooterMoving() {
        if (tagList != null) {
            tagList.setAlpha(1f);
        }
    }

    private void openPreview(int index) {
        TemplateCache.getInstance().setTemplates(new ArrayList<>(templates));
        Intent intent = new Intent(getActivity(), TemplatePreviewActivity.class);
        intent.putExtra("currentPage", page);
        intent.putExtra("listPosition", index);
        intent.putExtra("list_first_tag_key", tagId);
        intent.putExtra("list_second_tag_key", secondTagId());
        intent.putExtra("current_page_pos", position);
        intent.putExtra("sourcePage", "source_page_recommend");
        startActivity(intent);
    }

    private class TagAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TextView chip = new TextView(parent.getContext());
            int pad = (int) (8 * parent.getResources().getDisplayMetrics().density);
            chip.setPadding(pad * 2, pad, pad * 2, pad);
            return new RecyclerView.ViewHolder(chip) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int index) {
            TextView chip = (TextView) holder.itemView;
            chip.setText(secondTags.get(index).tagName);
            chip.setTextColor(ContextCompat.getColor(chip.getContext(), index == selectedTag ? R.color.dominantColor : R.color.black));
            chip.setOnClickListener(v -> selectTag(holder.getBindingAdapterPosition()));
        }

        @Override
        public int getItemCount() {
            return secondTags.size();
        }
    }

    private com.pelnemex.tortadex.ui.activity.ChangeTemplateActivity.TemplateSelectListener changeListener;
    private com.pelnemex.tortadex.ui.fragment.TemplateFragment.TemplatePageListener pageListener;

    /** A page of the change-template pager (TemplateFragment): its tag comes from setTagId. */
    public static TemplateListFragment newInstance() {
        return new TemplateListFragment();
    }

    public void setTagId(int tagId) {
        this.tagId = tagId;
    }

    /** While set (the change-template page), a tap on a template selects it instead of opening the preview. */
    public void setChangeListener(com.pelnemex.tortadex.ui.activity.ChangeTemplateActivity.TemplateSelectListener changeListener) {
        this.changeListener = changeListener;
    }

    /** Told when this page becomes the one shown (the pager, tag grid and tab strip follow it). */
    public void setPageListener(com.pelnemex.tortadex.ui.fragment.TemplateFragment.TemplatePageListener pageListener) {
        this.pageListener = pageListener;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && pageListener != null) {
            pageListener.onPageSelected(position);
        }
    }

    private void onTemplateClicked(int index) {
        if (changeListener != null) {
            changeListener.onTemplateSelected(templates.get(index));
        } else {
            openPreview(index);
        }
    }
}
