package com.solvorio.app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.doris.media.picker.utils.MediaUtils;
import com.solvorio.ju.gu.App;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtil {

    /**
     * Draws the view at its current size into a new bitmap.
     */
    public static Bitmap viewToBitmap(View view) {
        // createBitmap rejects a zero size, which a view not laid out yet has.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Writes the bitmap as a JPEG into the app's picture folder and tells the media scanner.
     * Returns the file path, or null when writing failed.
     */
    public static String saveBitmap(Context context, Bitmap bitmap) {
        File file = new File(App.getContext().getImgPath(), "IMG_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        MediaUtils.notifyMediaScanner(context, file.getAbsolutePath());
        return file.getAbsolutePath();
    }
}
