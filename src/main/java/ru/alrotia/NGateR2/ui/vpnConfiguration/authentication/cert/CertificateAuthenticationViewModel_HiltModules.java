package ru.alrotia.NGateR2.ui.vpnConfiguration.authentication.cert;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.multibindings.IntoMap;
import dagger.multibindings.StringKey;

/**
 * Hilt bindings that register CertificateAuthenticationViewModel with the view model component.
 */
public final class CertificateAuthenticationViewModel_HiltModules {
  private CertificateAuthenticationViewModel_HiltModules() {
  }

  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * The map key is the fully qualified class name, so it must be updated if the class is renamed
     * or moved.
     */
    @Binds
    @IntoMap
    @StringKey("ru.alrotia.NGateR2.ui.vpnConfiguration.authentication.cert.CertificateAuthenticationViewModel")
    public abstract ViewModel binds(CertificateAuthenticationViewModel vm);
  }

  @Module
  @InstallIn(ViewModelComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @StringKey("ru.alrotia.NGateR2.ui.vpnConfiguration.authentication.cert.CertificateAuthenticationViewModel")
    public static boolean provide() {
      return true;
    }
  }
}
