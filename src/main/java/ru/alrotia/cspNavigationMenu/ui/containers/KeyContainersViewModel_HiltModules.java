package ru.alrotia.cspNavigationMenu.ui.containers;

import androidx.lifecycle.ViewModel;

/**
 * Non-instantiable holder for the binding and key modules of KeyContainersViewModel.
 */
public final class KeyContainersViewModel_HiltModules {
  private KeyContainersViewModel_HiltModules() {
  }

  public abstract static class BindsModule {
    private BindsModule() {
    }

    public abstract ViewModel binds(KeyContainersViewModel vm);
  }

  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Always returns true.
     */
    public static boolean provide() {
      return true;
    }
  }
}
