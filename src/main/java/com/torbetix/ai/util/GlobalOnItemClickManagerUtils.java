/*
 * A process-wide singleton that turns taps on emoji grid cells into edits of one attached
 * EditText. getInstance creates it once, attachToEditText sets the target, and the one listener
 * that every grid shares sends each click either to deleteBackward or to insertEmotion, depending
 * on whether the tapped cell is the grid's last. Clicks before any EditText is attached are
 * ignored. Insertion rebuilds the whole text through UIUtils.applyEmotions, while deletion edits
 * the Editable in place.
 */
package com.torbetix.ai.util;

import android.content.Context;
import android.text.Editable;
import android.widget.AdapterView;
import android.widget.EditText;

/**
 * Connects the emoji grids to the chat input: a click on an emoji inserts its "[name]" at the
 * cursor, a click on the last cell of a grid page (the delete key) deletes backwards.
 */
public class GlobalOnItemClickManagerUtils {

    /**
     * Shared by every caller and created lazily under the class lock in getInstance.
     */
    private static GlobalOnItemClickManagerUtils instance;
    private Context context;
    /**
     * Null until attachToEditText is called; the listener checks it on every click, so grids can
     * be wired before an input exists.
     */
    private EditText mEditText;

    private GlobalOnItemClickManagerUtils(Context context) {
        this.context = context;
    }

    /**
     * Only the first context passed is kept; the application context is held, not the activity.
     */
    public static GlobalOnItemClickManagerUtils getInstance(Context context) {
        if (instance == null) {
            synchronized (GlobalOnItemClickManagerUtils.class) {
                if (instance == null) {
                    instance = new GlobalOnItemClickManagerUtils(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * The input the grids write to; a later call replaces it.
     */
    public void attachToEditText(EditText editText) {
        mEditText = editText;
    }

    /**
     * For every emoji GridView; each grid's adapter yields the "[name]" keys of
     * EmotionUtils.emotionMap and has the delete key as its last cell.
     */
    public AdapterView.OnItemClickListener getOnItemClickListener() {
        return (parent, view, position, id) -> {
            if (mEditText == null) {
                return;
            }
            // The last position is always the delete key; for example, with 21 cells, position 20
            // deletes and positions 0 to 19 insert.
            if (position == parent.getAdapter().getCount() - 1) {
                deleteBackward();
            } else {
                insertEmotion((String) parent.getAdapter().getItem(position));
            }
        };
    }

    /**
     * Replaces the selection (or inserts at the cursor) and re-applies the emoji images to the
     * whole text, then puts the cursor after the inserted name.
     */
    private void insertEmotion(String emotionName) {
        // The selection calls return -1 when the field has no selection, so both values are raised
        // to 0, which inserts at the start of the text.
        int start = Math.max(mEditText.getSelectionStart(), 0);
        int end = Math.max(mEditText.getSelectionEnd(), 0);
        StringBuilder sb = new StringBuilder(mEditText.getText().toString());
        // The start can be greater than the end when the selection was dragged backwards, so min
        // and max put the span in order; for example, "abcd" with the cursor at 2 and the name
        // "[x]" gives "ab[x]cd" with the cursor at 5.
        sb.replace(Math.min(start, end), Math.max(start, end), emotionName);
        int cursor = Math.min(start, end) + emotionName.length();
        // setText resets the cursor, so the cursor position is worked out before this call and
        // restored after it.
        mEditText.setText(UIUtils.applyEmotions(context, mEditText, sb.toString()));
        mEditText.setSelection(cursor);
    }

    /**
     * Deletes the selection if there is one; else a whole "[name]" of a known emoji just before the
     * cursor, else one character.
     */
    private void deleteBackward() {
        Editable text = mEditText.getText();
        int start = mEditText.getSelectionStart();
        int end = mEditText.getSelectionEnd();
        // Start and end are compared in either order, so a selection made backwards is also
        // removed whole.
        if (start != end) {
            text.delete(Math.min(start, end), Math.max(start, end));
            return;
        }
        // The cursor is at the start of the text, so there is nothing behind it to delete.
        if (end <= 0) {
            return;
        }
        String before = text.subSequence(0, end).toString();
        if (before.endsWith("]")) {
            // For "hi[x]" with the cursor at 5, open is 2, and if "[x]" is a key of the map,
            // characters 2 to 5 are removed; for an unknown name, only the "]" is removed.
            int open = before.lastIndexOf('[');
            if (open >= 0 && EmotionUtils.emotionMap.containsKey(before.substring(open))) {
                text.delete(open, end);
                return;
            }
        }
        text.delete(end - 1, end);
    }
}
