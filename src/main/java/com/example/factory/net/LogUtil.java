/*
 * Passes messages to Android's Log in pieces so that no single call gets a very long string. e
 * writes error-level pieces of 3072 characters and skips empty or null input, while info writes
 * info-level pieces of 3999 characters only when debug is set.
 */
package com.example.factory.net;

import android.util.Log;

public class LogUtil {


    private static boolean debug = true;
    private static int showLength = 3999;

    public static void e(String tag, String msg) {
        if (tag == null || tag.length() == 0
                || msg == null || msg.length() == 0) {
            return;
        }
        int segmentSize = 3 * 1024;
        long length = msg.length();
        if (length <= segmentSize) {// 长度小于等于限制直接打印
            Log.e(tag, msg);
        } else {
            // Example: a 7000-character message logs characters 0–3071, then 3072–6143, and the
            // remaining 856 are logged after the loop.
            while (msg.length() > segmentSize) {// 循环分段打印日志
                String logContent = msg.substring(0, segmentSize);
                msg = msg.substring(segmentSize);
                Log.e(tag, logContent);
            }
            Log.e(tag, msg);// 打印剩余日志
        }
    }

    public static void info(String tag, String msg) {
        if (!debug) {
            return;
        }

        // Each call logs 3999 characters and recurses on the rest; 8000 characters log 3999, then
        // recurse on 4001, which logs 3999 and then the final 2.
        if (msg.length() > showLength) {
            Log.i(tag, msg.substring(0, showLength));
            if (msg.length() - showLength > showLength) {
                info(tag, msg.substring(showLength, msg.length()));
            } else {
                Log.i(tag, msg.substring(showLength, msg.length()));

            }
        } else {
            Log.i(tag, msg);
        }
    }
}
