/*
 * Runs per-view-type drawing for a RecyclerView. RecyclerView calls onDraw before drawing its rows
 * and onDrawOver after them; each passes one of the two maps to drawAll, which walks the rows on
 * screen and hands each to the decorators registered for its view type, in the order they were
 * added.
 */
package ru.alrotia.cspNavigationMenu.decor.decorator;

import android.graphics.Canvas;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import java.util.Map;

/**
 * Item decoration that runs, for each visible row, the decorators registered for the row's view
 * type. Built by Decorator.Builder.
 */
public class MasterDecorator extends RecyclerView.ItemDecoration {

    private final Map<Integer, List<Decorator>> underlays;
    private final Map<Integer, List<Decorator>> overlays;

    /**
     * The maps are kept as given, not copied, so the lists the builder filled are the ones read at
     * draw time.
     */
    MasterDecorator(Map<Integer, List<Decorator>> underlays, Map<Integer, List<Decorator>> overlays) {
        this.underlays = underlays;
        this.overlays = overlays;
    }

    @Override
    public void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        drawAll(underlays, canvas, parent, state);
    }

    @Override
    public void onDrawOver(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        drawAll(overlays, canvas, parent, state);
    }

    private static void drawAll(Map<Integer, List<Decorator>> decorators, Canvas canvas,
                                RecyclerView parent, RecyclerView.State state) {
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        if (adapter == null) {
            return;
        }
        // Only attached children are visited, so rows off screen cost nothing, and a view type
        // with no entry in the map is drawn with no decoration.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View view = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(view);
            // Rows being removed have no position any more and are skipped.
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }
            List<Decorator> list = decorators.get(adapter.getItemViewType(position));
            if (list != null) {
                for (Decorator decorator : list) {
                    decorator.draw(canvas, view, parent, state);
                }
            }
        }
    }
}
