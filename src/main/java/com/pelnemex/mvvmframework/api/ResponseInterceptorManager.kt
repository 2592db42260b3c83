/*
 * Keeps one process-wide list of ResponseInterceptor objects behind a single lock. BaseApi passes
 * each response's status and message to checkAllIntercept, and a true result stops its normal
 * success or error handling.
 */
package com.pelnemex.mvvmframework.api

object ResponseInterceptorManager {
    private val interceptorList = mutableListOf<ResponseInterceptor>()
    private val lock = Any()

    fun addInterceptor(interceptor: ResponseInterceptor) {
        synchronized(lock) {
            interceptorList.add(interceptor)
        }
    }

    fun removeInterceptor(interceptor: ResponseInterceptor) {
        synchronized(lock) {
            if (interceptorList.contains(interceptor)) {
                interceptorList.remove(interceptor)
            }
        }
    }

    /**
     * Interceptors run in the order they were added and stop at the first one that returns true;
     * the lock stays held while they run.
     */
    fun checkAllIntercept(status: Int, message: String):Boolean {
        synchronized(lock) {
            interceptorList.forEach {
                if (it.checkIntercept(status, message)) {
                    return true
                }
            }
        }
        return false
    }

    interface ResponseInterceptor {
        fun checkIntercept(status: Int, message: String):Boolean
    }
}
