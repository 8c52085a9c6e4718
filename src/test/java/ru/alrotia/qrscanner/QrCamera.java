package ru.alrotia.qrscanner;

import android.content.Context;
import android.graphics.ImageFormat;
import android.media.Image;

import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.impl.utils.futures.Futures;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.CameraController;

import com.google.common.util.concurrent.ListenableFuture;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.util.Arrays;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import ru.alrotia.NGateR2.testing.AppStart;

/**
 * Stands in for the camera, which Robolectric has not got. CameraX gets no camera provider, so QrActivity's
 * controller stays without a camera (as while a device's camera is not ready); show() gives the analyzer that
 * QrActivity has set on its controller one camera frame: a YUV_420_888 image of a QR code drawn by ZXing's encoder.
 */
@Implements(ProcessCameraProvider.class)
public class QrCamera {

    @Implementation
    protected static ListenableFuture<ProcessCameraProvider> getInstance(Context context) {
        return Futures.immediateFailedFuture(new IllegalStateException("no camera on this host"));
    }

    /** Waits until the activity analyses frames, then hands its analyzer a frame showing the text as a QR code. */
    static void show(QrActivity activity, String text) throws Exception {
        AppStart.await(() -> analyzer(activity) != null, "image analysis");
        // The analyzer runs on the main executor, which is this thread.
        analyzer(activity).analyze(frame(text));
    }

    private static ImageAnalysis.Analyzer analyzer(QrActivity activity) {
        try {
            Field analyzer = CameraController.class.getDeclaredField("mAnalysisAnalyzer");
            analyzer.setAccessible(true);
            return (ImageAnalysis.Analyzer) analyzer.get(activity.cameraController);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The frame wrapped as CameraX wraps the camera's images (AndroidImageProxy). */
    private static ImageProxy frame(String text) throws Exception {
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 480, 480);
        int width = code.getWidth();
        int height = code.getHeight();
        byte[] luminance = new byte[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                luminance[y * width + x] = code.get(x, y) ? 0 : (byte) 255;
            }
        }
        byte[] chroma = new byte[width * height / 4];
        Arrays.fill(chroma, (byte) 128);
        Image image = new Frame(width, height, plane(luminance, width), plane(chroma, width / 2),
                plane(chroma, width / 2));
        Constructor<?> proxy = Class.forName("androidx.camera.core.AndroidImageProxy").getDeclaredConstructor(Image.class);
        proxy.setAccessible(true);
        return (ImageProxy) proxy.newInstance(image);
    }

    private static Image.Plane plane(byte[] bytes, int rowStride) {
        return new Image.Plane() {
            @Override
            public int getRowStride() {
                return rowStride;
            }

            @Override
            public int getPixelStride() {
                return 1;
            }

            @Override
            public ByteBuffer getBuffer() {
                return ByteBuffer.wrap(bytes);
            }
        };
    }

    private static final class Frame extends Image {
        private final int width;
        private final int height;
        private final Plane[] planes;

        Frame(int width, int height, Plane... planes) {
            this.width = width;
            this.height = height;
            this.planes = planes;
            mIsImageValid = true;
        }

        @Override
        public int getFormat() {
            return ImageFormat.YUV_420_888;
        }

        @Override
        public int getWidth() {
            return width;
        }

        @Override
        public int getHeight() {
            return height;
        }

        @Override
        public long getTimestamp() {
            return 0;
        }

        @Override
        public int getTransform() {
            return 0;
        }

        @Override
        public int getScalingMode() {
            return 0;
        }

        @Override
        public Plane[] getPlanes() {
            return planes;
        }

        @Override
        public void close() {
            mIsImageValid = false;
        }
    }
}
