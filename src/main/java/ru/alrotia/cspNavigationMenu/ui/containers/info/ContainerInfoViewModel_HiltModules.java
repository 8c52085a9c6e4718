package ru.alrotia.cspNavigationMenu.ui.containers.info;

import androidx.lifecycle.ViewModel;

/**
 * Holds the Hilt modules that register ContainerInfoViewModel for injection. It cannot be
 * instantiated.
 */
public final class ContainerInfoViewModel_HiltModules {
  private ContainerInfoViewModel_HiltModules() {
  }

  public abstract static class BindsModule {
    private BindsModule() {
    }

    public abstract ViewModel binds(ContainerInfoViewModel vm);
  }

  public static final class KeyModule {
    private KeyModule() {
    }

    public static boolean provide() {
      return true;
    }
  }
}
