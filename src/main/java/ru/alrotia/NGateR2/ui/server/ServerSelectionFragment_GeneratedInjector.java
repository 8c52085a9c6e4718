/*
 * Hilt entry point installed in the fragment component; Hilt calls injectServerSelectionFragment
 * to inject dependencies into a ServerSelectionFragment instance.
 */
package ru.alrotia.NGateR2.ui.server;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = ServerSelectionFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface ServerSelectionFragment_GeneratedInjector {
  void injectServerSelectionFragment(ServerSelectionFragment serverSelectionFragment);
}
