package com.teltetia.qpcrproject.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Small text files (the machine number). Paths are joined with new File(dir, name), so a
 * trailing or leading '/' on either part does no harm.
 */
public class FileUtils {

    /** Writes content to dirPath/fileName, replacing what was there. */
    public static void writeTxtToFile(String content, String dirPath, String fileName) {
        File file = makeFilePath(dirPath, fileName);
        if (file == null) {
            return;
        }
        try (FileOutputStream out = new FileOutputStream(file, false)) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            LogUtil.D("FileUtils", e.getMessage());
        }
    }

    /** The text of dirPath/fileName, trimmed; null when the file is missing or unreadable. */
    public static String readFromFile(String dirPath, String fileName) {
        File file = new File(dirPath, fileName);
        if (!file.isFile()) {
            return null;
        }
        try (FileInputStream in = new FileInputStream(file)) {
            byte[] bytes = new byte[(int) file.length()];
            int n = 0;
            while (n < bytes.length) {
                int r = in.read(bytes, n, bytes.length - n);
                if (r < 0) {
                    break;
                }
                n += r;
            }
            return new String(bytes, 0, n, StandardCharsets.UTF_8).trim();
        } catch (IOException e) {
            LogUtil.D("FileUtils", e.getMessage());
            return null;
        }
    }

    /** Creates the directory and the (empty) file when absent; null when that fails. */
    public static File makeFilePath(String dirPath, String fileName) {
        File file = new File(dirPath, fileName);
        try {
            File dir = file.getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            if (!file.exists()) {
                file.createNewFile();
            }
            return file;
        } catch (IOException e) {
            LogUtil.D("FileUtils", e.getMessage());
            return null;
        }
    }
}
