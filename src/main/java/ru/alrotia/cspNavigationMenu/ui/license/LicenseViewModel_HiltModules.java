package ru.alrotia.cspNavigationMenu.ui.license;

import androidx.lifecycle.ViewModel;

/**
 * Holds the Hilt modules for LicenseViewModel and is never instantiated.
 */
public final class LicenseViewModel_HiltModules {

  private LicenseViewModel_HiltModules() { }

  public static abstract class BindsModule {
    private BindsModule() { }

    /**
     * Makes LicenseViewModel available as a ViewModel.
     */
    public abstract ViewModel binds(LicenseViewModel vm);
  }

  public static final class KeyModule {
    private KeyModule() { }

    public static boolean provide() {
      return true;
    }
  }
}
