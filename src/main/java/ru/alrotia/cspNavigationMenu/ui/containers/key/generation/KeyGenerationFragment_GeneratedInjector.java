/*
 * Interface installed in the fragment component that declares the injection method for
 * KeyGenerationFragment, used to supply that fragment's injected members.
 */
package ru.alrotia.cspNavigationMenu.ui.containers.key.generation;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = KeyGenerationFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface KeyGenerationFragment_GeneratedInjector {
  void injectKeyGenerationFragment(KeyGenerationFragment keyGenerationFragment);
}
