/*
 * Response wrapper holding experience status, message and status code, with defaults when absent.
 */
package com.pelnemex.payment.bean

data class ExperienceProductBean(
    val data: ExperienceProductStatus? = null,
    val message: String? = "",//信息
    val status: Int = 0,//状态码
)
