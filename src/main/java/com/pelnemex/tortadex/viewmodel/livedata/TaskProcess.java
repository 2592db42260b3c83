/*
 * Holds one progress report for a task (a process value, a pornSuggestion value, the task id and a
 * task status) read by fromJson.
 */
package com.pelnemex.tortadex.viewmodel.livedata;

import org.json.JSONObject;

public class TaskProcess {
    public int process = 10;
    public int pornSuggestion = 0;
    public String taskId = "";
    public int taskStatus = 3;

    public int getPornSuggestion() {
        return pornSuggestion;
    }

    public int getProcess() {
        return process;
    }

    public String getTaskId() {
        return taskId;
    }

    /**
     * Returns null for null input, so the field defaults (process 10, taskStatus 3) appear only on
     * instances made directly. Here, absent keys give 0 or "".
     */
    public static TaskProcess fromJson(JSONObject jsonObject) {
        TaskProcess taskProcess = new TaskProcess();
        if (null != jsonObject) {
            taskProcess.process = jsonObject.optInt("process");
            jsonObject.optString("resolution_type");
            jsonObject.optInt("status");
            taskProcess.taskId = jsonObject.optString("task_id");
            taskProcess.taskStatus = jsonObject.optInt("task_status");
            taskProcess.pornSuggestion  = jsonObject.optInt("porn_suggestion");
            return taskProcess;
        }
        return null;
    }
}
