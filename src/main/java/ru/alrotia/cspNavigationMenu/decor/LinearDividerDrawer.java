package ru.alrotia.cspNavigationMenu.decor;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Set;

/**
 * Draws a divider line between neighbouring rows of a group, at the row's bottom edge (at its end
 * edge in a horizontal list). The last row of a group gets no divider.
 */
public class LinearDividerDrawer extends GroupDecorator {

    private final Gap gap;
    private final Paint paint = new Paint();

    public LinearDividerDrawer(Gap gap) {
        this(gap, null);
    }

    public LinearDividerDrawer(Gap gap, Set<Integer> viewTypes) {
        super(viewTypes);
        this.gap = gap;
        paint.setColor(gap.color);
    }

    @Override
    public void draw(@NonNull Canvas canvas, @NonNull View view, @NonNull RecyclerView parent,
                     @NonNull RecyclerView.State state) {
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        int position = parent.getChildAdapterPosition(view);
        if (!isInGroup(adapter, position + 1, adapter.getItemViewType(position))) {
            return;
        }
        // The translation keeps the line on the row while it is being animated or swiped.
        float left = view.getLeft() + view.getTranslationX();
        float top = view.getTop() + view.getTranslationY();
        float right = view.getRight() + view.getTranslationX();
        float bottom = view.getBottom() + view.getTranslationY();
        if (gap.orientation == RecyclerView.HORIZONTAL) {
            canvas.drawRect(right - gap.height, top + gap.paddingStart, right, bottom - gap.paddingEnd, paint);
        } else {
            canvas.drawRect(left + gap.paddingStart, bottom - gap.height, right - gap.paddingEnd, bottom, paint);
        }
    }
}
