/*
 * Contract for QR analysis. analyzeQrCode is a Kotlin suspend function yielding a Flow,
 * getResultOfQrAnalysis exposes results and resetResultOfQrAnalysis clears them.
 */
package ru.alrotia.qrscanner.data;

import android.content.Context;

import androidx.annotation.Nullable;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

public interface QrAnalyzer {
    @Nullable
    Object analyzeQrCode(Context context, String qrUri, Continuation<? super Flow<? extends Object>> completion);

    Flow<Object> getResultOfQrAnalysis();
    void resetResultOfQrAnalysis();


}
