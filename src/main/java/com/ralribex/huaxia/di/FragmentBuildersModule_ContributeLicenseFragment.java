package com.ralribex.huaxia.di;

import androidx.fragment.app.Fragment;

import com.ralribex.huaxia.ui.menu.LicenseFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

/**
 * @generated
 */
@dagger.Module(subcomponents = FragmentBuildersModule_ContributeLicenseFragment.LicenseFragmentSubcomponent.class)
public abstract class FragmentBuildersModule_ContributeLicenseFragment {
  private FragmentBuildersModule_ContributeLicenseFragment() {}

  @Binds
  @IntoMap
  abstract AndroidInjector.Factory<? extends Fragment> bindAndroidInjectorFactory(
      LicenseFragmentSubcomponent.Builder builder);

  /**
   * @generated
   */
  @Subcomponent
  public interface LicenseFragmentSubcomponent extends AndroidInjector<LicenseFragment> {
    /**
     * @generated
     */
    abstract class Builder extends AndroidInjector.Builder<LicenseFragment> {}
  }
}
