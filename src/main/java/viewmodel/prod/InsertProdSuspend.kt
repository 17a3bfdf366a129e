package viewmodel.prod

import data.product.ProductDao
import kotlinx.coroutines.CoroutineScope
import product.ProductData

/**
 * holder.first must be a ProductDao, or the cast throws ClassCastException.
 */
suspend fun MarleyViewModel.insertProd(prod: ProductData) {
  (holder.first as ProductDao).insert(prod)
}

/** Saves a product; the scan screen's Java click listeners launch it. */
class InsertProdSuspend(private val viewModel: MarleyViewModel, private val prod: ProductData) :
  suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) = viewModel.insertProd(prod)
}
