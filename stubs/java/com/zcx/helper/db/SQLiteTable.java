package com.zcx.helper.db;

/**
 * Stand-in for the zcx helper library's table of entities of type T.
 */
public class SQLiteTable<T> {
}
