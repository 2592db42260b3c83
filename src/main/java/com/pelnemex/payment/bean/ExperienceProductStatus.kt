/*
 * Two integer flags: whether an experience is available and whether it was bought.
 */
package com.pelnemex.payment.bean

data class ExperienceProductStatus(
    val status: Int,//是否有体验
    val is_buy: Int,//是否购买
)
