package data.product;

import java.util.concurrent.Callable;

import ma.h_2;

import app.database.r_2;
import app.database.t_2;
import app.database.v_2;

import pa.d_2;

import product.ProductData;

import r1.f_2;

/**
 * Each write runs between database.c() and database.l(). The adapters are built once per DAO, and
 * each holds one reusable statement.
 */
public final class ProductDaoImpl implements ProductDao {
    public final r_2 database;
    public final ProductDeleteAdapter deleteAdapter;
    public final ProductInsertAdapter insertAdapter;
    public final ProductUpdateAdapter updateAdapter;

    public ProductDaoImpl(r_2 database) {
        this.database = database;
        this.insertAdapter = new ProductInsertAdapter(database);
        this.deleteAdapter = new ProductDeleteAdapter(database);
        this.updateAdapter = new ProductUpdateAdapter(database);
    }

    @Override
    public final v_2 observeAll() {
        // There are no placeholders, so the bind count is 0. marley_products is the only table
        // this query reads.
        final t_2 acquire = t_2.f(
                "SELECT * FROM marley_products", 0
        );
        return this.database.e.b(new String[]{"marley_products"}, new ProductListCallable(this, acquire));
    }

    @Override
    public final Object delete(final ProductData productData, d_2<? super h_2> continuation) {
        // Deletes by address only. A product with no stored row still completes normally.
        return q6.d_2.e(this.database, new Callable<h_2>() {
            @Override
            public h_2 call() {
                ProductDaoImpl.this.database.c();
                try {
                    ProductDeleteAdapter adapter = ProductDaoImpl.this.deleteAdapter;
                    adapter.a.a();
                    // Reuse the shared statement unless another caller holds it.
                    f_2 statement;
                    // compareAndSet hands the shared statement to one caller only. A concurrent
                    // caller gets its own statement, so their bound values never mix.
                    if (adapter.b.compareAndSet(false, true)) {
                        statement = (f_2) adapter.c.a();
                    } else {
                        statement = adapter.a();
                    }
                    try {
                        adapter.bind(statement, productData);
                        statement.i();
                    } finally {
                        // Handed back in finally so that the shared statement is freed even when
                        // bind or execute throws.
                        adapter.c(statement);
                    }
                    // Reached only if the statement ran without throwing; l() below runs either
                    // way.
                    ProductDaoImpl.this.database.g().P().I();
                } finally {
                    ProductDaoImpl.this.database.l();
                }
                return h_2.a;
            }
        }, continuation);
    }

    @Override
    public final Object insert(final ProductData productData, d_2<? super h_2> continuation) {
        // With INSERT OR REPLACE, a constraint conflict replaces the stored row instead of
        // failing.
        return q6.d_2.e(this.database, new Callable<h_2>() {
            @Override
            public h_2 call() {
                ProductDaoImpl.this.database.c();
                try {
                    ProductInsertAdapter adapter = ProductDaoImpl.this.insertAdapter;
                    adapter.a.a();
                    // Reuse the shared statement unless another caller holds it.
                    f_2 statement;
                    if (adapter.b.compareAndSet(false, true)) {
                        statement = (f_2) adapter.c.a();
                    } else {
                        statement = adapter.a();
                    }
                    try {
                        adapter.bind(statement, productData);
                        // Insert executes with Q(), while delete and update use i().
                        statement.Q();
                    } finally {
                        adapter.c(statement);
                    }
                    ProductDaoImpl.this.database.g().P().I();
                } finally {
                    ProductDaoImpl.this.database.l();
                }
                return h_2.a;
            }
        }, continuation);
    }

    @Override
    public final v_2 observeByAddress(String address) {
        // The placeholder count 1 must match the single ? in the SQL, and address binds at index
        // 1.
        final t_2 acquire = t_2.f(
                "SELECT * FROM marley_products WHERE prodAddress = ?", 1
        );
        acquire.O(address, 1);
        return this.database.e.b(new String[]{"marley_products"}, new ProductLookupCallable(this, acquire));
    }

    @Override
    public final Object update(final ProductData productData, d_2<? super h_2> continuation) {
        // Rows are matched by prodAddress. An unknown address changes nothing and still completes
        // normally.
        return q6.d_2.e(this.database, new Callable<h_2>() {
            @Override
            public h_2 call() {
                ProductDaoImpl.this.database.c();
                try {
                    ProductUpdateAdapter adapter = ProductDaoImpl.this.updateAdapter;
                    adapter.a.a();
                    // Reuse the shared statement unless another caller holds it.
                    f_2 statement;
                    if (adapter.b.compareAndSet(false, true)) {
                        statement = (f_2) adapter.c.a();
                    } else {
                        statement = adapter.a();
                    }
                    try {
                        adapter.bind(statement, productData);
                        statement.i();
                    } finally {
                        adapter.c(statement);
                    }
                    ProductDaoImpl.this.database.g().P().I();
                } finally {
                    ProductDaoImpl.this.database.l();
                }
                return h_2.a;
            }
        }, continuation);
    }

}
