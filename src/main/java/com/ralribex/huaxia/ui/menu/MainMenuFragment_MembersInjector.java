/*
 * Sets the resourceRepository field of a MainMenuFragment: injectMembers takes a repository from
 * the stored Provider and passes it to the static injectResourceRepository, which only assigns it.
 */
package com.ralribex.huaxia.ui.menu;

import com.ralribex.huaxia.data.ResourceRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MainMenuFragment_MembersInjector implements MembersInjector<MainMenuFragment> {
  private final Provider<ResourceRepository> resourceRepositoryProvider;

  public MainMenuFragment_MembersInjector(Provider<ResourceRepository> resourceRepositoryProvider) {
    this.resourceRepositoryProvider = resourceRepositoryProvider;
  }

  public static MembersInjector<MainMenuFragment> create(
      Provider<ResourceRepository> resourceRepositoryProvider) {
    return new MainMenuFragment_MembersInjector(resourceRepositoryProvider);
  }

  @Override
  public void injectMembers(MainMenuFragment instance) {
    injectResourceRepository(instance, resourceRepositoryProvider.get());
  }

  public static void injectResourceRepository(MainMenuFragment instance,
      ResourceRepository resourceRepository) {
    // This is a direct field assignment, so the field cannot be private; the repository is stored
    // exactly as given.
    instance.resourceRepository = resourceRepository;
  }
}
