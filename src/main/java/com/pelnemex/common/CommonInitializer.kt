/*
 * Supplies the shared CommonApplication to androidx.startup. When the context's application
 * context is an Application, it is passed to applicationOnCreate and init() runs on the result.
 * Otherwise an error is logged and the instance is returned without either call.
 */
package com.pelnemex.common

import android.app.Application
import android.content.Context

import androidx.startup.Initializer

import com.pelnemex.common.logger.Logger

class CommonInitializer : Initializer<CommonApplication> {

    override fun create(context: Context): CommonApplication {
        val application = (context.applicationContext as? Application)
        if (application == null) {
            Logger.e("CommonInitializer create error: context as Application error!!")
            return CommonApplication.getInstance()
        }
        return CommonApplication.getInstance()
            .applicationOnCreate(application)
            .init()

    }

    /**
     * An empty list declares that this initializer waits on no other Initializer.
     */
    override fun dependencies(): MutableList<Class<out Initializer<*>>> = mutableListOf()

}
