/*
 * Builds the Dagger graph and injects the application. It then watches each activity's creation:
 * activities implementing HasSupportFragmentInjector are injected, and in any FragmentActivity
 * each fragment marked Injectable is injected when it is created. init must run from the
 * application before any activity starts, or earlier activities miss these callbacks.
 */
package com.ralribex.huaxia.di

import android.app.Activity
import android.app.Application
import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

import com.ralribex.huaxia.HuaxiaApp

import dagger.android.AndroidInjection
import dagger.android.support.AndroidSupportInjection
import dagger.android.support.HasSupportFragmentInjector

object AppInjector {
    fun init(huaxiaApp: HuaxiaApp) {
        DaggerAppComponent.builder().application(huaxiaApp)
                .build().inject(huaxiaApp)
        // Only onActivityCreated does any work; the other callbacks are required by the interface
        // and left empty.
        huaxiaApp.registerActivityLifecycleCallbacks(object :
                Application.ActivityLifecycleCallbacks {
            override fun onActivityPaused(activity: Activity) {
            }

            override fun onActivityResumed(activity: Activity) {
            }

            override fun onActivityStarted(activity: Activity) {
            }

            override fun onActivityDestroyed(activity: Activity) {
            }

            override fun onActivitySaveInstanceState(activity: Activity,
                                                     outState: Bundle?) {
            }

            override fun onActivityStopped(activity: Activity) {
            }

            override fun onActivityCreated(activity: Activity,
                                           savedInstanceState: Bundle?) {
                handleActivity(activity)
            }
        })
    }

    private fun handleActivity(activity: Activity) {
        if (activity is HasSupportFragmentInjector) {
            // This runs while the activity's super.onCreate is executing, so injected fields are
            // ready once that call returns.
            AndroidInjection.inject(activity)
        }
        if (activity is FragmentActivity) {
            // The true flag makes the callback recursive, so fragments nested inside other
            // fragments are injected too; fragments that do not implement Injectable are skipped.
            activity.supportFragmentManager
                    .registerFragmentLifecycleCallbacks(object :
                        FragmentManager.FragmentLifecycleCallbacks() {
                        override fun onFragmentCreated(fm: FragmentManager,
                                                       f: Fragment,
                                                       savedInstanceState: Bundle?) {
                            if (f is Injectable) {
                                AndroidSupportInjection.inject(f)
                            }
                        }
                    }, true)
        }

    }
}
