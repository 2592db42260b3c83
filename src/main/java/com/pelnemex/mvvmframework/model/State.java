/*
 * Models page display states as nested subclasses of `State` whose private constructors limit
 * creation to code inside `State`, mainly the static factories. `from` maps a `Data` result onto
 * these states: failure becomes `Error`, and a success whose value is missing or empty becomes
 * `NoData` unless empty values are allowed. Everything else becomes `Success`. Callers tell the
 * states apart by their runtime type.
 */
package com.pelnemex.mvvmframework.model;

import java.util.Collection;
import java.util.Map;

/**
 * The page state
 */
public abstract class State {

    public static State loading() {
        return new Loading();
    }

    public static State noData() {
        return new NoData();
    }

    public static State success() {
        return new Success();
    }

    public static State error(int httpResponseCode, int status, String errorMessage) {
        return new Error(httpResponseCode, status, errorMessage);
    }

    public static State from(Data<?> data) {
        return from(data, false);
    }

    /**
     * Worked example: with `emptyIsSuccess` false, `Data.success(new ArrayList<>())` yields
     * `NoData` and a list with one item yields `Success`. With it true, both yield `Success`.
     */
    public static State from(Data<?> data, boolean emptyIsSuccess) {
        if (null == data) {
            return State.noData();
        }

        if (data.isSuccess()) {
            // Setting `emptyIsSuccess` skips every emptiness check, so even a null success value
            // becomes `Success`.
            if (!emptyIsSuccess) {
                Object value = data.getValue();
                if (null == value) {
                    return State.noData();
                }

                // Only `Collection` and `Map` values are tested for emptiness. A value of any
                // other type, such as an empty `String`, counts as `Success`.
                if (value instanceof Collection) {
                    Collection collection = (Collection) value;
                    if (null == collection || 0 == collection.size()) {
                        return State.noData();
                    }
                }

                if (value instanceof Map) {
                    Map map = (Map) value;
                    if (null == map || 0 == map.size()) {
                        return State.noData();
                    }
                }
            }
            return State.success();
        } else {
            // `isSuccess` returned false, so the throwable is non-null here. Its message may still
            // be null. Failures always carry the fixed response code 10001 and status 0.
            return new Error(10001, 0, data.getFailure().getMessage());
        }
    }

    public static class Loading extends State {
        private Loading() {

        }
    }

    public static class Error extends State {
        private int status;
        private int httpResponseCode;
        private String errorMessage;

        /**
         * Parameters arrive in the order response code, status, message, matching the `error`
         * factory above.
         */
        private Error(int httpResponseCode, int status, String errorMessage) {
            this.status = status;
            this.httpResponseCode = httpResponseCode;
            this.errorMessage = errorMessage;
        }

        public int getHttpResponseCode() {
            return httpResponseCode;
        }

        public String getErrorMessage() {
            return errorMessage;
        }

        public int getStatus() {
            return status;
        }
    }

    public static class NetError extends State {
        private String message;

        private NetError(String errorMessage) {
            this.message = errorMessage;
        }

        public String getMessage() {
            return message;
        }
    }

    public static class NoData extends State {

        private NoData() {
        }
    }

    public static class Success extends State {

        private Success() {
        }
    }
}
