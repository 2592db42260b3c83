/*
 * Binds each ThirdLoginItem to a row layout: it shows the item's image and forwards a tap anywhere
 * on the row to an optional OnItemClick callback, along with the tapped view.
 */
package com.pelnemex.account.viewbinder

import android.view.View
import com.pelnemex.account.bean.ThirdLoginItem
import com.pelnemex.account.databinding.AccountThirdLoginItemBinding
import com.pelnemex.mvvmframework.viewbinder.ViewBindingBinder
import com.pelnemex.mvvmframework.viewbinder.ViewBindingHolder

class ThirdLoginViewBinder(private val click: OnItemClick? = null) :
    ViewBindingBinder<ThirdLoginItem, AccountThirdLoginItemBinding>() {

    override fun onBindViewHolder(
        holder: ViewBindingHolder<AccountThirdLoginItemBinding>,
        item: ThirdLoginItem
    ) {
        holder.viewBinding.apply {
            ivImg.setImageResource(item.imageResId)
            root.setOnClickListener {
                // If no callback was passed to the constructor, taps do nothing.
                click?.onClick(item, it)
            }
        }
    }

    interface OnItemClick {
        fun onClick(item: ThirdLoginItem, view: View)
    }
}
