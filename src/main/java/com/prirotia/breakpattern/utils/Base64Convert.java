/*
 * Decodes a Base64 string of the form "prefix,payload", using the text between the first and
 * second comma. The payload is turned into a Bitmap or written as raw bytes to a file.
 */
package com.prirotia.breakpattern.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.FileOutputStream;

public class Base64Convert {
    public static Bitmap stringToBitmap(String imgBase64) {
        Bitmap bitmapFromFile = null;
        try {
            // With no comma, the index fails and is caught, so the method returns null. It also
            // returns null when the bytes are not a decodable image.
            byte[] imgBuffer = Base64.decode(imgBase64.split(",")[1],
                    Base64.DEFAULT);
            bitmapFromFile = BitmapFactory.decodeByteArray(imgBuffer, 0, imgBuffer.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmapFromFile;
    }

    public static void decoderBase64File(String base64Code, String targetPath)
            throws Exception {
        byte[] imgBuffer = Base64.decode(base64Code.split(",")[1],
                Base64.DEFAULT);
        // Split and decode errors reach the caller. The stream is closed in finally even if the
        // write throws.
        FileOutputStream out = new FileOutputStream(targetPath);
        try {
            out.write(imgBuffer);
        } finally {
            out.close();
        }
    }
}
