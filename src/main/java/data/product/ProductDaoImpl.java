/*
 * Gives access to product rows in the marley_products table. observeAll and observeByAddress wrap
 * a prepared query in a callable and return LiveData from Room's invalidation tracker, which runs
 * that callable again whenever the table is written. insert, update and delete hand a callable to
 * CoroutinesRoom.execute. That callable binds the product into the matching adapter's statement
 * and runs it. The adapters and the callables reach the database only through this DAO's database
 * field.
 */
package data.product;

import androidx.lifecycle.LiveData;
import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import product.ProductData;

/**
 * Each write runs between database.beginTransaction() and database.endTransaction(). The adapters
 * are built once per DAO, and each holds one reusable statement.
 */
public final class ProductDaoImpl implements ProductDao {
    /**
     * Read by ProductListCallable and ProductLookupCallable through their owner reference to run
     * their queries.
     */
    public final RoomDatabase database;
    public final ProductDeleteAdapter deleteAdapter;
    public final ProductInsertAdapter insertAdapter;
    public final ProductUpdateAdapter updateAdapter;

    public ProductDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new ProductInsertAdapter(database);
        this.deleteAdapter = new ProductDeleteAdapter(database);
        this.updateAdapter = new ProductUpdateAdapter(database);
    }

    @Override
    public final LiveData<List<ProductData>> observeAll() {
        // There are no arguments to bind, so the query is acquired with zero parameter slots.
        final RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire(
                "SELECT * FROM marley_products", 0
        );
        // The tracker runs the callable again after each write to marley_products, so every
        // insert, update or delete through this DAO pushes a fresh list to active observers. The
        // same acquired query is reused on each run.
        return this.database.getInvalidationTracker().createLiveData(
                new String[]{"marley_products"}, new ProductListCallable(this, acquire));
    }

    @Override
    public final Object delete(final ProductData productData, Continuation<? super Unit> continuation) {
        // The true flag asks Room to run the callable on its transaction executor. The Object
        // result is either Unit or the coroutine suspension marker.
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                ProductDaoImpl.this.database.beginTransaction();
                try {
                    ProductDeleteAdapter adapter = ProductDaoImpl.this.deleteAdapter;
                    // Reuse the shared statement unless another caller holds it. acquire hands the
                    // shared statement to one caller only. A concurrent caller gets its own
                    // statement, so their bound values never mix.
                    SupportSQLiteStatement statement = adapter.acquire();
                    try {
                        adapter.bind(statement, productData);
                        // Deletes every row whose prodAddress equals the bound address. If none
                        // match, nothing changes and no error is raised.
                        statement.executeUpdateDelete();
                    } finally {
                        // Released in finally so the shared statement is freed for the next caller
                        // even when bind or execute throws.
                        adapter.release(statement);
                    }
                    // Reached only if the statement ran without throwing; endTransaction() below
                    // runs either way.
                    ProductDaoImpl.this.database.getOpenHelper().getWritableDatabase()
                            .setTransactionSuccessful();
                } finally {
                    // If an exception skipped setTransactionSuccessful, ending the transaction
                    // rolls the write back.
                    ProductDaoImpl.this.database.endTransaction();
                }
                return Unit.INSTANCE;
            }
        }, continuation);
    }

    @Override
    public final Object insert(final ProductData productData, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                ProductDaoImpl.this.database.beginTransaction();
                try {
                    ProductInsertAdapter adapter = ProductDaoImpl.this.insertAdapter;
                    // Reuse the shared statement unless another caller holds it.
                    SupportSQLiteStatement statement = adapter.acquire();
                    try {
                        // Binds all six columns. Because the query is INSERT OR REPLACE, a row
                        // with a clashing key is replaced instead of the insert failing.
                        adapter.bind(statement, productData);
                        // Insert executes with executeInsert(), while delete and update use
                        // executeUpdateDelete().
                        statement.executeInsert();
                    } finally {
                        adapter.release(statement);
                    }
                    ProductDaoImpl.this.database.getOpenHelper().getWritableDatabase()
                            .setTransactionSuccessful();
                } finally {
                    ProductDaoImpl.this.database.endTransaction();
                }
                return Unit.INSTANCE;
            }
        }, continuation);
    }

    @Override
    public final LiveData<ProductData> observeByAddress(String address) {
        final RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire(
                "SELECT * FROM marley_products WHERE prodAddress = ?", 1
        );
        // Only the first placeholder takes a value, the address. The LiveData then yields the
        // matching product, or null when no row has that address.
        acquire.bindString(1, address);
        return this.database.getInvalidationTracker().createLiveData(
                new String[]{"marley_products"}, new ProductLookupCallable(this, acquire));
    }

    @Override
    public final Object update(final ProductData productData, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                ProductDaoImpl.this.database.beginTransaction();
                try {
                    ProductUpdateAdapter adapter = ProductDaoImpl.this.updateAdapter;
                    // Reuse the shared statement unless another caller holds it.
                    SupportSQLiteStatement statement = adapter.acquire();
                    try {
                        adapter.bind(statement, productData);
                        // The update matches on prodAddress. A product with no stored row changes
                        // nothing, since UPDATE OR IGNORE adds no row.
                        statement.executeUpdateDelete();
                    } finally {
                        adapter.release(statement);
                    }
                    ProductDaoImpl.this.database.getOpenHelper().getWritableDatabase()
                            .setTransactionSuccessful();
                } finally {
                    ProductDaoImpl.this.database.endTransaction();
                }
                return Unit.INSTANCE;
            }
        }, continuation);
    }

}
