/*
 * Draws one drawable per resource id given to setImages and lets them fall down the view. start
 * builds a Note per image and posts the frame runnable. Once per display frame, that runnable
 * moves the notes while falling is set, sends any that pass the bottom back above the top, redraws
 * and reposts itself. Notes move only after both start and startFalling; stopFalling ends both the
 * motion and the loop.
 */
package com.zallalor.timber.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Animates the given drawables as notes falling from the top of the view.
 */
public class VusikView extends View {

    private final Random random = new Random();
    private final List<Note> notes = new ArrayList<>();
    /**
     * Empty until setImages is called, so start on its own creates no notes.
     */
    private int[] images = new int[0];
    private boolean running;
    private boolean falling;

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            // A frame that is already posted returns without reposting once stopFalling has
            // cleared running.
            if (!running) {
                return;
            }
            if (falling) {
                for (Note note : notes) {
                    note.y += note.speed;
                    if (note.y > getHeight()) {
                        note.drop();
                    }
                }
            }
            invalidate();
            postOnAnimation(this);
        }
    };

    public VusikView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VusikView setImages(int[] images) {
        this.images = images;
        return this;
    }

    /**
     * Places one note per image at a random x above the view and begins the frame loop.
     */
    public void start() {
        notes.clear();
        for (int image : images) {
            Note note = new Note(getContext().getDrawable(image));
            note.drop();
            notes.add(note);
        }
        running = true;
        // Removing the callback first stops a second start from running two loops, which would
        // move every note twice per frame.
        removeCallbacks(frame);
        postOnAnimation(frame);
    }

    public void startFalling() {
        falling = true;
    }

    public void stopFalling() {
        falling = false;
        running = false;
        removeCallbacks(frame);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Note note : notes) {
            int size = note.drawable.getIntrinsicWidth();
            // Example: view width 300, note width 50 and x 0.5 give left = 0.5 × 250 = 125, so the
            // note never passes the right edge.
            int left = (int) (note.x * Math.max(getWidth() - size, 0));
            note.drawable.setBounds(left, (int) note.y, left + size, (int) note.y + size);
            note.drawable.draw(canvas);
        }
    }

    private class Note {

        final Drawable drawable;
        /** Left edge as a share of the free width, so it holds before the view is measured. */
        float x;
        float y;
        float speed;

        Note(Drawable drawable) {
            this.drawable = drawable;
        }

        /** Puts the note back above the view at a new x and speed. */
        void drop() {
            x = random.nextFloat();
            // The note's bottom starts at or above the top edge, up to one view height higher, so
            // notes enter at staggered times; the max with 1 keeps nextInt valid while the height
            // is still 0.
            y = -drawable.getIntrinsicHeight() - random.nextInt(Math.max(getHeight(), 1));
            // Between 2 and 8 pixels per frame.
            speed = 2 + random.nextFloat() * 6;
        }
    }
}
