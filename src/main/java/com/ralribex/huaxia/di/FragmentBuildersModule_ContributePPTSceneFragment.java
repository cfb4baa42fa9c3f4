package com.ralribex.huaxia.di;

import androidx.fragment.app.Fragment;

import com.ralribex.huaxia.ui.ppt_scene.PPTSceneFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

/**
 * @generated
 */
@dagger.Module(subcomponents = FragmentBuildersModule_ContributePPTSceneFragment.PPTSceneFragmentSubcomponent.class)
public abstract class FragmentBuildersModule_ContributePPTSceneFragment {
  private FragmentBuildersModule_ContributePPTSceneFragment() {}

  @Binds
  @IntoMap
  abstract AndroidInjector.Factory<? extends Fragment> bindAndroidInjectorFactory(
      PPTSceneFragmentSubcomponent.Builder builder);

  /**
   * @generated
   */
  @Subcomponent
  public interface PPTSceneFragmentSubcomponent extends AndroidInjector<PPTSceneFragment> {
    /**
     * @generated
     */
    abstract class Builder extends AndroidInjector.Builder<PPTSceneFragment> {}
  }
}
