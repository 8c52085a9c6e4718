/*
 * Provider for KeyModule's key-set entry: get boxes the result of provide, which delegates to
 * KeyModule.provide and so always yields true. create returns one shared instance kept in a holder
 * class that is initialized on first use.
 */
package ru.alrotia.cspNavigationMenu.ui.containers.actions;

import dagger.internal.Provider;

public final class ContainerActionsViewModel_HiltModules_KeyModule_ProvideFactory implements Provider<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ContainerActionsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ContainerActionsViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final ContainerActionsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ContainerActionsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
