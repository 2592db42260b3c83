/*
 * Exposes an account string and a password string from whatever implements it.
 */
package com.pelnemex.account.interface_

interface RegisterFragmentInterface {

    fun getAccount(): String

    fun getPassword(): String

}
