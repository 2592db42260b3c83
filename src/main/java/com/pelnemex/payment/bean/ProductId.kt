/*
 * One product entry: its ID, provider type and integer flags for subscription and experience
 * support, Serializable with serialVersionUID 1.
 */
package com.pelnemex.payment.bean

import java.io.Serializable

data class ProductId(
    val is_subscribe: Int = 0,//是否订阅类型
    val is_experience: Int = 0,//是否支持体验
    val product_id: String? = "",//产品ID
    val provider_type: Int = 0,//提供方类型
) : Serializable {
    companion object {
        private const val serialVersionUID = 1L
    }
}
