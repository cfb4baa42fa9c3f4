/*
 * Sets the resourceRepository field of a GalleryListFragment: injectMembers takes a repository
 * from the stored Provider and hands it to the static injectResourceRepository, which only assigns
 * the field.
 */
package com.ralribex.huaxia.ui.gallery_list;

import com.ralribex.huaxia.data.ResourceRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GalleryListFragment_MembersInjector implements MembersInjector<GalleryListFragment> {
  private final Provider<ResourceRepository> resourceRepositoryProvider;

  public GalleryListFragment_MembersInjector(Provider<ResourceRepository> resourceRepositoryProvider) {
    this.resourceRepositoryProvider = resourceRepositoryProvider;
  }

  public static MembersInjector<GalleryListFragment> create(
      Provider<ResourceRepository> resourceRepositoryProvider) {
    return new GalleryListFragment_MembersInjector(resourceRepositoryProvider);
  }

  @Override
  public void injectMembers(GalleryListFragment instance) {
    injectResourceRepository(instance, resourceRepositoryProvider.get());
  }

  public static void injectResourceRepository(GalleryListFragment instance,
      ResourceRepository resourceRepository) {
    // This is a direct field assignment, so the field cannot be private; the repository is stored
    // exactly as given.
    instance.resourceRepository = resourceRepository;
  }
}
