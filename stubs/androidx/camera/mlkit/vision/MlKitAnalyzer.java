// Stand-in for androidx.camera:camera-mlkit-vision (MlKitAnalyzer), which no registry here serves.
// An ImageAnalysis.Analyzer of CameraX that runs ML Kit detectors on every frame and hands their
// results to a consumer on the given executor. The app reads only the codes' text, not where they
// lie in the frame, so no coordinate transform is passed to the detectors.
package androidx.camera.mlkit.vision;

import android.media.Image;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.core.ExperimentalGetImage;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageProxy;
import androidx.core.util.Consumer;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.interfaces.Detector;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

public class MlKitAnalyzer implements ImageAnalysis.Analyzer {

    private final List<Detector<?>> detectors;
    private final Executor executor;
    private final Consumer<Result> consumer;

    /**
     * @param targetCoordinateSystem where results would be placed; unused, see above
     */
    public MlKitAnalyzer(@NonNull List<Detector<?>> detectors, int targetCoordinateSystem,
                         @NonNull Executor executor, @NonNull Consumer<Result> consumer) {
        this.detectors = new ArrayList<>(detectors);
        this.executor = executor;
        this.consumer = consumer;
    }

    /**
     * Starts every detector on the frame without blocking (the analyzer may run on the main
     * thread). Once all have finished, the frame is closed, which lets CameraX deliver the next
     * one, and the consumer gets the results.
     */
    @Override
    @ExperimentalGetImage
    public void analyze(@NonNull ImageProxy imageProxy) {
        Image image = imageProxy.getImage();
        if (image == null) {
            imageProxy.close();
            return;
        }
        int rotationDegrees = imageProxy.getImageInfo().getRotationDegrees();
        List<Task<?>> tasks = new ArrayList<>();
        for (Detector<?> detector : detectors) {
            tasks.add(detector.process(image, rotationDegrees));
        }
        Tasks.whenAllComplete(tasks).addOnCompleteListener(executor, done -> {
            Map<Detector<?>, Object> values = new HashMap<>();
            for (int i = 0; i < detectors.size(); i++) {
                // A detector that failed has no value in the result.
                if (tasks.get(i).isSuccessful()) {
                    values.put(detectors.get(i), tasks.get(i).getResult());
                }
            }
            imageProxy.close();
            consumer.accept(new Result(values));
        });
    }

    /**
     * The results of one frame, per detector.
     */
    public static final class Result {
        private final Map<Detector<?>, Object> values;

        Result(Map<Detector<?>, Object> values) {
            this.values = values;
        }

        /**
         * @return what the detector found in the frame, or null when it failed.
         */
        @Nullable
        @SuppressWarnings("unchecked")
        public <T> T getValue(@NonNull Detector<T> detector) {
            return (T) values.get(detector);
        }
    }
}
