/*
 * Packs the regular files that sit directly inside one directory into a flat zip archive, one
 * entry per file, each named by its bare file name.
 */
package com.alnolin.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipDecompression {

    /**
     * 把目录下的文件压缩到 zipPath
     */
    public static void zipCompressionDirectory(String srcDir, String zipPath) throws Exception {
        // listFiles returns null when srcDir is missing or is not a directory; the loop then gets
        // an empty array and the zip is written with no entries.
        File[] files = new File(srcDir).listFiles();
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipPath));
        try {
            byte[] buffer = new byte[4096];
            for (File file : files == null ? new File[0] : files) {
                // Subdirectories are skipped, not recursed into.
                if (!file.isFile()) {
                    continue;
                }
                out.putNextEntry(new ZipEntry(file.getName()));
                InputStream in = new FileInputStream(file);
                try {
                    int len;
                    while ((len = in.read(buffer)) > 0) {
                        out.write(buffer, 0, len);
                    }
                } finally {
                    in.close();
                }
                out.closeEntry();
            }
        } finally {
            // Closing in finally releases the output file even when copying a file fails.
            out.close();
        }
    }
}
