/*
 * Applies a language chosen in an asset file. readLanguageName reads assets/language.txt after
 * getCode guesses its encoding from the first two bytes. initLanguage then sets the result as the
 * locale of the given context's Resources. An empty or unreadable file leaves the configuration
 * unchanged.
 */
package com.common.lib.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Locale;

public class LanguageUtils {

    public static void initLanguage(Context context) {
        String languageName = readLanguageName(context);
        // Empty covers both a blank file and a failed read, because readLanguageName returns an
        // empty string when it catches IOException.
        if (TextUtils.isEmpty(languageName)) {
            return;
        }
        L.i("devlog", "initLanguage: " + languageName);
        Resources resources = context.getResources();
        L.i("devlog", "mContext: " + context);
        Configuration configuration = resources.getConfiguration();
        //应用用户选择语言
        configuration.locale = new Locale(languageName);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    private static String readLanguageName(Context context) {
        StringBuilder s = new StringBuilder();
        AssetManager am = context.getAssets();
        String line;
        try {
            // getCode reads and closes the stream it is given, so the file is opened a second time
            // to read its text from the start.
            String code = getCode(am.open("language.txt"));
            InputStream is = am.open("language.txt");
            BufferedReader br = new BufferedReader(new InputStreamReader(is, code));
            line = br.readLine();
            int n = 0;
            while (line != null) {
                s.append(line).append("\n");
                line = br.readLine();
                n++;
                // At most 200 lines are appended, and the rest of the file is ignored.
                if(n == 200) {
                    break;
                }
            }
            br.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // A UTF-8 file with a byte order mark decodes with a leading U+FEFF character, which is
        // removed here. trim then drops the newline added in the loop, so a file holding zh yields
        // zh.
        return s.toString().replace("\uFEFF", "").trim();
    }

    /**
     * 根据文件开头的字节判断文件编码
     *
     * @param fis
     * @return
     */
    public static String getCode(InputStream fis) {
        String charSetName = null;
        try {
            BufferedInputStream bin = new BufferedInputStream(fis);
            // Packs the first two bytes big-endian, so bytes EF BB give 0xefbb and select UTF-8. A
            // file shorter than two bytes reads -1, giving (-1 << 8) + -1 = -257, which falls to
            // the default.
            int firstBytes = (bin.read() << 8) + bin.read();
            switch (firstBytes) {
                case 0xefbb:
                    charSetName = "UTF-8";
                    break;

                case 0xfffe:
                    charSetName = "Unicode";
                    break;

                case 0xfeff:
                    charSetName = "UTF-16BE";
                    break;

                default:
                    charSetName = "GBK";
            }

            fis.close();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return charSetName;
    }
}
