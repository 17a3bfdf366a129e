package data.product;

import app.database.e_2;
import app.database.r_2;

import product.ProductData;

import r1.f_2;

public final class ProductUpdateAdapter extends e_2 {
    public ProductUpdateAdapter(r_2 database) {
        super(database, 0);
    }

    @Override
    public final String b() {
        // prodAddress is set to the same value it is matched on, so an update never moves a row to
        // a new address. OR IGNORE skips a conflicting row instead of failing.
        return "UPDATE OR IGNORE `marley_products` SET `prodAddress` = ?,`prodName` = ?,`prodImageID` = ?,`prodUUID` = ?,`prodSDKType` = ?,`connState` = ? WHERE `prodAddress` = ?";
    }

    public final void bind(f_2 statement, ProductData productData) {
        String address = productData.address;
        if (address == null) {
            statement.p(1);
        } else {
            statement.O(address, 1);
        }
        String name = productData.name;
        if (name == null) {
            statement.p(2);
        } else {
            statement.O(name, 2);
        }
        statement.G(3, (long) productData.imageId);
        String uuid = productData.uuid;
        if (uuid == null) {
            statement.p(4);
        } else {
            statement.O(uuid, 4);
        }
        String sdkType = productData.sdkType;
        if (sdkType == null) {
            statement.p(5);
        } else {
            statement.O(sdkType, 5);
        }
        statement.G(6, productData.connected ? 1 : 0);
        // Index 7 is the WHERE key, taken from the same address as index 1.
        String whereAddress = productData.address;
        if (whereAddress == null) {
            statement.p(7);
        } else {
            statement.O(whereAddress, 7);
        }
    }
}
