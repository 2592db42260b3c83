/*
 * Product listing for one language and region, with platform codes and products. It is
 * Serializable with a fixed serialVersionUID of 1.
 */
package com.pelnemex.payment.bean

import java.io.Serializable

data class ProductData(

    val language: String? = "",//语言
    val platforms: MutableList<Int>? = null,//渠道
    val products: Products? = null,
    val region: String? = ""//区域
) : Serializable {
    companion object {
        private const val serialVersionUID = 1L
    }
}
