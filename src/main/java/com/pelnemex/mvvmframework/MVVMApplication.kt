/*
 * Stores the application in a static field during attachBaseContext and exposes it, plus an
 * AndroidViewModelFactory built from it on each access; both getters return null before
 * attachment.
 */
package com.pelnemex.mvvmframework

import android.app.Application
import android.content.Context
import androidx.lifecycle.ViewModelProvider

class MVVMApplication : Application() {
    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)

        archApp = this
    }

    companion object {
        val app: MVVMApplication?
            get() = archApp

        val viewModelFactory: ViewModelProvider.AndroidViewModelFactory?
            get() {
                if (archApp != null) {
                    return ViewModelProvider.AndroidViewModelFactory.getInstance(archApp!!)
                }
                return null
            }

        protected var archApp: MVVMApplication? = null
    }
}
