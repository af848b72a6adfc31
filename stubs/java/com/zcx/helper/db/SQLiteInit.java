package com.zcx.helper.db;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Stand-in for the zcx helper library's database annotation: file name and schema version.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface SQLiteInit {
    String name();

    int version();
}
