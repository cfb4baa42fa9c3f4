package com.ralribex.huaxia.di;

import androidx.fragment.app.Fragment;

import com.ralribex.huaxia.ui.gallery.GalleryHomeFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

/**
 * @generated
 */
@dagger.Module(subcomponents = FragmentBuildersModule_ContributeGalleryHomeFragment.GalleryHomeFragmentSubcomponent.class)
public abstract class FragmentBuildersModule_ContributeGalleryHomeFragment {
  private FragmentBuildersModule_ContributeGalleryHomeFragment() {}

  @Binds
  @IntoMap
  abstract AndroidInjector.Factory<? extends Fragment> bindAndroidInjectorFactory(
      GalleryHomeFragmentSubcomponent.Builder builder);

  /**
   * @generated
   */
  @Subcomponent
  public interface GalleryHomeFragmentSubcomponent extends AndroidInjector<GalleryHomeFragment> {
    /**
     * @generated
     */
    abstract class Builder extends AndroidInjector.Builder<GalleryHomeFragment> {}
  }
}
