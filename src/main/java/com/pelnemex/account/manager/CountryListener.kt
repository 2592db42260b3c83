/*
 * Singleton Observable. onDataChange marks it changed first, because notifyObservers skips
 * observers otherwise.
 */
package com.pelnemex.account.manager

import com.pelnemex.account.ui.helper.CountryCodeHelper
import java.util.Observable

object CountryListener : Observable() {

    fun onDataChange(model: CountryCodeHelper.CountryModel) {
        //设置改变状态
        setChanged()
        //通知所有观察者
        notifyObservers(model)
    }
}
