/*
 * A mutable holder for one behaviour-log record: an event id and the list of id/value pairs that
 * go with it, each pair a nested LogContentBean. The getters and setters do no checking.
 */
package com.pelnemex.account.bean;

import java.util.List;

/**
 * A behaviour-log record posted on the "LogRecord" event as JSON: an event id and its
 * id/value pairs.
 */
public class LogRecordBean {

    private String log_event_id;
    /**
     * Null until it is set. The setter keeps the caller's list itself, without copying it, so
     * later changes to that list show up here.
     */
    private List<LogContentBean> log_content;

    public String getLog_event_id() {
        return log_event_id;
    }

    public void setLog_event_id(String log_event_id) {
        this.log_event_id = log_event_id;
    }

    public List<LogContentBean> getLog_content() {
        return log_content;
    }

    public void setLog_content(List<LogContentBean> log_content) {
        this.log_content = log_content;
    }

    /**
     * Static, so a pair can be created without an enclosing record.
     */
    public static class LogContentBean {
        private String log_content_id;
        private String log_content_value;

        /**
         * Leaves both fields null. The two-argument constructor below fills them in one step.
         */
        public LogContentBean() {
        }

        public LogContentBean(String log_content_id, String log_content_value) {
            this.log_content_id = log_content_id;
            this.log_content_value = log_content_value;
        }

        public String getLog_content_id() {
            return log_content_id;
        }

        public void setLog_content_id(String log_content_id) {
            this.log_content_id = log_content_id;
        }

        public String getLog_content_value() {
            return log_content_value;
        }

        public void setLog_content_value(String log_content_value) {
            this.log_content_value = log_content_value;
        }
    }
}
