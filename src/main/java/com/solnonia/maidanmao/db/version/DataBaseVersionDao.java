/*
 * Keeps a version string for each table in db_version, using an ORMLite DAO fetched from the
 * shared DatabaseHelper. query both reads and seeds: it never returns null, and it inserts a row
 * at "0" the first time a table name is seen. updateVersion can then write back the object that
 * query returned. SQLException is printed and swallowed throughout.
 */
package com.solnonia.maidanmao.db.version;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.solnonia.maidanmao.db.DatabaseHelper;

import java.sql.SQLException;
import java.util.List;

public class DataBaseVersionDao {

    private Context context;
    private DatabaseHelper helper;
    private Dao<DataBaseVersion, Integer> versionDaoOpe;

    public DataBaseVersionDao(Context context) {
        this.context = context;
        try {
            helper = DatabaseHelper.getHelper(context);
            versionDaoOpe = helper.getDao(DataBaseVersion.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 添加数据库版本信息
     *
     * @param version
     */
    public void add(DataBaseVersion version) {
        try {
            versionDaoOpe.create(version);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新数据库版本信息
     *
     * @param dataBaseVersion
     */
    public void updateVersion(DataBaseVersion dataBaseVersion) {
        try {
            // Matches on the generated id field, not on tableName, so change the object returned
            // by query to update that table's row.
            versionDaoOpe.createOrUpdate(dataBaseVersion);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 查询数据库表对应的版本号
     *
     * @param tableName 对应的数据库表名称
     * @return 返回对应的版本号
     */
    public DataBaseVersion query(String tableName) {
        DataBaseVersion dataBaseVersion = null;
        try {
            List<DataBaseVersion> dataBaseVersions = versionDaoOpe.queryBuilder()
                    .where().eq(DataBaseVersion.COLUME_TABLENAME, tableName).query();
            // First lookup for a table saves a row with version "0" and returns it. For example,
            // query("tb_city") on an empty table inserts tb_city with "0", and the next call finds
            // that row.
            if (dataBaseVersions == null || dataBaseVersions.size() == 0) {
                dataBaseVersion = new DataBaseVersion();
                dataBaseVersion.tableName = tableName;
                dataBaseVersion.versionCode = "0";
                versionDaoOpe.create(dataBaseVersion);
            } else {
                // If several rows share the table name, only the first one returned is used.
                dataBaseVersion = dataBaseVersions.get(0);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // Reached only when the lookup itself threw; the caller still gets version "0", but this
        // fallback object is not saved.
        if (dataBaseVersion == null) {
            dataBaseVersion = new DataBaseVersion();
            dataBaseVersion.tableName = tableName;
            dataBaseVersion.versionCode = "0";
        }
        return dataBaseVersion;
    }
}
