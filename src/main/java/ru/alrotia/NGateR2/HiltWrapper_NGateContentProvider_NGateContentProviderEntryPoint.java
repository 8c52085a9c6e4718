/*
 * Re-declares NGateContentProvider's entry point so the content provider can fetch its
 * ServersRepository from Hilt.
 */
package ru.alrotia.NGateR2;

import ru.alrotia.NGateR2.domain.repository.ServersRepository;

public interface HiltWrapper_NGateContentProvider_NGateContentProviderEntryPoint extends NGateContentProvider.NGateContentProviderEntryPoint {
  @Override
  ServersRepository serversRepository();
}
