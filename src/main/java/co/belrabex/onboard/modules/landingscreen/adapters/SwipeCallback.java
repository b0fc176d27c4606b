/*
 * Drives swipe-to-dismiss for result rows. ItemTouchHelper reports a finished swipe here, and it
 * is passed to an ItemDismissListener with the row's current adapter position. While a row is
 * dragged, the drawing, selection and reset callbacks act on the row's foreground view instead of
 * the whole item. Every holder passed in must be a ResultsAdapter.ResultsHolder, because each of
 * these callbacks casts to it.
 */
package co.belrabex.onboard.modules.landingscreen.adapters;

import android.graphics.Canvas;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

public class SwipeCallback extends ItemTouchHelper.SimpleCallback {

    private ItemDismissListener listener;

    public interface ItemDismissListener {
        void onItemDismiss(RecyclerView.ViewHolder viewHolder, int direction, int position);
    }

    /**
     * The drag and swipe direction flags go to SimpleCallback. The listener must be non-null,
     * because onSwiped calls it without a check.
     */
    public SwipeCallback(int dragDirs, int swipeDirs, ItemDismissListener listener) {
        super(dragDirs, swipeDirs);
        this.listener = listener;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                          RecyclerView.ViewHolder target) {
        // Returning true reports the move as done, but the item list is not reordered here.
        return true;
    }

    @Override
    public int convertToAbsoluteDirection(int flags, int layoutDirection) {
        return super.convertToAbsoluteDirection(flags, layoutDirection);
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // The position is read when the swipe finishes, so it reflects any earlier insertions or
        // removals.
        listener.onItemDismiss(viewHolder, direction, viewHolder.getAdapterPosition());
    }

    // Only the foreground layer is moved, so the background stays visible behind it.
    @Override
    public void onChildDrawOver(Canvas c, RecyclerView recyclerView,
                            RecyclerView.ViewHolder viewHolder, float dX, float dY,
                            int actionState, boolean isCurrentlyActive) {
        View foregroundView = ((ResultsAdapter.ResultsHolder) viewHolder).viewForeground;
        ItemTouchHelper.Callback.getDefaultUIUtil().onDrawOver(c, recyclerView, foregroundView, dX, dY, actionState, isCurrentlyActive);
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView,
                                RecyclerView.ViewHolder viewHolder, float dX, float dY,
                                int actionState, boolean isCurrentlyActive) {
        View foregroundView = ((ResultsAdapter.ResultsHolder) viewHolder).viewForeground;
        // dX moves only the foreground, so more of the background layer shows as the swipe grows.
        ItemTouchHelper.Callback.getDefaultUIUtil().onDraw(c, recyclerView, foregroundView, dX, dY, actionState, isCurrentlyActive);
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // ItemTouchHelper passes null when the selection ends, and then there is nothing to
        // select.
        if (viewHolder != null) {
            View foregroundView = ((ResultsAdapter.ResultsHolder) viewHolder).viewForeground;
            ItemTouchHelper.Callback.getDefaultUIUtil().onSelected(foregroundView);
        }
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        View foregroundView = ((ResultsAdapter.ResultsHolder) viewHolder).viewForeground;
        // Resets the foreground after the gesture ends, so a recycled row is drawn in its normal
        // place.
        ItemTouchHelper.Callback.getDefaultUIUtil().clearView(foregroundView);
    }
}
