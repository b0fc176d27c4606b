package co.belrabex.onboard.modules.landingscreen.adapters;

import android.graphics.Canvas;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Swipe-to-dismiss for result cards: it reports swipes to the listener and draws only the
 * foreground layer. Every holder cast assumes a ResultsHolder, so attach it only to a
 * ResultsAdapter list.
 */
public class SwipeCallback extends ItemTouchHelper.SimpleCallback {

    private ItemDismissListener listener;

    public interface ItemDismissListener {
        void onItemDismiss(RecyclerView.ViewHolder viewHolder, int direction, int position);
    }

    public SwipeCallback(int dragDirs, int swipeDirs, ItemDismissListener listener) {
        super(dragDirs, swipeDirs);
        this.listener = listener;
    }

    @Override
    public boolean b(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                          RecyclerView.ViewHolder target) {
        return true;
    }

    @Override
    public int convertToAbsoluteDirection(int flags, int layoutDirection) {
        return super.convertToAbsoluteDirection(flags, layoutDirection);
    }

    @Override
    public void b(RecyclerView.ViewHolder viewHolder, int direction) {
        listener.onItemDismiss(viewHolder, direction, viewHolder.f());
    }

    // Only the foreground layer is moved, so the background stays visible behind it.
    @Override
    public void a(Canvas c, RecyclerView recyclerView,
                            RecyclerView.ViewHolder viewHolder, float dX, float dY,
                            int actionState, boolean isCurrentlyActive) {
        View foregroundView = ((ResultsAdapter.ResultsHolder) viewHolder).viewForeground;
        ItemTouchHelper.Callback.getDefaultUIUtil().b(c, recyclerView, foregroundView, dX, dY, actionState, isCurrentlyActive);
    }

    @Override
    public void b(Canvas c, RecyclerView recyclerView,
                                RecyclerView.ViewHolder viewHolder, float dX, float dY,
                                int actionState, boolean isCurrentlyActive) {
        View foregroundView = ((ResultsAdapter.ResultsHolder) viewHolder).viewForeground;
        ItemTouchHelper.Callback.getDefaultUIUtil().a(c, recyclerView, foregroundView, dX, dY, actionState, isCurrentlyActive);
    }

    @Override
    public void a(RecyclerView.ViewHolder viewHolder, int actionState) {
        // The holder can arrive as null here, so it is checked before the cast.
        if (viewHolder != null) {
            View foregroundView = ((ResultsAdapter.ResultsHolder) viewHolder).viewForeground;
            ItemTouchHelper.Callback.getDefaultUIUtil().b(foregroundView);
        }
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Works on the foreground layer only, matching the drawing methods above.
        View foregroundView = ((ResultsAdapter.ResultsHolder) viewHolder).viewForeground;
        ItemTouchHelper.Callback.getDefaultUIUtil().a(foregroundView);
    }
}
