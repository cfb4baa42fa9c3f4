/*
 * Sets the resourceRepository field of a LicenseFragment: injectMembers takes a repository from
 * the stored Provider and passes it to the static injectResourceRepository, which only assigns it.
 */
package com.ralribex.huaxia.ui.menu;

import com.ralribex.huaxia.data.ResourceRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LicenseFragment_MembersInjector implements MembersInjector<LicenseFragment> {
  private final Provider<ResourceRepository> resourceRepositoryProvider;

  public LicenseFragment_MembersInjector(Provider<ResourceRepository> resourceRepositoryProvider) {
    this.resourceRepositoryProvider = resourceRepositoryProvider;
  }

  public static MembersInjector<LicenseFragment> create(
      Provider<ResourceRepository> resourceRepositoryProvider) {
    return new LicenseFragment_MembersInjector(resourceRepositoryProvider);
  }

  @Override
  public void injectMembers(LicenseFragment instance) {
    injectResourceRepository(instance, resourceRepositoryProvider.get());
  }

  public static void injectResourceRepository(LicenseFragment instance,
      ResourceRepository resourceRepository) {
    // This is a direct field assignment, so the field cannot be private; the repository is stored
    // exactly as given.
    instance.resourceRepository = resourceRepository;
  }
}
