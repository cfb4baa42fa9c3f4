/*
 * Caches parsed server responses as JSON strings in one private SharedPreferences file and reads
 * JSON bundled in assets. Each loader reads and parses on the disk executor, then sets its
 * LiveData on the main thread, so callers observe the result rather than receive it. Each save
 * writes the same key that its loader reads. getProvinces is the exception: it reads its asset
 * synchronously on the calling thread.
 */
package com.ralribex.huaxia.data

import android.content.Context
import android.content.SharedPreferences

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.ralribex.huaxia.data.model.Config
import com.ralribex.huaxia.data.model.LicensePhoto
import com.ralribex.huaxia.data.model.PPTAnimationList
import com.ralribex.huaxia.data.model.PhotoStory
import com.ralribex.huaxia.data.model.Province
import com.ralribex.huaxia.data.model.ProvincePPTMap
import com.ralribex.huaxia.data.response.LicensePhotoResponse
import com.ralribex.huaxia.data.response.PhotoStoryResponse
import com.ralribex.huaxia.data.response.ProvinceResponse
import com.ralribex.huaxia.data.utils.FileUtils

import com.google.gson.Gson

class LocalStorageService(
    val context: Context,
    val appExecutors: AppExecutors
) {
    companion object {
        const val PROVINCE_FILE = "provinces.json"
        const val ANIMATION_FILE = "animation_rules.json"
    }

    /**
     * Runs on the caller's thread; a null parse result becomes an empty list rather than an error.
     */
    fun getProvinces(): List<Province> {
        val inputStream = context.assets.open(PROVINCE_FILE)
        val provinceStr = FileUtils.readInputStream(inputStream)
        val provinceResponse =
            ProvinceResponse.fromJson(provinceStr)
        return provinceResponse?.allFrontcoverCities ?: emptyList()
    }

    fun getPhotoStory(path: String): LiveData<List<PhotoStory>> {
        val result = MutableLiveData<List<PhotoStory>>()
        appExecutors.diskIO().execute {
            // A missing key reads as the empty-string default, which is still passed to fromJson.
            val jsonStr = sp().getString(path, "")
            val response = PhotoStoryResponse.fromJson(jsonStr ?: "")
            // When fromJson returns null, the LiveData never gets a value, so observers see
            // nothing rather than an empty list.
            response?.let {
                appExecutors.mainThread().execute {
                    result.value = it.photos_stories
                }
            }
        }
        return result
    }

    fun savePhotoStory(path: String, data: PhotoStoryResponse) {
        // apply() updates the in-memory preferences at once and writes to disk in the background;
        // the key is the same one getPhotoStory reads.
        sp().edit().putString(path, data.toJson()).apply()
    }

    fun getLicensePhoto(path: String): LiveData<List<LicensePhoto>> {
        val result = MutableLiveData<List<LicensePhoto>>()
        appExecutors.diskIO().execute {
            val jsonStr = sp().getString(path, "")
            val response = LicensePhotoResponse.fromJson(jsonStr ?: "")
            response?.let {
                appExecutors.mainThread().execute {
                    result.value = it.all_lisence_photos
                }
            }
        }
        return result
    }

    fun saveLicensePhoto(path: String, data: LicensePhotoResponse) {
        sp().edit().putString(path, data.toJson()).apply()
    }

    fun getProvincePPTMap(path: String): LiveData<ProvincePPTMap> {
        val result = MutableLiveData<ProvincePPTMap>()
        appExecutors.diskIO().execute {
            // The key is "keynote_text" followed by path, matching saveProvincePPTMap; for
            // example, path "x" reads key "keynote_textx".
            val jsonStr = sp().getString("keynote_text" + path, "")
            val response = ProvincePPTMap.fromJson(jsonStr ?: "")
            appExecutors.mainThread().execute {
                // Unlike the other loaders, this one always sets a value, falling back to an empty
                // ProvincePPTMap.
                result.value = response ?: ProvincePPTMap()
            }
        }
        return result
    }

    fun saveProvincePPTMap(path: String, data: ProvincePPTMap) {
        sp().edit().putString("keynote_text" + path, data.toJson()).apply()
    }

    fun getConfig(): LiveData<Config> {
        val result = MutableLiveData<Config>()
        appExecutors.diskIO().execute {
            val jsonStr = sp().getString("config", "")
            val response = Config.fromJson(jsonStr ?: "")
            response?.let {
                appExecutors.mainThread().execute {
                    result.value = it
                }
            }
        }
        return result
    }

    fun saveConfig(data: Config) {
        sp().edit().putString("config", data.toJson()).apply()
    }

    /**
     * Every read and write in this class goes through this single preferences file, which is
     * looked up again on each call.
     */
    fun sp(): SharedPreferences {
        return context.getSharedPreferences("local_storage_sp", Context.MODE_PRIVATE)
    }

    fun getAnimationRules(): LiveData<PPTAnimationList> {
        val result = MutableLiveData<PPTAnimationList>()
        appExecutors.diskIO().execute {
            val jsonStr = FileUtils.readInputStream(context.assets.open(ANIMATION_FILE))
            // Gson is called directly here, and its result reaches the LiveData unchecked, even
            // when it is null.
            val rules = Gson().fromJson(jsonStr, PPTAnimationList::class.java)
            appExecutors.mainThread().execute {
                result.value = rules
            }
        }
        return result
    }
}
