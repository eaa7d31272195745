/*
 * Formats a Date with a SimpleDateFormat pattern and turns failures into an empty string.
 */
package com.oblatia.dateword2.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {

    /**
     * 转换Date为字符串日期
     *
     * @param date
     * @param format
     * @return
     */
    public static String dataToString(Date date, String format) {
        try {
            // An empty pattern falls back to "yyyy-MM-dd HH:mm:ss". A null date gives "", and so
            // does an invalid pattern, because its exception is caught.
            if (EmptyUtils.isEmpty(format)) {
                format = "yyyy-MM-dd HH:mm:ss";
            }
            if (date != null) {
                SimpleDateFormat sdf = new SimpleDateFormat(format);
                return sdf.format(date);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }


}
