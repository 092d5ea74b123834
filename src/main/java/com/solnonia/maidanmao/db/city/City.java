/*
 * ORMLite-mapped city row in tb_city, linked to a parent city through pid.
 */
package com.solnonia.maidanmao.db.city;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 数据库城市
 */
@DatabaseTable(tableName = City.TABLE_NAME)
public class City {

    public static final String TABLE_NAME = "tb_city";

    /**
     * ORMLite assigns this key on insert; id and pid are separate string columns and are not
     * declared unique.
     */
    @DatabaseField(columnName = "tb_id", generatedId = true)
    public int tbId;

    @DatabaseField(columnName = "id")
    public String id;

    @DatabaseField(columnName = "pid")
    public String pid;

    @DatabaseField(columnName = "name")
    public String name;
}
