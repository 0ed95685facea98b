package com.torvovex.kbsoundirbt.utils;

import android.content.Context;

import com.torvovex.kbsoundirbt.R;
import com.torvovex.kbsoundirbt.manager.KbSoundManager;

public class Utils {

    /**
     * The bytes as upper-case hex; a missing part (null) gives "".
     */
    public static String getStringFromBytes(byte[] bytes) {
        return bytes == null ? "" : KbSoundManager.bytesToHex(bytes);
    }

    public static byte[] convertStringToByte(String aString) {
        return aString.getBytes();
    }

    /**
     * The language name shown for a locale code: the inverse of LanguageActivity's choice.
     * Any code it does not offer reads as english.
     */
    public static String convertLocaleCodeToString(Context context, String aCode) {
        int theName;
        switch (aCode) {
            case "es": theName = R.string.espagnol; break;
            case "de": theName = R.string.deutsch; break;
            case "nl": theName = R.string.nederlandse; break;
            case "fr": theName = R.string.francais; break;
            case "pt": theName = R.string.portugais; break;
            case "it": theName = R.string.italiano; break;
            case "no": theName = R.string.norsk; break;
            case "ru": theName = R.string.rusian; break;
            case "pl": theName = R.string.polskie; break;
            default: theName = R.string.english; break;
        }
        return context.getString(theName);
    }
}
