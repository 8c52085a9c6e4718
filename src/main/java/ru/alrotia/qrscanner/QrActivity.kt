/*
 * Scans QR codes from the camera preview and returns the decoded URI to the calling activity as
 * its result. onCreate binds a lifecycle camera controller to the view finder, builds an ML Kit
 * analyzer limited to the QR format, and collects QrViewModel's uiState while the activity is
 * started. When the analyzer reads a value, it detaches itself and passes that value to the view
 * model. The resulting state then decides whether analysis resumes, whether a snackbar appears, or
 * whether a uri finishes the activity with RESULT_OK.
 */
package ru.alrotia.qrscanner

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.TypedValue
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.camera.core.ImageAnalysis.COORDINATE_SYSTEM_VIEW_REFERENCED
import androidx.camera.mlkit.vision.MlKitAnalyzer
import androidx.camera.view.LifecycleCameraController
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.google.android.material.snackbar.Snackbar
import com.google.mlkit.vision.barcode.BarcodeScanner
import com.google.mlkit.vision.barcode.BarcodeScannerOptions
import com.google.mlkit.vision.barcode.BarcodeScanning
import com.google.mlkit.vision.barcode.common.Barcode
import kotlinx.coroutines.launch
import ru.alrotia.qrscanner.databinding.ActivityQrBinding

class QrActivity : AppCompatActivity() {
    private val viewModel: QrViewModel by viewModels()

    companion object {
        const val TAG = "QrActivity"
    }

    lateinit var cameraController: LifecycleCameraController

    lateinit var binding: ActivityQrBinding

    private lateinit var barcodeScanner: BarcodeScanner

    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        binding = ActivityQrBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Edge-to-edge lets content draw under the system bars, so the root is padded by their
        // insets. The !! throws if the layout has no view with the qrActivity id.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.qrActivity)!!) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }

        cameraController = LifecycleCameraController(this)
        val options = BarcodeScannerOptions.Builder()
            .setBarcodeFormats(Barcode.FORMAT_QR_CODE)
            .build()
        barcodeScanner = BarcodeScanning.getClient(options)
        cameraController.bindToLifecycle(this)
        binding.viewFinder.controller = cameraController

        // This must come after barcodeScanner is assigned, because the analyzer captures it and
        // reading the lateinit earlier would throw.
        val mlKitAnalyzer = getMlKitAnalyzer()

        binding.closeButton.setOnClickListener {
            finishAndRemoveTask()
        }

        // The button's selected flag stands in for the torch state. Taps do nothing while there is
        // no flash unit or no camera info yet.
        binding.flashButton.setOnClickListener { view ->
            if (isTorchAvailable()) {
                if (view.isSelected) {
                    view.isSelected = false
                    cameraController.enableTorch(false)
                } else {
                    view.isSelected = true
                    cameraController.enableTorch(true)
                }
            }
        }

        lifecycleScope.launch {
            // Collection stops below STARTED and restarts on return, so the latest state is
            // applied again.
            lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.uiState.collect {
                    if (it.displayMessage != null) {
                        binding.bottomPromptChip.setText(it.displayMessage)
                    }
                    if (it.snackbarMessageContent != null) {
                        val snackbar = Snackbar.make(binding.root, it.snackbarMessageContent.message, Snackbar.LENGTH_LONG)
                        val uriContentDecoder = it.snackbarMessageContent.uriContentDecoder
                        if (uriContentDecoder != null) {
                            // The delete action is offered only when the state carries a decoder,
                            // and tapping it calls clear on that decoder.
                            snackbar.setAction(getString(R.string.DeleteQr)) {
                                uriContentDecoder.clear()
                            }
                        }
                        if (it.snackbarMessageContent.isErrorMessage) {
                            val errorRed = TypedValue()
                            // resolveAttribute writes the theme's colorError as a packed color
                            // into data, which is then used as the tint.
                            theme.resolveAttribute(R.attr.colorError, errorRed, true)
                            snackbar.setBackgroundTint(errorRed.data)
                        }
                        snackbar.show()
                        viewModel.snackbarMessageShown()
                    }
                    // A non-null uri ends the scan. It becomes the result intent's data, and
                    // finishAndRemoveTask also removes the task.
                    if (it.uri != null) {
                        val intent = Intent().apply {
                            data = Uri.parse(it.uri)
                        }
                        setResult(RESULT_OK, intent)
                        finishAndRemoveTask()
                    }
                    // Each emission re-applies the analyzer setting, so analysis restarts only
                    // when the view model enables it again.
                    if (it.isImageAnalysisEnabled) {
                        cameraController.setImageAnalysisAnalyzer(ContextCompat.getMainExecutor(this@QrActivity), mlKitAnalyzer)
                    } else {
                        cameraController.clearImageAnalysisAnalyzer()
                    }
                }
            }
        }
    }

    /**
     * View-referenced coordinates map results to the view finder. The main executor runs this
     * callback on the UI thread, where the overlay views are touched.
     */
    private fun getMlKitAnalyzer(): MlKitAnalyzer =
        MlKitAnalyzer(
            listOf(barcodeScanner),
            COORDINATE_SYSTEM_VIEW_REFERENCED,
            ContextCompat.getMainExecutor(this)
        ) { result: MlKitAnalyzer.Result? ->
            val barcodeResults = result?.getValue(barcodeScanner)
            // A null result, an empty list or a null first entry means nothing was read in this
            // frame. The overlay is reset and the analyzer waits for the next frame.
            if ((barcodeResults == null) ||
                (barcodeResults.size == 0) ||
                (barcodeResults.first() == null)
            ) {
                binding.viewFinder.overlay.clear()
                binding.viewFinder.overlay.add(binding.cameraPreviewGraphicOverlay)
                return@MlKitAnalyzer
            }

            // Only the first barcode is used. Clearing the analyzer first stops later frames from
            // sending the same code again. If displayValue is null, analysis keeps running.
            barcodeResults[0].displayValue?.let {
                cameraController.clearImageAnalysisAnalyzer()
                viewModel.analyzeQrCode(applicationContext, it)
            }
            binding.viewFinder.overlay.clear()
            binding.viewFinder.overlay.add(binding.cameraPreviewGraphicOverlay)
        }

    /**
     * cameraInfo is null until the camera is bound, and that case counts as no torch.
     */
    private fun isTorchAvailable(): Boolean = cameraController.cameraInfo?.hasFlashUnit() ?: false

    override fun onPause() {
        super.onPause()
        // Resetting the button here keeps it in step with the torch, which is switched off while
        // paused.
        binding.flashButton.isSelected = false
        if (isTorchAvailable()) {
            cameraController.enableTorch(false)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The view model's state is cleared, and the ML Kit scanner is then closed to release its
        // resources.
        viewModel.clearState()
        barcodeScanner.close()
    }
}
