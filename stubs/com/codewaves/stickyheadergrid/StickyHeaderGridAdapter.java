// Replacement for StickyHeaderGridAdapter of the StickyHeaderGrid library
// (com.codewaves.stickyheadergrid), written for this project from what the app's adapters call:
// a RecyclerView.Adapter that lays sections out flat, each as one header followed by its items.
// The app shows these adapters in a LinearLayoutManager, so headers scroll with their rows.
package com.codewaves.stickyheadergrid;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public abstract class StickyHeaderGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;

    // Item count of each section as the RecyclerView last heard it: read again after
    // notifyDataSetChanged(), kept up to date by the notifySection* calls.
    private int[] sectionItemCounts;

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public ItemViewHolder(View itemView) {
            super(itemView);
        }
    }

    public StickyHeaderGridAdapter() {
        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                sectionItemCounts = null;
            }
        });
    }

    public abstract int getSectionCount();

    public abstract int getSectionItemCount(int section);

    public abstract HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent, int headerType);

    public abstract ItemViewHolder onCreateItemViewHolder(ViewGroup parent, int itemType);

    public abstract void onBindHeaderViewHolder(HeaderViewHolder holder, int section);

    public abstract void onBindItemViewHolder(ItemViewHolder holder, int section, int offset);

    public void notifySectionHeaderChanged(int section) {
        notifyItemChanged(getHeaderPosition(section));
    }

    public void notifySectionItemRemoved(int section, int offset) {
        int position = getHeaderPosition(section) + 1 + offset;
        getSectionItemCounts()[section]--;
        notifyItemRemoved(position);
    }

    /** Rebinds the section's items, inserting or removing positions at its end if its count changed. */
    public void notifySectionDataSetChanged(int section) {
        int[] counts = getSectionItemCounts();
        int oldCount = counts[section];
        int newCount = getSectionItemCount(section);
        int first = getHeaderPosition(section) + 1;
        counts[section] = newCount;
        notifyItemRangeChanged(first, Math.min(oldCount, newCount));
        if (newCount > oldCount) {
            notifyItemRangeInserted(first + oldCount, newCount - oldCount);
        } else if (newCount < oldCount) {
            notifyItemRangeRemoved(first + newCount, oldCount - newCount);
        }
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (int sectionCount : getSectionItemCounts()) {
            count += 1 + sectionCount;
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        return locate(position)[1] < 0 ? TYPE_HEADER : TYPE_ITEM;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            return onCreateHeaderViewHolder(parent, 0);
        }
        return onCreateItemViewHolder(parent, 0);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int[] sectionAndOffset = locate(position);
        if (sectionAndOffset[1] < 0) {
            onBindHeaderViewHolder((HeaderViewHolder) holder, sectionAndOffset[0]);
        } else {
            onBindItemViewHolder((ItemViewHolder) holder, sectionAndOffset[0], sectionAndOffset[1]);
        }
    }

    private int[] getSectionItemCounts() {
        if (sectionItemCounts == null) {
            sectionItemCounts = new int[getSectionCount()];
            for (int section = 0; section < sectionItemCounts.length; section++) {
                sectionItemCounts[section] = getSectionItemCount(section);
            }
        }
        return sectionItemCounts;
    }

    private int getHeaderPosition(int section) {
        int[] counts = getSectionItemCounts();
        int position = 0;
        for (int i = 0; i < section; i++) {
            position += 1 + counts[i];
        }
        return position;
    }

    /** The section of an adapter position and the item offset in it, -1 for the header. */
    private int[] locate(int position) {
        int[] counts = getSectionItemCounts();
        int remaining = position;
        for (int section = 0; section < counts.length; section++) {
            if (remaining <= counts[section]) {
                return new int[]{section, remaining - 1};
            }
            remaining -= 1 + counts[section];
        }
        throw new IndexOutOfBoundsException("No section item at position " + position);
    }
}
