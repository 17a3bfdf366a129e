package data.product;

import app.database.e_2;
import app.database.r_2;

import product.ProductData;

import r1.f_2;

public final class ProductInsertAdapter extends e_2 {
    public ProductInsertAdapter(r_2 database) {
        super(database, 1);
    }

    @Override
    public final String b() {
        // The column order here fixes bind indices 1 to 6 in bind below.
        return "INSERT OR REPLACE INTO `marley_products` (`prodAddress`,`prodName`,`prodImageID`,`prodUUID`,`prodSDKType`,`connState`) VALUES (?,?,?,?,?,?)";
    }

    /**
     * Indices are 1-based, and null strings go through p() instead of O(). imageId is widened to
     * long, and connected is written as 1 or 0.
     */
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
    }
}
