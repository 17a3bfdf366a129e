package data.product;

import android.database.Cursor;

import java.util.concurrent.Callable;

import app.database.t_2;

import product.ProductData;

/**
 * Maps the first row of the lookup query to a product, or returns null when nothing matches. Extra
 * rows are ignored.
 */
public final class ProductLookupCallable implements Callable<ProductData> {
    public final ProductDaoImpl owner;
    public final t_2 query;

    public ProductLookupCallable(ProductDaoImpl productDaoImpl, t_2 query) {
        this.owner = productDaoImpl;
        this.query = query;
    }

    @Override
    public final ProductData call() {
        ProductData productData = null;
        Cursor cursor = u4.a_2.g(this.owner.database, this.query);
        try {
            // Indices are looked up by column name, so the column order of SELECT * does not
            // matter.
            int addressIndex = v6.b_2.o(cursor, "prodAddress");
            int nameIndex = v6.b_2.o(cursor, "prodName");
            int imageIdIndex = v6.b_2.o(cursor, "prodImageID");
            int uuidIndex = v6.b_2.o(cursor, "prodUUID");
            int sdkTypeIndex = v6.b_2.o(cursor, "prodSDKType");
            int connectedIndex = v6.b_2.o(cursor, "connState");
            if (cursor.moveToFirst()) {
                String address = cursor.isNull(addressIndex) ? null : cursor.getString(addressIndex);
                String name = cursor.isNull(nameIndex) ? null : cursor.getString(nameIndex);
                int imageId = cursor.getInt(imageIdIndex);
                String uuid = cursor.isNull(uuidIndex) ? null : cursor.getString(uuidIndex);
                String sdkType = null;
                if (!cursor.isNull(sdkTypeIndex)) {
                    sdkType = cursor.getString(sdkTypeIndex);
                }
                // Any nonzero connState means connected.
                productData = new ProductData(address, name, imageId, uuid, sdkType, cursor.getInt(connectedIndex) != 0);
            }
            return productData;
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
