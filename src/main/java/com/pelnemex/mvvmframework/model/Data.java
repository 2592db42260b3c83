package com.pelnemex.mvvmframework.model;

import android.util.Log;

import java.util.Objects;
import java.util.concurrent.Callable;

/**
 * <p>
 *     A data result. Data has two parts, result value and an exception.
 * </p>
 */
public class Data<T> {
    private static final String TAG = "Data";

    /**
     * Success and failure are told apart only by whether throwable is null. success(null) is a
     * success with a null value, and failure(null) also reports isSuccess.
     */
    private T value;
    private Throwable throwable;

    //region Static factory methods.
    /**
     * @param value the successful value
     * @return return with a data success.
     */
    public static <T> Data<T> success(T value) {
        return new Data<>(value);
    }

    /**
     * @param throwable exception for the operation failed.
     * @return the failure Data.
     */
    public static <T> Data<T> failure(Throwable throwable) {
        return new Data<>(throwable);
    }

    /**
     * <p>
     *     Return a Data with success or failure.
     *     When the 'block' doesn't throw, return a success Data.
     *     When the 'block' throws, return a failure Data.
     * </p>
     * @param block the callable to call
     */
    public static <T> Data<T> runCatching(Callable<T> block) {
        try {
            // Catches Throwable, so Errors thrown by the block also become a failure instead of
            // propagating.
            return Data.success(block.call());
        } catch (Throwable throwable) {
            Log.e(TAG, "Run failed:" + throwable.getLocalizedMessage());
            return Data.failure(throwable);
        }
    }
    //endregion

    private Data(T value) {
        this.value = value;
    }

    private Data(Throwable throwable) {
        this.throwable = throwable;
    }

    /**
     * @return true if success, false if failure.
     */
    public boolean isSuccess() {
        return null == throwable;
    }

    /**
     * @return true if failure, false if success.
     */
    public boolean isFailure() {
        return null != throwable;
    }

    /**
     * Get the Data value.
     *
     * @return the data value.
     */
    public T getValue() {
        return value;
    }

    public T requireValue() {
        // Throws NullPointerException for a failure and for a success whose value is null.
        return Objects.requireNonNull(value);
    }

    public Throwable getFailure() {
        return throwable;
    }
}
