/*
 * Hilt entry point installed in the fragment component, whose implementation of
 * injectKeyContainersFragment fills the given fragment's injected members.
 */
package ru.alrotia.cspNavigationMenu.ui.containers;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = KeyContainersFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface KeyContainersFragment_GeneratedInjector {
  void injectKeyContainersFragment(KeyContainersFragment keyContainersFragment);
}
