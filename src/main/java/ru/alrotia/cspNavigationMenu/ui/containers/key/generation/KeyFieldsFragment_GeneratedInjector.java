/*
 * Interface installed in the fragment component that declares the injection method for
 * KeyFieldsFragment, through which its injected members are supplied.
 */
package ru.alrotia.cspNavigationMenu.ui.containers.key.generation;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = KeyFieldsFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface KeyFieldsFragment_GeneratedInjector {
  void injectKeyFieldsFragment(KeyFieldsFragment keyFieldsFragment);
}
