/*
 * Gives screens the saved product records from the app's Room database, as a live list of all
 * devices and a live view of one device by its address, plus updates and removals run in the
 * background.
 */
package viewmodel.prod

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import com.velnono.marley.data.marley_product_data.room_db.MarleyProdDB
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import product.ProductData

/**
 * The saved devices. holder pairs the product DAO with its observeAll list; devicesLiveData is that
 * list.
 */
class MarleyViewModel(application: Application) : AndroidViewModel(application) {
  /**
   * The DAO is fetched once per view model and observeAll is called here once, so devicesLiveData
   * is that same object and not a new query on each read.
   */
  val holder = MarleyProdDB.Companion.getDatabase(application).productDao.let { it to it.observeAll() }
  val devicesLiveData: LiveData<List<ProductData>> = holder.second

  /** The saved device with this address, as it changes; null while no device has it. */
  fun getDeviceState(address: String): LiveData<ProductData?> = holder.first.observeByAddress(address)

  fun updateDevice(prod: ProductData) {
    // Both writes launch on Dispatchers.IO in viewModelScope, so the call returns at once, and the
    // job is cancelled when the view model is cleared.
    viewModelScope.launch(Dispatchers.IO) { updateProd(prod) }
  }

  fun removeDevice(prod: ProductData) {
    viewModelScope.launch(Dispatchers.IO) { deleteProd(prod) }
  }
}
