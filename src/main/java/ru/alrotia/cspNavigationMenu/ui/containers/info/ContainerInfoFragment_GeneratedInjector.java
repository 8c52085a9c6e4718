package ru.alrotia.cspNavigationMenu.ui.containers.info;

/**
 * Hilt entry point that injects the dependencies of ContainerInfoFragment.
 */
public interface ContainerInfoFragment_GeneratedInjector {
  void injectContainerInfoFragment(ContainerInfoFragment containerInfoFragment);
}
