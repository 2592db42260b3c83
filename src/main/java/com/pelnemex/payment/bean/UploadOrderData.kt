package com.pelnemex.payment.bean

import java.io.Serializable

/**
 * A Google Play order whose upload to the server failed, kept to upload again later.
 */
data class UploadOrderData(
    val userId: String?,
    val purchaseToken: String?,
    val orderId: String?,
    val payment: String?
) : Serializable {
    companion object {
        private const val serialVersionUID = 1L
    }
}
