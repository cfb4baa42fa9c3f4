/*
 * Supplies the ResourceRepository binding. Each get() asks the app provider for the HuaxiaApp and
 * passes it to AppModule.provinceResourceRepository. Nothing is cached here, so every call yields
 * whatever that module method returns at that moment.
 */
package com.ralribex.huaxia.di;

import com.ralribex.huaxia.HuaxiaApp;
import com.ralribex.huaxia.data.ResourceRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvinceResourceRepositoryFactory implements Factory<ResourceRepository> {
  private final AppModule module;

  private final Provider<HuaxiaApp> appProvider;

  public AppModule_ProvinceResourceRepositoryFactory(AppModule module,
      Provider<HuaxiaApp> appProvider) {
    this.module = module;
    this.appProvider = appProvider;
  }

  @Override
  public ResourceRepository get() {
    return provideInstance(module, appProvider);
  }

  public static ResourceRepository provideInstance(AppModule module,
      Provider<HuaxiaApp> appProvider) {
    return proxyProvinceResourceRepository(module, appProvider.get());
  }

  public static AppModule_ProvinceResourceRepositoryFactory create(AppModule module,
      Provider<HuaxiaApp> appProvider) {
    return new AppModule_ProvinceResourceRepositoryFactory(module, appProvider);
  }

  public static ResourceRepository proxyProvinceResourceRepository(AppModule instance,
      HuaxiaApp app) {
    // If the module method returns null, this throws NullPointerException with the given message
    // instead of handing null to callers, because the binding is not marked nullable.
    return Preconditions.checkNotNull(instance.provinceResourceRepository(app), "Cannot return null from a non-@Nullable @Provides method");
  }
}
