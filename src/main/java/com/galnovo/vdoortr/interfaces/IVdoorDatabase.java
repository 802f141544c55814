package com.galnovo.vdoortr.interfaces;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * These operations take the same arguments as ContentProvider's query, insert, update, delete and
 * bulkInsert, minus the Uri. The implementation alone decides which stored data a call addresses.
 */
public interface IVdoorDatabase {

    /**
     * 查询数据
     *
     * @param projection    查询哪些字段的数据
     * @param selection     查询的条件
     * @param selectionArgs 查询的条件第三个参数是一个数组,因为selection条件可能不止一个,如:where id>? and id<?
     * @param sortOrder     查询的结果通过哪个字段进行排序
     * @return 查询结果的游标
     */
    Cursor query(String[] projection, String selection, String[] selectionArgs, String sortOrder);

    /**
     * 向数据库新增一条数据
     *
     * @param values 新增的数据
     * @return 这行数据在数据库中的号码
     */
    long insert(ContentValues values);

    /**
     * 向数据库更新一条或多条数据
     *
     * @param values        更新的数据
     * @param selection     更新的条件
     * @param selectionArgs 更新的条件选项
     * @return 被更新数据的数量
     */
    int update(ContentValues values, String selection, String[] selectionArgs);

    /**
     * 删除数据库数据
     *
     * @param selection     删除的条件
     * @param selectionArgs 删除的条件选项
     * @return 被删除数据的数量
     */
    int delete(String selection, String[] selectionArgs);

    /**
     * 对数据库增加多条不同的数据
     *
     * @param values 一个ContentValues的数组,因为新增的数据并不一定为一条,如果吧很多ContentValues添加进该数组,就可以新增多条数据
     * @return 被新增数据的数量
     */
    int bulkInsert(ContentValues[] values);
}
