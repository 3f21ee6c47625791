// Stand-in for drake BRV (com.drake.brv), written from the app's callers: not the real library.
package com.drake.brv

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/** One adapter for many model types: each registered model class maps to a layout, which is also the view type. */
@SuppressLint("NotifyDataSetChanged")
open class BindingAdapter : RecyclerView.Adapter<BindingAdapter.BindingViewHolder>() {
    @PublishedApi internal val typePool = LinkedHashMap<Class<*>, Int>()
    private var onCreateBlock: (BindingViewHolder.(Int) -> Unit)? = null
    private var onBindBlock: (BindingViewHolder.() -> Unit)? = null
    private val headers = ArrayList<Any?>()
    private val items = ArrayList<Any?>()

    /** The list models (headers not included); setting replaces them all and redraws. */
    var models: List<Any?>?
        get() = items
        set(value) {
            if (value !== items) { items.clear(); if (value != null) items.addAll(value) }
            notifyDataSetChanged()
        }

    /** The models as a mutable list (changes need a notify call). */
    val mutable: MutableList<Any?> get() = items

    /** Same as setting [models]; Kotlin callers call it by this name. */
    @JvmName("replaceModels")
    fun setModels(models: List<Any?>?) { this.models = models }

    /** Appends [models] after the current ones. */
    fun addModels(models: List<Any?>?) {
        if (models.isNullOrEmpty()) return
        val start = headerCount + items.size
        items.addAll(models)
        notifyItemRangeInserted(start, models.size)
    }

    /** Registers the layout for models of class [M] (or its subclasses). */
    inline fun <reified M> addType(@LayoutRes layout: Int) { typePool[M::class.java] = layout }

    @PublishedApi internal val typeBlocks = LinkedHashMap<Class<*>, Any?.(Int) -> Int>()

    /** Registers a block that gives the layout of each model of class [M] from the model and its position. */
    @Suppress("UNCHECKED_CAST")
    inline fun <reified M> addType(noinline block: M.(position: Int) -> Int) { typeBlocks[M::class.java] = block as Any?.(Int) -> Int }

    /** Runs after a holder is created, with its view type (the layout id). */
    fun onCreate(block: BindingViewHolder.(viewType: Int) -> Unit) { onCreateBlock = block }

    /** Runs each time a holder is bound to its model. */
    fun onBind(block: BindingViewHolder.() -> Unit) { onBindBlock = block }

    val headerCount: Int get() = headers.size

    /** Adds a header model, shown before the list models. */
    fun addHeader(model: Any?) {
        headers.add(model)
        notifyItemInserted(headers.size - 1)
    }

    fun isHeader(position: Int): Boolean = position >= 0 && position < headers.size

    override fun getItemCount(): Int = headers.size + items.size

    /** The model at adapter [position] (headers first). */
    @Suppress("UNCHECKED_CAST")
    fun <M> getModel(position: Int): M =
        (if (isHeader(position)) headers[position] else items[position - headers.size]) as M

    override fun getItemViewType(position: Int): Int {
        val model = getModel<Any?>(position)
        val cls: Class<*>? = model?.javaClass
        if (cls != null) (typePool[cls] ?: typePool.entries.firstOrNull { it.key.isAssignableFrom(cls) }?.value)?.let { return it }
        if (cls != null) (typeBlocks[cls] ?: typeBlocks.entries.firstOrNull { it.key.isAssignableFrom(cls) }?.value)?.let { return model.it(position) }
        throw NoSuchElementException("BindingAdapter: no addType for ${cls?.name} at position $position")
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
        return BindingViewHolder(view).also { holder -> onCreateBlock?.invoke(holder, viewType) }
    }

    override fun onBindViewHolder(holder: BindingViewHolder, position: Int) {
        holder.model = getModel(position)
        onBindBlock?.invoke(holder)
    }

    inner class BindingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal var model: Any? = null
        val context: Context get() = itemView.context
        /** The binding made by [getBinding], kept for later binds. */
        var viewBinding: ViewBinding? = null
        /** Position among the list models (headers not counted). */
        val modelPosition: Int get() = layoutPosition - headerCount

        @Suppress("UNCHECKED_CAST")
        fun <M> getModel(): M = model as M

        /** The item's binding of class [B], made once through B's static bind(View). */
        inline fun <reified B : ViewBinding> getBinding(): B =
            viewBinding as? B ?: bindingOf(B::class.java)

        @PublishedApi internal fun <B : ViewBinding> bindingOf(cls: Class<B>): B =
            cls.cast(cls.getMethod("bind", View::class.java).invoke(null, itemView))!!.also { viewBinding = it }
    }
}
