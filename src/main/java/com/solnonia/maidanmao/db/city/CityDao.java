/*
 * Wraps an ORMLite DAO for City rows, obtained once in the constructor from the shared
 * DatabaseHelper. Each method catches SQLException and only prints it, so callers never see
 * database errors: queries fall back to an empty list, and writes stop without notice. Lookups by
 * pid return the children of a parent, and lookups by id return every row with that code. The
 * batch upsert runs on its own thread and reports back through DatabaseOperationListener.
 */
package com.solnonia.maidanmao.db.city;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.solnonia.maidanmao.db.DatabaseHelper;
import com.solnonia.maidanmao.db.DatabaseOperationListener;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 数据库操作位置
 */
public class CityDao {
    private DatabaseHelper helper;
    private Dao<City, Integer> cityDaoOpe;
    private Context context;

    public CityDao(Context context) {
        this.context = context;
        try {
            helper = DatabaseHelper.getHelper(context);
            cityDaoOpe = helper.getDao(City.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 添加数据库城市
     *
     * @param city
     */
    public void add(City city) {
        try {
            cityDaoOpe.create(city);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取所有的城市
     *
     * @return
     */
    public List<City> queryAll() {
        // Preset to an empty list, so a failed query still returns a non-null result.
        List<City> citys = new ArrayList<>();
        try {
            citys = cityDaoOpe.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return citys;
    }

    /**
     * 获取对应父级别的城市
     *
     * @param pid 父级别ID
     * @return
     */
    public List<City> queryByPid(String pid) {
        List<City> citys;
        try {
            // Exact string match on the pid column; the result is an empty list when no row
            // matches.
            citys = cityDaoOpe.queryBuilder().where().eq("pid", pid).query();
        } catch (SQLException e) {
            citys = new ArrayList<>();
            e.printStackTrace();
        }
        return citys;
    }

    /**
     * 获取对应ID的城市
     *
     * @param id ID标识
     * @return
     */
    public List<City> queryById(String id) {
        List<City> citys;
        try {
            citys = cityDaoOpe.queryBuilder().where().eq("id", id).query();
        } catch (SQLException e) {
            citys = new ArrayList<>();
            e.printStackTrace();
        }
        return citys;
    }

    /**
     * 批量增加数据
     *
     * @param cities 数据库中的城市数据
     */
    public void updataOrCreate(final List<City> cities, final DatabaseOperationListener databaseOperationListener) {
        // The work runs on a new background thread, so this method returns before any row is
        // written. The listener then fires on that worker thread, not on the caller's thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    for (City city : cities) {
                        // createOrUpdate matches rows by the generated tbId key, not by the id
                        // column. The first failure ends the loop, which leaves earlier rows
                        // written and skips the listener.
                        cityDaoOpe.createOrUpdate(city);
                    }
                    if (databaseOperationListener != null) {
                        databaseOperationListener.operationSuccess();
                    }
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 批量添加数据
     *
     * @param citys 数据
     */
    public void addArray(List<City> citys) {
        try {
            // Passes the whole list to one create call instead of inserting each row separately.
            cityDaoOpe.create(citys);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
