package data.product;

import ma.h_2;

import app.database.v_2;

import pa.d_2;

import product.ProductData;

/**
 * Writes complete through a continuation. observeByAddress maps to one product or null, and
 * observeAll maps to a list.
 */
public interface ProductDao {
    Object delete(ProductData productData, d_2<? super h_2> continuation);

    Object insert(ProductData productData, d_2<? super h_2> continuation);

    v_2 observeAll();

    v_2 observeByAddress(String address);

    Object update(ProductData productData, d_2<? super h_2> continuation);
}
