package com.zcx.helper.db;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Stand-in for the zcx helper library's table annotation: table name, query and duplicate fields.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface SQLiteTableInit {
    String name();

    String query_field();

    String insert_filter();
}
