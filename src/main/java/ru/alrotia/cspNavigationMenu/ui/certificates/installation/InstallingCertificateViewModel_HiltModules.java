package ru.alrotia.cspNavigationMenu.ui.certificates.installation;

import androidx.lifecycle.ViewModel;

/**
 * Hilt binding holders for InstallingCertificateViewModel. KeyModule.provide always returns true.
 */
public final class InstallingCertificateViewModel_HiltModules {
  public abstract static class BindsModule {
    private BindsModule() {
    }

    public abstract ViewModel binds(InstallingCertificateViewModel vm);
  }

  public static final class KeyModule {
    private KeyModule() {
    }

    public static boolean provide() {
      return true;
    }
  }

  private InstallingCertificateViewModel_HiltModules() {
  }
}
