/*
 * Reads at most one product for the address query built by ProductDaoImpl.observeByAddress, for
 * its LiveData. Each call opens a cursor over the owner DAO's database, finds the six columns by
 * name, converts the first row if there is one, then closes the cursor. The query stays held for
 * later calls.
 */
package data.product;

import android.database.Cursor;

import java.util.concurrent.Callable;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import product.ProductData;

public final class ProductLookupCallable implements Callable<ProductData> {
    public final ProductDaoImpl owner;
    public final RoomSQLiteQuery query;

    public ProductLookupCallable(ProductDaoImpl productDaoImpl, RoomSQLiteQuery query) {
        this.owner = productDaoImpl;
        this.query = query;
    }

    @Override
    public final ProductData call() {
        // Stays null when the cursor has no rows, so the LiveData emits null for an address with
        // no stored product.
        ProductData productData = null;
        Cursor cursor = DBUtil.query(this.owner.database, this.query, false, null);
        try {
            int addressIndex = CursorUtil.getColumnIndexOrThrow(cursor, "prodAddress");
            int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "prodName");
            int imageIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "prodImageID");
            int uuidIndex = CursorUtil.getColumnIndexOrThrow(cursor, "prodUUID");
            int sdkTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "prodSDKType");
            int connectedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "connState");
            // Only the first row is read. If several rows shared one address, the rest would be
            // ignored.
            if (cursor.moveToFirst()) {
                String address = cursor.isNull(addressIndex) ? null : cursor.getString(addressIndex);
                String name = cursor.isNull(nameIndex) ? null : cursor.getString(nameIndex);
                int imageId = cursor.getInt(imageIdIndex);
                String uuid = cursor.isNull(uuidIndex) ? null : cursor.getString(uuidIndex);
                String sdkType = null;
                if (!cursor.isNull(sdkTypeIndex)) {
                    sdkType = cursor.getString(sdkTypeIndex);
                }
                // connState maps to true for any non-zero value and to false for 0.
                productData = new ProductData(address, name, imageId, uuid, sdkType, cursor.getInt(connectedIndex) != 0);
            }
            return productData;
        } finally {
            cursor.close();
        }
    }

    /**
     * query.release() runs only here, not after each call(), so the query stays usable across
     * repeated calls.
     */
    @Override
    public final void finalize() {
        this.query.release();
    }
}
