/*
 * Describes one product for Java serialization; any field may be null, and the string fields
 * default to empty when a Kotlin caller omits them.
 */
package com.pelnemex.payment.bean

import java.io.Serializable

data class ProductItem(
    val id: String? = "",//商品ID
    val name: String? = "",//名称
    val price: String? = "",//价格
    val currency: String? = "",//币种
    val product_ids: MutableList<ProductId>? = null//各渠道商品ID
) : Serializable {
    companion object {
        private const val serialVersionUID = 1L
    }
}
