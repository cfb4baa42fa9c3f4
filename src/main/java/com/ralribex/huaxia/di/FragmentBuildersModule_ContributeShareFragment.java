package com.ralribex.huaxia.di;

import androidx.fragment.app.Fragment;

import com.ralribex.huaxia.ui.menu.ShareFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

/**
 * @generated
 */
@dagger.Module(subcomponents = FragmentBuildersModule_ContributeShareFragment.ShareFragmentSubcomponent.class)
public abstract class FragmentBuildersModule_ContributeShareFragment {
  private FragmentBuildersModule_ContributeShareFragment() {}

  @Binds
  @IntoMap
  abstract AndroidInjector.Factory<? extends Fragment> bindAndroidInjectorFactory(
      ShareFragmentSubcomponent.Builder builder);

  /**
   * @generated
   */
  @Subcomponent
  public interface ShareFragmentSubcomponent extends AndroidInjector<ShareFragment> {
    /**
     * @generated
     */
    abstract class Builder extends AndroidInjector.Builder<ShareFragment> {}
  }
}
