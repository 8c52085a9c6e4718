/*
 * Declares the injection entry point for LicenseAndIntegrityFragment in the fragment component;
 * its single method receives the fragment instance whose members are injected.
 */
package ru.alrotia.cspNavigationMenu.ui.license;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = LicenseAndIntegrityFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface LicenseAndIntegrityFragment_GeneratedInjector {
  void injectLicenseAndIntegrityFragment(LicenseAndIntegrityFragment licenseAndIntegrityFragment);
}
