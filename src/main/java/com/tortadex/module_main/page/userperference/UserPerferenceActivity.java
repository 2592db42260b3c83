/*
 * Three-step label picker in which the view model's step value decides which label list is shown.
 * One adapter is reused for all steps. Each setupStep method rebinds the adapter's data, grid
 * width and click listener, and the step callback in initViewObservable calls them whenever the
 * step changes. Taps flip the label entity's selected flag and keep viewModel.selectedIds in sync.
 * The button stays enabled on the first two steps, while on the third it is enabled only when
 * selectedIds is non-empty. Back moves to the previous step, or on the first step saves the
 * selection with "0" and closes.
 */
package com.tortadex.module_main.page.userperference;

import android.os.Bundle;

import androidx.databinding.Observable;
import androidx.recyclerview.widget.GridLayoutManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.pelnemex.common.logger.AppLogger;
import com.pelnemex.tortadex.logrecord.LogRecorder;
import com.pelnemex.tortadex.util.UserPreferenceUtil;
import com.common.framework.persistence.data.UserPreferenceLabelEntity;
import com.tortadex.module_main.R;
import com.tortadex.module_main.adapter.UserPreferenceAdapter;
import com.melvovan.module_main.databinding.ActivityUserPerferenceBinding;

import java.util.ArrayList;

import me.goldze.mvvmhabit.base.BaseActivity;
import com.melvovan.module_main.BR;

//我的偏好
@Route(path = "/main/pager_user_perference")
public class UserPerferenceActivity extends BaseActivity<ActivityUserPerferenceBinding, UserPerferenceViewModel> {
    private String tag = UserPerferenceActivity.class.getSimpleName();
    /**
     * Created in initData before setupStepOne; each step replaces its data and click listener
     * rather than creating a new adapter.
     */
    private UserPreferenceAdapter adapter;

    private void setupStepOne() {
        // Step one uses two columns; steps two and three use three.
        binding.recyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 2));
        binding.recyclerView.setAdapter(adapter);
        adapter.setNewData(viewModel.firstStepItems);
        adapter.setOnItemClickListener((adapter, view, position) -> {
            // Guards against a tap position beyond the list that is currently bound.
            if (position >= viewModel.firstStepItems.size()) {
                AppLogger.logError(tag, "List.get(position) IndexOutOfBoundsException");
                return;
            }
            UserPreferenceLabelEntity t = viewModel.firstStepItems.get(position);
            toggleItem(t, position);
        });
        // Re-enables the button, which step three may have disabled, when the user comes back to
        // this step.
        binding.nextButton.setClickable(true);
        binding.nextButton.setEnabled(true);
    }

    private void setupStepTwo() {
        binding.recyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 3));
        binding.recyclerView.setAdapter(adapter);
        adapter.setNewData(viewModel.secondStepItems);

        adapter.setOnItemClickListener((adapter, view, position) -> {
            if (position >= viewModel.secondStepItems.size()) {
                AppLogger.logError(tag, "List.get(position) IndexOutOfBoundsException");
                return;
            }
            UserPreferenceLabelEntity t = viewModel.secondStepItems.get(position);
            toggleItem(t, position);

        });
        binding.nextButton.setClickable(true);
        binding.nextButton.setEnabled(true);
    }

    private void setupStepThree() {
        binding.recyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 3));
        binding.recyclerView.setAdapter(adapter);
        adapter.setNewData(viewModel.thirdStepItems);
        adapter.setOnItemClickListener((adapter, view, position) -> {
            if (position >= viewModel.thirdStepItems.size()) {
                AppLogger.logError(tag, "List.get(position) IndexOutOfBoundsException");
                return;
            }
            UserPreferenceLabelEntity t = viewModel.thirdStepItems.get(position);
            toggleItem(t, position);
            // selectedIds holds selections from every step, so a label picked on step one or two
            // already enables the button here.
            viewModel.nextEnabled.set(!viewModel.selectedIds.isEmpty());
            binding.nextButton.setClickable(viewModel.nextEnabled.get());
            binding.nextButton.setEnabled(viewModel.nextEnabled.get());
        });
        // Sets the button state on entering step three, before any tap.
        viewModel.nextEnabled.set(!viewModel.selectedIds.isEmpty());
        binding.nextButton.setClickable(viewModel.nextEnabled.get());
        binding.nextButton.setEnabled(viewModel.nextEnabled.get());
    }

    private void toggleItem(UserPreferenceLabelEntity t, int position) {
        // The entity is the shared object in the view model's list, so its flag survives moving
        // between steps.
        t.setSelected(!t.selected);
        if (t.isSelected()) {
            viewModel.selectedIds.add(t.getId());
        } else {
            // Integer.valueOf selects List.remove(Object); passing the int id would call
            // remove(int) and delete by index instead.
            viewModel.selectedIds.remove(Integer.valueOf(t.getId()));
        }
        adapter.refreshNotifyItemChanged(position);
    }


    @Override
    public void onBackPressed() {
        // Steps 1 and 2 only move back. Step 0, or any other value, saves with "0" like the close
        // command.
        switch (viewModel.step.get()) {
            case 1:
                viewModel.step.set(0);//back to step 1
                break;
            case 2:
                viewModel.step.set(1);//back to step 2
                break;
            default:
                LogRecorder.getInstance().record("click_personasPage_close");
                UserPreferenceUtil.savePreference("0", viewModel.selectedIds);
                finish();
                overridePendingTransition(R.anim.no_change, R.anim.translate_bottom_out); //退出动画

                break;
        }
    }


    @Override
    public int initContentView(Bundle savedInstanceState) {
        return R.layout.main_activity_user_perference;
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }

    @Override
    public void initData() {
        super.initData();

        // Must run before setupStepOne, which binds firstStepItems. loadItems allocates the lists
        // before it can finish the page, so the adapter gets an empty list rather than null.
        viewModel.loadItems();
        adapter = new UserPreferenceAdapter(new ArrayList());
        setupStepOne();
    }

    @Override
    public void initViewObservable() {
        super.initViewObservable();
        // Also fires for step changes made by nextCommand and onBackPressed, so the grid and
        // button label always follow the step.
        viewModel.step.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                switch (viewModel.step.get()) {

                    case 0: {
                        setupStepOne();
                        viewModel.stepLabel.set(String.format(getApplicationContext().getString(R.string.key_label_next_step), "1"));
                    }
                    break;
                    case 1: {
                        setupStepTwo();
                        viewModel.stepLabel.set(String.format(getApplicationContext().getString(R.string.key_label_next_step), "2"));
                    }
                    break;
                    case 2: {
                        setupStepThree();
                        // The last step shows the completion label instead of a step number.
                        viewModel.stepLabel.set(getApplicationContext().getString(R.string.key_label_complate));
                    }
                    break;

                }
            }
        });
    }
}
