package com.ralribex.huaxia.di;

import androidx.fragment.app.Fragment;

import com.ralribex.huaxia.ui.menu.MainMenuFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

/**
 * @generated
 */
@dagger.Module(subcomponents = FragmentBuildersModule_ContributeMainMenuFragment.MainMenuFragmentSubcomponent.class)
public abstract class FragmentBuildersModule_ContributeMainMenuFragment {
  private FragmentBuildersModule_ContributeMainMenuFragment() {}

  @Binds
  @IntoMap
  abstract AndroidInjector.Factory<? extends Fragment> bindAndroidInjectorFactory(
      MainMenuFragmentSubcomponent.Builder builder);

  /**
   * @generated
   */
  @Subcomponent
  public interface MainMenuFragmentSubcomponent extends AndroidInjector<MainMenuFragment> {
    /**
     * @generated
     */
    abstract class Builder extends AndroidInjector.Builder<MainMenuFragment> {}
  }
}
