/*
 * A plain holder pairing a value with its letter group; both are null until set.
 */
package com.torbetix.ai.widget.azlist;

/**
 * One entry of the A–Z list: a value and the letter group it is sorted and titled under.
 */
public class AZItemEntity<T> {

    private T value;
    /**
     * Compared with equals by the adapter and the title decoration, so it must be set before the
     * list is shown.
     */
    private String sortLetters;

    public T getValue() {
        return value;
    }

    public void setValue(T value) {
        this.value = value;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }
}
