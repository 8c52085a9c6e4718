package ru.alrotia.cspNavigationMenu.ui.containers;

/**
 * Fills the injected fields of the given fragment instance.
 */
public interface KeyContainersFragment_GeneratedInjector {
  void injectKeyContainersFragment(KeyContainersFragment keyContainersFragment);
}
