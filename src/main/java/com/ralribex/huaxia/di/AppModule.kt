/*
 * Provides a single ResourceRepository per component, built from the HuaxiaApp bound in the
 * AppComponent builder.
 */
package com.ralribex.huaxia.di

import com.ralribex.huaxia.HuaxiaApp
import com.ralribex.huaxia.data.ResourceRepository

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

@Module
class AppModule {
    @Provides
    @Singleton
    fun provinceResourceRepository(app: HuaxiaApp):
            ResourceRepository =
            ResourceRepository(app)
}
