/*
 * Hilt entry point, installed in FragmentComponent, through which Hilt injects
 * ContainerPasswordFragment's members when the fragment is attached.
 */
package ru.alrotia.cspNavigationMenu.ui.containers.password;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = ContainerPasswordFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface ContainerPasswordFragment_GeneratedInjector {
  void injectContainerPasswordFragment(ContainerPasswordFragment containerPasswordFragment);
}
