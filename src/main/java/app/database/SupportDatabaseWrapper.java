/*
 * Provides the SqlOpenHelper and DatabaseDelegate methods. getWrappedDatabase returns null, while
 * the name, transaction-helper, close and write-ahead-logging calls, like the nested stub's close,
 * do nothing but throw a NullPointerException.
 */
package app.database;

import sqlite.SqlDatabase;
import sqlite.SqlOpenHelper;

public final class SupportDatabaseWrapper implements SqlOpenHelper, DatabaseDelegate {

    public static final class TransactionHelperStub implements SqlDatabase {
        @Override
        public final void close() {
            throw null;
        }
    }

    @Override
    public final SqlOpenHelper getWrappedDatabase() {
        return null;
    }

    @Override
    public final SqlDatabase getTransactionHelper() {
        throw null;
    }

    @Override
    public final void close() {
        throw null;
    }

    @Override
    public final String getDatabaseName() {
        throw null;
    }

    @Override
    public final void setWriteAheadLoggingEnabled(boolean enabled) {
        throw null;
    }
}
