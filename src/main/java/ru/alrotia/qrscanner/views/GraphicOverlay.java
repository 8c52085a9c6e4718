package ru.alrotia.qrscanner.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Viewfinder drawn over the camera preview: the preview is dimmed except for a square window in
 * the middle, which is outlined so the user knows where to point the code.
 */
public class GraphicOverlay extends View {

    /**
     * Side of the window as a share of the shorter side of the view.
     */
    private static final float WINDOW_SHARE = 0.7f;

    private final Paint scrimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path scrimPath = new Path();
    private final RectF window = new RectF();
    private final float cornerRadius;

    public GraphicOverlay(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        cornerRadius = 12 * density;
        scrimPaint.setColor(Color.argb(128, 0, 0, 0));
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(3 * density);
    }

    @Override
    protected void onDraw(@NonNull Canvas canvas) {
        super.onDraw(canvas);
        float side = Math.min(getWidth(), getHeight()) * WINDOW_SHARE;
        float left = (getWidth() - side) / 2;
        float top = (getHeight() - side) / 2;
        window.set(left, top, left + side, top + side);

        // With the even-odd rule the window, inside the full rectangle, is left out of the scrim.
        scrimPath.reset();
        scrimPath.setFillType(Path.FillType.EVEN_ODD);
        scrimPath.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        scrimPath.addRoundRect(window, cornerRadius, cornerRadius, Path.Direction.CW);
        canvas.drawPath(scrimPath, scrimPaint);
        canvas.drawRoundRect(window, cornerRadius, cornerRadius, framePaint);
    }
}
