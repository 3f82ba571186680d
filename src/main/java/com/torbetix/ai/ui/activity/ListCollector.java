package com.torbetix.ai.ui.activity;

import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

/**
 * Each call passes the incoming list to AppealActivity.collectUploadPaths along with the list given
 * at construction, then returns that same instance. Every call therefore shares one list.
 */
public final class ListCollector<T> implements Function<List<? extends T>, ArrayList<T>> {
     private final ArrayList<T> collected;

     public ListCollector(ArrayList<T> collected) {
        this.collected = collected;
    }

    @Override
    public final ArrayList<T> apply(List<? extends T> list) throws Exception {
         AppealActivity.collectUploadPaths((ArrayList<String>) collected, (List<String>) list);
         return collected;
     }
}
