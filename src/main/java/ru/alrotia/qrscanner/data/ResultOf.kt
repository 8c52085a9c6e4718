package ru.alrotia.qrscanner.data

import ru.alrotia.URIManager.UriContentDecoder

sealed class ResultOf {
    /**
     * Untyped; NGateQrAnalyzerImpl only ever puts QrAnalysisData here.
     */
    data class Success(val data: Any?) : ResultOf()
    data class Error(val errorMessageString: String, val uriManager: UriContentDecoder?) : ResultOf()
}
