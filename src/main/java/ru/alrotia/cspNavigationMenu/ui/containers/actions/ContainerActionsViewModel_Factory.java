/*
 * Supplies ContainerActionsViewModel instances to Dagger. get and newInstance each build a new
 * view model, while create always returns the one factory object held in InstanceHolder.
 */
package ru.alrotia.cspNavigationMenu.ui.containers.actions;

import dagger.internal.Provider;

public final class ContainerActionsViewModel_Factory implements Provider<ContainerActionsViewModel> {
  @Override
  public ContainerActionsViewModel get() {
    return newInstance();
  }

  public static ContainerActionsViewModel_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ContainerActionsViewModel newInstance() {
    return new ContainerActionsViewModel();
  }

  /**
   * The JVM initializes this holder class once, on first access from create, which creates the
   * shared factory lazily.
   */
  private static final class InstanceHolder {
    private static final ContainerActionsViewModel_Factory INSTANCE = new ContainerActionsViewModel_Factory();
  }
}
