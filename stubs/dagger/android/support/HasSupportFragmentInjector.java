// Stand-in for dagger-android-support (com.google.dagger:dagger-android-support): HasSupportFragmentInjector for androidx fragments.
package dagger.android.support;

import androidx.fragment.app.Fragment;

import dagger.android.AndroidInjector;

/** Provides the injector for androidx fragments hosted by this activity, fragment or application. */
public interface HasSupportFragmentInjector {
    AndroidInjector<Fragment> supportFragmentInjector();
}
