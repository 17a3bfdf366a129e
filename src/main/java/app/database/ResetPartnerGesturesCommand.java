/*
 * Implements SqlProgram without adding any state or methods of its own.
 */
package app.database;

import sqlite.SqlProgram;

public final class ResetPartnerGesturesCommand implements SqlProgram {
}
