/*
 * Stores and reads search history rows through an ORMLite DAO fetched from the shared
 * DatabaseHelper in the constructor. Inserts are deduplicated on the pair of type and content, and
 * queryAll returns rows in whatever order the database yields. Every method prints and swallows
 * SQLException.
 */
package com.solnonia.maidanmao.db.history;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.solnonia.maidanmao.db.DatabaseHelper;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 搜索历史操作类
 */
public class SearchHistoryDao {
    private Context context;
    private Dao<SearchHistory, Integer> searchHistoryIntegerDao;
    private DatabaseHelper helper;

    public SearchHistoryDao(Context context) {
        this.context = context;
        try {
            helper = DatabaseHelper.getHelper(context);
            searchHistoryIntegerDao = helper.getDao(SearchHistory.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 添加一条搜索历史，相同类型和内容的记录已存在时不再添加
     *
     * @param searchHistory
     */
    public void add(SearchHistory searchHistory) {
        try {
            // A row counts as a duplicate only when both type and content match, so the same
            // content under a different type is stored again.
            List<SearchHistory> queryList = searchHistoryIntegerDao.queryBuilder().where()
                    .eq("type", searchHistory.searchType).and().eq("content", searchHistory.searchContent).query();
            if (queryList == null || queryList.size() == 0) {
                searchHistoryIntegerDao.create(searchHistory);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取所有的搜索历史
     *
     * @return
     */
    public List<SearchHistory> queryAll() {
        List<SearchHistory> histories = new ArrayList<>();
        try {
            histories = searchHistoryIntegerDao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return histories;
    }

    /**
     * 清除所有的搜索历史记录
     */
    public void clearAll() {
        try {
            // A delete builder with no where clause removes every row in the table.
            searchHistoryIntegerDao.deleteBuilder().delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
