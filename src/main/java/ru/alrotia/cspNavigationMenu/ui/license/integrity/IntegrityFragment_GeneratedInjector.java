/*
 * Hilt entry point in the fragment component through which the generated Hilt_IntegrityFragment
 * base class asks for IntegrityFragment to be injected.
 */
package ru.alrotia.cspNavigationMenu.ui.license.integrity;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = IntegrityFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
@SuppressWarnings("unused")
public interface IntegrityFragment_GeneratedInjector {
  /**
   * Called by the generated base class during attach, before onCreateView runs.
   */
  void injectIntegrityFragment(IntegrityFragment integrityFragment);
}
