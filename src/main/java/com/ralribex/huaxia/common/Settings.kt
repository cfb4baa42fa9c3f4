/*
 * Every getter and setter goes to the one SharedPreferences held in sp, so the value type used to
 * write a key must also be used to read it. Writes use apply, which updates the in-memory values
 * at once and saves to disk in the background.
 */
package com.ralribex.huaxia.common

import android.content.Context
import android.content.SharedPreferences

/**
 * App settings kept in one SharedPreferences file. init must run first; it only needs a plain
 * base Context, so it can run from Application.attachBaseContext.
 */
object Settings {
    /**
     * Any call before init throws, because the lateinit property is still unset.
     */
    private lateinit var sp: SharedPreferences

    fun init(context: Context) {
        sp = context.getSharedPreferences("huaxia_settings", Context.MODE_PRIVATE)
    }

    fun getBoolean(key: String, def: Boolean) = sp.getBoolean(key, def)

    fun getString(key: String, def: String): String = sp.getString(key, def) ?: def

    fun getStringSet(key: String): Set<String>? = sp.getStringSet(key, null)

    fun getInt(key: String, def: Int = 0) = sp.getInt(key, def)

    fun getLong(key: String, def: Long = 0) = sp.getLong(key, def)

    fun set(key: String, value: Boolean) = sp.edit().putBoolean(key, value).apply()

    fun set(key: String, value: String) = sp.edit().putString(key, value).apply()

    fun set(key: String, value: Int) = sp.edit().putInt(key, value).apply()

    fun set(key: String, value: Long) = sp.edit().putLong(key, value).apply()

    fun set(key: String, value: Set<String>) = sp.edit().putStringSet(key, value).apply()
}
