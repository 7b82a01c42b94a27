/*
 * Copies one asset to a file path, creating parent folders. The copy is skipped when the file
 * already exists and isCover is false.
 */
package com.cynevel.wh.util;

import android.content.res.AssetManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtil_Baidu {

    // 把assets里的文件复制到dest，文件夹不存在时先创建
    public static void copyFromAssets(AssetManager assets, String source, String dest, boolean isCover)
            throws IOException {
        File file = new File(dest);
        if (!isCover && file.exists()) {
            return;
        }
        file.getParentFile().mkdirs();
        // The asset is opened before the output file is created, so a missing asset throws without
        // leaving an empty file behind.
        InputStream in = assets.open(source);
        FileOutputStream out = new FileOutputStream(file);
        try {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
        } finally {
            in.close();
            out.close();
        }
    }
}
