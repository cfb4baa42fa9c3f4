/*
 * Runs DownloadUtil against a JDK HttpServer on loopback that serves one zip, then unpacks the
 * downloaded file with ZipUtils. The zip is built in memory and served before each test, and the
 * server is stopped after each test. download turns the listener callbacks into a blocking call
 * that returns the progress list on success and null on failure.
 */
package com.ralribex.huaxia.common

import android.app.Application
import com.sun.net.httpserver.HttpServer
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DownloadUtilTest {
    private lateinit var server: HttpServer
    private lateinit var base: String
    private val context get() = RuntimeEnvironment.getApplication()

    @Before
    fun startServer() {
        // A zip with a file at the top and one in a folder, random bytes so that it downloads in several progress steps.
        val zip = ByteArrayOutputStream().apply {
            ZipOutputStream(this).use {
                it.putNextEntry(ZipEntry("beijing_1.jpg"))
                // 200 000 random bytes do not compress, so the transfer is long enough to report
                // several progress steps. The fixed seed gives the same bytes on every run.
                it.write(ByteArray(200_000).also { b -> java.util.Random(1).nextBytes(b) })
                it.putNextEntry(ZipEntry("text/beijing.txt"))
                it.write("北京".toByteArray())
            }
        }.toByteArray()
        // Port 0 lets the system pick a free port, which is read back into base after start. A
        // backlog of 0 takes the system default.
        server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        // Only this path is served. Any other path gets the server's 404, which the failure test
        // relies on.
        server.createContext("/keynote_source/3x/beijing.zip") { ex ->
            ex.sendResponseHeaders(200, zip.size.toLong())
            ex.responseBody.use { it.write(zip) }
        }
        server.start()
        base = "http://localhost:${server.address.port}"
    }

    @After
    fun stopServer() = server.stop(0)

    /** Returns the progress steps reported, or null when the download failed. */
    private fun download(url: String): List<Int>? {
        val steps = mutableListOf<Int>()
        var success = false
        // The callbacks may run on another thread. countDown before await returns orders the
        // writes to success and steps before they are read here.
        val done = CountDownLatch(1)
        DownloadUtil.get().download(context, url, "ppt", object : DownloadUtil.OnDownloadListener {
            override fun onDownloadSuccess() { success = true; done.countDown() }
            override fun onDownloading(progress: Int) { steps.add(progress) }
            override fun onDownloadFailed() = done.countDown()
        })
        // If neither callback comes, the test fails after 20 s instead of hanging.
        assertTrue(done.await(20, TimeUnit.SECONDS))
        return if (success) steps else null
    }

    @Test
    fun zipDownloadsWithProgressAndUnzips() {
        val progress = download("$base/keynote_source/3x/beijing.zip")!!
        assertEquals(100, progress.last())
        // Progress must rise strictly over more than two reports, for example 12, 47, 100.
        assertTrue(progress.size > 2 && progress.zipWithNext().all { (a, b) -> a < b })

        // The file lands under filesDir in the folder given as download's third argument, keeping
        // the URL's file name.
        val zipFile = File(context.filesDir, "ppt/beijing.zip")
        val outDir = File(context.filesDir, "ppt/beijing")
        // The folder must be absent first, so the true result afterwards can only come from
        // unzipFolder.
        assertFalse(DownloadUtil.get().isDirExist(outDir.absolutePath))
        ZipUtils.unzipFolder(zipFile.absolutePath, outDir.absolutePath)
        assertTrue(DownloadUtil.get().isDirExist(outDir.absolutePath))
        // The byte count and the decoded text show that both entries came out whole, including the
        // one in the nested text folder.
        assertEquals(200_000L, File(outDir, "beijing_1.jpg").length())
        assertEquals("北京", File(outDir, "text/beijing.txt").readText())
    }

    @Test
    fun missingFileReportsFailure() {
        // The server's 404 for this path must end in onDownloadFailed.
        assertNull(download("$base/keynote_source/3x/nowhere.zip"))
    }
}
