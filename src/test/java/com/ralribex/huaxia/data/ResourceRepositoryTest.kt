package com.ralribex.huaxia.data

import android.app.Application
import com.ralribex.huaxia.data.model.ProvincePPTMap
import com.ralribex.huaxia.data.response.PhotoStoryResponse
import java.io.File
import java.net.URI
import java.nio.file.Files
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import server.ContentServer

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ResourceRepositoryTest {
    companion object {
        /**
         * The stand-in server's data, copied so that a test can take a file away, with a text map
         * of its own.
         */
        val serverData: File = Files.createTempDirectory(File("target").toPath(), "content").toFile().also {
            File("../stubs/server/data").copyRecursively(it)
            File(it, "keynote_text/Beijing.json").apply { parentFile.mkdirs() }
                .writeText(ProvincePPTMap(en = mapOf("lishi_beijing" to "Beijing · History")).toJson())
            // app/pom.xml sets the content host and config base URL to a free port for the whole
            // run: test classes share Constants within a sandbox, whichever loads it first.
            ContentServer.start(URI(System.getProperty(Constants.ServerProperty)).port, it)
        }
    }

    private val repository = ResourceRepository(RuntimeEnvironment.getApplication())

    @Test
    fun provincesLoadFromTheAssetInPageOrder() {
        val provinces = repository.getProvinces().await()
        assertEquals(34, provinces.size)
        // PPTFragment.jumpToPage assumes Beijing at 0 and Taiwan at 33.
        assertEquals("北京", provinces[0].zh_Hans)
        assertEquals("Taiwan", provinces[33].en)
    }

    @Test
    fun provinceTextMapComesFromTheServerAndWhenItFailsFromTheStoredCopy() {
        assertEquals(System.getProperty(Constants.ServerProperty), Constants.huaXiaServerHost)
        assertEquals("Beijing · History", repository.getProvincePPTMap("Beijing").await().en["lishi_beijing"])
        File(serverData, "keynote_text/Beijing.json").delete()
        assertEquals("Beijing · History", repository.getProvincePPTMap("Beijing").await().en["lishi_beijing"])
    }

    @Test
    fun photoStoriesComeFromTheStoredCopyFirstThenFromTheServer() {
        val path = "photo_story/beijing.json"
        repository.localStorageService.savePhotoStory(path, PhotoStoryResponse())
        assertEquals(listOf(0, 2), repository.getPhotoStory(path).values(2).map { it.size })
    }

    @Test
    fun configIsFetchedAndStored() {
        assertEquals(2, repository.getConfig().await().newest_version)
        assertEquals(2, repository.getConfig(remote = false).await().newest_version)
    }
}
