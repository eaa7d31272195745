/*
 * Writes a bitmap as an 80-quality JPEG named fileName into the app's private "images" directory.
 * It does not create that directory; if it is missing, nothing is written. Returns the directory
 * path, not the file path, and null only when writing throws.
 */
package com.oblatia.dateword2.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.blankj.utilcode.util.FileUtils;

import java.io.File;
import java.io.FileOutputStream;

public class BitMapUtils {
    private static String TAG = "BitMapUtils";

    public static String saveBitmap(String fileName, Bitmap bitmap, Context context) {
        Log.d(TAG, "save Bitmap--Ready to save picture");
        String path = context.getFilesDir() + "/images/";
        Log.d(TAG, "save Bitmap: save Path = " + path);
        // When the directory is absent the method only logs and still returns the path, so a
        // non-null result does not prove a file was saved.
        if (!FileUtils.isFileExists(path)) {
            Log.d(TAG, "save Bitmap: TargetPath isn't exist");
        } else {
            File targetFile = new File(path, fileName);
            try {
                // FileOutputStream truncates an existing file of the same name, so repeated saves
                // overwrite.
                FileOutputStream fileOutputStream = new FileOutputStream(targetFile);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fileOutputStream);
                fileOutputStream.flush();
                fileOutputStream.close();
                Log.d(TAG, "save Bitmap: The picture is save to your phone!");
            } catch (Exception e) {
                Log.d(TAG, "saveBitmap: " + e.getMessage());
                e.printStackTrace();
                return null;
            }
        }
        return path;
    }
}
