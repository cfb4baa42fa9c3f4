package com.ralribex.huaxia.data

import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ResourceRepositoryTest {
    private val repository = ResourceRepository(RuntimeEnvironment.getApplication())

    @Test
    fun provincesLoadFromTheAssetInPageOrder() {
        val provinces = repository.getProvinces().await()
        assertEquals(34, provinces.size)
        // PPTFragment.jumpToPage assumes Beijing at 0 and Taiwan at 33.
        assertEquals("北京", provinces[0].zh_Hans)
        assertEquals("Taiwan", provinces[33].en)
    }
}
