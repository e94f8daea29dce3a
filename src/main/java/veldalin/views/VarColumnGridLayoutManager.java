package veldalin.views;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class VarColumnGridLayoutManager extends GridLayoutManager {

    public int columnWidth;

    protected VarColumnGridLayoutManager() {
        super(null, 0, 0, false);
    }

    @Override
    public void X0(RecyclerView.v recycler, RecyclerView.a0 state) {
        // The span count is refreshed before super.X0 runs, so the superclass uses the current
        // value.
        updateSpanCount();
        super.X0(recycler, state);
    }

    // Derives the span count from the column width, keeping at least one column
    public final void updateSpanCount() {
        // columnWidth must be nonzero or this throws ArithmeticException. Example: 1080 / 300
        // gives 3; 200 / 300 gives 0, raised to 1.
        int spanCount = o0() / columnWidth;

        e3(spanCount < 1 ? 1 : spanCount);
    }
}
