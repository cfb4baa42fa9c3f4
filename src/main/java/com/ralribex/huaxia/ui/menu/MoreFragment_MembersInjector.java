/*
 * Sets the resourceRepository field of a MoreFragment: injectMembers takes a repository from the
 * stored Provider and passes it to the static injectResourceRepository, which only assigns it.
 */
package com.ralribex.huaxia.ui.menu;

import com.ralribex.huaxia.data.ResourceRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MoreFragment_MembersInjector implements MembersInjector<MoreFragment> {
  private final Provider<ResourceRepository> resourceRepositoryProvider;

  public MoreFragment_MembersInjector(Provider<ResourceRepository> resourceRepositoryProvider) {
    this.resourceRepositoryProvider = resourceRepositoryProvider;
  }

  public static MembersInjector<MoreFragment> create(
      Provider<ResourceRepository> resourceRepositoryProvider) {
    return new MoreFragment_MembersInjector(resourceRepositoryProvider);
  }

  @Override
  public void injectMembers(MoreFragment instance) {
    injectResourceRepository(instance, resourceRepositoryProvider.get());
  }

  public static void injectResourceRepository(MoreFragment instance,
      ResourceRepository resourceRepository) {
    // This is a direct field assignment, so the field cannot be private; the repository is stored
    // as given.
    instance.resourceRepository = resourceRepository;
  }
}
