/*
 * Supplies the update query for marley_products and binds a product into it. It writes all six
 * columns of the row whose prodAddress equals the product's address. ProductDaoImpl.update drives
 * acquire, bind, execute and release.
 */
package data.product;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import product.ProductData;

public final class ProductUpdateAdapter extends EntityDeletionOrUpdateAdapter<ProductData> {
    public ProductUpdateAdapter(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        // With OR IGNORE, a row that would break a constraint is skipped instead of aborting the
        // statement.
        return "UPDATE OR IGNORE `marley_products` SET `prodAddress` = ?,`prodName` = ?,`prodImageID` = ?,`prodUUID` = ?,`prodSDKType` = ?,`connState` = ? WHERE `prodAddress` = ?";
    }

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
        statement.bindLong(6, productData.connected ? 1 : 0);
        // The seventh slot repeats the address from slot 1, so a row is found by its own address
        // and keeps it. A null address matches no row, so nothing updates.
        String whereAddress = productData.address;
        if (whereAddress == null) {
            statement.bindNull(7);
        } else {
            statement.bindString(7, whereAddress);
        }
    }
}
