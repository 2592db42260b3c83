/*
 * Shows how many photos a task expects and opens the photo picker for it. onCreate reads the
 * TaskInfo passed under "taskinfo", derives photoCount from its scenes and writes that count into
 * the hint text. The click handler converts the task to the base library's TaskInfo through JSON
 * before starting PhotoActivity with it.
 */
package com.pelnemex.tortadex.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.pelnemex.tortadex.R;
import com.pelnemex.tortadex.databinding.ActivityInputResourceBinding;

import com.pelnemex.tortadex.viewmodel.livedata.TaskInfo;
import com.tortadex.module_edit.page.album.PhotoActivity;

/**
 * 提交资料Activity
 */
public class InputResourceActivity extends CommonActivity {
    private CommonActivity activity;
    private ActivityInputResourceBinding binding;
    private TaskInfo taskInfo;
    /**
     * Stays 4 when no scene has a fixed unit number of 0.
     */
    private int photoCount = 4;//默认

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finishWithSlide();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        taskInfo = getIntent().getParcelableExtra("taskinfo");

        // Each scene whose getFixedUnitNum() is 0 overwrites photoCount, so the last such scene
        // wins; unfixed scenes with defaults 3 and then 6 give 6.
        for(int i=0;i<taskInfo.getProjectFile().getScenes().size();i++){
            if(taskInfo.getProjectFile().getScenes().get(i).getFixedUnitNum()==0){
                photoCount = taskInfo.getProjectFile().getScenes().get(i).getDefaultUnitCount();
            }
        }
        binding = DataBindingUtil.setContentView(activity, R.layout.activity_input_resource);
        // Every "4" in the template string is replaced by photoCount, so a count of 6 turns "4
        // photos" into "6 photos".
        binding.photoCountText.setText(getString(R.string.template_photos).replaceAll("4",photoCount+""));
        binding.getRoot();
        binding.setHandler(new ResourceClickHandler());
    }

    public class ResourceClickHandler {
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.iv_input_files) {
                //选择照片
                Intent intent = new Intent(InputResourceActivity.this,PhotoActivity.class);
                // the picker built is module_edit's: it takes the base library's task bean
                intent.putExtra("taskinfo", com.tortadex.lib_base.bean.task_bean.TaskInfo.JsonToModel(taskInfo.toJson()));
                startActivityWithSlide(intent);
            } else if (id == R.id.iv_close) {
                finishWithSlide();
            }
        }
    }
}
