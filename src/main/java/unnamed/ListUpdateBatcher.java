/*
 * Sits between list-change callbacks and a RecyclerView adapter and holds at most one pending
 * notification. Type 0 means none, 1 insert, 2 remove and 3 change, with its start, count and
 * payload. onChanged merges a change that touches or overlaps the pending change with the same
 * payload; any other event flushes the pending one first. Whatever is still held reaches the
 * adapter only when dispatchLastEvent runs.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

public final class ListUpdateBatcher {
    public final AdapterCallback adapter;
    public int pendingType = 0;
    public int pendingStart = -1;
    public int pendingCount = -1;
    public Object pendingPayload = null;

    public ListUpdateBatcher(AdapterCallback callback) {
        this.adapter = callback;
    }

    public final void dispatchLastEvent() {
        RecyclerView.Adapter adapter = (RecyclerView.Adapter) this.adapter.adapter;
        int type = this.pendingType;
        if (type == 0) {
            return;
        }
        if (type == 1) {
            adapter.notifyItemRangeInserted(this.pendingStart, this.pendingCount);
        } else if (type == 2) {
            adapter.notifyItemRangeRemoved(this.pendingStart, this.pendingCount);
        } else if (type == 3) {
            adapter.notifyItemRangeChanged(this.pendingStart, this.pendingCount, this.pendingPayload);
        }
        // Clearing the payload drops the reference; start and count go stale but are ignored while
        // the type is 0.
        this.pendingPayload = null;
        this.pendingType = 0;
    }

    public final void onMoved(int fromPosition, int toPosition) {
        // Flushing first keeps earlier notifications ahead of the move, which is never held.
        dispatchLastEvent();
        ((RecyclerView.Adapter) this.adapter.adapter).notifyItemMoved(fromPosition, toPosition);
    }

    public final void onChanged(int position, int count, Object payload) {
        // 与上一次相邻或重叠、且 payload 相同的变更合并为一次
        if (this.pendingType != 3 || position > this.pendingStart + this.pendingCount || position + count < this.pendingStart || this.pendingPayload != payload) {
            // Payloads are compared by reference, so two equal but distinct payload objects still
            // cause a flush.
            dispatchLastEvent();
            this.pendingStart = position;
            this.pendingCount = count;
            this.pendingPayload = payload;
            this.pendingType = 3;
            return;
        }
        // Example: pending start 5 and count 3, then a change at 8 with count 2. Since 8 <= 8 they
        // merge to start 5 and end max(8, 10) = 10, so count is 5.
        int min = Math.min(position, this.pendingStart);
        int max = Math.max(this.pendingStart + this.pendingCount, position + count);
        this.pendingStart = min;
        this.pendingCount = max - min;
    }
}
