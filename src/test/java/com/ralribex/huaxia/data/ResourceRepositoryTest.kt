/*
 * Tests ResourceRepository against the served data shared by all test classes, reading each result
 * with await or values. The companion writes a Sample text map into the served copy once, before
 * any test here builds the repository. This gives the server-then-stored-copy test a file of its
 * own to delete.
 */
package com.ralribex.huaxia.data

import android.app.Application
import com.ralribex.huaxia.TestApp
import com.ralribex.huaxia.data.model.ProvincePPTMap
import com.ralribex.huaxia.data.response.PhotoStoryResponse
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ResourceRepositoryTest {
    companion object {
        /** The served data, with a text map of this test's own under a name no other test uses. */
        val serverData: File = TestApp.serverData.also {
            // The copy is shared within the JVM, so deleting this file touches no other class's
            // data.
            File(it, "keynote_text/Sample.json").writeText(ProvincePPTMap(en = mapOf("lishi_beijing" to "Beijing · History")).toJson())
        }
    }

    private val repository = ResourceRepository(RuntimeEnvironment.getApplication())

    @Test
    fun provincesLoadFromTheAssetInPageOrder() {
        val provinces = repository.getProvinces().await()
        // There are 34 provinces, Beijing at index 0 and Taiwan at index 33.
        assertEquals(34, provinces.size)
        // PPTFragment.jumpToPage assumes Beijing at 0 and Taiwan at 33.
        assertEquals("北京", provinces[0].zh_Hans)
        assertEquals("Taiwan", provinces[33].en)
    }

    @Test
    fun provinceTextMapComesFromTheServerAndWhenItFailsFromTheStoredCopy() {
        // This check shows the repository talks to the server started by TestApp.
        assertEquals(System.getProperty(Constants.ServerProperty), Constants.huaXiaServerHost)
        assertEquals("Beijing · History", repository.getProvincePPTMap("Sample").await().en["lishi_beijing"])
        // With the file gone from the server, the second read can only succeed from the copy the
        // first read stored.
        File(serverData, "keynote_text/Sample.json").delete()
        assertEquals("Beijing · History", repository.getProvincePPTMap("Sample").await().en["lishi_beijing"])
    }

    @Test
    fun provinceTextParsedByTheCallerComesAsTheTypeItAsksFor() {
        val text = repository.getProvincePPT<HashMap<String, String>>("Beijing").await()
        assertEquals("Beijing · History", text.en["lishi_beijing"])
    }

    @Test
    fun photoStoriesComeFromTheStoredCopyFirstThenFromTheServer() {
        val path = "photo_story/beijing.json"
        // The stored empty list comes first (size 0), then the served Beijing list of 2 replaces
        // it.
        repository.localStorageService.savePhotoStory(path, PhotoStoryResponse())
        assertEquals(listOf(0, 2), repository.getPhotoStory(path).values(2).map { it.size })
    }

    @Test
    fun configIsFetchedAndStored() {
        assertEquals(2, repository.getConfig().await().newest_version)
        // remote = false reads only the stored config, which the first call must have saved.
        assertEquals(2, repository.getConfig(remote = false).await().newest_version)
    }
}
