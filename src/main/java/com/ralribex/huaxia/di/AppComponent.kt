/*
 * Root singleton Dagger component combining Android injection, app-wide providers and the
 * MainActivity injector; its builder must receive the HuaxiaApp before build().
 */
package com.ralribex.huaxia.di

import com.ralribex.huaxia.HuaxiaApp

import dagger.BindsInstance
import dagger.Component
import dagger.android.AndroidInjectionModule

import javax.inject.Singleton

@Component(modules = [AndroidInjectionModule::class, AppModule::class,
    MainActivityModule::class])
@Singleton
interface AppComponent {
    fun inject(huaxiaApp: HuaxiaApp)

    @Component.Builder
    interface Builder {
        @BindsInstance
        fun application(huaxiaApp: HuaxiaApp): Builder
        fun build(): AppComponent
    }
}
