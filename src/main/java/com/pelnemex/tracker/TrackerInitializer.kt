/*
 * Hooks the tracker into androidx.startup: after CommonInitializer has run, it hands the
 * Application to the TrackerApplication singleton and initialises it.
 */
package com.pelnemex.tracker

import android.app.Application
import android.content.Context
import androidx.startup.Initializer
import com.pelnemex.common.CommonInitializer
import com.pelnemex.common.logger.Logger

class TrackerInitializer : Initializer<TrackerApplication> {

    override fun create(context: Context): TrackerApplication {
        (context.applicationContext as? Application)?.let {
            return TrackerApplication.getInstance().applicationOnCreate(it).init()
        } ?: kotlin.run {
            Logger.e("TrackerInitializer create error: context as Application error!!")
            return TrackerApplication.getInstance()
        }
    }

    override fun dependencies(): MutableList<Class<out Initializer<*>>> {
        return mutableListOf(CommonInitializer::class.java)
    }
}
