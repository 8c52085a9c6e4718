/*
 * Hilt entry point installed in FragmentComponent whose single method performs member injection
 * into a ContainerInfoFragment; the originating-element annotation ties it to that fragment class.
 */
package ru.alrotia.cspNavigationMenu.ui.containers.info;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = ContainerInfoFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface ContainerInfoFragment_GeneratedInjector {
  void injectContainerInfoFragment(ContainerInfoFragment containerInfoFragment);
}
