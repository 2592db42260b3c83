/*
 * Registers an ItemViewBinder with a MultiTypeAdapter, taking the item class from the reified type
 * argument.
 */
package com.pelnemex.mvvmframework.util

import com.drakeet.multitype.ItemViewBinder
import com.drakeet.multitype.MultiTypeAdapter

inline fun <reified T : Any> MultiTypeAdapter.registerBinder(binder: ItemViewBinder<T, *>) {
    register(T::class.java, binder)
}
