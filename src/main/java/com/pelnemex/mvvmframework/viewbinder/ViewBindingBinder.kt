/*
 * Creates each item's ViewHolder by finding the subclass's ViewBinding class at runtime, so
 * subclasses write only binding code. onCreateViewHolder gets the class from bindingClass, looks
 * up its static inflate and calls it with attachToParent false, as RecyclerView attaches item
 * views itself. The reflective lookup repeats for every holder created.
 */
package com.pelnemex.mvvmframework.viewbinder

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.drakeet.multitype.ItemViewBinder
import java.lang.reflect.ParameterizedType

/**
 * 使用ViewBinding的ItemViewBinder
 * 根据反射创建VB实例：子类的第二个泛型参数即Binding类，调用其静态inflate(LayoutInflater, ViewGroup, boolean)
 */
abstract class ViewBindingBinder<T, VB : ViewBinding> : ItemViewBinder<T, ViewBindingHolder<VB>>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewBindingHolder<VB> {
        val method = bindingClass().getMethod(
            "inflate",
            LayoutInflater::class.java,
            ViewGroup::class.java,
            Boolean::class.javaPrimitiveType
        )
        @Suppress("UNCHECKED_CAST")
        val binding = method.invoke(null, inflater, parent, false) as VB
        return ViewBindingHolder(binding)
    }

    /**
     * Walks up to the nearest parameterized superclass whose raw type is ViewBindingBinder and
     * takes its second type argument.
     */
    private fun bindingClass(): Class<*> {
        var type = javaClass.genericSuperclass
        while (!(type is ParameterizedType && type.rawType == ViewBindingBinder::class.java)) {
            type = ((if (type is ParameterizedType) type.rawType else type) as Class<*>).genericSuperclass
        }
        // Needs VB fixed to a concrete class somewhere in the hierarchy; if it is still a type
        // variable here, the cast throws.
        return type.actualTypeArguments[1] as Class<*>
    }
}
