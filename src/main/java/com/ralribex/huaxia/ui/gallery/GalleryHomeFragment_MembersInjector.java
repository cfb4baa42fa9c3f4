/*
 * Sets the resourceRepository field of a GalleryHomeFragment: injectMembers takes a repository
 * from the stored Provider and hands it to the static injectResourceRepository, which only assigns
 * the field.
 */
package com.ralribex.huaxia.ui.gallery;

import com.ralribex.huaxia.data.ResourceRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GalleryHomeFragment_MembersInjector implements MembersInjector<GalleryHomeFragment> {
  private final Provider<ResourceRepository> resourceRepositoryProvider;

  public GalleryHomeFragment_MembersInjector(Provider<ResourceRepository> resourceRepositoryProvider) {
    this.resourceRepositoryProvider = resourceRepositoryProvider;
  }

  public static MembersInjector<GalleryHomeFragment> create(
      Provider<ResourceRepository> resourceRepositoryProvider) {
    return new GalleryHomeFragment_MembersInjector(resourceRepositoryProvider);
  }

  @Override
  public void injectMembers(GalleryHomeFragment instance) {
    injectResourceRepository(instance, resourceRepositoryProvider.get());
  }

  public static void injectResourceRepository(GalleryHomeFragment instance,
      ResourceRepository resourceRepository) {
    // This is a direct field assignment, so the field cannot be private; the repository is stored
    // exactly as given.
    instance.resourceRepository = resourceRepository;
  }
}
