/*
 * Sets the resourceRepository field of a PPTFragment: injectMembers takes a repository from the
 * stored Provider and passes it to the static injectResourceRepository, which only assigns it.
 */
package com.ralribex.huaxia.ui.ppt;

import com.ralribex.huaxia.data.ResourceRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PPTFragment_MembersInjector implements MembersInjector<PPTFragment> {
  private final Provider<ResourceRepository> resourceRepositoryProvider;

  public PPTFragment_MembersInjector(Provider<ResourceRepository> resourceRepositoryProvider) {
    this.resourceRepositoryProvider = resourceRepositoryProvider;
  }

  public static MembersInjector<PPTFragment> create(
      Provider<ResourceRepository> resourceRepositoryProvider) {
    return new PPTFragment_MembersInjector(resourceRepositoryProvider);
  }

  @Override
  public void injectMembers(PPTFragment instance) {
    injectResourceRepository(instance, resourceRepositoryProvider.get());
  }

  public static void injectResourceRepository(PPTFragment instance,
      ResourceRepository resourceRepository) {
    // This is a direct field assignment, so the field cannot be private; the repository is stored
    // as given.
    instance.resourceRepository = resourceRepository;
  }
}
