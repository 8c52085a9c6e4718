/*
 * Provides static factories for the navigation actions leaving the key containers screen, each
 * wrapping one action id from R.id in an ActionOnlyNavDirections. None of them attaches arguments,
 * so the destination receives an empty argument bundle. Callers pass the result to a navigation
 * controller to move to the chosen screen.
 */
package ru.alrotia.cspNavigationMenu.ui.containers;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import ru.alrotia.cspNavigationMenu.R;

public class KeyContainersFragmentDirections {
  /**
   * Private, so the class is used only through its static methods.
   */
  private KeyContainersFragmentDirections() {
  }

  /**
   * The action id must exist in the navigation graph holding this screen, or navigating with it
   * throws IllegalArgumentException at run time.
   */
  public static NavDirections actionKeyContainersFragmentToContainerActionsFragment() {
    return new ActionOnlyNavDirections(R.id.action_keyContainersFragment_to_containerActionsFragment);
  }

  public static NavDirections actionKeyContainersFragmentToCopyingContainerFragment() {
    return new ActionOnlyNavDirections(R.id.action_keyContainersFragment_to_copyingContainerFragment);
  }

  public static NavDirections actionKeyContainersFragmentToContainerInfoFragment() {
    return new ActionOnlyNavDirections(R.id.action_keyContainersFragment_to_containerInfoFragment);
  }

  public static NavDirections actionKeyContainersFragmentToViewCertificatesFragment() {
    return new ActionOnlyNavDirections(R.id.action_keyContainersFragment_to_viewCertificatesFragment);
  }

  public static NavDirections actionKeyContainersFragmentToExportingCertificateFragment() {
    return new ActionOnlyNavDirections(R.id.action_keyContainersFragment_to_exportingCertificateFragment);
  }

  public static NavDirections actionKeyContainersFragmentToImportingCertificateFragment() {
    return new ActionOnlyNavDirections(R.id.action_keyContainersFragment_to_importingCertificateFragment);
  }

  public static NavDirections actionKeyContainersFragmentToContainerPasswordFragment() {
    return new ActionOnlyNavDirections(R.id.action_keyContainersFragment_to_containerPasswordFragment);
  }

  public static NavDirections actionKeyContainersFragmentToKeyGenerationFragment() {
    return new ActionOnlyNavDirections(R.id.action_keyContainersFragment_to_keyGenerationFragment);
  }
}
