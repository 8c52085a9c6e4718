package ru.alrotia.cspNavigationMenu.decor.decorator;

import android.graphics.Canvas;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Draws the decoration of one list row. MasterDecorator calls it for every visible row of the view
 * types it was registered for.
 */
public interface Decorator {

    void draw(@NonNull Canvas canvas, @NonNull View view, @NonNull RecyclerView parent,
              @NonNull RecyclerView.State state);

    /**
     * Collects the decorators per view type: underlays are drawn below the rows, overlays above.
     */
    class Builder {
        private final Map<Integer, List<Decorator>> underlays = new HashMap<>();
        private final Map<Integer, List<Decorator>> overlays = new HashMap<>();

        public Builder() {
        }

        public Builder underlay(int viewType, Decorator decorator) {
            underlays.computeIfAbsent(viewType, type -> new ArrayList<>()).add(decorator);
            return this;
        }

        public Builder overlay(int viewType, Decorator decorator) {
            overlays.computeIfAbsent(viewType, type -> new ArrayList<>()).add(decorator);
            return this;
        }

        public MasterDecorator build() {
            return new MasterDecorator(underlays, overlays);
        }
    }
}
