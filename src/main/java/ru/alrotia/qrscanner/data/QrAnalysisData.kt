/*
 * Carries one QR analysis outcome: a validity flag plus an optional URI, message and decoder
 * reference.
 */
package ru.alrotia.qrscanner.data

import ru.alrotia.URIManager.UriContentDecoder

data class QrAnalysisData(
    val isValidUri: Boolean = true,
    val uri: String? = null,
    val message: String? = null,
    val uriManager: UriContentDecoder? = null,
)
