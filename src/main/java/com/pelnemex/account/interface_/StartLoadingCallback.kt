/*
 * Lets callers show and hide a loading indicator on the implementer.
 */
package com.pelnemex.account.interface_

interface StartLoadingCallback {

    fun showLoading()

    fun hideLoading()

}
