package ru.alrotia.cspNavigationMenu.ui.certificates;

import androidx.lifecycle.ViewModel;

/**
 * Holder for the binding and key modules. None of these classes can be instantiated.
 */
public final class CertificatesViewModel_HiltModules {
  private CertificatesViewModel_HiltModules() {
  }

  public static abstract class BindsModule {
    private BindsModule() {
    }

    public abstract ViewModel binds(CertificatesViewModel vm);
  }

  public static final class KeyModule {
    private KeyModule() {
    }

    public static boolean provide() {
      return true;
    }
  }
}
