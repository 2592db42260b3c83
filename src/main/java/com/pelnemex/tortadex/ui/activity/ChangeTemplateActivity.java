/*
 * Lets the user swap the template of an existing task, which arrives in the "taskinfo" extra. The
 * embedded TemplateFragment reports each pick through templateSelectListener. The listener asks
 * for confirmation when the switch goes from a dynamic to a quick template, or when the task's
 * resolution is not one the template supports. fetchTemplateProject then loads the template's
 * project JSON, and applyTemplateProject merges it into the task and saves it with
 * ServerApi.updateTask. After the save answers, the updated task goes back to the caller and the
 * activity closes; the loading dialog opened at fetch time is dismissed on every error path or
 * after that answer.
 */
package com.pelnemex.tortadex.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.pelnemex.tortadex.R;
import com.pelnemex.tortadex.databinding.ActivityChangeTemplateBinding;
import com.pelnemex.tortadex.ui.dialog.ConfirmDialog;
import com.pelnemex.tortadex.ui.dialog.ConfirmDialogListener;

import com.pelnemex.tortadex.bean.TemplateInfoBean;
import com.pelnemex.tortadex.ui.fragment.TemplateFragment;
import com.pelnemex.tortadex.ui.util.LoadingDialogHelper;
import com.pelnemex.tortadex.ui.util.ServerApi;
import com.tortadex.lib_base.util.ToastUtil;
import com.pelnemex.tortadex.viewmodel.livedata.ProjectFile;
import com.pelnemex.tortadex.viewmodel.livedata.TaskInfo;
import com.tortadex.lib_base.GlobalApplication;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangeTemplateActivity extends CommonActivity {

    private CommonActivity activity;
    private TaskInfo taskInfo;
    TemplateFragment templateFragment;
    private ActivityChangeTemplateBinding binding;
    /**
     * Recomputed on every selection and read later by the confirm callback, so it always reflects
     * the most recent template picked.
     */
    boolean resolutionSupported = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        taskInfo = getIntent().getParcelableExtra("taskinfo");
        binding = DataBindingUtil.setContentView(activity, R.layout.activity_change_template);
        binding.setClickHandler(new ChangeTemplateClickHandler());
        templateFragment = (TemplateFragment) getSupportFragmentManager().findFragmentById(R.id.fl_template);
        templateFragment.rootLayout.setVisibility(View.GONE);
        templateFragment.setChangeListener(templateSelectListener);

    }

    private TemplateSelectListener templateSelectListener = new TemplateSelectListener() {
        @Override
        public void onTemplateSelected(final TemplateInfoBean template) {
            boolean needHint = false;
            // The hint starts as a bullet and tab, and each warning becomes one bullet item, so
            // the dialog shows one or two items.
            String tipContent = "\u25cf\t";

            // Warns only when moving from a "dynamic" task template to a "quick" one; the reverse
            // switch needs no hint.
            if ("quick".equals(template.getTheme_type()) &&
                    "dynamic".equals(taskInfo.getTemplate().getTheme_type())) {//切换动静模板

                needHint = true;
                tipContent = tipContent + getString(R.string.template_change_alter);

            }
            resolutionSupported = false;
            // Full scan with no early exit. For example, task "720" against support list
            // ["1080","720"] sets the flag on the second element. An empty support list leaves it
            // false, so that template always triggers the resolution hint.
            for (int i = 0; i < template.getSupport_resolution().length; i++) {
                if (template.getSupport_resolution()[i].equals(taskInfo.getResolution())) {
                    resolutionSupported = true;
                }
            }
            if (!resolutionSupported){
                // A newline and a fresh bullet are added only when the first hint is already
                // there, so a lone resolution hint has no blank item above it.
                if (needHint)
                    tipContent = tipContent + "\n\u25cf\t";
                needHint = true;
                // The resource text carries a "##" placeholder that is replaced with the task's
                // current resolution.
                tipContent = tipContent +getString(R.string.template_resolution_alter).replace("##",taskInfo.getResolution());

            }

            if (needHint) {
                ConfirmDialog confirmDialog = new ConfirmDialog(activity, new ConfirmDialogListener() {
                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onDismiss() {

                    }

                    @Override
                    public void onConfirm() {

                        // On confirm, an unsupported resolution is replaced by the template's
                        // first listed one, and an empty list leaves it unchanged; cancel and
                        // dismiss do nothing, so the user stays on the picker.
                        if (!resolutionSupported && template.getSupport_resolution().length > 0){
                            taskInfo.setResolution(template.getSupport_resolution()[0]);
                        }
                        fetchTemplateProject(template);

                    }
                });
                confirmDialog.setMessage(tipContent);
                confirmDialog.setConfirmText(getString(R.string.sure));
                confirmDialog.setCancelText(getString(R.string.dialog_cancel));
                confirmDialog.show();
            } else {
                fetchTemplateProject(template);
            }
        }
    };

    /**
     * Shows the shared loading dialog, which the response paths here or the later updateTask
     * callback must dismiss.
     */
    private void fetchTemplateProject(final TemplateInfoBean template) {
        LoadingDialogHelper dialogHelper = LoadingDialogHelper.getInstance();
        dialogHelper.attach(activity);
        dialogHelper.show();
        ServerApi.getTemplateProject(template.getTheme_id(), new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LoadingDialogHelper.getInstance().dismiss();
                ToastUtil.show(GlobalApplication.getInstance(), R.string.key_server_response_error);
            }

            @Override
            public void onResponse(String response, int id) {
                if (response == null) {
                    onError(null, null, id);
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String data = jsonObject.optString("data");
                    String status = jsonObject.optString("status");
                    // Only status "1" with non-empty data counts as success; other statuses and
                    // empty data go through onError to get the same dismiss and toast.
                    if ("1".equals(status)) {
                        if (!TextUtils.isEmpty(data)) {
                            JSONObject responseObject = new JSONObject(data);
                            JSONObject object = responseObject.optJSONObject("project_file");
                            // project_file may arrive either as a nested object or as a
                            // JSON-encoded string, and the second form is parsed here; an
                            // unparsable string lands in the JSONException branch.
                            if (object == null) {
                                String jsonstr = responseObject.optString("project_file");
                                object = new JSONObject(jsonstr);
                            }
                            applyTemplateProject(object, template);

                        } else {
                            onError(null, null, id);
                        }
                    } else {
                        onError(null, null, id);
                    }
                } catch (JSONException e) {
                    // Malformed JSON shows a different toast from network or status failures.
                    LoadingDialogHelper.getInstance().dismiss();
                    ToastUtil.show(GlobalApplication.getInstance(), R.string.current_no_exception);
                    e.printStackTrace();
                }

            }
        });
    }

    private void applyTemplateProject(JSONObject object, TemplateInfoBean template) {
        ProjectFile projectFile = ProjectFile.fromJson(object);
        if (projectFile != null) {
            taskInfo.getProjectFile().setAttrs(projectFile.getAttrs());
            taskInfo.getProjectFile().getAttrs().setDefaultAudio(projectFile.getAttrs().getDefaultAudio());
            taskInfo.setThemeId(template.getTheme_id());
            taskInfo.setTitle(template.getTitle());

            // The boolean passed to setScenes is true only when the new template's theme type is
            // "dynamic".
            if (template.getTheme_type().equals("dynamic")) {//动静模板切换
                taskInfo.getProjectFile().setScenes(projectFile.getScenes(), true);
            } else {
                taskInfo.getProjectFile().setScenes(projectFile.getScenes(), false);
            }

            // Sends the new title, the serialized project file and the task's extra info, with
            // -999 and null for the remaining parameters.
            ServerApi.updateTask(taskInfo.getTaskId(), -999, template.getTitle(),
                    -999, null, null, taskInfo.getProjectFile().toJson(), taskInfo.getExtraInfo(), null, new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            LoadingDialogHelper.getInstance().dismiss();
                            ToastUtil.show(GlobalApplication.getInstance(), R.string.key_server_response_error);
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            // The response body is not inspected: any reply counts as saved and
                            // closes the screen.
                            Intent intent = new Intent();
                            intent.putExtra("taskinfo", taskInfo);
                            // Result code 4 carries the updated task under "taskinfo", the same
                            // key it was received with.
                            setResult(4, intent);
                            finishWithSlide();
                            LoadingDialogHelper.getInstance().dismiss();
                        }
                    });

        }
    }

    /**
     * Bound through data binding; only the close button is handled, and it leaves without a
     * result.
     */
    public class ChangeTemplateClickHandler {
        public void onClick(View v) {
            int idx = v.getId();
            if (idx == R.id.ibt_close) {
                finishWithSlide();
            }
        }
    }

    /**
     * Implemented by templateSelectListener and handed to the fragment in onCreate.
     */
    public interface TemplateSelectListener {
        public void onTemplateSelected(TemplateInfoBean templateInfoBean);
    }

}
