package com.ralribex.huaxia.di;

import android.app.Activity;

import com.ralribex.huaxia.MainActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

/**
 * @generated
 */
@dagger.Module(subcomponents = MainActivityModule_ContributeMainActivity.MainActivitySubcomponent.class)
public abstract class MainActivityModule_ContributeMainActivity {
  private MainActivityModule_ContributeMainActivity() {}

  @Binds
  @IntoMap
  abstract AndroidInjector.Factory<? extends Activity> bindAndroidInjectorFactory(
      MainActivitySubcomponent.Builder builder);

  /**
   * @generated
   */
  @Subcomponent(modules = {
      FragmentBuildersModule.class
  })
  public interface MainActivitySubcomponent extends AndroidInjector<MainActivity> {
    /**
     * @generated
     */
    abstract class Builder extends AndroidInjector.Builder<MainActivity> {}
  }
}
