package decoration;

import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Keeps the header of the section at the top of a list in view while the list scrolls: the
 * header row above the first visible row is drawn again over the list's top edge.
 */
public class AttestationItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * The adapter's view of its sections.
     */
    public interface ItemSelectionCallback {

        /**
         * True for the header rows of the sections.
         */
        boolean isSelectable(int position);

        int getHeaderLayoutId(int position);

        void bindHeader(View header, int position);

        int getSpanSize(int position);

        final class ItemSpanDefaults {

            private ItemSpanDefaults() {
            }

            /**
             * One column for every row.
             */
            public static int getSpanSize(ItemSelectionCallback callback, int position) {
                return 1;
            }
        }
    }

    private final ItemSelectionCallback callback;
    private View header;
    private int headerLayoutId;

    public AttestationItemDecoration(ItemSelectionCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onDrawOver(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDrawOver(canvas, parent, state);
        final View top = parent.getChildAt(0);
        if (top == null) {
            return;
        }
        final int topPosition = parent.getChildAdapterPosition(top);
        int headerPosition = topPosition;
        while (headerPosition >= 0 && !callback.isSelectable(headerPosition)) {
            headerPosition--;
        }
        if (headerPosition < 0) {
            return;
        }
        final View current = getHeader(parent, headerPosition);

        // the next section's header pushes the current one up
        int offset = 0;
        final View next = parent.getChildAt(1);
        if (next != null && callback.isSelectable(parent.getChildAdapterPosition(next)) && next.getTop() < current.getHeight()) {
            offset = next.getTop() - current.getHeight();
        }
        canvas.save();
        canvas.translate(parent.getPaddingLeft(), offset);
        current.draw(canvas);
        canvas.restore();
    }

    private View getHeader(RecyclerView parent, int position) {
        final int layoutId = callback.getHeaderLayoutId(position);
        if (header == null || headerLayoutId != layoutId) {
            header = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
            headerLayoutId = layoutId;
        }
        callback.bindHeader(header, position);
        final int width = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
        final ViewGroup.LayoutParams params = header.getLayoutParams();
        final int heightSpec = params != null && params.height > 0
                ? View.MeasureSpec.makeMeasureSpec(params.height, View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(parent.getHeight(), View.MeasureSpec.AT_MOST);
        header.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), heightSpec);
        header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
        return header;
    }
}
