/*
 * Keeps a process-wide catalogue of products in four categories and lets observers know when it
 * has been refreshed. The first getInstance call builds the instance, which fills the lists from
 * the serialized cache file. asyncLoadProducts fetches fresh data on an IO thread and writes it to
 * that cache. On the main thread it then replaces the lists and notifies observers. The getters
 * return the backing lists themselves, so callers see their contents change after each reload.
 */
package com.pelnemex.payment.product

import com.pelnemex.common.logger.Logger
import com.pelnemex.common.storage.SerializeUtil
import com.pelnemex.payment.PaymentApplication
import com.pelnemex.payment.bean.ProductItem
import com.pelnemex.payment.bean.Products
import com.pelnemex.payment.helper.OrderApiHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.Observable

class NewProductManager : Observable() {

    /**
     * The four lists are filled only by loadProducts and are always cleared together, so they
     * always describe a single Products snapshot.
     */
    private val extendProductList = ArrayList<ProductItem>()
    private val extend2ProductList = ArrayList<ProductItem>()
    private val personalProductList = ArrayList<ProductItem>()
    private val commercialProductList = ArrayList<ProductItem>()

    companion object {
        private const val TAG = "NewProductManager"
        private const val CACHE_NAME = "product.cache"

        @JvmStatic
        fun getInstance(): NewProductManager {
            // The synchronized lazy builds the instance once, on whichever thread calls first, and
            // that thread also does the cache read in init.
            return instanceHolder.value
        }

        private val instanceHolder: Lazy<NewProductManager> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            NewProductManager()
        }
    }

    init {
        // The safe cast of the stored object leaves the lists empty when nothing is cached,
        // because loadProducts then returns early.
        loadProducts(SerializeUtil.readObject(PaymentApplication.getContext(), CACHE_NAME) as Products?)
    }

    private fun loadProducts(products: Products?) {
        // A null snapshot keeps whatever is already in memory rather than clearing it.
        if (products == null)
            return
        val personal = products.personal
        val commercial = products.commercial
        val extend = products.extend_1
        val extend2 = products.extend_2
        // Clearing first means a category that is null in the new data ends up empty instead of
        // keeping old items, e.g. a null extend_2 empties extend2ProductList.
        clearMemoryCache()
        personal?.let {
            personalProductList.addAll(it)
        }
        commercial?.let {
            commercialProductList.addAll(it)
        }
        extend?.let {
            extendProductList.addAll(it)
        }

        extend2?.let {
            extend2ProductList.addAll(it)
        }
    }

    fun asyncLoadProducts() {
        asyncLoadProducts(null)
    }

    /**
     * languageCode is passed unchanged to OrderApiHelper.getProducts; the no-argument overload
     * passes null.
     */
    fun asyncLoadProducts(languageCode: String?) {
        io.reactivex.Observable.create<Products> { emitter ->
            val result = OrderApiHelper.getProducts(languageCode)
            val products = result.data?.products
            products?.let {
                val saveRet = SerializeUtil.saveObject(PaymentApplication.getContext(), it, CACHE_NAME)
                Logger.i(TAG, "保存商品: $saveRet")
                // Emitted even when saving fails, so the new data is still loaded into memory on
                // the main thread and observers are notified.
                emitter.onNext(it)
            } ?: emitter.onError(Throwable("Products is null."))
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { products ->
                    loadProducts(products)
                    // java.util.Observable.notifyObservers does nothing unless the changed flag is
                    // set, so this call must come first.
                    setChanged()
                    notifyObservers()
                },
                { throwable ->
                    Logger.e(TAG, "Load product error: ${throwable.message}")
                }
            )
    }

    private fun clearMemoryCache() {
        personalProductList.clear()
        commercialProductList.clear()
        extendProductList.clear()
        extend2ProductList.clear()
    }

    fun getPersonalProducts(): List<ProductItem> = personalProductList

    fun getCommercialProducts(): List<ProductItem> = commercialProductList

    fun getExtendProducts(): List<ProductItem> = extendProductList

    fun getExtend2Products(): List<ProductItem> = extend2ProductList

}
