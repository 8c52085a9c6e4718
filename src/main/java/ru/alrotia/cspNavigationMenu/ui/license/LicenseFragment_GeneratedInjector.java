/*
 * Declares the injection entry point for LicenseFragment in the fragment component; its one method
 * takes the fragment whose members are injected.
 */
package ru.alrotia.cspNavigationMenu.ui.license;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = LicenseFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface LicenseFragment_GeneratedInjector {
  void injectLicenseFragment(LicenseFragment licenseFragment);
}
