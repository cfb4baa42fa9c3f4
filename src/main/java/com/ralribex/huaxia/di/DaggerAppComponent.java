/*
 * Builds the app's object graph and hands out its dependencies through Android member injection. A
 * root component, made through Builder from the HuaxiaApp instance, holds one lazily created
 * ResourceRepository and gives the app an Activity dispatching injector whose map has a single
 * entry, MainActivity. Injecting a MainActivity creates a per-activity subcomponent that gives the
 * activity a Fragment dispatching injector covering twelve fragment classes. Each fragment class
 * has its own builder, which must be seeded with the fragment before build, and a subcomponent
 * whose inject either sets the shared repository or does nothing. Nested classes read the outer
 * component's providers, so every fragment in every activity receives the same repository object.
 */
package com.ralribex.huaxia.di;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.ralribex.huaxia.HuaxiaApp;
import com.ralribex.huaxia.HuaxiaApp_MembersInjector;
import com.ralribex.huaxia.MainActivity;
import com.ralribex.huaxia.MainActivity_MembersInjector;
import com.ralribex.huaxia.data.ResourceRepository;
import com.ralribex.huaxia.ui.about.AboutFragment;
import com.ralribex.huaxia.ui.donate.DonateFragment;
import com.ralribex.huaxia.ui.gallery.GalleryHomeFragment;
import com.ralribex.huaxia.ui.gallery.GalleryHomeFragment_MembersInjector;
import com.ralribex.huaxia.ui.gallery_list.GalleryListFragment;
import com.ralribex.huaxia.ui.gallery_list.GalleryListFragment_MembersInjector;
import com.ralribex.huaxia.ui.menu.LanguageFragment;
import com.ralribex.huaxia.ui.menu.LicenseFragment;
import com.ralribex.huaxia.ui.menu.LicenseFragment_MembersInjector;
import com.ralribex.huaxia.ui.menu.LicensePhotoFragment;
import com.ralribex.huaxia.ui.menu.LicensePhotoFragment_MembersInjector;
import com.ralribex.huaxia.ui.menu.MainMenuFragment;
import com.ralribex.huaxia.ui.menu.MainMenuFragment_MembersInjector;
import com.ralribex.huaxia.ui.menu.MoreFragment;
import com.ralribex.huaxia.ui.menu.MoreFragment_MembersInjector;
import com.ralribex.huaxia.ui.menu.ShareFragment;
import com.ralribex.huaxia.ui.ppt.PPTFragment;
import com.ralribex.huaxia.ui.ppt.PPTFragment_MembersInjector;
import com.ralribex.huaxia.ui.ppt_scene.PPTSceneFragment;
import com.ralribex.huaxia.ui.ppt_scene.PPTSceneFragment_MembersInjector;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.MapBuilder;
import dagger.internal.Preconditions;

import java.util.Collections;
import java.util.Map;

import javax.inject.Provider;

/**
 * The raw-type suppression covers the (Provider) casts in both map methods, which widen builder
 * providers to providers of AndroidInjector.Factory so they fit the dispatching map's value type.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public final class DaggerAppComponent implements AppComponent {
  // Set in initialize from the application passed to Builder; each get returns that same object,
  // and it is the only input the repository factory takes besides the module.
  private Provider<HuaxiaApp> applicationProvider;

  // Wrapped in DoubleCheck, so the repository is created on the first get and that one object is
  // returned on every later get. Every fragment injection in this file reads this field, so all
  // injected fragments share one repository.
  private Provider<ResourceRepository> provinceResourceRepositoryProvider;

  // Each get returns a new MainActivitySubcomponentBuilder, so every injected MainActivity gets
  // its own subcomponent and its own set of fragment builder providers. This is kept as a field
  // because the activity map method reads it.
  private Provider<MainActivityModule_ContributeMainActivity.MainActivitySubcomponent.Builder>
      mainActivitySubcomponentBuilderProvider;

  // Private, so the only way in is Builder.build, which has already checked the application and
  // filled in the module. All providers are set here before any inject method can run.
  private DaggerAppComponent(Builder builder) {
    initialize(builder);
  }

  // Callers must pass the application to the returned builder before build, or build throws
  // IllegalStateException.
  public static AppComponent.Builder builder() {
    return new Builder();
  }

  // Returns an immutable map with exactly one key, MainActivity.class. The dispatching injector
  // finds an activity's factory here by its class, so an activity class missing from this map has
  // no factory to inject it. The (Provider) cast is needed because the generic types differ,
  // although a subcomponent builder is an AndroidInjector.Factory.
  private Map<Class<? extends Activity>, Provider<AndroidInjector.Factory<? extends Activity>>>
      getMapOfClassOfAndProviderOfFactoryOf() {
    return Collections
        .<Class<? extends Activity>, Provider<AndroidInjector.Factory<? extends Activity>>>
            singletonMap(
                MainActivity.class, (Provider) mainActivitySubcomponentBuilderProvider);
  }

  // A new dispatching injector is built over a new map on every call. In the shown code it is
  // called once per inject(HuaxiaApp).
  private DispatchingAndroidInjector<Activity> getDispatchingAndroidInjectorOfActivity() {
    return DispatchingAndroidInjector_Factory.<Activity>newDispatchingAndroidInjector(
        getMapOfClassOfAndProviderOfFactoryOf());
  }

  // The order matters for one pair: applicationProvider must exist before the repository provider,
  // because the repository factory is created with it. The activity builder provider depends on
  // nothing, so its place does not matter.
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    this.mainActivitySubcomponentBuilderProvider =
        new Provider<MainActivityModule_ContributeMainActivity.MainActivitySubcomponent.Builder>() {
          @Override
          public MainActivityModule_ContributeMainActivity.MainActivitySubcomponent.Builder get() {
            return new MainActivitySubcomponentBuilder();
          }
        };
    // builder.application is non-null here, because Builder.build throws before construction when
    // it is missing.
    this.applicationProvider = InstanceFactory.create(builder.application);
    // Without DoubleCheck, each get would call the module's factory again, and each injected
    // fragment would receive its own repository instead of a shared one. builder.appModule is
    // never null here, because build creates a default module.
    this.provinceResourceRepositoryProvider =
        DoubleCheck.provider(AppModule_ProvinceResourceRepositoryFactory.create(builder.appModule, applicationProvider));
  }

  // The app receives only the Activity dispatching injector. Nothing else is set on it.
  @Override
  public void inject(HuaxiaApp app) {
    injectHuaxiaApp(app);
  }

  // Returns the same instance so the call can be chained. inject ignores the return value.
  private HuaxiaApp injectHuaxiaApp(HuaxiaApp instance) {
    HuaxiaApp_MembersInjector.injectDispatchingAndroidInjector(
        instance, getDispatchingAndroidInjectorOfActivity());
    return instance;
  }

  // One instance exists per injected MainActivity. Because it is an inner class of the root
  // component, its fragment injections read the root's single repository provider instead of
  // holding their own.
  private final class MainActivitySubcomponentImpl
      implements MainActivityModule_ContributeMainActivity.MainActivitySubcomponent {
    /**
     * Each of the twelve provider fields below is assigned in initialize. Each returns a new
     * fragment builder on every get and does no caching, so every fragment object gets a fresh
     * subcomponent.
     */
    private Provider<FragmentBuildersModule_ContributePPTFragment.PPTFragmentSubcomponent.Builder>
        pPTFragmentSubcomponentBuilderProvider;

    private Provider<FragmentBuildersModule_ContributeGalleryHomeFragment.GalleryHomeFragmentSubcomponent.Builder>
        galleryHomeFragmentSubcomponentBuilderProvider;

    private Provider<FragmentBuildersModule_ContributeGalleryListFragment.GalleryListFragmentSubcomponent.Builder>
        galleryListFragmentSubcomponentBuilderProvider;

    private Provider<FragmentBuildersModule_ContributePPTSceneFragment.PPTSceneFragmentSubcomponent.Builder>
        pPTSceneFragmentSubcomponentBuilderProvider;

    private Provider<FragmentBuildersModule_ContributeAboutFragment.AboutFragmentSubcomponent.Builder>
        aboutFragmentSubcomponentBuilderProvider;

    private Provider<FragmentBuildersModule_ContributeMainMenuFragment.MainMenuFragmentSubcomponent.Builder>
        mainMenuFragmentSubcomponentBuilderProvider;

    private Provider<FragmentBuildersModule_ContributeLanguageFragment.LanguageFragmentSubcomponent.Builder>
        languageFragmentSubcomponentBuilderProvider;

    private Provider<FragmentBuildersModule_ContributeShareFragment.ShareFragmentSubcomponent.Builder>
        shareFragmentSubcomponentBuilderProvider;

    private Provider<FragmentBuildersModule_ContributeMoreFragment.MoreFragmentSubcomponent.Builder>
        moreFragmentSubcomponentBuilderProvider;

    private Provider<FragmentBuildersModule_ContributeLicenseFragment.LicenseFragmentSubcomponent.Builder>
        licenseFragmentSubcomponentBuilderProvider;

    private Provider<FragmentBuildersModule_ContributeLicensePhotoFragment.LicensePhotoFragmentSubcomponent.Builder>
        licensePhotoFragmentSubcomponentBuilderProvider;

    private Provider<FragmentBuildersModule_ContributeDonateFragment.DonateFragmentSubcomponent.Builder>
        donateFragmentSubcomponentBuilderProvider;

    /**
     * The builder's seed is not read. Construction only runs initialize, so that all twelve
     * providers are set before inject builds the fragment map from them.
     */
    private MainActivitySubcomponentImpl(MainActivitySubcomponentBuilder builder) {

      initialize(builder);
    }

    /**
     * Builds one entry per fragment class, and newMapBuilder(12) sizes the map for exactly those
     * entries. A fragment class that is not listed here has no factory for the dispatching
     * injector to find. Adding one means adding a provider field, its assignment in initialize,
     * and a put here, and raising the size hint to match.
     */
    private Map<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>>
        getMapOfClassOfAndProviderOfFactoryOf() {
      return MapBuilder
          .<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>>
              newMapBuilder(12)
          .put(PPTFragment.class, (Provider) pPTFragmentSubcomponentBuilderProvider)
          .put(GalleryHomeFragment.class, (Provider) galleryHomeFragmentSubcomponentBuilderProvider)
          .put(GalleryListFragment.class, (Provider) galleryListFragmentSubcomponentBuilderProvider)
          .put(PPTSceneFragment.class, (Provider) pPTSceneFragmentSubcomponentBuilderProvider)
          .put(AboutFragment.class, (Provider) aboutFragmentSubcomponentBuilderProvider)
          .put(MainMenuFragment.class, (Provider) mainMenuFragmentSubcomponentBuilderProvider)
          .put(LanguageFragment.class, (Provider) languageFragmentSubcomponentBuilderProvider)
          .put(ShareFragment.class, (Provider) shareFragmentSubcomponentBuilderProvider)
          .put(MoreFragment.class, (Provider) moreFragmentSubcomponentBuilderProvider)
          .put(LicenseFragment.class, (Provider) licenseFragmentSubcomponentBuilderProvider)
          .put(
              LicensePhotoFragment.class,
              (Provider) licensePhotoFragmentSubcomponentBuilderProvider)
          .put(DonateFragment.class, (Provider) donateFragmentSubcomponentBuilderProvider)
          .build();
    }

    /**
     * Like the activity version, this creates a new injector and map on each call.
     * injectMainActivity calls it once per activity.
     */
    private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
      return DispatchingAndroidInjector_Factory.<Fragment>newDispatchingAndroidInjector(
          getMapOfClassOfAndProviderOfFactoryOf());
    }

    /**
     * None of the twelve assignments depends on another, so their order is free. Each anonymous
     * provider builds nothing until its get runs, which happens when a matching fragment is being
     * injected.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final MainActivitySubcomponentBuilder builder) {
      this.pPTFragmentSubcomponentBuilderProvider =
          new Provider<
              FragmentBuildersModule_ContributePPTFragment.PPTFragmentSubcomponent.Builder>() {
            @Override
            public FragmentBuildersModule_ContributePPTFragment.PPTFragmentSubcomponent.Builder
                get() {
              return new PPTFragmentSubcomponentBuilder();
            }
          };
      this.galleryHomeFragmentSubcomponentBuilderProvider =
          new Provider<
              FragmentBuildersModule_ContributeGalleryHomeFragment.GalleryHomeFragmentSubcomponent
                  .Builder>() {
            @Override
            public FragmentBuildersModule_ContributeGalleryHomeFragment
                    .GalleryHomeFragmentSubcomponent.Builder
                get() {
              return new GalleryHomeFragmentSubcomponentBuilder();
            }
          };
      this.galleryListFragmentSubcomponentBuilderProvider =
          new Provider<
              FragmentBuildersModule_ContributeGalleryListFragment.GalleryListFragmentSubcomponent
                  .Builder>() {
            @Override
            public FragmentBuildersModule_ContributeGalleryListFragment
                    .GalleryListFragmentSubcomponent.Builder
                get() {
              return new GalleryListFragmentSubcomponentBuilder();
            }
          };
      this.pPTSceneFragmentSubcomponentBuilderProvider =
          new Provider<
              FragmentBuildersModule_ContributePPTSceneFragment.PPTSceneFragmentSubcomponent
                  .Builder>() {
            @Override
            public FragmentBuildersModule_ContributePPTSceneFragment
                    .PPTSceneFragmentSubcomponent.Builder
                get() {
              return new PPTSceneFragmentSubcomponentBuilder();
            }
          };
      this.aboutFragmentSubcomponentBuilderProvider =
          new Provider<
              FragmentBuildersModule_ContributeAboutFragment.AboutFragmentSubcomponent.Builder>() {
            @Override
            public FragmentBuildersModule_ContributeAboutFragment.AboutFragmentSubcomponent.Builder
                get() {
              return new AboutFragmentSubcomponentBuilder();
            }
          };
      this.mainMenuFragmentSubcomponentBuilderProvider =
          new Provider<
              FragmentBuildersModule_ContributeMainMenuFragment.MainMenuFragmentSubcomponent
                  .Builder>() {
            @Override
            public FragmentBuildersModule_ContributeMainMenuFragment
                    .MainMenuFragmentSubcomponent.Builder
                get() {
              return new MainMenuFragmentSubcomponentBuilder();
            }
          };
      this.languageFragmentSubcomponentBuilderProvider =
          new Provider<
              FragmentBuildersModule_ContributeLanguageFragment.LanguageFragmentSubcomponent
                  .Builder>() {
            @Override
            public FragmentBuildersModule_ContributeLanguageFragment
                    .LanguageFragmentSubcomponent.Builder
                get() {
              return new LanguageFragmentSubcomponentBuilder();
            }
          };
      this.shareFragmentSubcomponentBuilderProvider =
          new Provider<
              FragmentBuildersModule_ContributeShareFragment.ShareFragmentSubcomponent.Builder>() {
            @Override
            public FragmentBuildersModule_ContributeShareFragment.ShareFragmentSubcomponent.Builder
                get() {
              return new ShareFragmentSubcomponentBuilder();
            }
          };
      this.moreFragmentSubcomponentBuilderProvider =
          new Provider<
              FragmentBuildersModule_ContributeMoreFragment.MoreFragmentSubcomponent.Builder>() {
            @Override
            public FragmentBuildersModule_ContributeMoreFragment.MoreFragmentSubcomponent.Builder
                get() {
              return new MoreFragmentSubcomponentBuilder();
            }
          };
      this.licenseFragmentSubcomponentBuilderProvider =
          new Provider<
              FragmentBuildersModule_ContributeLicenseFragment.LicenseFragmentSubcomponent.Builder>() {
            @Override
            public FragmentBuildersModule_ContributeLicenseFragment.LicenseFragmentSubcomponent
                .Builder
                    get() {
              return new LicenseFragmentSubcomponentBuilder();
            }
          };
      this.licensePhotoFragmentSubcomponentBuilderProvider =
          new Provider<
              FragmentBuildersModule_ContributeLicensePhotoFragment
                  .LicensePhotoFragmentSubcomponent.Builder>() {
            @Override
            public FragmentBuildersModule_ContributeLicensePhotoFragment
                    .LicensePhotoFragmentSubcomponent.Builder
                get() {
              return new LicensePhotoFragmentSubcomponentBuilder();
            }
          };
      this.donateFragmentSubcomponentBuilderProvider =
          new Provider<
              FragmentBuildersModule_ContributeDonateFragment.DonateFragmentSubcomponent.Builder>() {
            @Override
            public FragmentBuildersModule_ContributeDonateFragment.DonateFragmentSubcomponent
                .Builder
                    get() {
              return new DonateFragmentSubcomponentBuilder();
            }
          };
    }

    /**
     * Entry point used by the activity's dispatching injector once this subcomponent has been
     * built for a given MainActivity.
     */
    @Override
    public void inject(MainActivity activity) {
      injectMainActivity(activity);
    }

    /**
     * The activity receives a Fragment dispatching injector bound to this subcomponent's twelve
     * providers, so fragments it hosts are injected through this activity's subcomponent.
     */
    private MainActivity injectMainActivity(MainActivity instance) {
      MainActivity_MembersInjector.injectDispatchingAndroidInjector(
          instance, getDispatchingAndroidInjectorOfFragment());
      return instance;
    }

    /**
     * The dispatching injector gets a new one of these from its provider, gives it the fragment
     * through seedInstance, then calls build. If build runs without a seed, it throws
     * IllegalStateException with the message "com.ralribex.huaxia.ui.ppt.PPTFragment must be set".
     */
    private final class PPTFragmentSubcomponentBuilder
        extends
            FragmentBuildersModule_ContributePPTFragment.PPTFragmentSubcomponent.Builder {
      /**
       * Only checked for null in build. The subcomponent built from this builder does not keep it.
       */
      private PPTFragment seedInstance;

      @Override
      public FragmentBuildersModule_ContributePPTFragment.PPTFragmentSubcomponent build() {
        if (seedInstance == null) {
          throw new IllegalStateException(PPTFragment.class.getCanonicalName() + " must be set");
        }
        return new PPTFragmentSubcomponentImpl(this);
      }

      @Override
      public void seedInstance(PPTFragment instance) {
        // checkNotNull throws NullPointerException on null, so the field only ever holds a real
        // fragment. The check in build therefore only catches a builder that was never seeded.
        this.seedInstance = Preconditions.checkNotNull(instance);
      }
    }

    /**
     * Its inject sets only the repository. The constructor takes the builder but keeps nothing
     * from it.
     */
    private final class PPTFragmentSubcomponentImpl
        implements
            FragmentBuildersModule_ContributePPTFragment.PPTFragmentSubcomponent {
      private PPTFragmentSubcomponentImpl(PPTFragmentSubcomponentBuilder builder) {}

      @Override
      public void inject(PPTFragment fragment) {
        injectPPTFragment(fragment);
      }

      /**
       * The first get on the shared provider anywhere in the app creates the repository. For
       * example, if a PPTFragment is injected after a GalleryHomeFragment, both hold the same
       * object.
       */
      private PPTFragment injectPPTFragment(PPTFragment instance) {
        PPTFragment_MembersInjector.injectResourceRepository(
            instance, provinceResourceRepositoryProvider.get());
        return instance;
      }
    }

    /**
     * Uses the same seed-then-build rule as the PPT builder. Building without a seed throws
     * IllegalStateException naming GalleryHomeFragment's canonical class name.
     */
    private final class GalleryHomeFragmentSubcomponentBuilder
        extends
            FragmentBuildersModule_ContributeGalleryHomeFragment.GalleryHomeFragmentSubcomponent
                .Builder {
      private GalleryHomeFragment seedInstance;

      @Override
      public FragmentBuildersModule_ContributeGalleryHomeFragment.GalleryHomeFragmentSubcomponent
          build() {
        if (seedInstance == null) {
          throw new IllegalStateException(
              GalleryHomeFragment.class.getCanonicalName() + " must be set");
        }
        return new GalleryHomeFragmentSubcomponentImpl(this);
      }

      @Override
      public void seedInstance(GalleryHomeFragment instance) {
        this.seedInstance = Preconditions.checkNotNull(instance);
      }
    }

    /**
     * Sets only the shared repository on the gallery home fragment, through its members injector.
     */
    private final class GalleryHomeFragmentSubcomponentImpl
        implements
            FragmentBuildersModule_ContributeGalleryHomeFragment.GalleryHomeFragmentSubcomponent {
      private GalleryHomeFragmentSubcomponentImpl(GalleryHomeFragmentSubcomponentBuilder builder) {
      }

      @Override
      public void inject(GalleryHomeFragment fragment) {
        injectGalleryHomeFragment(fragment);
      }

      private GalleryHomeFragment injectGalleryHomeFragment(GalleryHomeFragment instance) {
        GalleryHomeFragment_MembersInjector.injectResourceRepository(
            instance, provinceResourceRepositoryProvider.get());
        return instance;
      }
    }

    /**
     * The gallery list fragment must be seeded before build, and a null seed fails at once with
     * NullPointerException.
     */
    private final class GalleryListFragmentSubcomponentBuilder
        extends
            FragmentBuildersModule_ContributeGalleryListFragment.GalleryListFragmentSubcomponent
                .Builder {
      private GalleryListFragment seedInstance;

      @Override
      public FragmentBuildersModule_ContributeGalleryListFragment.GalleryListFragmentSubcomponent
          build() {
        if (seedInstance == null) {
          throw new IllegalStateException(
              GalleryListFragment.class.getCanonicalName() + " must be set");
        }
        return new GalleryListFragmentSubcomponentImpl(this);
      }

      @Override
      public void seedInstance(GalleryListFragment instance) {
        this.seedInstance = Preconditions.checkNotNull(instance);
      }
    }

    /**
     * Each injected gallery list fragment gets a new one of these, but the repository it sets is
     * the single shared one.
     */
    private final class GalleryListFragmentSubcomponentImpl
        implements
            FragmentBuildersModule_ContributeGalleryListFragment.GalleryListFragmentSubcomponent {
      private GalleryListFragmentSubcomponentImpl(GalleryListFragmentSubcomponentBuilder builder) {}

      @Override
      public void inject(GalleryListFragment fragment) {
        injectGalleryListFragment(fragment);
      }

      private GalleryListFragment injectGalleryListFragment(GalleryListFragment instance) {
        GalleryListFragment_MembersInjector.injectResourceRepository(
            instance, provinceResourceRepositoryProvider.get());
        return instance;
      }
    }

    /**
     * For the scene fragment, an unseeded build throws IllegalStateException naming
     * PPTSceneFragment's canonical class name.
     */
    private final class PPTSceneFragmentSubcomponentBuilder
        extends
            FragmentBuildersModule_ContributePPTSceneFragment.PPTSceneFragmentSubcomponent.Builder {
      private PPTSceneFragment seedInstance;

      @Override
      public FragmentBuildersModule_ContributePPTSceneFragment.PPTSceneFragmentSubcomponent build() {
        if (seedInstance == null) {
          throw new IllegalStateException(
              PPTSceneFragment.class.getCanonicalName() + " must be set");
        }
        return new PPTSceneFragmentSubcomponentImpl(this);
      }

      @Override
      public void seedInstance(PPTSceneFragment instance) {
        this.seedInstance = Preconditions.checkNotNull(instance);
      }
    }

    /**
     * The scene fragment's only injected member is the shared repository.
     */
    private final class PPTSceneFragmentSubcomponentImpl
        implements FragmentBuildersModule_ContributePPTSceneFragment.PPTSceneFragmentSubcomponent {
      private PPTSceneFragmentSubcomponentImpl(PPTSceneFragmentSubcomponentBuilder builder) {}

      @Override
      public void inject(PPTSceneFragment fragment) {
        injectPPTSceneFragment(fragment);
      }

      private PPTSceneFragment injectPPTSceneFragment(PPTSceneFragment instance) {
        PPTSceneFragment_MembersInjector.injectResourceRepository(
            instance, provinceResourceRepositoryProvider.get());
        return instance;
      }
    }

    /**
     * The seed is still required even though the about fragment's inject sets nothing. An unseeded
     * build throws just as the others do.
     */
    private final class AboutFragmentSubcomponentBuilder
        extends FragmentBuildersModule_ContributeAboutFragment.AboutFragmentSubcomponent.Builder {
      private AboutFragment seedInstance;

      @Override
      public FragmentBuildersModule_ContributeAboutFragment.AboutFragmentSubcomponent build() {
        if (seedInstance == null) {
          throw new IllegalStateException(AboutFragment.class.getCanonicalName() + " must be set");
        }
        return new AboutFragmentSubcomponentImpl(this);
      }

      @Override
      public void seedInstance(AboutFragment instance) {
        this.seedInstance = Preconditions.checkNotNull(instance);
      }
    }

    /**
     * The about fragment has no members injected, so injecting it through the dispatcher succeeds
     * and changes nothing on the fragment.
     */
    private final class AboutFragmentSubcomponentImpl
        implements FragmentBuildersModule_ContributeAboutFragment.AboutFragmentSubcomponent {
      private AboutFragmentSubcomponentImpl(AboutFragmentSubcomponentBuilder builder) {}

      @Override
      public void inject(AboutFragment fragment) {
      }
    }

    /**
     * The main menu fragment builder follows the same rule: seed first, otherwise build throws
     * IllegalStateException.
     */
    private final class MainMenuFragmentSubcomponentBuilder
        extends
            FragmentBuildersModule_ContributeMainMenuFragment.MainMenuFragmentSubcomponent.Builder {
      private MainMenuFragment seedInstance;

      @Override
      public FragmentBuildersModule_ContributeMainMenuFragment.MainMenuFragmentSubcomponent build() {
        if (seedInstance == null) {
          throw new IllegalStateException(
              MainMenuFragment.class.getCanonicalName() + " must be set");
        }
        return new MainMenuFragmentSubcomponentImpl(this);
      }

      @Override
      public void seedInstance(MainMenuFragment instance) {
        this.seedInstance = Preconditions.checkNotNull(instance);
      }
    }

    /**
     * Gives the main menu fragment the shared repository, the same object the gallery and PPT
     * fragments receive.
     */
    private final class MainMenuFragmentSubcomponentImpl
        implements
            FragmentBuildersModule_ContributeMainMenuFragment.MainMenuFragmentSubcomponent {
      private MainMenuFragmentSubcomponentImpl(MainMenuFragmentSubcomponentBuilder builder) {}

      @Override
      public void inject(MainMenuFragment fragment) {
        injectMainMenuFragment(fragment);
      }

      /**
       * Returns the instance for chaining. inject discards it.
       */
      private MainMenuFragment injectMainMenuFragment(MainMenuFragment instance) {
        MainMenuFragment_MembersInjector.injectResourceRepository(
            instance, provinceResourceRepositoryProvider.get());
        return instance;
      }
    }

    /**
     * The language fragment builder needs a seed before build, just like the fragments that do
     * receive members.
     */
    private final class LanguageFragmentSubcomponentBuilder
        extends
            FragmentBuildersModule_ContributeLanguageFragment.LanguageFragmentSubcomponent.Builder {
      private LanguageFragment seedInstance;

      @Override
      public FragmentBuildersModule_ContributeLanguageFragment.LanguageFragmentSubcomponent build() {
        if (seedInstance == null) {
          throw new IllegalStateException(
              LanguageFragment.class.getCanonicalName() + " must be set");
        }
        return new LanguageFragmentSubcomponentImpl(this);
      }

      @Override
      public void seedInstance(LanguageFragment instance) {
        this.seedInstance = Preconditions.checkNotNull(instance);
      }
    }

    /**
     * No members are set on the language fragment. Its inject has an empty body.
     */
    private final class LanguageFragmentSubcomponentImpl
        implements FragmentBuildersModule_ContributeLanguageFragment.LanguageFragmentSubcomponent {
      private LanguageFragmentSubcomponentImpl(LanguageFragmentSubcomponentBuilder builder) {}

      @Override
      public void inject(LanguageFragment fragment) {
      }
    }

    /**
     * An unseeded build of the share fragment builder throws IllegalStateException naming
     * ShareFragment's canonical class name.
     */
    private final class ShareFragmentSubcomponentBuilder
        extends FragmentBuildersModule_ContributeShareFragment.ShareFragmentSubcomponent.Builder {
      private ShareFragment seedInstance;

      @Override
      public FragmentBuildersModule_ContributeShareFragment.ShareFragmentSubcomponent build() {
        if (seedInstance == null) {
          throw new IllegalStateException(ShareFragment.class.getCanonicalName() + " must be set");
        }
        return new ShareFragmentSubcomponentImpl(this);
      }

      @Override
      public void seedInstance(ShareFragment instance) {
        this.seedInstance = Preconditions.checkNotNull(instance);
      }
    }

    /**
     * The share fragment has nothing injected. The subcomponent only lets the dispatcher handle
     * that class without failing.
     */
    private final class ShareFragmentSubcomponentImpl
        implements FragmentBuildersModule_ContributeShareFragment.ShareFragmentSubcomponent {
      private ShareFragmentSubcomponentImpl(ShareFragmentSubcomponentBuilder builder) {}

      @Override
      public void inject(ShareFragment fragment) {
      }
    }

    /**
     * The more fragment builder accepts only a non-null fragment, and build requires one to have
     * been given.
     */
    private final class MoreFragmentSubcomponentBuilder
        extends FragmentBuildersModule_ContributeMoreFragment.MoreFragmentSubcomponent.Builder {
      private MoreFragment seedInstance;

      @Override
      public FragmentBuildersModule_ContributeMoreFragment.MoreFragmentSubcomponent build() {
        if (seedInstance == null) {
          throw new IllegalStateException(MoreFragment.class.getCanonicalName() + " must be set");
        }
        return new MoreFragmentSubcomponentImpl(this);
      }

      @Override
      public void seedInstance(MoreFragment instance) {
        this.seedInstance = Preconditions.checkNotNull(instance);
      }
    }

    /**
     * Sets the shared repository on the more fragment, read from the root component's DoubleCheck
     * provider.
     */
    private final class MoreFragmentSubcomponentImpl
        implements FragmentBuildersModule_ContributeMoreFragment.MoreFragmentSubcomponent {
      private MoreFragmentSubcomponentImpl(MoreFragmentSubcomponentBuilder builder) {}

      @Override
      public void inject(MoreFragment fragment) {
        injectMoreFragment(fragment);
      }

      private MoreFragment injectMoreFragment(MoreFragment instance) {
        MoreFragment_MembersInjector.injectResourceRepository(
            instance, provinceResourceRepositoryProvider.get());
        return instance;
      }
    }

    /**
     * The license fragment builder follows the same seed-then-build order as every other fragment
     * builder here.
     */
    private final class LicenseFragmentSubcomponentBuilder
        extends
            FragmentBuildersModule_ContributeLicenseFragment.LicenseFragmentSubcomponent.Builder {
      private LicenseFragment seedInstance;

      @Override
      public FragmentBuildersModule_ContributeLicenseFragment.LicenseFragmentSubcomponent build() {
        if (seedInstance == null) {
          throw new IllegalStateException(
              LicenseFragment.class.getCanonicalName() + " must be set");
        }
        return new LicenseFragmentSubcomponentImpl(this);
      }

      @Override
      public void seedInstance(LicenseFragment instance) {
        this.seedInstance = Preconditions.checkNotNull(instance);
      }
    }

    /**
     * The license fragment receives the shared repository and nothing else.
     */
    private final class LicenseFragmentSubcomponentImpl
        implements
            FragmentBuildersModule_ContributeLicenseFragment.LicenseFragmentSubcomponent {
      private LicenseFragmentSubcomponentImpl(LicenseFragmentSubcomponentBuilder builder) {}

      @Override
      public void inject(LicenseFragment fragment) {
        injectLicenseFragment(fragment);
      }

      private LicenseFragment injectLicenseFragment(LicenseFragment instance) {
        LicenseFragment_MembersInjector.injectResourceRepository(
            instance, provinceResourceRepositoryProvider.get());
        return instance;
      }
    }

    /**
     * The license photo fragment builder throws IllegalStateException naming
     * LicensePhotoFragment's canonical class name when built unseeded.
     */
    private final class LicensePhotoFragmentSubcomponentBuilder
        extends
            FragmentBuildersModule_ContributeLicensePhotoFragment.LicensePhotoFragmentSubcomponent
                .Builder {
      private LicensePhotoFragment seedInstance;

      @Override
      public FragmentBuildersModule_ContributeLicensePhotoFragment.LicensePhotoFragmentSubcomponent
          build() {
        if (seedInstance == null) {
          throw new IllegalStateException(
              LicensePhotoFragment.class.getCanonicalName() + " must be set");
        }
        return new LicensePhotoFragmentSubcomponentImpl(this);
      }

      @Override
      public void seedInstance(LicensePhotoFragment instance) {
        this.seedInstance = Preconditions.checkNotNull(instance);
      }
    }

    /**
     * The license photo fragment receives only the shared repository, the same instance the
     * license fragment gets.
     */
    private final class LicensePhotoFragmentSubcomponentImpl
        implements
            FragmentBuildersModule_ContributeLicensePhotoFragment.LicensePhotoFragmentSubcomponent {
      private LicensePhotoFragmentSubcomponentImpl(
          LicensePhotoFragmentSubcomponentBuilder builder) {}

      @Override
      public void inject(LicensePhotoFragment fragment) {
        injectLicensePhotoFragment(fragment);
      }

      private LicensePhotoFragment injectLicensePhotoFragment(LicensePhotoFragment instance) {
        LicensePhotoFragment_MembersInjector.injectResourceRepository(
            instance, provinceResourceRepositoryProvider.get());
        return instance;
      }
    }

    /**
     * The donate fragment builder needs a seed before build even though nothing is injected into
     * the fragment afterward.
     */
    private final class DonateFragmentSubcomponentBuilder
        extends FragmentBuildersModule_ContributeDonateFragment.DonateFragmentSubcomponent.Builder {
      private DonateFragment seedInstance;

      @Override
      public FragmentBuildersModule_ContributeDonateFragment.DonateFragmentSubcomponent build() {
        if (seedInstance == null) {
          throw new IllegalStateException(DonateFragment.class.getCanonicalName() + " must be set");
        }
        return new DonateFragmentSubcomponentImpl(this);
      }

      @Override
      public void seedInstance(DonateFragment instance) {
        this.seedInstance = Preconditions.checkNotNull(instance);
      }
    }

    /**
     * The donate fragment has no members injected, so inject leaves the fragment unchanged.
     */
    private final class DonateFragmentSubcomponentImpl
        implements FragmentBuildersModule_ContributeDonateFragment.DonateFragmentSubcomponent {
      private DonateFragmentSubcomponentImpl(DonateFragmentSubcomponentBuilder builder) {}

      @Override
      public void inject(DonateFragment fragment) {
      }
    }
  }

  // Declared in the root component, not in the activity subcomponent, because the root's activity
  // provider creates it. Each activity injection seeds a fresh one with the MainActivity.
  private final class MainActivitySubcomponentBuilder
      extends MainActivityModule_ContributeMainActivity.MainActivitySubcomponent.Builder {
    private MainActivity seedInstance;

    @Override
    public MainActivityModule_ContributeMainActivity.MainActivitySubcomponent build() {
      if (seedInstance == null) {
        throw new IllegalStateException(MainActivity.class.getCanonicalName() + " must be set");
      }
      // Each build creates a new activity subcomponent, which sets up its twelve fragment
      // providers again in its own initialize.
      return new MainActivitySubcomponentImpl(this);
    }

    @Override
    public void seedInstance(MainActivity instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  // Static because it needs no enclosing component. It collects inputs that the private
  // constructor reads through initialize.
  private static final class Builder implements AppComponent.Builder {
    /**
     * No setter for this appears in this class, so it stays null until build replaces it with a
     * default module.
     */
    private AppModule appModule;

    private HuaxiaApp application;

    @Override
    public Builder application(HuaxiaApp application) {
      // Rejects null at once with NullPointerException. A missing call is caught later, in build.
      this.application = Preconditions.checkNotNull(application);
      return this;
    }

    @Override
    public AppComponent build() {
      // Supplies a default module so initialize can always pass a non-null module to the
      // repository factory.
      if (appModule == null) {
        this.appModule = new AppModule();
      }
      // The application is required. Without it, build throws IllegalStateException with the
      // message "com.ralribex.huaxia.HuaxiaApp must be set".
      if (application == null) {
        throw new IllegalStateException(HuaxiaApp.class.getCanonicalName() + " must be set");
      }
      // Hands this builder to the constructor, which reads appModule and application once in
      // initialize and does not keep the builder.
      return new DaggerAppComponent(this);
    }
  }
}
