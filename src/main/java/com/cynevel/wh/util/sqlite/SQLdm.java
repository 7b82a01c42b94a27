/*
 * Copies the bundled database from assets into the app's database path on first use and opens it
 * read-only.
 */
package com.cynevel.wh.util.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.cynevel.wh.util.FileUtil_Baidu;

import java.io.File;
import java.io.IOException;

public class SQLdm {

    // assets里随应用发布的词库
    private static final String DB_NAME = "wh.db";

    // 第一次使用时把词库复制到数据库目录，然后打开
    public SQLiteDatabase openDatabase(Context context) {
        File file = context.getDatabasePath(DB_NAME);
        try {
            // isCover is false, so an existing copy is kept and never refreshed from assets.
            FileUtil_Baidu.copyFromAssets(context.getAssets(), DB_NAME, file.getPath(), false);
        } catch (IOException e) {
            // The failure becomes unchecked, so callers have no IOException to handle.
            throw new IllegalStateException(e);
        }
        return SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
    }
}
