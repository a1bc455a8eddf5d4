/*
 * Stand-in for the ad SDK's data handler behind its multi-process provider (an ad service, not
 * rebuilt here). It keeps rows in memory, one table per first path segment of the URI; a URI that
 * ends in a row id addresses that row, any other the whole table. Selection and sort order are not
 * read.
 */
package com.bytedance.sdk.openadsdk.multipro;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class MultiProcessDataHandler {
    private static MultiProcessDataHandler instance;

    private final Map<String, Map<Long, ContentValues>> tables = new HashMap<>();
    private long nextId = 1;

    private MultiProcessDataHandler() {
    }

    public static synchronized MultiProcessDataHandler getInstance(Context context) {
        if (instance == null) {
            instance = new MultiProcessDataHandler();
        }
        return instance;
    }

    public void init(Context context) {
        Log.d("MultiProcessDataHandler", "init for " + context.getPackageName());
    }

    public synchronized Uri insert(Uri uri, ContentValues values) {
        long id = nextId++;
        ContentValues row = values == null ? new ContentValues() : new ContentValues(values);
        row.put("_id", id);
        tables.computeIfAbsent(table(uri), name -> new LinkedHashMap<>()).put(id, row);
        return ContentUris.withAppendedId(uri, id);
    }

    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<ContentValues> rows = rows(uri);
        String[] columns = projection;
        if (columns == null) {
            Set<String> keys = new LinkedHashSet<>();
            for (ContentValues row : rows) {
                keys.addAll(row.keySet());
            }
            columns = keys.toArray(new String[0]);
        }
        MatrixCursor cursor = new MatrixCursor(columns);
        for (ContentValues row : rows) {
            Object[] values = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                values[i] = row.get(columns[i]);
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    public synchronized int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        List<ContentValues> rows = rows(uri);
        for (ContentValues row : rows) {
            row.putAll(values);
        }
        return rows.size();
    }

    public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
        List<ContentValues> rows = rows(uri);
        Map<Long, ContentValues> table = tables.get(table(uri));
        for (ContentValues row : rows) {
            table.remove(row.getAsLong("_id"));
        }
        return rows.size();
    }

    public String getType(Uri uri) {
        return (rowId(uri) == null ? "vnd.android.cursor.dir/" : "vnd.android.cursor.item/") + table(uri);
    }

    private static String table(Uri uri) {
        List<String> segments = uri.getPathSegments();
        return segments.isEmpty() ? "" : segments.get(0);
    }

    private static Long rowId(Uri uri) {
        List<String> segments = uri.getPathSegments();
        if (segments.size() < 2) {
            return null;
        }
        try {
            return Long.parseLong(uri.getLastPathSegment());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private List<ContentValues> rows(Uri uri) {
        Map<Long, ContentValues> table = tables.getOrDefault(table(uri), new HashMap<>());
        Long id = rowId(uri);
        if (id == null) {
            return new ArrayList<>(table.values());
        }
        List<ContentValues> rows = new ArrayList<>();
        if (table.containsKey(id)) {
            rows.add(table.get(id));
        }
        return rows;
    }
}
