/*
 * Sets up view binding, the header controls and product updates for every activity built on this
 * class. onCreate asks the subclass for its binding and shows its root. It then gets a
 * MainViewModel scoped to this activity and passes each liveData value to a ProductListHandler.
 * The header helpers find their views through the subclass's getViewById, so the layout must
 * contain those ids.
 */
package com.velnono.marley.base

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import com.velnono.marley.R
import handler.ProductListHandler
import kotlin.jvm.internal.FunctionAdapter
import product.ProductData
import viewmodel.MainViewModel

abstract class BaseActivity<out VB : ViewBinding> : AppCompatActivity() {

    lateinit var binding: @UnsafeVariance VB
    abstract fun createBinding(): VB

    abstract fun getViewById(id: Int): View

    var items: List<ProductData>? = null

    fun setBackClickListener() {
        // The cast throws if the view under this id is not an ImageView.
        val back = getViewById(R.id.headerBackIv) as ImageView
        back.setOnClickListener { finish() }
    }

    fun setScreenTitle(title: String) {
        val header = getViewById(R.id.headerScreenTitleTv) as TextView
        header.text = title
    }

    // Lets the content draw behind the system bars.
    fun applyStatusBarStyle() {
        WindowCompat.setDecorFitsSystemWindows(window, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must exist before setContentView; subclasses read it from here on.
        binding = createBinding()
        setContentView(binding.root)
        val viewModel =
            ViewModelProvider(this).get(
                MainViewModel::class.java
            )

        // The observer is tied to this activity's lifecycle, so it gets values only while the
        // activity is started and is removed when it is destroyed.
        viewModel.liveData.observe(this, BaseActivityObserver(ProductListHandler(this)))

    }

    companion object {
        const val DEFAULT_CODE = 0
    }

    /**
     * Wraps a function as an Observer. Equality and hash follow the wrapped function, so two
     * wrappers of one function count as the same observer.
     */
    class BaseActivityObserver(private val function: (Any?) -> Unit) : Observer<Any?>,
        FunctionAdapter {
        override fun onChanged(value: Any?) { function.invoke(value) }
        override fun getFunctionDelegate(): Function<*> { return function }
        override fun equals(other: Any?): Boolean { return other is Observer<*> && other is FunctionAdapter && function == other.getFunctionDelegate()
        }

        override fun hashCode(): Int { return function.hashCode() }
    }
}
