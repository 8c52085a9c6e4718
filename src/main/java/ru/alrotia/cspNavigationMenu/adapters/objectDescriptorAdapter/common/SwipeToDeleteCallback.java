/*
 * Turns a leftward swipe on a RecyclerView row into a delete gesture; dragging is off, and in a
 * grouped ExpandableAdapter only inner item rows can be swiped. While a row moves, a rounded
 * rectangle in the theme's colorError fills the row's bounds with a delete icon near its right
 * edge. These are drawn before the default drawing shifts the row by dX. Subclasses supply
 * onSwiped to decide what a finished swipe does.
 */
package ru.alrotia.cspNavigationMenu.adapters.objectDescriptorAdapter.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import ru.alrotia.cspNavigationMenu.R;
import ru.alrotia.cspNavigationMenu.adapters.objectDescriptorAdapter.ExpandableAdapter;

public abstract class SwipeToDeleteCallback extends ItemTouchHelper.Callback {
    Context mContext;
    private final Drawable deleteDrawable;
    private final int intrinsicWidth, intrinsicHeight;
    private final Paint paint;

    public SwipeToDeleteCallback(Context context) {
        mContext = context;
        // The drawable's size is read once here and reused for every frame; if getDrawable
        // returned null, these calls would throw.
        deleteDrawable = ContextCompat.getDrawable(mContext, R.drawable.ic_delete);
        intrinsicWidth = deleteDrawable.getIntrinsicWidth();
        intrinsicHeight = deleteDrawable.getIntrinsicHeight();

        TypedValue typedValue = new TypedValue();
        // resolveRefs is true, so data ends up holding the color value itself rather than a
        // reference to it.
        mContext.getTheme().resolveAttribute(R.attr.colorError, typedValue, true);
        int backgroundColor = typedValue.data;
        paint = new Paint();
        paint.setColor(backgroundColor);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
        return false;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // In a grouped list only the inner items can be swiped away
        if (recyclerView.getAdapter() instanceof ExpandableAdapter
                && ((ExpandableAdapter) recyclerView.getAdapter()).isExpandableList()
                && viewHolder.getItemViewType() != ExpandableAdapter.VIEW_TYPE_INNER_ITEM) {
            // With no movement flags the row cannot be swiped. Every row in a flat
            // ExpandableAdapter, or under any other adapter, swipes left.
            return 0;
        } else {
            return makeMovementFlags(0, ItemTouchHelper.LEFT);
        }
    }

    @Override
    public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        View itemView = viewHolder.itemView;
        int itemHeight = itemView.getHeight();

        int radius = mContext.getResources().getDimensionPixelSize(R.dimen.card_corner_radius);

        c.drawRoundRect((float) itemView.getLeft(), (float) itemView.getTop(), (float) itemView.getRight(), (float) itemView.getBottom(), radius, radius, paint);

        // Centers the icon vertically: a row at top 100 with height 80 and a 24 px icon gives a
        // top of 100 + 28 = 128 and a bottom of 152.
        int deleteIconTop = itemView.getTop() + (itemHeight - intrinsicHeight) / 2;
        int deleteIconMargin = mContext.getResources().getDimensionPixelSize(R.dimen.text_margin);
        int deleteIconLeft = itemView.getRight() - deleteIconMargin - intrinsicWidth;
        int deleteIconRight = itemView.getRight() - deleteIconMargin;
        int deleteIconBottom = deleteIconTop + intrinsicHeight;

        deleteDrawable.setBounds(deleteIconLeft, deleteIconTop, deleteIconRight, deleteIconBottom);
        deleteDrawable.draw(c);

        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }

    @Override
    public float getSwipeThreshold(RecyclerView.ViewHolder viewHolder) {
        // A row must travel 70% of its width before the swipe counts and reaches onSwiped.
        return 0.7f;
    }
}
