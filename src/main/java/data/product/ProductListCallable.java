package data.product;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import app.database.t_2;

import product.ProductData;

/**
 * Maps every row in cursor order. An empty table gives an empty list, never null.
 */
public final class ProductListCallable implements Callable<List<ProductData>> {
    public final ProductDaoImpl owner;
    public final t_2 query;

    public ProductListCallable(ProductDaoImpl productDaoImpl, t_2 query) {
        this.owner = productDaoImpl;
        this.query = query;
    }

    @Override
    public final List<ProductData> call() {
        Cursor cursor = u4.a_2.g(this.owner.database, this.query);
        try {
            int addressIndex = v6.b_2.o(cursor, "prodAddress");
            int nameIndex = v6.b_2.o(cursor, "prodName");
            int imageIdIndex = v6.b_2.o(cursor, "prodImageID");
            int uuidIndex = v6.b_2.o(cursor, "prodUUID");
            int sdkTypeIndex = v6.b_2.o(cursor, "prodSDKType");
            int connectedIndex = v6.b_2.o(cursor, "connState");
            // Sized to the row count so that adding rows never has to grow the list.
            ArrayList<ProductData> products = new ArrayList<>(cursor.getCount());
            // The cursor starts before the first row, so moveToNext visits every row, including
            // the first.
            while (cursor.moveToNext()) {
                String address = cursor.isNull(addressIndex) ? null : cursor.getString(addressIndex);
                String name = cursor.isNull(nameIndex) ? null : cursor.getString(nameIndex);
                int imageId = cursor.getInt(imageIdIndex);
                String uuid = cursor.isNull(uuidIndex) ? null : cursor.getString(uuidIndex);
                String sdkType = cursor.isNull(sdkTypeIndex) ? null : cursor.getString(sdkTypeIndex);
                boolean connected = false;
                // Any nonzero connState means connected.
                if (cursor.getInt(connectedIndex) != 0) {
                    connected = true;
                }
                products.add(new ProductData(address, name, imageId, uuid, sdkType, connected));
            }
            return products;
        } finally {
            // Closed in finally so that a failed read still closes the cursor.
            cursor.close();
        }
    }

    /**
     * query.g() runs only here, not after each call(), so the query stays usable across repeated
     * calls.
     */
    @Override
    public final void finalize() {
        this.query.g();
    }
}
