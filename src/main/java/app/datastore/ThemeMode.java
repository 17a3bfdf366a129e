/*
 * Lists the two theme modes, LIGHT and DARK, with no fields or behaviour attached.
 */
package app.datastore;

public enum ThemeMode {
    LIGHT,
    DARK;

}
