package com.torbetix.ai.ui.activity;

import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

/**
 * Each call passes the incoming list to AppealActivity.addToList along with the list given at
 * construction, then returns that same instance. Every call therefore shares one list.
 */
public final class ListCollector<T> implements Function<List<? extends T>, ArrayList<T>> {
     private final ArrayList<T> collected;

     public ListCollector(ArrayList<T> collected) {
        this.collected = collected;
    }

    @Override
    public final ArrayList<T> apply(List<? extends T> list) throws Exception {
         final ArrayList<T> self = collected;
         AppealActivity.collectUploadPaths((ArrayList<String>) self, (List<String>) list);
         return self;
     }
}
