/*
 * Implements SqlDatabase without adding any state or methods of its own.
 */
package app.database;

import sqlite.SqlDatabase;

public final class ResetGesturesCommand implements SqlDatabase {
}
