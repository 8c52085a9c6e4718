package ru.alrotia.cspNavigationMenu.ui.containers.actions;

import androidx.lifecycle.ViewModel;

/**
 * Binds the view model as a ViewModel; KeyModule marks it as available for injection.
 */
public final class ContainerActionsViewModel_HiltModules {
  private ContainerActionsViewModel_HiltModules() {
  }

  public abstract static class BindsModule {
    private BindsModule() {
    }

    public abstract ViewModel binds(ContainerActionsViewModel vm);
  }

  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Always true.
     */
    public static boolean provide() {
      return true;
    }
  }
}
