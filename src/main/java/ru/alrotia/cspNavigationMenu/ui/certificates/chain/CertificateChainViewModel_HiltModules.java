package ru.alrotia.cspNavigationMenu.ui.certificates.chain;

import androidx.lifecycle.ViewModel;

/**
 * Hilt binding holders for CertificateChainViewModel. KeyModule.provide always returns true.
 */
public final class CertificateChainViewModel_HiltModules {
  public abstract static class BindsModule {
    private BindsModule() {
    }

    public abstract ViewModel binds(CertificateChainViewModel vm);
  }

  public static final class KeyModule {
    private KeyModule() {
    }

    public static boolean provide() {
      return true;
    }
  }

  private CertificateChainViewModel_HiltModules() {
  }
}
