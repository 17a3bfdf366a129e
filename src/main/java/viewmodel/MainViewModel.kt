/*
 * Gives screens a product list that starts out empty.
 */
package viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import product.ProductData

/**
 * Each screen's view model: the product list that BaseActivity keeps as its items.
 */
class MainViewModel : ViewModel() {
    /**
     * Exposed only as read-only LiveData, and its initial emptyList means an observer gets an
     * empty list before any other value.
     */
    val liveData: LiveData<List<ProductData>> = MutableLiveData(emptyList())
}
