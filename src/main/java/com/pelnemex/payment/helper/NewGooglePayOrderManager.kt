/*
 * Recovers Google Play in-app purchases that were paid but not yet reported to the server: each
 * one is uploaded to the backend and consumed only afterwards. Orders handed to saveUnUploadOrder
 * live in orderList and are mirrored to a serialized cache file, and checkUnUploadGooglePayOrder
 * decides whether to connect to Play billing. Once connected, queryUnConsumedPurchase picks
 * purchased, unacknowledged items, and querySkuDetails fetches their details. uploadOrder then
 * posts both as JSON on a single-thread pool, retrying once. When the server confirms, the
 * purchase is consumed on the main thread and its cached order removed, and the apiToken from the
 * latest check is used by every upload.
 */
package com.pelnemex.payment.helper

import android.content.Context

import com.alibaba.fastjson.JSON
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.pelnemex.common.HandlerUtil
import com.pelnemex.common.Thread.ThreadManager
import com.pelnemex.common.logger.Logger
import com.pelnemex.common.storage.SerializeUtil
import com.pelnemex.payment.bean.UploadOrderData
import com.pelnemex.payment.util.PayUtil

import org.json.JSONObject

/**
 * Singleton with a private constructor; the PurchasesUpdatedListener role only satisfies the
 * billing builder, since no purchase flow is started here.
 */
class NewGooglePayOrderManager private constructor(val context: Context) : PurchasesUpdatedListener {

    companion object {
        private const val TAG = "NewGooglePayOrderManager"

        private const val CACHED_GOOGLE_PAY_ORDER = "google_pay_order.cache"

        /**
         * Double-checked locking: the second null check inside synchronized stops two racing
         * threads from each building an instance, so the context from the first call is kept for
         * the life of the process.
         */
        @Volatile
        private var instance: NewGooglePayOrderManager? = null

        @JvmStatic
        fun getInstance(applicationContext: Context): NewGooglePayOrderManager {
            return instance ?: synchronized(this) {
                instance ?: NewGooglePayOrderManager(applicationContext).also { instance = it }
            }
        }
    }

    private var billingClient: BillingClient? = null

    private var uploadListener: GooglePayUploadListener? = null

    /**
     * In-memory copy of the cached orders; every change below is followed by rewriting the whole
     * list to CACHED_GOOGLE_PAY_ORDER.
     */
    private val orderList = ArrayList<UploadOrderData>()

    /**
     * Stays empty until checkUnUploadGooglePayOrder runs, and is sent with each upload and inside
     * the custom JSON.
     */
    private var apiToken = ""

    init {
        // readList gives null when nothing was cached; the cast is unchecked, so the file must
        // hold UploadOrderData items.
        val orderCache = SerializeUtil.readList(context, CACHED_GOOGLE_PAY_ORDER) as List<UploadOrderData>?
        if (orderCache != null) {
            if (orderCache.isNotEmpty())
                orderList.addAll(orderCache)
        }
    }

    /**
     * 设置订单上传结果回调
     */
    fun registerUploadListener(listener: GooglePayUploadListener) {
        this.uploadListener = listener
    }

    /**
     * 保存未上传的Google支付订单
     */
    fun saveUnUploadOrder(orderData: UploadOrderData) {
        ThreadManager.getSinglePool().execute {
            // 保存未上传的订单数据
            if (orderList.contains(orderData)) return@execute
            orderList.add(orderData)
            val isSuccess: Boolean = SerializeUtil.saveList(
                context,
                orderList,
                CACHED_GOOGLE_PAY_ORDER
            )
            Logger.i(
                TAG,
                "Save unUpload order: ${if (isSuccess) "success" else "fail"}," +
                        " order data: $orderData"
            )
        }
    }

    /**
     * 检测是否存在需要上传的谷歌支付订单
     */
    fun checkUnUploadGooglePayOrder(
        apiToken: String,
        userId: String?,
        checkGoogleService: Boolean = false
    ) {
        this.apiToken = apiToken
        // Connects only if a cached order belongs to this user or checkGoogleService forces a Play
        // check; e.g. a null userId with checkGoogleService false returns here even when the cache
        // is non-empty.
        if (!hasUnUploadOrder(userId) && !checkGoogleService) {
            Logger.d(TAG, "No upload Google pay order.")
            return
        }
        launchBillingClient()
    }

    /**
     * 确保只启动一次BillingClient
     */
    private fun launchBillingClient(again: Boolean = true) {
        // Built lazily; closeBillingClient nulls it, so each later launch builds a fresh client.
        if (billingClient == null) {
            billingClient = BillingClient
                .newBuilder(context)
                .setListener(this)
                .enablePendingPurchases()
                .build()
        }
        // An already connected client skips startConnection and queries straight away.
        if (billingClient?.isReady == true) {
            queryUnConsumedPurchase()
            return
        }
        // On a failed setup the client is closed and one more launch is made with again=false, so
        // a check makes at most two connection attempts.
        billingClient?.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    Logger.i(TAG, "Google play connect success, start query purchase.")
                    queryUnConsumedPurchase()
                } else {
                    Logger.e(TAG, "Google play connect failure: ${JSON.toJSONString(billingResult)}, start reconnect: $again")
                    closeBillingClient()
                    if (again)
                        launchBillingClient(false)
                }
            }

            // A disconnect is only logged; no reconnect is tried here.
            override fun onBillingServiceDisconnected() {
                Logger.e(TAG, "onBillingServiceDisconnected.")
            }
        })
    }

    /**
     * 查询未被消耗的订单
     */
    private fun queryUnConsumedPurchase() {
        // Synchronous query of in-app items only; subscriptions are not looked at.
        val result = billingClient?.queryPurchases(BillingClient.SkuType.INAPP)
        val purchaseList = result?.purchasesList
        if (result != null && result.responseCode == BillingClient.BillingResponseCode.OK) {
            if (purchaseList == null || purchaseList.isEmpty()) {
                Logger.i(TAG, "UnConsumed purchase list is empty, end connect billingClient.")
                // Play reports nothing unconsumed, so every cached order is cleared, whatever user
                // it belongs to.
                if (orderList.isNotEmpty()) {
                    // 已经没有未消费订单，清除所有本地缓存
                    orderList.clear()
                    val isSuccess: Boolean = SerializeUtil.saveList(
                        context,
                        orderList,
                        CACHED_GOOGLE_PAY_ORDER
                    )
                    Logger.i(
                        TAG,
                        "Save order: ${if (isSuccess) "success" else "fail"}, " +
                                "orderList size: ${orderList.size}"
                    )
                }
                closeBillingClient()
                return
            }
            for (purchase in purchaseList) {
                // Pending and already acknowledged purchases are skipped; the client is left
                // connected because the later consume step needs it.
                if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED
                    && !purchase.isAcknowledged
                ) {
                    querySkuDetails(purchase)
                }
            }
        } else {
            Logger.i(
                TAG, "queryUnConsumedPurchase error: ${JSON.toJSONString(result)}"
            )
            closeBillingClient()
        }
    }

    private fun querySkuDetails(purchase: Purchase) {
        val skuList = ArrayList<String>()
        // All skus of the purchase are copied into a mutable list for setSkusList.
        skuList.addAll(purchase.skus)
        val params = SkuDetailsParams.newBuilder()
            .setSkusList(skuList)
            .setType(BillingClient.SkuType.INAPP)
            .build()
        billingClient?.querySkuDetailsAsync(params) { billResult, skuDetailsList ->
            if (billResult.responseCode == BillingClient.BillingResponseCode.OK) {
                // With no details the purchase is neither uploaded nor consumed, so it turns up
                // again on the next check.
                if (skuDetailsList == null || skuDetailsList.isEmpty()) {
                    Logger.i(TAG, "Sku Detail list is empty.")
                    return@querySkuDetailsAsync
                }
                // Only the first returned detail is sent, even when the purchase lists several
                // skus.
                val skuDetails = skuDetailsList[0]
                startUploadOrder(purchase, skuDetails)
            } else {
                Logger.i(
                    TAG,
                    "querySkuDetails error: ${JSON.toJSONString(billResult)}"
                )
            }
        }
    }

    private fun startUploadOrder(purchase: Purchase, skuDetails: SkuDetails) {
        // The single pool runs uploads one after another, on the same pool that saveUnUploadOrder
        // writes the cache from.
        ThreadManager.getSinglePool().execute {
            uploadOrder(purchase, skuDetails)
        }
    }

    /**
     * 上传主动查询到的支付记录，失败时重试一次
     */
    @Synchronized
    private fun uploadOrder(purchase: Purchase, skuDetails: SkuDetails, again: Boolean = true) {
        Logger.i(TAG, "Upload payment info..., again: $again")
        val resultBean = OrderApiHelper.postGooglePayTransactionResult(
            apiToken, buildPaymentJson(purchase, skuDetails)
        )
        if (resultBean == null
            || resultBean.result == null
            || resultBean.result.status != 200
            || resultBean.result.data == null
            || resultBean.result.data?.transaction == null
            || resultBean.result.data?.transaction?.transaction_status != 1
        ) {
            if (again)
                uploadOrder(purchase, skuDetails, false)
            else {
                Logger.i(TAG, "Upload order failed.")
                uploadListener?.onUploadFail("Upload order error: ${resultBean?.errorMsg}")
            }
            return
        }
        Logger.i(TAG, "Upload payment info success.")
        // 仅在服务端返回上传成功之后，才消耗订单
        HandlerUtil.getMainHandler().post {
            consumePurchaseAsync(purchase)
        }
    }

    /**
     * One retry on a consume error; if billingClient is null by now, consumeAsync is never called
     * and no listener callback fires.
     */
    private fun consumePurchaseAsync(purchase: Purchase, again: Boolean = true) {
        Logger.i(TAG, "Start consume purchase: ${JSON.toJSONString(purchase)}")
        val params = ConsumeParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()
        billingClient?.consumeAsync(params) { billingResult, _ ->
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                // Success is reported only after both upload and consume have worked.
                uploadListener?.onUploadSuccess()
                Logger.i(TAG, "Consume purchase success.")
                removeLocalOrderData(purchase)
            } else {
                if (again)
                    consumePurchaseAsync(purchase, false)
                else {
                    val json = JSON.toJSONString(billingResult)
                    Logger.i(TAG, "consumePurchaseAsync error: $json")
                    uploadListener?.onUploadFail("Consume purchase error: $json")
                }
            }
        }
    }

    /**
     * 移除本地缓存数据
     */
    private fun removeLocalOrderData(purchase: Purchase) {
        if (orderList.isEmpty()) return
        var orderData: UploadOrderData? = null
        // Matches on purchaseToken; if several entries match, the last one found is removed, and
        // with no match nothing is written.
        for (data in orderList) {
            if (data.purchaseToken == purchase.purchaseToken) {
                orderData = data
            }
        }
        if (orderData != null) {
            orderList.remove(orderData)
            val isSuccess: Boolean = SerializeUtil.saveList(
                context,
                orderList,
                CACHED_GOOGLE_PAY_ORDER
            )
            Logger.i(
                TAG,
                "Remove saved order: ${if (isSuccess) "success" else "fail"}, " +
                        "orderList size: ${orderList.size}"
            )
        }
    }


    /**
     * 组合支付结果字符串
     */
    private fun buildPaymentJson(purchase: Purchase, skuDetails: SkuDetails): String {
        var transaction = JSON.toJSONString(purchase)
        // fastjson escapes nested JSON strings such as originalJson; stripping backslashes and the
        // quotes around braces turns "originalJson":"{\"orderId\":…}" into
        // "originalJson":{"orderId":…} so JSONObject parses it as an object.
        val human = transaction
            .replace("\\", "")
            .replace("\"{", "{")
            .replace("}\"", "}")
        val resultStr1 = human

        val human2 = JSON.toJSONString(skuDetails)
            .replace("\\", "")
            .replace("\"{", "{")
            .replace("}\"", "}")
        val resultStr2 = human2

        val resultJsonObj = JSONObject()
        // If a parse throws, the keys put before it stay: e.g. a bad status string leaves payment
        // present but status and custom missing.
        try {
            resultJsonObj.put("payment", JSONObject(resultStr2))
            resultJsonObj.put("status", JSONObject(resultStr1))
            resultJsonObj.put("custom", PayUtil.buildCustomJson(context.applicationContext, apiToken))
        } catch (e: Exception) {
            Logger.e(TAG, "Build json error: ${e.message}")
        }
        return resultJsonObj.toString()
    }

    private fun hasUnUploadOrder(userId: String?): Boolean {
        if (orderList.isEmpty()) return false
        // A missing userId always means no upload is needed, even with cached orders.
        if (userId.isNullOrEmpty()) return false
        for (orderData in orderList) {
            if (orderData.userId == userId)
                return true
        }
        return false
    }

    override fun onPurchasesUpdated(
        billingResult: BillingResult,
        purchaseList: MutableList<Purchase>?
    ) {
        Logger.e(TAG, "onPurchasesUpdated: ${JSON.toJSON(billingResult)}")
    }

    /**
     * Ends the connection and drops the client, so the next launchBillingClient builds a new one.
     */
    fun closeBillingClient() {
        billingClient?.endConnection()
        billingClient = null
    }

    /**
     * onUploadFail covers both a rejected upload and a failed consume, while onUploadSuccess fires
     * only after consumption.
     */
    interface GooglePayUploadListener {

        /**
         * 只有确认上传成功时回调
         */
        fun onUploadSuccess()

        /**
         * Receives a plain message prefixed "Upload order error:" or "Consume purchase error:",
         * the latter followed by the billing result as JSON.
         */
        fun onUploadFail(errorJson: String)
    }

}
