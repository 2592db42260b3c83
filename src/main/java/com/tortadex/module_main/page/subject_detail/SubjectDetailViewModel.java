package com.tortadex.module_main.page.subject_detail;

import android.app.Application;

import androidx.databinding.ObservableField;

import com.pelnemex.tortadex.viewmodel.livedata.TopicInfo;
import me.goldze.mvvmhabit.binding.command.BindingCommand;

import me.goldze.mvvmhabit.base.BaseViewModel;

/**
 * 选题详情页viewmodel
 */
public class SubjectDetailViewModel extends BaseViewModel {

    /**
     * Each click invokes finish on this view model. The topic below is filled by SubjectDetailActivity
     * from the intent and must be non-null before its views are built.
     */
    public BindingCommand<Void> onClickCommand = new BindingCommand<>((this::finish));

    //当前专辑
    public ObservableField<TopicInfo> topic = new ObservableField<>();

    //描述
    public ObservableField<String> description = new ObservableField<>("");

    public SubjectDetailViewModel(Application application) {
        super(application);
    }

}
