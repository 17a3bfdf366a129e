/*
 * Ties a view binding's lifetime to the fragment's view: it is created in onCreateView and cleared
 * in onDestroyView, so subclasses may use binding only between those two calls.
 */
package base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding

/**
 * The app's fragments' base: inflates the fragment's view binding for its view and drops it with
 * the view.
 */
abstract class BaseFragment : Fragment() {

    @JvmField
    var binding: ViewBinding? = null

    abstract fun inflateBinding(): ViewBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // inflateBinding gets no inflater or container, so the subclass decides how the view is
        // inflated.
        val inflated = inflateBinding()
        binding = inflated
        return inflated.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }
}
