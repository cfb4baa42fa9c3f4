/*
 * Gives MainActivity its own injector subcomponent, which also carries the fragment injectors from
 * FragmentBuildersModule.
 */
package com.ralribex.huaxia.di

import com.ralribex.huaxia.MainActivity

import dagger.Module
import dagger.android.ContributesAndroidInjector

@Module
abstract class MainActivityModule {
    @ContributesAndroidInjector(modules = [FragmentBuildersModule::class])
    abstract fun contributeMainActivity(): MainActivity
}
