/*
 * The persistence contract for ProductData: three suspend writes plus two LiveData views, one for
 * all products and one keyed by address.
 */
package data.product

import androidx.lifecycle.LiveData
import product.ProductData

/**
 * Writes complete through a continuation. observeByAddress maps to one product or null, and
 * observeAll maps to a list.
 */
interface ProductDao {
    suspend fun delete(productData: ProductData)

    suspend fun insert(productData: ProductData)

    fun observeAll(): LiveData<List<ProductData>>

    fun observeByAddress(address: String): LiveData<ProductData?>

    suspend fun update(productData: ProductData)
}
