/*
 * Response wrapper holding product data, message and status code, with defaults when absent.
 */
package com.pelnemex.payment.bean

data class ProductBean(
    val data: ProductData? = null,
    val message: String? = "",//信息
    val status: Int = 0,//状态码
)
