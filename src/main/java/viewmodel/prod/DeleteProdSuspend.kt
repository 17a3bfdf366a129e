/*
 * Deletes a product through holder.first, which must be a ProductDao.
 */
package viewmodel.prod

import data.product.ProductDao
import product.ProductData

suspend fun MarleyViewModel.deleteProd(prod: ProductData) {
  (holder.first as ProductDao).delete(prod)
}
