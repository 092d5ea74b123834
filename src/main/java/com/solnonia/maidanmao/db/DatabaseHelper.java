/*
 * Opens the app's ORMLite SQLite database and keeps one shared helper per application context. A
 * fresh database gets tables for City, SearchHistory and DataBaseVersion. An upgrade drops all
 * three tables and recreates them, so stored rows are lost.
 */
package com.solnonia.maidanmao.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.solnonia.maidanmao.db.city.City;
import com.solnonia.maidanmao.db.history.SearchHistory;
import com.solnonia.maidanmao.db.version.DataBaseVersion;

import java.sql.SQLException;

/**
 * 数据库 城市 搜索历史 表版本
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    private static final String DATABASE_NAME = "maidanmao.db";
    private static final int DATABASE_VERSION = 1;

    private static DatabaseHelper instance;
    /**
     * The application context this helper was built for, which getHelper compares to decide
     * whether to reuse it.
     */
    private final Context application;

    private DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        application = context;
    }

    /**
     * 单例
     */
    public static synchronized DatabaseHelper getHelper(Context context) {
        // one helper per application (a new application, as in each test, opens its own database)
        if (instance == null || instance.application != context.getApplicationContext()) {
            // Built on the application context, so an Activity passed in is not kept alive by the
            // singleton.
            instance = new DatabaseHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            TableUtils.createTable(connectionSource, City.class);
            TableUtils.createTable(connectionSource, SearchHistory.class);
            TableUtils.createTable(connectionSource, DataBaseVersion.class);
        } catch (SQLException e) {
            // A table-creation failure is rethrown unchecked, because the override cannot throw
            // SQLException.
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            // The true flag ignores errors such as a table that does not exist.
            TableUtils.dropTable(connectionSource, City.class, true);
            TableUtils.dropTable(connectionSource, SearchHistory.class, true);
            TableUtils.dropTable(connectionSource, DataBaseVersion.class, true);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
        onCreate(database, connectionSource);
    }
}
