package ru.alrotia.qrscanner

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import ru.alrotia.qrscanner.data.NGateQrAnalyzerImpl
import ru.alrotia.qrscanner.data.QrAnalyzer
import ru.alrotia.qrscanner.data.ResultOf
import ru.alrotia.qrscanner.data.model.SnackbarMessageContent

class QrViewModel : ViewModel() {
    private val qrAnalyzer: QrAnalyzer = NGateQrAnalyzerImpl()

    private val _displayMessage = MutableStateFlow<Int?>(null)
    private val _snackbarMessageContent = MutableStateFlow<SnackbarMessageContent?>(null)
    private val _uri = MutableStateFlow<String?>(null)
    private val _isImageAnalysisEnabled = MutableStateFlow(true)

    /**
     * WhileSubscribed(5_000) keeps the combine running for 5 s after the last collector leaves.
     * The initial value matches the flows' starting state, with analysis enabled.
     */
    val uiState: StateFlow<QrUiState> =
        combine(
            _displayMessage,
            _snackbarMessageContent,
            _uri,
            _isImageAnalysisEnabled
        ) { displayMessage, snackbarMessageContent, uri, isImageAnalysisEnabled ->
            QrUiState(displayMessage, snackbarMessageContent, uri, isImageAnalysisEnabled)
        }.stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(5_000),
            initialValue = QrUiState(
                isImageAnalysisEnabled = true
            )
        )

    fun analyzeQrCode(context: Context, uriString: String) = viewModelScope.launch(Dispatchers.Default) {
        // Frame analysis is off while this image is being searched.
        _isImageAnalysisEnabled.value = false
        _displayMessage.value = R.string.prompt_searching
        suspendCoroutineUninterceptedOrReturn { qrAnalyzer.analyzeQrCode(context, uriString, it) }
        // Image analysis turns back on after a result unless a uri was found.
        var isImageAnalysisEnabled = true
        // Every emission is handled and then reset, so one result is processed once. Once a uri is
        // found, the flag stays false for the rest of this collection.
        qrAnalyzer.resultOfQrAnalysis.collect { resultOfQrAnalysis ->
            when (resultOfQrAnalysis) {
                is ResultOf.Success -> {
                    resultOfQrAnalysis.data.message?.let { message ->
                        _snackbarMessageContent.value =
                            SnackbarMessageContent(
                                message = message,
                                uriContentDecoder = resultOfQrAnalysis.data.uriManager
                            )
                    }
                    resultOfQrAnalysis.data.uri?.let { uri ->
                        _uri.value = uri
                        isImageAnalysisEnabled = false
                    }
                    // The prompt follows isValidUri even when no uri was returned.
                    _displayMessage.value = if (resultOfQrAnalysis.data.isValidUri) {
                        R.string.QrScannerPointAtQR
                    } else {
                        R.string.QrScannerIncorrectQR
                    }
                }
                is ResultOf.Error -> {
                    // An error leaves the display message at the searching prompt until
                    // displayMessageShown() clears it.
                    _snackbarMessageContent.value =
                        SnackbarMessageContent(
                            message = resultOfQrAnalysis.errorMessageString,
                            uriContentDecoder = resultOfQrAnalysis.uriManager,
                            isErrorMessage = true
                        )
                }
            }
            _isImageAnalysisEnabled.value = isImageAnalysisEnabled
            qrAnalyzer.resetResultOfQrAnalysis()
        }
    }

    fun displayMessageShown() {
        _displayMessage.value = null
    }

    fun snackbarMessageShown() {
        _snackbarMessageContent.value = null
    }

    /**
     * Leaves _isImageAnalysisEnabled unchanged.
     */
    fun clearState() {
        displayMessageShown()
        snackbarMessageShown()
        _uri.value = null
        qrAnalyzer.resetResultOfQrAnalysis()
    }
}
