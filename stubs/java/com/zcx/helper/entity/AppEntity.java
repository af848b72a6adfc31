package com.zcx.helper.entity;

import java.io.Serializable;

/**
 * Stand-in for the zcx helper library's base entity of its SQLite tables: a row id.
 */
public class AppEntity implements Serializable {
    public long id;
}
