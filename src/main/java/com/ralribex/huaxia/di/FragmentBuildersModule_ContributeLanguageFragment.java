package com.ralribex.huaxia.di;

import androidx.fragment.app.Fragment;

import com.ralribex.huaxia.ui.menu.LanguageFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

/**
 * @generated
 */
@dagger.Module(subcomponents = FragmentBuildersModule_ContributeLanguageFragment.LanguageFragmentSubcomponent.class)
public abstract class FragmentBuildersModule_ContributeLanguageFragment {
  private FragmentBuildersModule_ContributeLanguageFragment() {}

  @Binds
  @IntoMap
  abstract AndroidInjector.Factory<? extends Fragment> bindAndroidInjectorFactory(
      LanguageFragmentSubcomponent.Builder builder);

  /**
   * @generated
   */
  @Subcomponent
  public interface LanguageFragmentSubcomponent extends AndroidInjector<LanguageFragment> {
    /**
     * @generated
     */
    abstract class Builder extends AndroidInjector.Builder<LanguageFragment> {}
  }
}
