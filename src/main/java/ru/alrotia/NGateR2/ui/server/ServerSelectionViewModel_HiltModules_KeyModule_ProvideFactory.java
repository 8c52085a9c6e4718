/*
 * Supplies KeyModule's boolean key-set entry. get boxes the value of provide, and create always
 * returns one shared instance, which is enough because the factory holds no state.
 */
package ru.alrotia.NGateR2.ui.server;

import dagger.internal.Provider;

public final class ServerSelectionViewModel_HiltModules_KeyModule_ProvideFactory implements Provider<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ServerSelectionViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ServerSelectionViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder class is initialized on the first call to create, so the shared instance is built
   * lazily and only once.
   */
  private static final class InstanceHolder {
    private static final ServerSelectionViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ServerSelectionViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
