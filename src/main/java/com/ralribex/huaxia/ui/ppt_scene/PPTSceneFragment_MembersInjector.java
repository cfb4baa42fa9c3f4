/*
 * Sets the resourceRepository field of a PPTSceneFragment: injectMembers takes a repository from
 * the stored Provider and hands it to the static injectResourceRepository, which only assigns the
 * field.
 */
package com.ralribex.huaxia.ui.ppt_scene;

import com.ralribex.huaxia.data.ResourceRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PPTSceneFragment_MembersInjector implements MembersInjector<PPTSceneFragment> {
  private final Provider<ResourceRepository> resourceRepositoryProvider;

  public PPTSceneFragment_MembersInjector(Provider<ResourceRepository> resourceRepositoryProvider) {
    this.resourceRepositoryProvider = resourceRepositoryProvider;
  }

  public static MembersInjector<PPTSceneFragment> create(
      Provider<ResourceRepository> resourceRepositoryProvider) {
    return new PPTSceneFragment_MembersInjector(resourceRepositoryProvider);
  }

  @Override
  public void injectMembers(PPTSceneFragment instance) {
    injectResourceRepository(instance, resourceRepositoryProvider.get());
  }

  public static void injectResourceRepository(PPTSceneFragment instance,
      ResourceRepository resourceRepository) {
    // This is a direct field assignment, so the field cannot be private; the repository is stored
    // exactly as given.
    instance.resourceRepository = resourceRepository;
  }
}
