/*
 * ORMLite row for one search entry in tb_history, keyed by a generated id and tagged with a type.
 */
package com.solnonia.maidanmao.db.history;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 搜索的模块
 */
@DatabaseTable(tableName = "tb_history")
public class SearchHistory {
    @DatabaseField(columnName = "id", generatedId = true)
    public int id;

    @DatabaseField(columnName = "type")
    public String searchType;

    @DatabaseField(columnName = "content")
    public String searchContent;
}
