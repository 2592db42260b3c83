package com.tortadex.module_main.page.subject_detail;

import android.app.Application;

import androidx.databinding.ObservableField;

import com.pelnemex.tortadex.viewmodel.livedata.TopicInfo;
import com.mvvmhelper.binding.command.ClickCommand;

import me.goldze.mvvmhabit.base.BaseViewModel;

/**
 * 选题详情页viewmodel
 */
public class SubjectDetailViewModel extends BaseViewModel {

    /**
     * Each click invokes e on this view model. The topic below is filled by SubjectDetailActivity
     * from the intent and must be non-null before its views are built.
     */
    public ClickCommand<Void> onClickCommand = new ClickCommand<>((this::e));

    //当前专辑
    public ObservableField<TopicInfo> topic = new ObservableField<>();

    //描述
    public ObservableField<String> description = new ObservableField<>("");

    public SubjectDetailViewModel(Application application) {
        super(application);
    }

}
