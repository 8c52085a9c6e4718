package ru.alrotia.NGateR2.ui.settings;

/**
 * Single method that receives the fragment whose members are to be injected.
 */
public interface SettingsFragment_GeneratedInjector {
  void injectSettingsFragment(SettingsFragment settingsFragment);
}
