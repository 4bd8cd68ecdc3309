/*
 * Stand-in for SQLCipher (net.zetetic:android-database-sqlcipher): its native library can't be
 * loaded under Robolectric, so the database is a plain one over Android's SQLite. Only the members
 * the app calls.
 */
package net.sqlcipher;

/** Thrown when a database can't be opened or a statement fails. */
public class SQLException extends RuntimeException {

    public SQLException() {
    }

    public SQLException(String message) {
        super(message);
    }

    public SQLException(String message, Throwable cause) {
        super(message, cause);
    }
}
