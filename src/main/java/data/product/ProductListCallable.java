/*
 * Reads every row of the query it holds into a list of ProductData, for the LiveData that
 * ProductDaoImpl.observeAll builds. Each call opens a fresh cursor over the owner DAO's database,
 * looks up column positions by name, converts each row and closes the cursor. The query itself is
 * kept across calls.
 */
package data.product;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import product.ProductData;

public final class ProductListCallable implements Callable<List<ProductData>> {
    public final ProductDaoImpl owner;
    public final RoomSQLiteQuery query;

    public ProductListCallable(ProductDaoImpl productDaoImpl, RoomSQLiteQuery query) {
        this.owner = productDaoImpl;
        this.query = query;
    }

    @Override
    public final List<ProductData> call() {
        Cursor cursor = DBUtil.query(this.owner.database, this.query, false, null);
        try {
            // Each lookup throws if the column is absent, so a table missing one of these six
            // names fails before any row is read.
            int addressIndex = CursorUtil.getColumnIndexOrThrow(cursor, "prodAddress");
            int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "prodName");
            int imageIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "prodImageID");
            int uuidIndex = CursorUtil.getColumnIndexOrThrow(cursor, "prodUUID");
            int sdkTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "prodSDKType");
            int connectedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "connState");
            // Sized from the row count up front. An empty table yields an empty list, never null.
            ArrayList<ProductData> products = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                // Text columns are checked for NULL first, so a stored NULL becomes a null field.
                String address = cursor.isNull(addressIndex) ? null : cursor.getString(addressIndex);
                String name = cursor.isNull(nameIndex) ? null : cursor.getString(nameIndex);
                int imageId = cursor.getInt(imageIdIndex);
                String uuid = cursor.isNull(uuidIndex) ? null : cursor.getString(uuidIndex);
                String sdkType = cursor.isNull(sdkTypeIndex) ? null : cursor.getString(sdkTypeIndex);
                boolean connected = false;
                // Any non-zero connState reads as true, for example 1 or 2. Only 0 is false.
                if (cursor.getInt(connectedIndex) != 0) {
                    connected = true;
                }
                products.add(new ProductData(address, name, imageId, uuid, sdkType, connected));
            }
            return products;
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
