package ru.alrotia.cspNavigationMenu.ui.containers.actions;

/**
 * Declares injection of a ContainerActionsFragment instance.
 */
public interface ContainerActionsFragment_GeneratedInjector {
  void injectContainerActionsFragment(ContainerActionsFragment containerActionsFragment);
}
