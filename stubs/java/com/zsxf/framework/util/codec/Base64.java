// Stand-in for the maker's framework (com.zsxf.framework): Base64 coding, handed on to android.util.Base64.
package com.zsxf.framework.util.codec;

public class Base64 {
    /** Decodes, skipping characters outside the Base64 alphabet. */
    public static byte[] decodeBase64(String s) {
        if (s == null) {
            return null;
        }
        return android.util.Base64.decode(s.replaceAll("[^A-Za-z0-9+/=]", ""), android.util.Base64.DEFAULT);
    }

    /** Encodes on one line. */
    public static String encodeBase64String(byte[] data) {
        if (data == null) {
            return null;
        }
        return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
    }
}
