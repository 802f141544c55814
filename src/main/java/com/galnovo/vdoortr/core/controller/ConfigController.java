/*
 * Forwards each provider operation to the IVdoorDatabase role fixed at construction. When the role
 * is null it does not call it and returns a neutral value instead.
 */
package com.galnovo.vdoortr.core.controller;

import android.content.ContentValues;
import android.database.Cursor;

import com.galnovo.vdoortr.interfaces.IVdoorDatabase;

/** Runs the provider's operations on the role it is given; with no role each one fails. */
public class ConfigController {
    /**
     * May be null; every method checks it before each call.
     */
    private final IVdoorDatabase role;

    public ConfigController(IVdoorDatabase role) {
        this.role = role;
    }

    public Cursor query(String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // With no role, query gives null, insert -1, and update, delete and bulkInsert 0, so
        // callers must treat these values as failure.
        return role == null ? null : role.query(projection, selection, selectionArgs, sortOrder);
    }

    public long insert(ContentValues values) {
        return role == null ? -1 : role.insert(values);
    }

    public int update(ContentValues values, String selection, String[] selectionArgs) {
        return role == null ? 0 : role.update(values, selection, selectionArgs);
    }

    public int delete(String selection, String[] selectionArgs) {
        return role == null ? 0 : role.delete(selection, selectionArgs);
    }

    public int bulkInsert(ContentValues[] values) {
        return role == null ? 0 : role.bulkInsert(values);
    }
}
