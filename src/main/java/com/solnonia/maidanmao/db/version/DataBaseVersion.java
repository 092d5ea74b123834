/*
 * ORMLite row that records a version string for each table name in db_version.
 */
package com.solnonia.maidanmao.db.version;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 数据库的版本号
 */
@DatabaseTable(tableName = "db_version")
public class DataBaseVersion {
    /**
     * Shared with DataBaseVersionDao, so its queries use the same column name as this mapping.
     */
    public static final String COLUME_TABLENAME = "table_name";
    public static final String COLUME_VERSIONCODE = "version_code";

    /**
     * ORMLite needs this no-arg constructor to build objects for rows read from the table.
     */
    public DataBaseVersion() {
    }

    @DatabaseField(generatedId = true)
    public int id;
    @DatabaseField(columnName = COLUME_TABLENAME)
    public String tableName;
    @DatabaseField(columnName = COLUME_VERSIONCODE, defaultValue = "0")
    public String versionCode;
}
