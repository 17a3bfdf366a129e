/*
 * Supplies the delete query and binds a product's address as its only parameter, so
 * ProductDaoImpl.delete removes the row keyed by that address.
 */
package data.product;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import product.ProductData;

public final class ProductDeleteAdapter extends EntityDeletionOrUpdateAdapter<ProductData> {
    public ProductDeleteAdapter(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM `marley_products` WHERE `prodAddress` = ?";
    }

    public final void bind(SupportSQLiteStatement statement, ProductData productData) {
        String address = productData.address;
        if (address == null) {
            // A null address binds NULL, and prodAddress = NULL is never true in SQL, so nothing
            // is deleted.
            statement.bindNull(1);
        } else {
            statement.bindString(1, address);
        }
    }
}
