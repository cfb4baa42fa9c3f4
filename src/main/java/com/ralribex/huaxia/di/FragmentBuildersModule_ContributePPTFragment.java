package com.ralribex.huaxia.di;

import androidx.fragment.app.Fragment;

import com.ralribex.huaxia.ui.ppt.PPTFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

/**
 * @generated
 */
@dagger.Module(subcomponents = FragmentBuildersModule_ContributePPTFragment.PPTFragmentSubcomponent.class)
public abstract class FragmentBuildersModule_ContributePPTFragment {
  private FragmentBuildersModule_ContributePPTFragment() {}

  @Binds
  @IntoMap
  abstract AndroidInjector.Factory<? extends Fragment> bindAndroidInjectorFactory(
      PPTFragmentSubcomponent.Builder builder);

  /**
   * @generated
   */
  @Subcomponent
  public interface PPTFragmentSubcomponent extends AndroidInjector<PPTFragment> {
    /**
     * @generated
     */
    abstract class Builder extends AndroidInjector.Builder<PPTFragment> {}
  }
}
