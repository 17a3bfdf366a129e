package handler

import com.velnono.marley.base.BaseActivity
import product.ProductData

/**
 * Keeps the product list that MainViewModel reports as the activity's items.
 */
class ProductListHandler(private val activity: BaseActivity<*>) : (Any?) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?) {
        activity.items = value as List<ProductData>?
    }
}
