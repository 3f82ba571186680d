/*
 * Adapter base that holds AZItemEntity rows and exposes each row's letter group. The item count
 * follows the list's size. The group lookups assume all rows of one letter sit next to each other.
 */
package com.torbetix.ai.widget.azlist;

import android.support.v7.widget.RecyclerView;

import java.util.List;

/**
 * Base of the A–Z list adapters: holds the entries, already sorted by letter, and finds letter
 * groups for the side bar and the title decoration.
 */
public abstract class AZBaseAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    /**
     * Kept by reference, so later changes to the caller's list show up here once the adapter is
     * notified.
     */
    protected List<AZItemEntity<T>> dataList;

    public AZBaseAdapter(List<AZItemEntity<T>> dataList) {
        this.dataList = dataList;
    }

    public List<AZItemEntity<T>> getDataList() {
        return dataList;
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public String getSortLetters(int position) {
        return dataList.get(position).getSortLetters();
    }

    /**
     * Position of the first entry with the given letter, or -1 when no entry has it.
     */
    public int getSortLettersFirstPosition(String letters) {
        for (int i = 0; i < dataList.size(); i++) {
            // Exact string match. A null sortLetters in any row before the match throws here.
            if (dataList.get(i).getSortLetters().equals(letters)) {
                return i;
            }
        }
        return -1;
    }
}
