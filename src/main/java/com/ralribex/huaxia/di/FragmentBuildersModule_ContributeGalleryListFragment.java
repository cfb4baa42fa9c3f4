package com.ralribex.huaxia.di;

import androidx.fragment.app.Fragment;

import com.ralribex.huaxia.ui.gallery_list.GalleryListFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

/**
 * @generated
 */
@dagger.Module(subcomponents = FragmentBuildersModule_ContributeGalleryListFragment.GalleryListFragmentSubcomponent.class)
public abstract class FragmentBuildersModule_ContributeGalleryListFragment {
  private FragmentBuildersModule_ContributeGalleryListFragment() {}

  @Binds
  @IntoMap
  abstract AndroidInjector.Factory<? extends Fragment> bindAndroidInjectorFactory(
      GalleryListFragmentSubcomponent.Builder builder);

  /**
   * @generated
   */
  @Subcomponent
  public interface GalleryListFragmentSubcomponent extends AndroidInjector<GalleryListFragment> {
    /**
     * @generated
     */
    abstract class Builder extends AndroidInjector.Builder<GalleryListFragment> {}
  }
}
