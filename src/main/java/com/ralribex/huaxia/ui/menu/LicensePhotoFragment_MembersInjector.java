/*
 * Sets the resourceRepository field of a LicensePhotoFragment: injectMembers takes a repository
 * from the stored Provider and hands it to the static injectResourceRepository, which only assigns
 * the field.
 */
package com.ralribex.huaxia.ui.menu;

import com.ralribex.huaxia.data.ResourceRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LicensePhotoFragment_MembersInjector implements MembersInjector<LicensePhotoFragment> {
  private final Provider<ResourceRepository> resourceRepositoryProvider;

  public LicensePhotoFragment_MembersInjector(Provider<ResourceRepository> resourceRepositoryProvider) {
    this.resourceRepositoryProvider = resourceRepositoryProvider;
  }

  public static MembersInjector<LicensePhotoFragment> create(
      Provider<ResourceRepository> resourceRepositoryProvider) {
    return new LicensePhotoFragment_MembersInjector(resourceRepositoryProvider);
  }

  @Override
  public void injectMembers(LicensePhotoFragment instance) {
    injectResourceRepository(instance, resourceRepositoryProvider.get());
  }

  public static void injectResourceRepository(LicensePhotoFragment instance,
      ResourceRepository resourceRepository) {
    // This is a direct field assignment, so the field cannot be private; the repository is stored
    // exactly as given.
    instance.resourceRepository = resourceRepository;
  }
}
