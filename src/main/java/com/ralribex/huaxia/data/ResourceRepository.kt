/*
 * Serves app data as LiveData by combining a local store, read and written through
 * LocalStorageService, with a Retrofit client. Photo stories, license photos and config first show
 * the cached value; when the network reply arrives, both sources are dropped, and a success is
 * saved on the disk thread before the result is updated on the main thread. The province PPT map
 * asks the network first and falls back to the cache only on an empty or error reply. Provinces
 * and animation rules come only from local storage.
 */
package com.ralribex.huaxia.data

import android.content.Context

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData

import com.ralribex.huaxia.data.model.Config
import com.ralribex.huaxia.data.model.LicensePhoto
import com.ralribex.huaxia.data.model.PPTAnimationList
import com.ralribex.huaxia.data.model.PhotoStory
import com.ralribex.huaxia.data.model.Province
import com.ralribex.huaxia.data.model.ProvincePPT
import com.ralribex.huaxia.data.model.ProvincePPTMap
import com.ralribex.huaxia.data.response.ApiEmptyResponse
import com.ralribex.huaxia.data.response.ApiErrorResponse
import com.ralribex.huaxia.data.response.ApiSuccessResponse
import com.ralribex.huaxia.data.response.LicensePhotoResponse
import com.ralribex.huaxia.data.response.PhotoStoryResponse
import com.ralribex.huaxia.data.service.HuaXiaService
import com.ralribex.huaxia.data.utils.LiveDataCallAdapterFactory

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

import timber.log.Timber

/**
 * resources repository. access app resources' single source of truth
 */
class ResourceRepository(
    val context: Context
) {
    /**
     * appExecutors and huaXiaService are read by the public inline getProvincePPT, so Kotlin does
     * not allow them to be made private.
     */
    val appExecutors = AppExecutors()
    val localStorageService = LocalStorageService(context, appExecutors)
    /**
     * The LiveData call adapter makes each service call return LiveData that emits
     * ApiSuccessResponse, ApiEmptyResponse or ApiErrorResponse, which the when blocks below match.
     */
    val huaXiaService: HuaXiaService =
        Retrofit.Builder()
            .baseUrl(Constants.huaXiaServerHost)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(LiveDataCallAdapterFactory())
            .build()
            .create(HuaXiaService::class.java)

    fun getProvinces(): LiveData<List<Province>> {
        val result = MutableLiveData<List<Province>>()

        // The read runs on the disk thread, and the value is set back on the main thread because
        // LiveData.setValue must be called there; until then, observers see no value.
        appExecutors.diskIO().execute {
            val provinces = localStorageService.getProvinces()
            appExecutors.mainThread().execute {
                result.value = provinces
            }
        }
        return result
    }

    fun getPhotoStory(path: String): LiveData<List<PhotoStory>> {
        val result = MediatorLiveData<List<PhotoStory>>()
        // The cached list is forwarded as soon as it loads, so the screen has data while the
        // network call is pending.
        val local = localStorageService.getPhotoStory(path)
        result.addSource(local) {
            result.value = it
        }

        val remote = huaXiaService.listPhotoStory(path)
        // This callback runs once; both sources are removed at once, so later cache changes are no
        // longer forwarded.
        result.addSource(remote) {
            // On an empty or error reply, nothing is added again, so the result keeps whatever
            // cached value it last emitted.
            result.removeSource(remote)
            result.removeSource(local)
            when (it) {
                is ApiSuccessResponse -> {
                    // The save runs on the disk thread; a new cache source is then added on the
                    // main thread, since MediatorLiveData.addSource is main-thread only. The
                    // emitted list is therefore what was stored, not the raw body.
                    appExecutors.diskIO().execute {
                        localStorageService.savePhotoStory(
                            path,
                            it.body
                        )
                        appExecutors.mainThread().execute {
                            result.addSource(localStorageService.getPhotoStory(path)) { stories ->
                                result.value = stories
                            }
                        }
                    }
                }
                is ApiEmptyResponse -> {

                }
                is ApiErrorResponse -> {

                }
            }
        }

        return result
    }

    /**
     * Follows the same cache-then-network flow as getPhotoStory, applied to license photos.
     */
    fun getLicensePhoto(path: String): LiveData<List<LicensePhoto>> {
        val result = MediatorLiveData<List<LicensePhoto>>()
        val local = localStorageService.getLicensePhoto(path)
        result.addSource(local) {
            result.value = it
        }

        val remote = huaXiaService.listLicensePhoto(path)
        result.addSource(remote) {
            result.removeSource(remote)
            result.removeSource(local)
            when (it) {
                is ApiSuccessResponse -> {
                    appExecutors.diskIO().execute {
                        localStorageService.saveLicensePhoto(
                            path,
                            it.body
                        )
                        appExecutors.mainThread().execute {
                            result.addSource(localStorageService.getLicensePhoto(path)) { photos ->
                                result.value = photos
                            }
                        }
                    }
                }
                is ApiEmptyResponse -> {

                }
                is ApiErrorResponse -> {

                }
            }
        }

        return result
    }

    /**
     * No cache is read or written; the raw body is turned into a string and parsed with
     * ProvincePPT.fromJson. Empty or error replies leave the result without a value.
     */
    inline fun <reified T> getProvincePPT(province: String): LiveData<ProvincePPT<T>> {
        val result = MediatorLiveData<ProvincePPT<T>>()

        val remote = huaXiaService.listProvincePPT(province)
        result.addSource(remote) {
            result.removeSource(remote)
            when (it) {
                is ApiSuccessResponse -> {
                    appExecutors.diskIO().execute {
                        appExecutors.mainThread().execute {
                            result.value = ProvincePPT.fromJson(it.body.string())
                        }
                    }
                }
                is ApiEmptyResponse -> {

                }
                is ApiErrorResponse -> {

                }
            }
        }

        return result
    }

    /**
     * Network first: a success saves the map and emits the response body directly, while an empty
     * or error reply switches to the cached map for this province.
     */
    fun getProvincePPTMap(province: String): LiveData<ProvincePPTMap> {
        val result = MediatorLiveData<ProvincePPTMap>()

        val remote = huaXiaService.listProvincePPTMap(province)
        result.addSource(remote) {
            result.removeSource(remote)
            when (it) {
                is ApiSuccessResponse -> {
                    Timber.i("getProvincePPTMap success")
                    appExecutors.diskIO().execute {
                        localStorageService.saveProvincePPTMap(
                            province,
                            it.body
                        )
                        appExecutors.mainThread().execute {
                            result.value = it.body
                        }
                    }
                }
                is ApiEmptyResponse -> {
                    Timber.i("getProvincePPTMap empty")
                    // Source observers run on the main thread, so the cache source can be added
                    // here without an executor hop.
                    result.addSource(localStorageService.getProvincePPTMap(province)) { cached ->
                        result.value = cached
                    }
                }
                is ApiErrorResponse -> {
                    Timber.i("getProvincePPTMap error")
                    result.addSource(localStorageService.getProvincePPTMap(province)) { cached ->
                        result.value = cached
                    }
                }
            }
        }

        return result
    }

    /**
     * When remote is false, the result only mirrors the cached config and no request is made.
     */
    fun getConfig(remote: Boolean = true): LiveData<Config> {
        val result = MediatorLiveData<Config>()

        val local = localStorageService.getConfig()
        result.addSource(local) {
            result.value = it
        }

        if (remote) {
            val source = huaXiaService.listConfig()

            result.addSource(source) {
                // From here on, only a successful reply updates the result; empty or error replies
                // are just logged, and the last cached value stays.
                result.removeSource(source)
                result.removeSource(local)
                when (it) {
                    is ApiSuccessResponse -> {
                        Timber.i("getConfig success")
                        appExecutors.diskIO().execute {
                            localStorageService.saveConfig(it.body)
                            appExecutors.mainThread().execute {
                                // The fresh body is emitted directly instead of re-reading the
                                // cache, so the saved copy is not observed again.
                                result.value = it.body
                            }
                        }
                    }
                    is ApiEmptyResponse -> {
                        Timber.i("getConfig empty")
                    }
                    is ApiErrorResponse -> {
                        Timber.i("getConfig error ${it.errorMessage}")
                    }
                }
            }
        }
        return result
    }

    fun getAnimationRules(): LiveData<PPTAnimationList> {
        // Passes the local LiveData straight through, with no network request and no thread hop.
        return localStorageService.getAnimationRules()
    }
}
