// Stand-in for TinyPinyin's Android city lexicon (com.github.promeg:tinypinyin-lexicons-android-cncity): CnCityDict.
package com.github.promeg.tinypinyin.lexicons.android.cncity;

import android.content.Context;

import com.github.promeg.pinyinhelper.PinyinDict;

/** The Chinese city-name pinyin dictionary, from the Java lexicon bundled with TinyPinyin. */
public final class CnCityDict {

    private CnCityDict() {
    }

    public static PinyinDict getInstance(Context context) {
        // Ignores the context, which TinyPinyin's Android lexicon uses to read its assets.
        return com.github.promeg.tinypinyin.lexicons.java.cncity.CnCityDict.getInstance();
    }
}
