package com.ralribex.huaxia.di;

import androidx.fragment.app.Fragment;

import com.ralribex.huaxia.ui.menu.LicensePhotoFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

/**
 * @generated
 */
@dagger.Module(subcomponents = FragmentBuildersModule_ContributeLicensePhotoFragment.LicensePhotoFragmentSubcomponent.class)
public abstract class FragmentBuildersModule_ContributeLicensePhotoFragment {
  private FragmentBuildersModule_ContributeLicensePhotoFragment() {}

  @Binds
  @IntoMap
  abstract AndroidInjector.Factory<? extends Fragment> bindAndroidInjectorFactory(
      LicensePhotoFragmentSubcomponent.Builder builder);

  /**
   * @generated
   */
  @Subcomponent
  public interface LicensePhotoFragmentSubcomponent extends AndroidInjector<LicensePhotoFragment> {
    /**
     * @generated
     */
    abstract class Builder extends AndroidInjector.Builder<LicensePhotoFragment> {}
  }
}
