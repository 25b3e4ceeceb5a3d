/*
 * Turns a Bitmap into a Base64 string by compressing it into memory and encoding the bytes with
 * the platform Base64 class. It also fills two static lookup tables for the standard Base64
 * alphabet when the class loads.
 */
package com.example.refund.image;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

public class ImageBase64 {

    /**
     * Maps an ASCII code to its 6-bit Base64 value, so 'A' gives 0, 'a' gives 26, '0' gives 52,
     * '+' gives 62 and '/' gives 63; every code outside the alphabet holds -1.
     */
    private static final byte[] decodeTable = new byte[128];

    /**
     * The reverse mapping from a 6-bit value 0 to 63 to its character; for example, 27 gives 'b'.
     */
    private static final char[] encodeTable = new char[64];

    static {
        int i;
        for (i = 0; i < 128; i++) {
            decodeTable[i] = (byte) (-1);
        }
        for (i = 'Z'; i >= 'A'; i--) {
            decodeTable[i] = (byte) (i - 'A');
        }
        for (i = 'z'; i >= 'a'; i--) {
            decodeTable[i] = (byte) (i - 'a' + 26);
        }
        for (i = '9'; i >= '0'; i--) {
            decodeTable[i] = (byte) (i - '0' + 52);
        }
        decodeTable['+'] = 62;
        decodeTable['/'] = 63;

        for (i = 0; i <= 25; i++) {
            encodeTable[i] = (char) ('A' + i);
        }
        int j = 0;
        for (i = 26; i <= 51; i++, j++) {
            encodeTable[i] = (char) ('a' + j);
        }
        j = 0;
        for (i = 52; i <= 61; i++, j++) {
            encodeTable[i] = (char) ('0' + j);
        }
        encodeTable[62] = '+';
        encodeTable[63] = '/';
    }

    public static String encodeBitmap(Bitmap bitmap, Bitmap.CompressFormat format, int quality) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        bitmap.compress(format, quality, outputStream);
        byte[] data = outputStream.toByteArray();
        // NO_WRAP keeps the whole result on one line, with no line breaks inserted.
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
