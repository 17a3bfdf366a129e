package data.product;

import app.database.e_2;
import app.database.r_2;

import product.ProductData;

import r1.f_2;

public final class ProductDeleteAdapter extends e_2 {
    public ProductDeleteAdapter(r_2 database) {
        super(database, 0);
    }

    @Override
    public final String b() {
        // Only prodAddress is bound, so every other field of the product is ignored when deleting.
        return "DELETE FROM `marley_products` WHERE `prodAddress` = ?";
    }

    public final void bind(f_2 statement, ProductData productData) {
        String address = productData.address;
        if (address == null) {
            statement.p(1);
        } else {
            statement.O(address, 1);
        }
    }
}
