/*
 * Sets a HuaxiaApp's activity injector field. injectMembers takes a DispatchingAndroidInjector
 * from the held provider and passes it to the static setter, which assigns the field directly, so
 * that field has to stay reachable from this package.
 */
package com.ralribex.huaxia;

import android.app.Activity;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class HuaxiaApp_MembersInjector implements MembersInjector<HuaxiaApp> {
  private final Provider<DispatchingAndroidInjector<Activity>> dispatchingAndroidInjectorProvider;

  public HuaxiaApp_MembersInjector(
      Provider<DispatchingAndroidInjector<Activity>> dispatchingAndroidInjectorProvider) {
    this.dispatchingAndroidInjectorProvider = dispatchingAndroidInjectorProvider;
  }

  public static MembersInjector<HuaxiaApp> create(
      Provider<DispatchingAndroidInjector<Activity>> dispatchingAndroidInjectorProvider) {
    return new HuaxiaApp_MembersInjector(dispatchingAndroidInjectorProvider);
  }

  @Override
  public void injectMembers(HuaxiaApp instance) {
    // provider.get() runs on every call, so injecting the same app twice may assign a different
    // injector unless the provider returns a shared instance.
    injectDispatchingAndroidInjector(instance, dispatchingAndroidInjectorProvider.get());
  }

  public static void injectDispatchingAndroidInjector(HuaxiaApp instance,
      DispatchingAndroidInjector<Activity> dispatchingAndroidInjector) {
    instance.dispatchingAndroidInjector = dispatchingAndroidInjector;
  }
}
