/*
 * Base for drop-down menu panels: subclasses build the panel view, and items are arbitrary objects
 * whose label and sub-list are found through the @MenuItemName and @MenuChildItem field
 * annotations. The owning menu fills mMenuIndex and mDownMenuView so that selections can be
 * reported back.
 */
package com.solnonia.downmenu;

import android.content.Context;
import android.view.View;

import java.lang.reflect.Field;
import java.util.List;

/**
 * @Description 下拉菜单内容的基类
 */
public abstract class BaDownMenuContentAdapter {

    protected Context mContext;

    /** 第一项是否默认选中 **/
    protected boolean mFirstSelected = false;

    /** 所在的菜单序号和菜单 由 DownMenuView 设置 **/
    int mMenuIndex;
    DownMenuView mDownMenuView;

    public BaDownMenuContentAdapter(Context context) {
        this.mContext = context;
    }

    public void setFirstSelected(boolean firstSelected) {
        this.mFirstSelected = firstSelected;
    }

    /**
     * 下拉显示的内容
     */
    protected abstract View createContentView();

    /**
     * 读取 @MenuItemName 标识的选项名称
     */
    static String getItemName(Object item) {
        Object value = getAnnotatedValue(item, MenuItemName.class);
        // A null item, no annotated field or a null value each give an empty label.
        return value == null ? "" : value.toString();
    }

    /**
     * 读取 @MenuChildItem 标识的子选项
     */
    static List<?> getChildItems(Object item) {
        // The element type is not checked, and a null item or no annotated field gives null.
        return (List<?>) getAnnotatedValue(item, MenuChildItem.class);
    }

    private static Object getAnnotatedValue(Object item, Class<? extends java.lang.annotation.Annotation> annotation) {
        if (item == null) {
            return null;
        }
        // Searches the item's class and then each superclass up to Object, returning the first
        // annotated field found.
        for (Class<?> clazz = item.getClass(); clazz != null && clazz != Object.class; clazz = clazz.getSuperclass()) {
            for (Field field : clazz.getDeclaredFields()) {
                if (field.getAnnotation(annotation) != null) {
                    field.setAccessible(true);
                    try {
                        return field.get(item);
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
        return null;
    }
}
