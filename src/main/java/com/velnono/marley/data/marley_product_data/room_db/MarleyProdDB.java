package com.velnono.marley.data.marley_product_data.room_db;

import android.content.Context;

import data.product.ProductDao;

import androidx.room.Room;
import androidx.room.RoomDatabase;

/**
 * Database whose product table is reached through ProductDao.
 */
public abstract class MarleyProdDB extends RoomDatabase {
    /**
     * volatile so that a value written by one thread is seen by the others.
     */
    public static volatile MarleyProdDB instance;
    public static final MarleyProdDB.Companion Companion = new MarleyProdDB.Companion();

    public abstract ProductDao getProductDao();

    public static final class Companion {
        /**
         * The one database of the process, built on first use in the file marley_prod_db. Static,
         * so that Kotlin reaches it as MarleyProdDB.Companion.getDatabase too.
         */
        public static MarleyProdDB getDatabase(Context context) {
            if (instance != null) {
                return instance;
            }
            synchronized (MarleyProdDB.class) {
                if (instance == null) {
                    instance = Room.databaseBuilder(context.getApplicationContext(), MarleyProdDB.class,
                            "marley_prod_db").build();
                }
                return instance;
            }
        }
    }
}
