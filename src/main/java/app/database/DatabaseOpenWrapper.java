package app.database;

/**
 * Abstract; each concrete subclass passes a variant number when constructed.
 */
public abstract class DatabaseOpenWrapper extends SharedStatement {

    // Every variant is set up the same way from the database.
    public DatabaseOpenWrapper(Database database, int variant) {
        super(database);
    }
}
