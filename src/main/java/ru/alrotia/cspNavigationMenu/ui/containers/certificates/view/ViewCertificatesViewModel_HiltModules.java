package ru.alrotia.cspNavigationMenu.ui.containers.certificates.view;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.components.SingletonComponent;
import dagger.multibindings.IntoMap;
import dagger.multibindings.StringKey;

/**
 * Registers ViewCertificatesViewModel with Hilt's ViewModel map.
 */
@OriginatingElement(
    topLevelClass = ViewCertificatesViewModel.class
)
public final class ViewCertificatesViewModel_HiltModules {
  private ViewCertificatesViewModel_HiltModules() {
  }

  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * The key is the fully qualified class name and must match it if the class moves or is
     * renamed.
     */
    @Binds
    @IntoMap
    @StringKey("ru.alrotia.cspNavigationMenu.ui.containers.certificates.view.ViewCertificatesViewModel")
    public abstract ViewModel binds(ViewCertificatesViewModel vm);
  }

  @Module
  @InstallIn(SingletonComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The presence of this key marks the class as a Hilt ViewModel; the value is always true.
     */
    @Provides
    @IntoMap
    @StringKey("ru.alrotia.cspNavigationMenu.ui.containers.certificates.view.ViewCertificatesViewModel")
    public static boolean provide() {
      return true;
    }
  }
}
