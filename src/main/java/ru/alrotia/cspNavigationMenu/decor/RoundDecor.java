package ru.alrotia.cspNavigationMenu.decor;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.color.MaterialColors;

import java.util.Set;

import ru.alrotia.cspNavigationMenu.R;
import ru.alrotia.cspNavigationMenu.decor.round.RoundMode;

/**
 * Paints the background of a group of rows under them, with rounded corners where the politic
 * asks for them. The colour is the theme's colorOnSurface, faint, so the group stands out on light
 * and dark themes alike.
 */
public class RoundDecor extends GroupDecorator {

    /**
     * Alpha of the background colour, out of 255.
     */
    private static final int BACKGROUND_ALPHA = 20;

    private final float cornerRadius;
    private final RoundPolitic politic;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final RectF rect = new RectF();
    private final float[] radii = new float[8];
    private boolean colorResolved = false;

    public RoundDecor(float cornerRadius, RoundPolitic politic) {
        this(cornerRadius, politic, null);
    }

    public RoundDecor(float cornerRadius, RoundPolitic politic, Set<Integer> viewTypes) {
        super(viewTypes);
        this.cornerRadius = cornerRadius;
        this.politic = politic;
    }

    @Override
    public void draw(@NonNull Canvas canvas, @NonNull View view, @NonNull RecyclerView parent,
                     @NonNull RecyclerView.State state) {
        if (!colorResolved) {
            int onSurface = MaterialColors.getColor(parent, R.attr.colorOnSurface, Color.BLACK);
            paint.setColor(ColorUtils.setAlphaComponent(onSurface, BACKGROUND_ALPHA));
            colorResolved = true;
        }
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        int position = parent.getChildAdapterPosition(view);
        int viewType = adapter.getItemViewType(position);
        RoundMode mode = politic.getRoundMode(!isInGroup(adapter, position - 1, viewType),
                !isInGroup(adapter, position + 1, viewType));

        float top = (mode == RoundMode.TOP || mode == RoundMode.ALL) ? cornerRadius : 0;
        float bottom = (mode == RoundMode.BOTTOM || mode == RoundMode.ALL) ? cornerRadius : 0;
        // Pairs of x and y radii: top left, top right, bottom right, bottom left.
        radii[0] = radii[1] = radii[2] = radii[3] = top;
        radii[4] = radii[5] = radii[6] = radii[7] = bottom;
        rect.set(view.getLeft() + view.getTranslationX(), view.getTop() + view.getTranslationY(),
                view.getRight() + view.getTranslationX(), view.getBottom() + view.getTranslationY());
        path.reset();
        path.addRoundRect(rect, radii, Path.Direction.CW);
        canvas.drawPath(path, paint);
    }

    /**
     * Decides which corners of a row are rounded, from where the row stands in its group.
     */
    public interface RoundPolitic {

        RoundMode getRoundMode(boolean isFirstInGroup, boolean isLastInGroup);

        /**
         * The group is drawn as one rounded block: its first row has rounded top corners, its last
         * row rounded bottom corners, and a lone row all four.
         */
        class Group implements RoundPolitic {
            @Override
            public RoundMode getRoundMode(boolean isFirstInGroup, boolean isLastInGroup) {
                if (isFirstInGroup && isLastInGroup) {
                    return RoundMode.ALL;
                }
                if (isFirstInGroup) {
                    return RoundMode.TOP;
                }
                return isLastInGroup ? RoundMode.BOTTOM : RoundMode.NONE;
            }
        }
    }
}
