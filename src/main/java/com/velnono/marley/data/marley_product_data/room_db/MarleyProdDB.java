package com.velnono.marley.data.marley_product_data.room_db;

import data.product.ProductDao;

import app.database.r_2;

/**
 * Database whose product table is reached through ProductDao.
 */
public abstract class MarleyProdDB extends r_2 {
    /**
     * volatile so that a value written by one thread is seen by the others.
     */
    public static volatile MarleyProdDB instance;
    public static final MarleyProdDB.Companion Companion = new MarleyProdDB.Companion();

    public abstract ProductDao getProductDao();

    public static final class Companion {}
}
