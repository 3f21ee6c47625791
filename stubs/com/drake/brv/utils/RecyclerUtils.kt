// Stand-in for drake BRV (com.drake.brv), written from the app's callers: not the real library.
package com.drake.brv.utils

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drake.brv.BindingAdapter

/** Makes a [BindingAdapter], configures it with [block] and sets it on this list. */
fun RecyclerView.setup(block: BindingAdapter.(RecyclerView) -> Unit): BindingAdapter {
    val adapter = BindingAdapter()
    adapter.block(this)
    if (layoutManager == null) layoutManager = LinearLayoutManager(context)
    this.adapter = adapter
    return adapter
}

/** The models of this list's [BindingAdapter]; fails if the adapter is not one. */
var RecyclerView.models: List<Any?>?
    get() = bindingAdapterOf(this).models
    set(value) { bindingAdapterOf(this).models = value }

private fun bindingAdapterOf(rv: RecyclerView): BindingAdapter =
    rv.adapter as? BindingAdapter ?: throw NullPointerException("RecyclerView has no BindingAdapter")
