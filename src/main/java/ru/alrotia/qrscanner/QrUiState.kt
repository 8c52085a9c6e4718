package ru.alrotia.qrscanner

import ru.alrotia.qrscanner.data.model.SnackbarMessageContent

/**
 * UI State.
 *
 * @property displayMessage - Используется для отображения сообщения на экране поиска QR кода.
 * @property snackbarMessageContent - Используется для отображения сообщение в Snackbar.
 * @property uri - Содержание ссылки QR кода.
 * @property isImageAnalysisEnabled - Старт/стоп анализа изображения.
 */
data class QrUiState(
    val displayMessage: Int? = null,
    val snackbarMessageContent: SnackbarMessageContent? = null,
    val uri: String? = null,
    val isImageAnalysisEnabled: Boolean
)
