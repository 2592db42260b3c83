/*
 * Groups product lists by category for Java serialization; each list defaults to null when a
 * Kotlin caller omits it, so readers check before use.
 */
package com.pelnemex.payment.bean

import java.io.Serializable

data class Products(
    val personal: MutableList<ProductItem>? = null,//个人
    val commercial: MutableList<ProductItem>? = null,//商用
    val extend_1: MutableList<ProductItem>? = null,
    val extend_2: MutableList<ProductItem>? = null
) : Serializable {
    companion object {
        private const val serialVersionUID = 1L
    }
}
