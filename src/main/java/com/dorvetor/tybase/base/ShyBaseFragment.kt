package com.dorvetor.tybase.base

import com.dorvetor.tybase.utils.showToast
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import java.lang.reflect.ParameterizedType

/**
 * Base fragment: inflates the binding [B] and makes the view model [VM] named by the subclass's
 * type arguments, then calls [initView], [initObserve] and [initData].
 */
abstract class ShyBaseFragment<B : ViewBinding, VM : ViewModel> : Fragment() {
    private var _binding: B? = null

    /** The view's binding; throws while the fragment has no view. */
    val binding: B get() = _binding ?: throw IllegalStateException("${javaClass.simpleName} has no view")

    lateinit var viewModel: VM

    private val typeArguments get() = (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        @Suppress("UNCHECKED_CAST")
        val inflated = (typeArguments[0] as Class<B>)
            .getMethod("inflate", LayoutInflater::class.java, ViewGroup::class.java, Boolean::class.javaPrimitiveType)
            .invoke(null, inflater, container, false) as B
        _binding = inflated
        return inflated.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        @Suppress("UNCHECKED_CAST")
        viewModel = ViewModelProvider(this)[typeArguments[1] as Class<VM>]
        initView(binding)
        initObserve()
        initData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /** False when the hosting screen styles the status bar, not this page. */
    open fun shouldConfigureStatusBar(): Boolean = true

    abstract fun initView(binding: B)

    open fun initObserve() {}

    companion object {
        /** Shows a message the page's view model sends; a blank one shows nothing. */
        fun onMessage(message: String) {
            if (message.isNotBlank()) showToast(message)
        }
    }

    open fun initData() {}
}
