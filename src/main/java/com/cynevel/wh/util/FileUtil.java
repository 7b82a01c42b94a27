/*
 * File helpers used for the saved-user file: delete a file, append a line, and read a whole file
 * as UTF-8 text.
 */
package com.cynevel.wh.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtil {

    public static void deleteFile(String path) {
        // The boolean result is ignored, so deleting a missing file passes silently.
        new File(path).delete();
    }

    // 将文本写入文件，文件夹和文件不存在时先创建
    public void writeTxtToFile(String text, String dir, String name) {
        new File(dir).mkdirs();
        try {
            // Opened in append mode, so a caller that wants the file to hold a single line must
            // delete it first; each write ends with CRLF.
            FileOutputStream out = new FileOutputStream(new File(dir, name), true);
            out.write((text + "\r\n").getBytes("UTF-8"));
            out.close();
        } catch (IOException e) {
            // Failures are only printed, so the caller cannot tell whether the write happened.
            e.printStackTrace();
        }
    }

    // 读取整个文件
    public String readFileSdcardFile(String path) throws IOException {
        FileInputStream in = new FileInputStream(path);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            // Decoding once at the end keeps multibyte characters intact even when one straddles
            // two 1024-byte reads.
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
