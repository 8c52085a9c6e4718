/*
 * Classifies a scanned QR string after a 1.5 second delay and publishes the outcome through a
 * state flow that callers collect. Certificate, CRL or PFX URIs go through a URI manager, and its
 * listener posts the results. License and profile URIs pass through unchanged. Anything else is
 * marked invalid. resetResultOfQrAnalysis clears the state, so collectors see nothing until the
 * next analysis.
 */
package ru.alrotia.qrscanner.data

import android.content.Context
import android.net.Uri
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import ru.alrotia.URIManager.URIManagerFactory
import ru.alrotia.URIManager.UriContentDecoder
import ru.alrotia.qrscanner.R

class NGateQrAnalyzerImpl: QrAnalyzer {

    private val _resultOfQrAnalysis = MutableStateFlow<ResultOf?>(null)

    /**
     * Runs the suspend analysis from a Continuation-based call. It returns COROUTINE_SUSPENDED
     * while delay waits, then resumes completion with the result flow.
     */
    override fun analyzeQrCode(context: Context, qrUri: String, completion: Continuation<Flow<Any>>): Any? =
        suspend { analyze(context, qrUri); resultOfQrAnalysis }.startCoroutineUninterceptedOrReturn(completion)

    private suspend fun analyze(context: Context, decodedQrURI: String) {
        delay(1500)
        if (UriContentDecoder.isCertOrCrlOrPfxUri(decodedQrURI)) {
            val uri = Uri.parse(decodedQrURI)
            val uriManager = URIManagerFactory.getInstance(uri, context)
            try {
                // The listener can post twice, once with the message and manager and once with the
                // content rewritten into the URI. The state flow keeps only the latest value.
                uriManager.setListener { content, message ->
                    if (message != null) {
                        _resultOfQrAnalysis.value = ResultOf.Success(QrAnalysisData(isValidUri = true, message = message, uriManager = uriManager))
                    }
                    content?.let {
                        val newDecodedQrURI = UriContentDecoder.replaceContentOfUri(
                            decodedQrURI,
                            it
                        )
                        _resultOfQrAnalysis.value = ResultOf.Success(QrAnalysisData(isValidUri = true, uri = newDecodedQrURI))
                    }
                }
                uriManager.addContent(context, uri)
            } catch (e: Exception) {
                // Uses a localized string when the exception has no message.
                _resultOfQrAnalysis.value = ResultOf.Error(errorMessageString = e.message ?: context.getString(R.string.InvalidURIFormat), uriManager = uriManager)
            }
        } else if (UriContentDecoder.isLicenseUri(decodedQrURI) || UriContentDecoder.isProfileUri(decodedQrURI)) {
            _resultOfQrAnalysis.value = ResultOf.Success(QrAnalysisData(isValidUri = true, uri = decodedQrURI))
        } else {
            _resultOfQrAnalysis.value = ResultOf.Success(QrAnalysisData(isValidUri = false))
        }
    }

    /**
     * Null marks the reset state, so filtering hides it from collectors.
     */
    override fun getResultOfQrAnalysis(): Flow<ResultOf> = _resultOfQrAnalysis.filterNotNull()

    override fun resetResultOfQrAnalysis() {
        _resultOfQrAnalysis.value = null
    }
}
