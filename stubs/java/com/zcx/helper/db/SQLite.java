package com.zcx.helper.db;

/**
 * Stand-in for the zcx helper library's database base class: declares its tables.
 */
public abstract class SQLite {

    protected abstract SQLiteTable[] createSQLiteTables();
}
