// Stand-in for ML Kit's BarcodeScanning.getClient (com.google.mlkit:barcode-scanning): the served client needs ML Kit's
// runtime and its native detector, neither of which runs on this host. The scanner it hands out reads QR codes (the
// one format the app asks for) with ZXing from the luminance plane of each camera frame. Only the members the app and
// MlKitAnalyzer call do work.
package com.google.mlkit.vision.barcode;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.media.Image;

import androidx.annotation.NonNull;

import com.google.android.gms.common.Feature;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.odml.image.MlImage;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.mlkit.vision.barcode.common.internal.BarcodeSource;
import com.google.mlkit.vision.common.InputImage;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class BarcodeScanning {

    private BarcodeScanning() {
    }

    @NonNull
    public static BarcodeScanner getClient(@NonNull BarcodeScannerOptions options) {
        return new QrCodeScanner();
    }

    private static final class QrCodeScanner implements BarcodeScanner {

        private static final Map<DecodeHintType, Object> PURE_BARCODE =
                Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE);

        /**
         * Reads the Y plane of a YUV_420_888 frame. The rotation and the transform only place the
         * code on the screen, which the app does not use.
         */
        @NonNull
        @Override
        public Task<List<Barcode>> process(@NonNull Image image, int rotationDegrees, @NonNull Matrix matrix) {
            return process(image, rotationDegrees);
        }

        @NonNull
        @Override
        public Task<List<Barcode>> process(@NonNull Image image, int rotationDegrees) {
            Image.Plane luminance = image.getPlanes()[0];
            ByteBuffer buffer = luminance.getBuffer().duplicate();
            byte[] data = new byte[buffer.remaining()];
            buffer.get(data);
            BinaryBitmap frame = new BinaryBitmap(new HybridBinarizer(new PlanarYUVLuminanceSource(data,
                    luminance.getRowStride(), image.getHeight(), 0, 0, image.getWidth(), image.getHeight(), false)));
            String text;
            try {
                text = new QRCodeReader().decode(frame).getText();
            } catch (ReaderException e) {
                // The plain decode misses some clean, straight-on codes; those read as a pure barcode.
                try {
                    text = new QRCodeReader().decode(frame, PURE_BARCODE).getText();
                } catch (ReaderException again) {
                    // No readable code in this frame: like ML Kit, an empty list.
                    return Tasks.forResult(Collections.emptyList());
                }
            }
            return Tasks.forResult(Collections.singletonList(new Barcode(new QrCode(text))));
        }

        @Override
        public void close() {
        }

        @Override
        public int getDetectorType() {
            return TYPE_BARCODE_SCANNING;
        }

        @NonNull
        @Override
        public Task<List<Barcode>> process(@NonNull InputImage image) {
            throw new UnsupportedOperationException();
        }

        @NonNull
        @Override
        public Task<List<Barcode>> process(@NonNull MlImage image) {
            throw new UnsupportedOperationException();
        }

        @NonNull
        @Override
        public Task<List<Barcode>> process(@NonNull Bitmap bitmap, int rotationDegrees) {
            throw new UnsupportedOperationException();
        }

        @NonNull
        @Override
        public Task<List<Barcode>> process(@NonNull ByteBuffer buffer, int width, int height, int rotationDegrees, int format) {
            throw new UnsupportedOperationException();
        }

        @NonNull
        @Override
        public Feature[] getOptionalFeatures() {
            return new Feature[0];
        }
    }

    /**
     * A QR code read from a frame: its text is both the raw and the display value.
     */
    private static final class QrCode implements BarcodeSource {
        private final String text;

        QrCode(String text) {
            this.text = text;
        }

        @Override public String getDisplayValue() { return text; }
        @Override public String getRawValue() { return text; }
        @Override public byte[] getRawBytes() { return null; }
        @Override public int getFormat() { return Barcode.FORMAT_QR_CODE; }
        @Override public int getValueType() { return Barcode.TYPE_UNKNOWN; }
        @Override public Rect getBoundingBox() { return null; }
        @Override public Point[] getCornerPoints() { return null; }
        @Override public Barcode.CalendarEvent getCalendarEvent() { return null; }
        @Override public Barcode.ContactInfo getContactInfo() { return null; }
        @Override public Barcode.DriverLicense getDriverLicense() { return null; }
        @Override public Barcode.Email getEmail() { return null; }
        @Override public Barcode.GeoPoint getGeoPoint() { return null; }
        @Override public Barcode.Phone getPhone() { return null; }
        @Override public Barcode.Sms getSms() { return null; }
        @Override public Barcode.UrlBookmark getUrl() { return null; }
        @Override public Barcode.WiFi getWifi() { return null; }
    }
}
