/*
 * Supplies the insert query for marley_products and binds all six fields of a product into its
 * placeholders. ProductDaoImpl.insert acquires the statement, calls bind, then executes it.
 */
package data.product;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import product.ProductData;

public final class ProductInsertAdapter extends EntityInsertionAdapter<ProductData> {
    public ProductInsertAdapter(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        // Column order here fixes the bind indices: address 1, name 2, imageId 3, uuid 4, sdkType
        // 5, connected 6. With OR REPLACE, a uniqueness conflict replaces the old row instead of
        // failing the insert.
        return "INSERT OR REPLACE INTO `marley_products` (`prodAddress`,`prodName`,`prodImageID`,`prodUUID`,`prodSDKType`,`connState`) VALUES (?,?,?,?,?,?)";
    }

    /**
     * Indices are 1-based, and null strings go through bindNull() instead of bindString(). imageId
     * is widened to long, and connected is written as 1 or 0.
     */
    public final void bind(SupportSQLiteStatement statement, ProductData productData) {
        String address = productData.address;
        if (address == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, address);
        }
        String name = productData.name;
        if (name == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, name);
        }
        statement.bindLong(3, productData.imageId);
        String uuid = productData.uuid;
        if (uuid == null) {
            statement.bindNull(4);
        } else {
            statement.bindString(4, uuid);
        }
        String sdkType = productData.sdkType;
        if (sdkType == null) {
            statement.bindNull(5);
        } else {
            statement.bindString(5, sdkType);
        }
        // For example, connected true is stored as 1, and the read side turns any non-zero value
        // back into true.
        statement.bindLong(6, productData.connected ? 1 : 0);
    }
}
