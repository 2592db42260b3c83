package com.pelnemex.mvvmframework.viewbinder

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/**
 * 持有ViewBinding的ViewHolder，itemView即binding的根布局
 */
class ViewBindingHolder<VB : ViewBinding>(val viewBinding: VB) :
    RecyclerView.ViewHolder(viewBinding.root)
