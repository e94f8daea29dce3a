package veldalin.views;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class VarColumnGridLayoutManager extends GridLayoutManager {

    public int columnWidth;

    protected VarColumnGridLayoutManager() {
        super(null, 1, 0, false);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // The span count is refreshed before super.onLayoutChildren runs, so the superclass uses the current
        // value.
        updateSpanCount();
        super.onLayoutChildren(recycler, state);
    }

    // Derives the span count from the column width, keeping at least one column
    public final void updateSpanCount() {
        // columnWidth must be nonzero or this throws ArithmeticException. Example: 1080 / 300
        // gives 3; 200 / 300 gives 0, raised to 1.
        int spanCount = getWidth() / columnWidth;

        setSpanCount(spanCount < 1 ? 1 : spanCount);
    }
}
