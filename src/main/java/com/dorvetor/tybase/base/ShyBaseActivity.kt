package com.dorvetor.tybase.base

import com.dorvetor.tybase.utils.showToast
import android.os.Bundle
import android.view.LayoutInflater
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import java.lang.reflect.ParameterizedType

/**
 * Base activity: makes the view model [VM] and inflates the binding [B] named by the subclass's
 * type arguments, then calls [initView] and [initObserve]. [S] is the state type the page uses.
 */
abstract class ShyBaseActivity<VM : ViewModel, S, B : ViewBinding> : AppCompatActivity() {
    lateinit var viewModel: VM
    lateinit var binding: B

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onCreateAfterSuper(savedInstanceState)
        if (shouldAbortCreateAfterSuper()) return
        val args = (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments
        @Suppress("UNCHECKED_CAST")
        viewModel = ViewModelProvider(this)[args[0] as Class<VM>]
        @Suppress("UNCHECKED_CAST")
        binding = (args[2] as Class<B>).getMethod("inflate", LayoutInflater::class.java).invoke(null, layoutInflater) as B
        setContentView(binding.root)
        if (shouldApplyNavigationBarInsetToRoot()) {
            ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
                v.setPadding(v.paddingLeft, v.paddingTop, v.paddingRight,
                    insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom)
                insets
            }
        }
        initView(binding)
        initObserve()
    }

    /** Runs right after super.onCreate, before the binding exists. */
    open fun onCreateAfterSuper(savedInstanceState: Bundle?) {}

    /** True stops onCreate after [onCreateAfterSuper] (the activity is finishing). */
    open fun shouldAbortCreateAfterSuper(): Boolean = false

    open fun shouldApplyNavigationBarInsetToRoot(): Boolean = true

    abstract fun initView(binding: B)

    open fun initObserve() {}

    companion object {
        /** Shows a message the activity's view model sends; a blank one shows nothing. */
        fun onMessage(message: String) {
            if (message.isNotBlank()) showToast(message)
        }
    }
}
