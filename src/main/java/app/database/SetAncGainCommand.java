/*
 * Implements SqlStatement without adding any state or methods of its own.
 */
package app.database;

import sqlite.SqlStatement;

public final class SetAncGainCommand implements SqlStatement {
}
