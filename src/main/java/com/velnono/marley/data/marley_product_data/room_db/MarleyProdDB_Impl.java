package com.velnono.marley.data.marley_product_data.room_db;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import data.product.ProductDao;
import data.product.ProductDaoImpl;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.collections.SetsKt;
import kotlin.io.CloseableKt;
import kotlin.jvm.internal.Intrinsics;

public final class MarleyProdDB_Impl extends MarleyProdDB {
    /**
     * Volatile, so the unlocked read in getProductDao sees the instance stored inside the lock.
     */
    public volatile ProductDaoImpl _productDao;

    @Override
    public final InvalidationTracker createInvalidationTracker() {
        // Empty shadow-table and view maps: with no FTS tables or views, only marley_products is
        // tracked for changes.
        HashMap shadowTablesMap = new HashMap<>(0);
        HashMap viewTables = new HashMap<>(0);
        return new InvalidationTracker(this, shadowTablesMap, viewTables, "marley_products");
    }

    @Override
    public final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        // This callback creates the table and checks the database schema against the entity
        // whenever the helper validates it. Version 1; the identity hash is the MD5 of the create
        // statement.
        RoomOpenHelper openHelper = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
            // Invoked when the database file is first created; IF NOT EXISTS keeps a repeated run
            // harmless if the table is already there.
            @Override
            public final void createAllTables(SupportSQLiteDatabase db) {
                // The same six columns, types, NOT NULL and primary key that onValidateSchema
                // expects.
                db.execSQL("CREATE TABLE IF NOT EXISTS `marley_products` (`prodAddress` TEXT NOT NULL, `prodName` TEXT NOT NULL, `prodImageID` INTEGER NOT NULL, `prodUUID` TEXT NOT NULL, `prodSDKType` TEXT NOT NULL, `connState` INTEGER NOT NULL, PRIMARY KEY(`prodAddress`))");
            }

            // Used when Room drops the schema, as in a destructive migration; IF EXISTS tolerates
            // a table that is absent.
            @Override
            public final void dropAllTables(SupportSQLiteDatabase db) {
                db.execSQL("DROP TABLE IF EXISTS `marley_products`");
            }

            // Nothing to add after creation, since createAllTables has already made the table.
            @Override
            public final void onCreate(SupportSQLiteDatabase db) {
            }

            // The invalidation tracker only runs on an open database, so LiveData queries refresh.
            @Override
            public final void onOpen(SupportSQLiteDatabase db) {
                // Keeps the open connection in RoomDatabase's mDatabase field before the
                // invalidation tracker is started on it.
                mDatabase = db;
                internalInitInvalidationTracker(db);
            }

            // Compares the expected marley_products schema with the one found in the database
            @Override
            public final RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                // Each expected column gives name, SQL type, NOT NULL, primary key position (1 for
                // prodAddress, 0 for the rest), no default value, and origin 1 for columns
                // described by the entity; columns read from the database below use origin 2.
                HashMap columns = new HashMap<>(6);
                columns.put("prodAddress", new TableInfo.Column("prodAddress", "TEXT", true, 1, null, 1));
                columns.put("prodName", new TableInfo.Column("prodName", "TEXT", true, 0, null, 1));
                columns.put("prodImageID", new TableInfo.Column("prodImageID", "INTEGER", true, 0, null, 1));
                columns.put("prodUUID", new TableInfo.Column("prodUUID", "TEXT", true, 0, null, 1));
                columns.put("prodSDKType", new TableInfo.Column("prodSDKType", "TEXT", true, 0, null, 1));
                columns.put("connState", new TableInfo.Column("connState", "INTEGER", true, 0, null, 1));
                // The table is expected to have no foreign keys and no indices.
                HashSet foreignKeys = new HashSet<>(0);
                HashSet indices = new HashSet<>(0);
                TableInfo expected = new TableInfo("marley_products", columns, foreignKeys, indices);

                Cursor columnsCursor = db.query("PRAGMA table_info(`marley_products`)");
                Map existingColumns;
                try {
                    // A result without columns yields an empty map, which cannot equal the six
                    // expected columns.
                    if (columnsCursor.getColumnCount() <= 0) {
                        existingColumns = MapsKt.emptyMap();
                    } else {
                        int nameColumnIndex = columnsCursor.getColumnIndex("name");
                        int typeColumnIndex = columnsCursor.getColumnIndex("type");
                        int notNullColumnIndex = columnsCursor.getColumnIndex("notnull");
                        int pkColumnIndex = columnsCursor.getColumnIndex("pk");
                        int defaultValueColumnIndex = columnsCursor.getColumnIndex("dflt_value");
                        Map columnsBuilder = MapsKt.createMapBuilder();
                        while (columnsCursor.moveToNext()) {
                            String name = columnsCursor.getString(nameColumnIndex);
                            String type = columnsCursor.getString(typeColumnIndex);
                            // SQLite reports notnull as 0 or 1; any nonzero value counts as NOT
                            // NULL.
                            boolean notNull = columnsCursor.getInt(notNullColumnIndex) != 0;
                            // pk is the column's 1-based position in the primary key and 0
                            // otherwise, so prodAddress should read 1.
                            int primaryKeyPosition = columnsCursor.getInt(pkColumnIndex);
                            String defaultValue = columnsCursor.getString(defaultValueColumnIndex);
                            // Keyed by column name, so a repeated name would replace the earlier
                            // entry.
                            columnsBuilder.put(name,
                                    new TableInfo.Column(name, type, notNull, primaryKeyPosition, defaultValue, 2));
                        }
                        MapsKt.build(columnsBuilder);
                        existingColumns = columnsBuilder;
                    }
                } catch (Throwable e) {
                    // Every cursor goes through closeFinally twice: on the error path with the
                    // exception, and after success with null. Keep both calls if early exits are
                    // added.
                    CloseableKt.closeFinally(columnsCursor, e);
                    throw e;
                }
                // Reached only when the try completes; on failure the catch closes the cursor and
                // rethrows, so each cursor is closed once either way.
                CloseableKt.closeFinally(columnsCursor, null);

                Cursor foreignKeyCursor = db.query("PRAGMA foreign_key_list(`marley_products`)");
                Set existingForeignKeys;
                try {
                    int idColumnIndex = foreignKeyCursor.getColumnIndex("id");
                    int seqColumnIndex = foreignKeyCursor.getColumnIndex("seq");
                    int tableColumnIndex = foreignKeyCursor.getColumnIndex("table");
                    int onDeleteColumnIndex = foreignKeyCursor.getColumnIndex("on_delete");
                    int onUpdateColumnIndex = foreignKeyCursor.getColumnIndex("on_update");
                    int entryIdColumnIndex = foreignKeyCursor.getColumnIndex("id");
                    int entrySeqColumnIndex = foreignKeyCursor.getColumnIndex("seq");
                    int fromColumnIndex = foreignKeyCursor.getColumnIndex("from");
                    int toColumnIndex = foreignKeyCursor.getColumnIndex("to");
                    List entriesBuilder = CollectionsKt.createListBuilder();
                    // First pass collects every row as an (id, seq, from, to) entry.
                    while (foreignKeyCursor.moveToNext()) {
                        int id = foreignKeyCursor.getInt(entryIdColumnIndex);
                        int seq = foreignKeyCursor.getInt(entrySeqColumnIndex);
                        String from = foreignKeyCursor.getString(fromColumnIndex);
                        String to = foreignKeyCursor.getString(toColumnIndex);
                        entriesBuilder.add(new TableInfo.ForeignKeyWithSequence(id, seq, from, to));
                    }
                    CollectionsKt.build(entriesBuilder);
                    Iterable entries;
                    // Zero or one entry needs no sorting; longer lists are sorted by the entries'
                    // Comparable order, which fixes the order of the from and to column lists
                    // built below.
                    if (entriesBuilder.size() <= 1) {
                        entries = CollectionsKt.toList(entriesBuilder);
                    } else {
                        Comparable[] sorted = (Comparable[]) entriesBuilder.toArray(new Comparable[0]);
                        if (sorted.length > 1) {
                            Arrays.sort(sorted);
                        }
                        entries = ArraysKt.asList(sorted);
                    }
                    // Rewinds to before the first row so the same cursor can be read a second
                    // time.
                    foreignKeyCursor.moveToPosition(-1);
                    existingForeignKeys = SetsKt.createSetBuilder();
                    while (foreignKeyCursor.moveToNext()) {
                        // Only the seq 0 row of each key creates a ForeignKey; the rest of that
                        // key are gathered through the id match. Example: a two-column key with id
                        // 0 has rows seq 0 and seq 1, so one ForeignKey is built from both rows'
                        // columns.
                        if (foreignKeyCursor.getInt(seqColumnIndex) != 0) {
                            continue;
                        }
                        int id = foreignKeyCursor.getInt(idColumnIndex);
                        ArrayList fromColumns = new ArrayList<>();
                        ArrayList toColumns = new ArrayList<>();
                        ArrayList matching = new ArrayList<>();
                        for (Object entry : entries) {
                            // Picks this key's entries in sorted order, giving parallel from and
                            // to lists where the same index pairs a local column with its
                            // referenced column.
                            if (((TableInfo.ForeignKeyWithSequence) entry).getId() == id) {
                                matching.add(entry);
                            }
                        }
                        for (TableInfo.ForeignKeyWithSequence entry
                                : (ArrayList<TableInfo.ForeignKeyWithSequence>) matching) {
                            fromColumns.add(entry.getFrom());
                            toColumns.add(entry.getTo());
                        }
                        // Referenced table and the ON DELETE and ON UPDATE actions are read from
                        // the seq 0 row.
                        String table = foreignKeyCursor.getString(tableColumnIndex);
                        String onDelete = foreignKeyCursor.getString(onDeleteColumnIndex);
                        String onUpdate = foreignKeyCursor.getString(onUpdateColumnIndex);
                        existingForeignKeys.add(new TableInfo.ForeignKey(table, onDelete, onUpdate, fromColumns, toColumns));
                    }
                    SetsKt.build(existingForeignKeys);
                } catch (Throwable e) {
                    CloseableKt.closeFinally(foreignKeyCursor, e);
                    throw e;
                }
                CloseableKt.closeFinally(foreignKeyCursor, null);

                Cursor indexCursor = db.query("PRAGMA index_list(`marley_products`)");
                Set existingIndices;
                try {
                    int nameColumnIndex = indexCursor.getColumnIndex("name");
                    int originColumnIndex = indexCursor.getColumnIndex("origin");
                    int uniqueColumnIndex = indexCursor.getColumnIndex("unique");
                    // If the result lacks any of these columns, existingIndices stays null instead
                    // of a set.
                    if (nameColumnIndex == -1 || originColumnIndex == -1 || uniqueColumnIndex == -1) {
                        existingIndices = null;
                    } else {
                        existingIndices = SetsKt.createSetBuilder();
                        while (indexCursor.moveToNext()) {
                            // Only indices created with CREATE INDEX are compared
                            if (!Intrinsics.areEqual("c", indexCursor.getString(originColumnIndex))) {
                                continue;
                            }
                            String indexName = indexCursor.getString(nameColumnIndex);
                            // unique is 1 for a unique index; any other value counts as not
                            // unique.
                            boolean unique = indexCursor.getInt(uniqueColumnIndex) == 1;
                            Cursor indexInfoCursor = db.query("PRAGMA index_xinfo(`" + indexName + "`)");
                            TableInfo.Index index;
                            try {
                                int seqnoColumnIndex = indexInfoCursor.getColumnIndex("seqno");
                                int cidColumnIndex = indexInfoCursor.getColumnIndex("cid");
                                int columnNameColumnIndex = indexInfoCursor.getColumnIndex("name");
                                int descColumnIndex = indexInfoCursor.getColumnIndex("desc");
                                if (seqnoColumnIndex == -1 || cidColumnIndex == -1 || columnNameColumnIndex == -1
                                        || descColumnIndex == -1) {
                                    index = null;
                                } else {
                                    // TreeMaps keyed by seqno keep the column names and their
                                    // orders in index order even if rows arrive out of sequence.
                                    TreeMap columnsMap = new TreeMap<>();
                                    TreeMap ordersMap = new TreeMap<>();
                                    while (indexInfoCursor.moveToNext()) {
                                        // A negative cid marks the rowid (-1) or an expression
                                        // (-2), neither of which is a named column, so those rows
                                        // are skipped.
                                        if (indexInfoCursor.getInt(cidColumnIndex) < 0) {
                                            continue;
                                        }
                                        int seqno = indexInfoCursor.getInt(seqnoColumnIndex);
                                        String columnName = indexInfoCursor.getString(columnNameColumnIndex);
                                        // desc is 1 for a descending column; an index on (a DESC,
                                        // b) gives orders [DESC, ASC].
                                        String order = indexInfoCursor.getInt(descColumnIndex) > 0 ? "DESC" : "ASC";
                                        columnsMap.put(seqno, columnName);
                                        ordersMap.put(seqno, order);
                                    }
                                    Collection columnValues = columnsMap.values();
                                    List indexColumns = CollectionsKt.toList(columnValues);
                                    Collection orderValues = ordersMap.values();
                                    List indexOrders = CollectionsKt.toList(orderValues);
                                    index = new TableInfo.Index(indexName, unique, indexColumns, indexOrders);
                                }
                            } catch (Throwable e) {
                                CloseableKt.closeFinally(indexInfoCursor, e);
                                throw e;
                            }
                            CloseableKt.closeFinally(indexInfoCursor, null);
                            // A single index that cannot be read turns the whole set to null and
                            // ends the scan instead of leaving a partial set.
                            if (index == null) {
                                existingIndices = null;
                                break;
                            }
                            existingIndices.add(index);
                        }
                        // build runs only if the set was not dropped to null.
                        if (existingIndices != null) {
                            SetsKt.build(existingIndices);
                        }
                    }
                } catch (Throwable e) {
                    CloseableKt.closeFinally(indexCursor, e);
                    throw e;
                }
                CloseableKt.closeFinally(indexCursor, null);

                // The found table carries the same name, so the comparison rests on the columns,
                // foreign keys and indices.
                TableInfo existing = new TableInfo("marley_products", existingColumns, existingForeignKeys,
                        existingIndices);
                // On mismatch the message names the entity class and prints both the expected and
                // the found TableInfo; Room reports the failed validation with it.
                if (!expected.equals(existing)) {
                    String message = "marley_products(com.velnono.marley.data.marley_product_data.entity.MarleyProdData).\n Expected:\n"
                            + expected + "\n Found:\n" + existing;
                    return new RoomOpenHelper.ValidationResult(false, message);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "0ab5a3cea740bc203d397c76a51f5ecf", "0ab5a3cea740bc203d397c76a51f5ecf");
        Context context = config.context;
        // A null name from the configuration gives an in-memory database.
        String name = config.name;
        SupportSQLiteOpenHelper.Configuration sqliteConfig =
                new SupportSQLiteOpenHelper.Configuration(context, name, openHelper, false, false);
        return config.sqliteOpenHelperFactory.create(sqliteConfig);
    }

    @Override
    public final List<Migration> getAutoMigrations(
            Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        return Arrays.asList(new Migration[0]);
    }

    @Override
    public final Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        return new HashSet<>();
    }

    @Override
    public final Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        HashMap typeConverters = new HashMap<>();
        // ProductDao is registered with an empty list, so it needs no type converters.
        typeConverters.put(ProductDao.class, Collections.emptyList());
        return typeConverters;
    }

    @Override
    public final void clearAllTables() {
        // Removes the rows but keeps the table, using the writable connection, which
        // getWritableDatabase opens if needed.
        getOpenHelper().getWritableDatabase().execSQL("DELETE FROM `marley_products`");
    }

    @Override
    public final ProductDao getProductDao() {
        // Fast path without the lock once the DAO exists; the recheck inside the lock stops two
        // threads from both creating one.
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
