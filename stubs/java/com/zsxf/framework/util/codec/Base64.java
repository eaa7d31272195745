// Stand-in for the maker's framework (com.zsxf.framework): Base64 coding, handed on to android.util.Base64.
package com.zsxf.framework.util.codec;

public class Base64 {
    /** Decodes leniently: characters outside the alphabet are skipped and a dangling one is dropped. */
    public static byte[] decodeBase64(String s) {
        if (s == null) {
            return null;
        }
        String t = s.replaceAll("[^A-Za-z0-9+/]", "");
        if (t.length() % 4 == 1) {
            t = t.substring(0, t.length() - 1);
        }
        return android.util.Base64.decode(t, android.util.Base64.NO_PADDING | android.util.Base64.NO_WRAP);
    }

    /** Encodes on one line. */
    public static String encodeBase64String(byte[] data) {
        if (data == null) {
            return null;
        }
        return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
    }
}
