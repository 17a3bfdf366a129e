package com.velnono.marley.data.marley_product_data.room_db;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import data.product.ProductDao;
import data.product.ProductDaoImpl;

import app.database.i_2;
import app.database.s_2;

import na.e_2;
import na.j_2;
import na.m;

import oa.f_2;

/**
 * Wiring for the marley_products table, its schema check and ProductDao.
 */
public final class MarleyProdDB_Impl extends MarleyProdDB {
    /**
     * volatile because getProductDao reads this field outside the lock.
     */
    public volatile ProductDaoImpl _productDao;

    @Override
    public final i_2 d() {
        HashMap shadowTablesMap = new HashMap<>(0);
        HashMap viewTables = new HashMap<>(0);
        // No shadow tables or views. Only marley_products is tracked.
        return new i_2(this, shadowTablesMap, viewTables, "marley_products");
    }

    @Override
    public final r1.c_2 e(n1.c_2 config) {
        // This callback checks the database schema against the entity whenever the helper
        // validates it.
        s_2 openHelper = new s_2(config, new s_2.a_2() {
            // Compares the expected marley_products schema with the one found in the database
            @Override
            public final s_2.b_2 a(s1.c_2 db) {
                // All six columns are NOT NULL and have no default. prodAddress is the sole
                // primary key (position 1), and the other columns have position 0.
                HashMap columns = new HashMap<>(6);
                columns.put("prodAddress", new p1.a_2.a_3("prodAddress", "TEXT", true, 1, null, 1));
                columns.put("prodName", new p1.a_2.a_3("prodName", "TEXT", true, 0, null, 1));
                columns.put("prodImageID", new p1.a_2.a_3("prodImageID", "INTEGER", true, 0, null, 1));
                columns.put("prodUUID", new p1.a_2.a_3("prodUUID", "TEXT", true, 0, null, 1));
                columns.put("prodSDKType", new p1.a_2.a_3("prodSDKType", "TEXT", true, 0, null, 1));
                columns.put("connState", new p1.a_2.a_3("connState", "INTEGER", true, 0, null, 1));
                HashSet foreignKeys = new HashSet<>(0);
                HashSet indices = new HashSet<>(0);
                // The expected schema declares no foreign keys and no indices.
                p1.a_2 expected = new p1.a_2(columns, foreignKeys, indices);

                // table_info returns one row per column, with name, type, notnull, pk and
                // dflt_value.
                Cursor columnsCursor = db.f("PRAGMA table_info(`marley_products`)");
                Map existingColumns;
                try {
                    if (columnsCursor.getColumnCount() <= 0) {
                        existingColumns = m.l;
                    } else {
                        int nameColumnIndex = columnsCursor.getColumnIndex("name");
                        int typeColumnIndex = columnsCursor.getColumnIndex("type");
                        int notNullColumnIndex = columnsCursor.getColumnIndex("notnull");
                        int pkColumnIndex = columnsCursor.getColumnIndex("pk");
                        int defaultValueColumnIndex = columnsCursor.getColumnIndex("dflt_value");
                        oa.b_2 columnsBuilder = new oa.b_2<>();
                        while (columnsCursor.moveToNext()) {
                            String name = columnsCursor.getString(nameColumnIndex);
                            String type = columnsCursor.getString(typeColumnIndex);
                            boolean notNull = columnsCursor.getInt(notNullColumnIndex) != 0;
                            int primaryKeyPosition = columnsCursor.getInt(pkColumnIndex);
                            String defaultValue = columnsCursor.getString(defaultValueColumnIndex);
                            columnsBuilder.put(name,
                                    new p1.a_2.a_3(name, type, notNull, primaryKeyPosition, defaultValue, 2));
                        }
                        columnsBuilder.b();
                        columnsBuilder.w = true;
                        existingColumns = columnsBuilder;
                    }
                } catch (Throwable e) {
                    // Every cursor goes through a_2.o twice: on the error path with the exception,
                    // and after success with null. Keep both calls if early exits are added.
                    androidx.databinding.a_2.o(columnsCursor, e);
                    throw e;
                }
                androidx.databinding.a_2.o(columnsCursor, null);

                // Returns one row per column of each foreign key. Columns of a multi-column key
                // share an id and differ in seq.
                Cursor foreignKeyCursor = db.f("PRAGMA foreign_key_list(`marley_products`)");
                f_2 existingForeignKeys;
                try {
                    int idColumnIndex = foreignKeyCursor.getColumnIndex("id");
                    int seqColumnIndex = foreignKeyCursor.getColumnIndex("seq");
                    int tableColumnIndex = foreignKeyCursor.getColumnIndex("table");
                    int onDeleteColumnIndex = foreignKeyCursor.getColumnIndex("on_delete");
                    int onUpdateColumnIndex = foreignKeyCursor.getColumnIndex("on_update");
                    // These are the same columns as idColumnIndex and seqColumnIndex. One pair is
                    // used to build entries and the other to group keys.
                    int entryIdColumnIndex = foreignKeyCursor.getColumnIndex("id");
                    int entrySeqColumnIndex = foreignKeyCursor.getColumnIndex("seq");
                    int fromColumnIndex = foreignKeyCursor.getColumnIndex("from");
                    int toColumnIndex = foreignKeyCursor.getColumnIndex("to");
                    oa.a_2 entriesBuilder = new oa.a_2<>();
                    while (foreignKeyCursor.moveToNext()) {
                        int id = foreignKeyCursor.getInt(entryIdColumnIndex);
                        int seq = foreignKeyCursor.getInt(entrySeqColumnIndex);
                        String from = foreignKeyCursor.getString(fromColumnIndex);
                        String to = foreignKeyCursor.getString(toColumnIndex);
                        entriesBuilder.add(new p1.a_2.c_2(id, seq, from, to));
                    }
                    if (entriesBuilder.p != null) {
                        throw new IllegalStateException();
                    }
                    entriesBuilder.l();
                    entriesBuilder.o = true;
                    Iterable entries;
                    // With more than one entry, they are sorted so that each key's columns come
                    // out in order. The element type must be Comparable, or the array store
                    // throws. Example: key 0 with rows (seq 1, b) and (seq 0, a) gives from = [a,
                    // b].
                    if (entriesBuilder.g() <= 1) {
                        entries = j_2.s0(entriesBuilder);
                    } else {
                        Comparable[] sorted = (Comparable[]) entriesBuilder.toArray(new Comparable[0]);
                        if (sorted.length > 1) {
                            Arrays.sort(sorted);
                        }
                        entries = e_2.g0(sorted);
                    }
                    // Rewinds so that the cursor can be read a second time.
                    foreignKeyCursor.moveToPosition(-1);
                    existingForeignKeys = new f_2<>();
                    while (foreignKeyCursor.moveToNext()) {
                        // Only the seq 0 row starts a key. The key's other columns are gathered
                        // from entries with the same id.
                        if (foreignKeyCursor.getInt(seqColumnIndex) != 0) {
                            continue;
                        }
                        int id = foreignKeyCursor.getInt(idColumnIndex);
                        ArrayList fromColumns = new ArrayList<>();
                        ArrayList toColumns = new ArrayList<>();
                        ArrayList matching = new ArrayList<>();
                        for (Object entry : entries) {
                            if (((p1.a_2.c_2) entry).l == id) {
                                matching.add(entry);
                            }
                        }
                        for (p1.a_2.c_2 entry : (ArrayList<p1.a_2.c_2>) matching) {
                            fromColumns.add(entry.n);
                            toColumns.add(entry.o);
                        }
                        String table = foreignKeyCursor.getString(tableColumnIndex);
                        String onDelete = foreignKeyCursor.getString(onDeleteColumnIndex);
                        String onUpdate = foreignKeyCursor.getString(onUpdateColumnIndex);
                        existingForeignKeys.add(new p1.a_2.b_2(table, onDelete, onUpdate, fromColumns, toColumns));
                    }
                    d.a_2.o(existingForeignKeys);
                } catch (Throwable e) {
                    androidx.databinding.a_2.o(foreignKeyCursor, e);
                    throw e;
                }
                androidx.databinding.a_2.o(foreignKeyCursor, null);

                Cursor indexCursor = db.f("PRAGMA index_list(`marley_products`)");
                f_2 existingIndices;
                try {
                    int nameColumnIndex = indexCursor.getColumnIndex("name");
                    int originColumnIndex = indexCursor.getColumnIndex("origin");
                    int uniqueColumnIndex = indexCursor.getColumnIndex("unique");
                    // If any of these columns is absent, existingIndices becomes null instead of
                    // an empty set.
                    if (nameColumnIndex == -1 || originColumnIndex == -1 || uniqueColumnIndex == -1) {
                        existingIndices = null;
                    } else {
                        existingIndices = new f_2<>();
                        while (indexCursor.moveToNext()) {
                            // Only indices created with CREATE INDEX are compared
                            if (!xa.i_2.a("c", indexCursor.getString(originColumnIndex))) {
                                continue;
                            }
                            String indexName = indexCursor.getString(nameColumnIndex);
                            boolean unique = indexCursor.getInt(uniqueColumnIndex) == 1;
                            // The index name is quoted in backticks. It comes from the database's
                            // own index_list.
                            Cursor indexInfoCursor = db.f("PRAGMA index_xinfo(`" + indexName + "`)");
                            p1.a_2.d_2 index;
                            try {
                                int seqnoColumnIndex = indexInfoCursor.getColumnIndex("seqno");
                                int cidColumnIndex = indexInfoCursor.getColumnIndex("cid");
                                int columnNameColumnIndex = indexInfoCursor.getColumnIndex("name");
                                int descColumnIndex = indexInfoCursor.getColumnIndex("desc");
                                if (seqnoColumnIndex == -1 || cidColumnIndex == -1 || columnNameColumnIndex == -1
                                        || descColumnIndex == -1) {
                                    index = null;
                                } else {
                                    // Keyed by seqno so that columns come out in index order
                                    // whatever the row order. Example: seqno 1→b and seqno 0→a
                                    // gives [a, b].
                                    TreeMap columnsMap = new TreeMap<>();
                                    TreeMap ordersMap = new TreeMap<>();
                                    while (indexInfoCursor.moveToNext()) {
                                        // A negative cid marks the rowid column (-1) or an
                                        // expression (-2). Neither is compared.
                                        if (indexInfoCursor.getInt(cidColumnIndex) < 0) {
                                            continue;
                                        }
                                        int seqno = indexInfoCursor.getInt(seqnoColumnIndex);
                                        String columnName = indexInfoCursor.getString(columnNameColumnIndex);
                                        // Any nonzero desc counts as DESC.
                                        String order = indexInfoCursor.getInt(descColumnIndex) > 0 ? "DESC" : "ASC";
                                        columnsMap.put(seqno, columnName);
                                        ordersMap.put(seqno, order);
                                    }
                                    Collection columnValues = columnsMap.values();
                                    List indexColumns = j_2.s0(columnValues);
                                    Collection orderValues = ordersMap.values();
                                    List indexOrders = j_2.s0(orderValues);
                                    index = new p1.a_2.d_2(indexName, unique, indexColumns, indexOrders);
                                }
                            } catch (Throwable e) {
                                androidx.databinding.a_2.o(indexInfoCursor, e);
                                throw e;
                            }
                            androidx.databinding.a_2.o(indexInfoCursor, null);
                            // One unreadable index makes the whole index set null, and the loop
                            // stops.
                            if (index == null) {
                                existingIndices = null;
                                break;
                            }
                            existingIndices.add(index);
                        }
                        if (existingIndices != null) {
                            d.a_2.o(existingIndices);
                        }
                    }
                } catch (Throwable e) {
                    androidx.databinding.a_2.o(indexCursor, e);
                    throw e;
                }
                androidx.databinding.a_2.o(indexCursor, null);

                p1.a_2 existing = new p1.a_2(existingColumns, existingForeignKeys, existingIndices);
                // On a mismatch, the message lists both schemas and the result is false. On a
                // match, there is no message and the result is true.
                if (!expected.equals(existing)) {
                    String message = "marley_products(com.velnono.marley.data.marley_product_data.entity.MarleyProdData).\n Expected:\n"
                            + expected + "\n Found:\n" + existing;
                    return new s_2.b_2(message, false);
                }
                return new s_2.b_2(null, true);
            }
        });
        Context context = config.a;
        String name = config.b;
        r1.c_2.b_2 sqliteConfig = new r1.c_2.b_2(context, name, openHelper);
        // The open helper is built through the factory supplied in the config.
        return config.c.b(sqliteConfig);
    }

    @Override
    public final List f(LinkedHashMap autoMigrationSpecs) {
        // No automatic migrations are declared.
        return Arrays.asList(new o1.a_2[0]);
    }

    @Override
    public final Set<Class<Object>> h() {
        return new HashSet<>();
    }

    @Override
    public final Map<Class<?>, List<Class<?>>> i() {
        HashMap typeConverters = new HashMap<>();
        // ProductDao is registered with an empty list of type converters.
        typeConverters.put(ProductDao.class, Collections.emptyList());
        return typeConverters;
    }

    @Override
    public final ProductDao getProductDao() {
        // Fast path without the lock. The check is repeated inside the lock so that only one
        // ProductDaoImpl is ever created.
        if (_productDao != null) {
            return _productDao;
        }
        synchronized (this) {
            if (_productDao == null) {
                _productDao = new ProductDaoImpl(this);
            }
            return _productDao;
        }
    }
}
