/*
 * Wraps an analysis outcome as either Success with data, or Error with text and an optional
 * decoder.
 */
package ru.alrotia.qrscanner.data

import ru.alrotia.URIManager.UriContentDecoder

sealed class ResultOf {
    data class Success(val data: QrAnalysisData) : ResultOf()
    data class Error(val errorMessageString: String, val uriManager: UriContentDecoder?) : ResultOf()
}
