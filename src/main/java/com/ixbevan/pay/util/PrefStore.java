/*
 * Wraps the private shared-preferences file "ix_info" and supplies the hosts for ServerApi's two
 * request URLs. pickRandomHost draws one entry from a fixed candidate table. loadRandomSavedHost
 * reads a saved, encrypted, comma-separated host list, decrypts it and draws one entry. saveValue
 * writes any string under a given key. Both pickers return an empty string instead of throwing
 * when something fails.
 */
package com.ixbevan.pay.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.Random;

public class PrefStore {

    private static final String prefName = "ix_info";

    private static final String saveKey = "";

    private static String logTag = "IXData";

    private static final String[] candidates = {
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            ""};


    public static String loadRandomSavedHost(Context context) {
        String host = "";

        try {
            SharedPreferences preferences =
                    context.getSharedPreferences(prefName, Context.MODE_PRIVATE);

            host = preferences.getString(saveKey, "");

            // Nothing saved yet means no second host, and the result stays empty.
            if (TextUtils.isEmpty(host)) {
                host = "";
            } else {
                host = CommonUtils.decrypt("", host);

                String[] hostArray = host.split(",");

                // Negated so the modulo below gives a non-negative index. For example, with saved
                // hosts "a,b,c" and a draw of -7, the negation gives 7, and 7 % 3 = 1 picks "b".
                int rNum = new Random().nextInt();
                if (rNum < 0) {
                    rNum = -rNum;
                }

                int hostIndex = rNum % hostArray.length;

                host = hostArray[hostIndex];
            }
        } catch (Exception e) {
            Logger.error(logTag, e);
        } catch (Error e) {
            Logger.error(logTag, e);
        }

        return host;
    }

    public static void saveValue(Context context, String key, String value) {
        try {
            SharedPreferences preferences = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
            // commit writes synchronously and its boolean result is ignored, so only a thrown
            // exception shows up, and only in the log.
            preferences.edit().putString(key, value).commit();
        } catch (Exception e) {
            Logger.error(logTag, e);
        }
    }

    public static String pickRandomHost(Context context) {
        String result = "";

        try {
            int rNum = new Random().nextInt();

            if (rNum < 0) {
                rNum = -rNum;
            }

            // Uniform choice over the table; with 8 candidates, a draw of 13 gives 13 % 8 = 5.
            result = candidates[rNum % candidates.length];
        } catch (Exception e) {
            Logger.error(logTag, e);
        } catch (Error e) {
            Logger.error(logTag, e);
        }

        return result;
    }

}
