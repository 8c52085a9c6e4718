/*
 * Hilt entry point, installed in the fragment component, through which CopyingContainerFragment
 * receives its injections.
 */
package ru.alrotia.cspNavigationMenu.ui.containers.copying;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = CopyingContainerFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface CopyingContainerFragment_GeneratedInjector {
  void injectCopyingContainerFragment(CopyingContainerFragment copyingContainerFragment);
}
