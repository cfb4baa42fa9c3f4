/*
 * Registers an injector for each UI fragment so that AndroidSupportInjection can fill their
 * fields. The module is installed in MainActivity's subcomponent, so these fragments are resolved
 * through MainActivity's injector. A fragment is injected only if it also implements Injectable,
 * because AppInjector checks for that before injecting.
 */
package com.ralribex.huaxia.di

import com.ralribex.huaxia.ui.about.AboutFragment
import com.ralribex.huaxia.ui.donate.DonateFragment
import com.ralribex.huaxia.ui.gallery.GalleryHomeFragment
import com.ralribex.huaxia.ui.gallery_list.GalleryListFragment
import com.ralribex.huaxia.ui.menu.LanguageFragment
import com.ralribex.huaxia.ui.menu.LicenseFragment
import com.ralribex.huaxia.ui.menu.LicensePhotoFragment
import com.ralribex.huaxia.ui.menu.MainMenuFragment
import com.ralribex.huaxia.ui.menu.MoreFragment
import com.ralribex.huaxia.ui.menu.ShareFragment
import com.ralribex.huaxia.ui.ppt.PPTFragment
import com.ralribex.huaxia.ui.ppt_scene.PPTSceneFragment

import dagger.Module
import dagger.android.ContributesAndroidInjector

@Module
abstract class FragmentBuildersModule {
    /**
     * The return type names the fragment class, and Dagger generates a subcomponent for it; the
     * method itself is never called.
     */
    @ContributesAndroidInjector
    abstract fun contributeGalleryHomeFragment(): GalleryHomeFragment

    @ContributesAndroidInjector
    abstract fun contributeGalleryListFragment(): GalleryListFragment

    @ContributesAndroidInjector
    abstract fun contributePPTFragment(): PPTFragment

    @ContributesAndroidInjector
    abstract fun contributePPTSceneFragment(): PPTSceneFragment

    @ContributesAndroidInjector
    abstract fun contributeMainMenuFragment(): MainMenuFragment

    @ContributesAndroidInjector
    abstract fun contributeLicensePhotoFragment(): LicensePhotoFragment

    @ContributesAndroidInjector
    abstract fun contributeLanguageFragment(): LanguageFragment

    @ContributesAndroidInjector
    abstract fun contributeLicenseFragment(): LicenseFragment

    @ContributesAndroidInjector
    abstract fun contributeAboutFragment(): AboutFragment

    @ContributesAndroidInjector
    abstract fun contributeShareFragment(): ShareFragment

    @ContributesAndroidInjector
    abstract fun contributeDonateFragment(): DonateFragment

    /**
     * A newly added fragment needs its own entry like these; without one, injecting it throws at
     * run time because no injector is bound for its class.
     */
    @ContributesAndroidInjector
    abstract fun contributeMoreFragment(): MoreFragment
}
