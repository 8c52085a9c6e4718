package ru.alrotia.qrscanner;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.alrotia.NGateR2.testing.AppStart;
import ru.alrotia.NGateR2.ui.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class QrScanTest {

    @Test
    public void explore() throws Exception {
        MainActivity main = AppStart.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        main.findViewById(ru.alrotia.NGateR2.R.id.ivQrScanner).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        System.out.println("STARTED " + started);
        QrActivity qr = Robolectric.buildActivity(QrActivity.class, started).setup().get();
        AppStart.await(() -> true, "x");
        System.out.println("QR " + qr + " " + qr.cameraController.getInitializationFuture().isDone());
        try { qr.cameraController.getInitializationFuture().get(); } catch (Exception e) { e.printStackTrace(System.out); }
        java.lang.reflect.Field f = androidx.camera.view.CameraController.class.getDeclaredField("mAnalysisAnalyzer");
        f.setAccessible(true);
        System.out.println("ANALYZER " + f.get(qr.cameraController));
        try {
            com.google.mlkit.vision.barcode.BarcodeScanner s = com.google.mlkit.vision.barcode.BarcodeScanning.getClient();
            System.out.println("SCANNER " + s);
            android.graphics.Bitmap b = android.graphics.Bitmap.createBitmap(100, 100, android.graphics.Bitmap.Config.ARGB_8888);
            com.google.android.gms.tasks.Task<?> t = s.process(com.google.mlkit.vision.common.InputImage.fromBitmap(b, 0));
            AppStart.await(t::isComplete, "task");
            System.out.println("TASK " + t.isSuccessful() + " " + t.getException());
            if (t.getException() != null) t.getException().printStackTrace(System.out);
        } catch (Throwable e) { e.printStackTrace(System.out); }
    }
}
