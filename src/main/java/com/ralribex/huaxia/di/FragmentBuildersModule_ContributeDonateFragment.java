package com.ralribex.huaxia.di;

import androidx.fragment.app.Fragment;

import com.ralribex.huaxia.ui.donate.DonateFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

/**
 * @generated
 */
@dagger.Module(subcomponents = FragmentBuildersModule_ContributeDonateFragment.DonateFragmentSubcomponent.class)
public abstract class FragmentBuildersModule_ContributeDonateFragment {
  private FragmentBuildersModule_ContributeDonateFragment() {}

  @Binds
  @IntoMap
  abstract AndroidInjector.Factory<? extends Fragment> bindAndroidInjectorFactory(
      DonateFragmentSubcomponent.Builder builder);

  /**
   * @generated
   */
  @Subcomponent
  public interface DonateFragmentSubcomponent extends AndroidInjector<DonateFragment> {
    /**
     * @generated
     */
    abstract class Builder extends AndroidInjector.Builder<DonateFragment> {}
  }
}
