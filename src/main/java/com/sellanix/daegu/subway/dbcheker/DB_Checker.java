/*
 * Static helpers over java.io.File for a path string: they read the last-modified time, check that
 * the file exists, and delete it.
 */
package com.sellanix.daegu.subway.dbcheker;

import java.io.File;
import java.io.FileNotFoundException;

public class DB_Checker {

    /**
     * Returns File.lastModified in epoch milliseconds, but throws for an absent file rather than
     * returning the 0 that File gives in that case.
     */
    public static long getCurFileTime(String _fileName) throws FileNotFoundException {

        long curDbTime;

        File file = new File(_fileName);

        if (file.exists()) {
            curDbTime = file.lastModified();
        } else {
            throw new FileNotFoundException("file missing");
        }

        return curDbTime;
    }
    public static boolean isFileExists(String _fileName) {

        File file = new File(_fileName);

        return file.exists();
    }

    public static void remove(String _fileName) {
        File file = new File(_fileName);
        file.delete();
    }
}
