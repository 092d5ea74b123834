/*
 * Static helpers with no shared state: string-to-number and time parsing that fall back to 0,
 * byte-count formatting, reading a stream into text, a short toast, and the theme's action bar
 * height.
 */
package com.solnonia.commmon.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 常用工具
 */
public class CommonUtils {

    public static void toastMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * 字符串转 double, 为空或格式不对时返回 0
     */
    public static double stringToDouble(String value) {
        // Null and "" return 0 before parsing; surrounding spaces are trimmed, so " 1.5 " gives
        // 1.5.
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        try {
            return Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * 字符串转 float, 为空或格式不对时返回 0
     */
    public static float stringToFloat(String value) {
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        try {
            return Float.parseFloat(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * 字符串转 int, 为空或格式不对时返回 0
     */
    public static int stringToInteger(String value) {
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        try {
            // Decimals such as "12.5" and values outside int range throw NumberFormatException and
            // give 0.
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * 时间转毫秒, 支持 "yyyy-MM-dd HH:mm:ss" 和秒数时间戳, 解析失败返回 0
     */
    public static long getTime(String time) {
        if (TextUtils.isEmpty(time)) {
            return 0;
        }
        time = time.trim();
        if (TextUtils.isDigitsOnly(time)) {
            // Digits only means a seconds timestamp: "1500" gives 1500000 ms. A leading minus sign
            // is not a digit, so "-5" falls through to date parsing and gives 0.
            return Long.parseLong(time) * 1000;
        }
        try {
            // Parsed in the device's default time zone.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /**
     * 文件大小格式化, 如 1.50MB
     */
    public static String FormetFileSize(int size) {
        DecimalFormat df = new DecimalFormat("#0.00");
        // Example: 1536 gives "1.50KB", 1048576 gives "1.00MB", 1610612736 gives "1.50GB".
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return df.format(size / 1024.0) + "KB";
        } else if (size < 1024 * 1024 * 1024) {
            return df.format(size / (1024.0 * 1024)) + "MB";
        } else {
            return df.format(size / (1024.0 * 1024 * 1024)) + "GB";
        }
    }

    /**
     * 读取输入流为字符串
     */
    public static String convertStreamToString(InputStream is) {
        StringBuilder sb = new StringBuilder();
        // Decodes with the platform default charset; every line, the last included, ends with
        // "\n".
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line).append("\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                // The caller's stream is always closed here; after a read error the text read so
                // far is returned.
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }

    /**
     * 获取 actionbar 的高度
     */
    public static int getActionBarSize(Context context) {
        TypedArray typedArray = context.obtainStyledAttributes(new int[]{android.R.attr.actionBarSize});
        int size = typedArray.getDimensionPixelSize(0, 0);
        // Styled attributes must be recycled after use; 0 is returned when the theme defines no
        // action bar size.
        typedArray.recycle();
        return size;
    }
}
