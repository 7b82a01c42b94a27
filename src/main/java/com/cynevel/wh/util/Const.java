/*
 * Names the app's external-storage folder; the trailing slash lets callers append file names
 * directly.
 */
package com.cynevel.wh.util;

import android.os.Environment;

public class Const {

    // 外部存储上的应用文件夹
    public static final String FILE_LOCATION = Environment.getExternalStorageDirectory().getPath() + "/cynevel_wh/";
}
