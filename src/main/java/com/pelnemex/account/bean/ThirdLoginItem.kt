package com.pelnemex.account.bean

/**
 * One button of the third-party login row: its icon and which sign-in it starts.
 */
data class ThirdLoginItem(val imageResId: Int, val type: Int) {
    companion object {
        const val THIRD_LOGIN_GOOGLE = 1
        const val THIRD_LOGIN_FACEBOOK = 2
        const val THIRD_LOGIN_TWITTER = 3
    }
}
