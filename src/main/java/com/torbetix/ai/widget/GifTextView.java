/*
 * Shows text where each bracketed emotion token is replaced by a 30 dp image, animating tokens
 * that map to GIF resources. setEmotionText stores the caller's Handler, finds tokens, looks each
 * up in EmotionUtils.emotionMap, and decodes all its frames into a SpanInfo. updateFrames rebuilds
 * the spannable text from the raw string, draws each span's current frame and moves it to the next
 * one. TextRunnable repeats that every 600 ms on the Handler for as long as some span has more
 * than one frame.
 */
package com.torbetix.ai.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.torbetix.ai.util.EmotionUtils;
import com.torbetix.ai.util.GifOpenHelper;
import com.torbetix.ai.util.UIUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressLint("AppCompatCustomView")
public class GifTextView extends TextView {
    /**
     * Frames of one token plus the character range it covers in the text.
     */
    private class SpanInfo {
        ArrayList<Bitmap> frames = new ArrayList<>();
        int frameIndex = 0;
        int frameCount = 0;
        /**
         * Exclusive end index from Matcher.end().
         */
        int end = 0;
        int start = 0;
    }

    /**
     * Replaced with a new list on every setEmotionText call.
     */
    private ArrayList<SpanInfo> spans = null;
    private String text;
    private boolean animated;
    /**
     * Supplied by the caller; the animation loop posts to it, so it sets which thread draws
     * frames.
     */
    private Handler handler;
    /**
     * Kept so that the next setEmotionText call can remove it from the handler.
     */
    public TextRunnable runnable;

    @SuppressLint("NewApi")
    public GifTextView(Context context) {
        super(context);
        this.setFocusableInTouchMode(false);
    }

    @SuppressLint("NewApi")
    public GifTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setFocusableInTouchMode(false);
    }

    @SuppressLint("NewApi")
    public GifTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.setFocusableInTouchMode(false);
    }

    /**
     * Decodes every frame up front: the first through getFirstFrame and the rest through
     * nextFrame, frameCount - 1 more times, then releases the helper.
     */
    private void addGifSpan(int emotionID, int start, int end) {
        GifOpenHelper gifOpenHelper = new GifOpenHelper();
        gifOpenHelper.read(this.getContext().getResources()
                .openRawResource(emotionID));
        SpanInfo info = new SpanInfo();
        info.frameIndex = 0;
        info.frameCount = gifOpenHelper.getFrameCount();
        info.start = start;
        info.end = end;

        info.frames.add(gifOpenHelper.getFirstFrame());
        for (int i = 1; i < gifOpenHelper.getFrameCount(); i++) {
            info.frames.add(gifOpenHelper.nextFrame());
        }
        gifOpenHelper.release();

        spans.add(info);
    }

    /**
     * Still images get a one-frame SpanInfo, so updateFrames draws them the same way but does not
     * count them as animated.
     */
    private void addImageSpan(int emotionID, int start, int end) {
        Bitmap emotion = BitmapFactory.decodeResource(this.getContext()
                .getResources(), emotionID);
        ImageSpan imageSpan = new ImageSpan(this.getContext(), emotion);
        SpanInfo info = new SpanInfo();
        info.frameIndex = 0;
        info.frameCount = 1;
        info.start = start;
        info.end = end;
        info.frames.add(emotion);
        spans.add(info);
    }

    private boolean parseEmotions(String text) {
        this.text = text;

        // Matches a pair of square brackets around one or more CJK characters or word characters:
        // "[smile]" matches, and "[a b]" does not because of the space.
        Pattern pattern = Pattern.compile("\\[([\u4e00-\u9FA5\\w])+\\]");
        Matcher matcher = pattern.matcher(text);
        boolean containEmotions = false;
        while (matcher.find()) {
            // Set for any match, even one that is not in the map, so text with only unknown tokens
            // still goes through updateFrames.
            containEmotions = true;
            String key = matcher.group();
            Integer emotionResID = EmotionUtils.emotionMap.get(key);
            // Tokens not in the map get no span and stay as plain text.
            if (emotionResID != null) {
                if (animated) {
                    this.addGifSpan(emotionResID, matcher.start(),
                            matcher.end());
                } else {
                    this.addImageSpan(emotionResID, matcher.start(),
                            matcher.end());
                }
            }
        }

        return containEmotions;
    }

    /**
     * Holds the view only weakly, so a pending post on the handler does not keep a discarded view
     * in memory.
     */
    public final static class TextRunnable implements Runnable {
        private final WeakReference<GifTextView> viewRef;

        public TextRunnable(GifTextView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void run() {
            GifTextView view = viewRef.get();
            // Reposts only while updateFrames reports animated spans; once the view is collected
            // or no span has several frames, the loop ends.
            if (view != null && view.updateFrames(view))
                view.handler.postDelayed(this, 600);
        }
    }

    /**
     * Needs handler to be set, which setEmotionText does before calling this.
     */
    public void startAnimation() {
        runnable = new TextRunnable(this);
        handler.post(runnable);
    }

    public void setEmotionText(Handler handler, String text, boolean animated) {
        // The loop of the previous text stops before the new one starts.
        if (this.handler != null) this.handler.removeCallbacks(runnable);
        this.handler = handler;
        this.animated = animated;
        // Spans from earlier text are dropped before parsing.
        spans = new ArrayList<GifTextView.SpanInfo>();

        if (parseEmotions(text)) {
            // The first frames are drawn at once; the loop starts only if at least one span is
            // animated.
            if (updateFrames(this))
                startAnimation();
        } else {
            // Without tokens the raw string is shown as it is.
            this.setText(this.text);
        }
    }

    public boolean updateFrames(GifTextView view) {
        // Empty text stops the loop and leaves the displayed text as it is.
        if (view.text == null || view.text.equals(""))
            return false;

        // Rebuilt from the raw text on every tick, so the spans from the previous frame are not
        // carried over.
        SpannableString spannable = new SpannableString("" + view.text);
        int animatedCount = 0;
        for (int i = 0; i < view.spans.size(); i++) {
            SpanInfo info = view.spans.get(i);
            // Only spans with more than one frame count, so only GIFs keep the loop running.
            if (info.frames.size() > 1)
                animatedCount++;
            Bitmap frame = info.frames.get(info.frameIndex);
            // Wraps around: with frameCount 3 the index goes 0, 1, 2, 0.
            info.frameIndex = (info.frameIndex + 1) % info.frameCount;
            // Each tick scales the frame to a new 30 dp square bitmap.
            int size = UIUtils.dpToPx(30);
            Bitmap bitmap = Bitmap.createScaledBitmap(frame, size, size, true);

            ImageSpan imageSpan = new ImageSpan(view.getContext(), bitmap);
            // Spans are stored in match order, with ends increasing, so once one runs past the
            // text the rest would too.
            if (info.end > spannable.length())
                break;
            spannable.setSpan(imageSpan, info.start, info.end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        view.setText(spannable);

        return animatedCount != 0;
    }

}
