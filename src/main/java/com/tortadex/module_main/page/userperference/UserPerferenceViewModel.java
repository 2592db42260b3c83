/*
 * Holds the state of the three-step preference picker and builds its label lists. loadItems reads
 * labels, category ids and tags from UserPreferenceUtil, and finishes the page when any of them is
 * null or empty. Otherwise it assigns each label to a step by the position of its category in the
 * category id list. The activity updates selectedIds and flips entity flags on taps and watches
 * step to rebuild the grid. nextCommand advances the step, and after the third step saves with "1"
 * and closes. closeCommand saves with "0" and closes.
 */
package com.tortadex.module_main.page.userperference;

import android.app.Application;

import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;

import com.pelnemex.tortadex.logrecord.LogRecorder;
import com.pelnemex.tortadex.util.UserPreferenceUtil;
import com.common.framework.persistence.data.UserPreferenceLabelEntity;
import com.tortadex.module_main.R;

import java.util.ArrayList;
import java.util.List;

import me.goldze.mvvmhabit.base.BaseViewModel;
import me.goldze.mvvmhabit.binding.command.BindingCommand;

public class UserPerferenceViewModel extends BaseViewModel {


    public List<UserPreferenceLabelEntity> firstStepItems;
    public List<UserPreferenceLabelEntity> secondStepItems;
    public List<UserPreferenceLabelEntity> thirdStepItems;
    /**
     * Ids of selected labels across all three steps, kept in sync by the activity's toggleItem and
     * passed to savePreference.
     */
    public List<Integer> selectedIds = new ArrayList<>();

    public ObservableInt step = new ObservableInt(0);//current step index
    public ObservableBoolean nextEnabled = new ObservableBoolean(false);
    public ObservableField<String> stepLabel = new ObservableField<String>("");
    /**
     * Filled from UserPreferenceUtil.getTags in loadItems.
     */
    public ObservableArrayList<String> tags = new ObservableArrayList<>();
    public BindingCommand nextCommand = new BindingCommand<>(() -> {
        // Steps 0 and 1 only advance; the activity's step callback then rebinds the grid.
        if (step.get() < 2) {
            step.set(step.get() + 1);
        } else {

            LogRecorder.getInstance().record("click_personasPage_ok");
            // "1" is saved on completing the last step, while close and back on step one save "0".
            UserPreferenceUtil.savePreference("1", selectedIds);
            finish();
            getActivity().overridePendingTransition(R.anim.no_change, R.anim.translate_bottom_out); //退出动画
        }
    });
    public BindingCommand closeCommand = new BindingCommand<>(() -> {

        LogRecorder.getInstance().record("click_personasPage_close");
        UserPreferenceUtil.savePreference("0", selectedIds);
        finish();
        getActivity().overridePendingTransition(R.anim.no_change, R.anim.translate_bottom_out); //退出动画

    });

    public UserPerferenceViewModel(Application application) {
        super(application);

    }

    public void loadItems() {
        stepLabel.set(String.format(getContext().getString(R.string.key_label_next_step), "1"));
        // Allocated before any early return, so the activity never binds a null list even when the
        // page is finishing.
        firstStepItems = new ArrayList();
        secondStepItems = new ArrayList();
        thirdStepItems = new ArrayList();

        List<UserPreferenceLabelEntity> all = UserPreferenceUtil.getLabels();
        if (all == null || all.size() == 0) {
            finish();
            return;
        }
        List<Integer> categoryIds = UserPreferenceUtil.getCategoryIds();
        if (categoryIds == null || categoryIds.size() == 0) {
            finish();
            return;
        }
        List<String> backgroudTags = UserPreferenceUtil.getTags();
        if (backgroudTags == null || backgroudTags.size() == 0) {
            finish();
            return;
        }

        tags.addAll(backgroudTags);
        // This local counter is not the step field; it is the index of the current category. With
        // category ids [7,3,9,4], category 7 fills step one, 3 fills step two, 9 fills step three,
        // and 4 falls to default and is dropped.
        int step = 0;
        for (Integer categoryId : categoryIds) {

            for (UserPreferenceLabelEntity entity : all) {
                // Labels whose category is not in categoryIds match no iteration and appear in no
                // step.
                if (categoryId.intValue() == entity.getCategoryId()) {
                    switch (step) {
                        case 0:
                            // Every shown label starts unselected, whatever its flag held before.
                            entity.setSelected(false);
                            firstStepItems.add(entity);
                            break;
                        case 1:
                            entity.setSelected(false);
                            secondStepItems.add(entity);
                            break;
                        case 2:
                            entity.setSelected(false);
                            thirdStepItems.add(entity);
                            break;
                        default:
                            break;
                    }
                }

            }
            // The counter advances even when no label matched, so a category with no labels leaves
            // its step's list empty.
            step++;
        }
    }
}
