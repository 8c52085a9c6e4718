/*
 * Declares the Hilt entry point, installed in FragmentComponent, through which
 * ContainerActionsFragment receives its field injection via the single inject method.
 */
package ru.alrotia.cspNavigationMenu.ui.containers.actions;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = ContainerActionsFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface ContainerActionsFragment_GeneratedInjector {
  void injectContainerActionsFragment(ContainerActionsFragment containerActionsFragment);
}
