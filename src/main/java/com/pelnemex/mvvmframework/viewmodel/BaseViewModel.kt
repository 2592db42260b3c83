package com.pelnemex.mvvmframework.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel

/**
 * ViewModel基类
 * 持有Application，由MVVMApplication的AndroidViewModelFactory创建
 */
abstract class BaseViewModel(app: Application) : AndroidViewModel(app)
