/*
 * Draws a prize wheel in an inner Pan view and spins only that view, so the pointer above it stays
 * fixed at the top. setConfig gives Pan the Builder it draws from, and must come before
 * startRotate, which otherwise returns at once. startRotate animates the angle field to a computed
 * target and calls the RotateListener before the spin, on each frame and at the end. At the end,
 * getPrizeIndex turns the final angle into the sector under the pointer. The rotating flag drops
 * calls made mid-spin.
 */
package com.bravatro.aishangzhonghua.game.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.main.app.overlay.wheel.RotateListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The prize wheel: prizeCount sectors in turn, each with its colour, text and icon, under a
 * pointer at the top. startRotate(position) turns it at least minTimes round and stops with the
 * sector (prizeCount - position + 1) % prizeCount, counted clockwise from the one first at the
 * top, under the pointer.
 */
public class WheelSurfView extends FrameLayout {

    private static final int ICON_SIZE = 96;

    private final Pan pan;
    private final ImageView pointer;
    private Builder config;
    private RotateListener rotateListener;
    /**
     * Pan's rotation in degrees, clockwise; it can exceed 360 after a spin.
     */
    private float angle;
    private boolean rotating;

    public WheelSurfView(Context context) {
        this(context, null);
    }

    public WheelSurfView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pan = new Pan(context);
        addView(pan, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        pointer = new ImageView(context);
        pointer.setImageDrawable(new ColorDrawable(Color.RED));
        // The pointer is 12 dp wide and 24 dp tall, centred at the top. It is added after pan, so
        // it draws over it and never turns.
        int size = Math.round(12 * getResources().getDisplayMetrics().density);
        addView(pointer, new LayoutParams(size, size * 2, Gravity.CENTER_HORIZONTAL | Gravity.TOP));
    }

    /**
     * Scales the icons to one size, so that each sector draws its icon alike.
     */
    public static List<Bitmap> prepareIcons(List<Bitmap> icons) {
        List<Bitmap> prepared = new ArrayList<>(icons.size());
        for (Bitmap icon : icons) {
            // Null icons stay null in place, so list index still matches sector index.
            prepared.add(icon == null ? null : Bitmap.createScaledBitmap(icon, ICON_SIZE, ICON_SIZE, true));
        }
        return prepared;
    }

    public void setConfig(Builder config) {
        this.config = config;
        // textColorRes must be a colour resource id, resolved here; textSize reaches the Paint in
        // pixels.
        pan.textPaint.setColor(getContext().getColor(config.textColorRes));
        pan.textPaint.setTextSize(config.textSize);
        pan.invalidate();
    }

    public void setRotateListener(RotateListener listener) {
        rotateListener = listener;
    }

    /**
     * Sector i is drawn centred i sectors clockwise from the top, and turning by angle moves it to
     * i*sector + angle, so the one under the pointer is -angle/sector mod prizeCount, rounded to
     * the nearest centre. For example, with 8 prizes and angle 1170: 1170 % 360 = 90, turned is 2
     * and the index is 6. With angle -45, turned is -1 and the index is 1; the added prizeCount
     * brings Java's negative remainder into range. Needs prizeCount above 0.
     */
    public int getPrizeIndex(float angle) {
        float sector = 360f / config.prizeCount;
        int turned = Math.round((angle % 360) / sector);
        return ((config.prizeCount - turned) % config.prizeCount + config.prizeCount) % config.prizeCount;
    }

    public void startRotate(int position) {
        if (rotating || config == null) {
            return;
        }
        rotating = true;
        float sector = 360f / config.prizeCount;
        // Reducing to one turn changes nothing on screen, since rotation repeats every 360, and
        // keeps angle from growing spin after spin.
        float start = angle % 360;
        // For example, with 6 prizes, minTimes 3 and position 2, target is 1080 + 60 = 1140, which
        // getPrizeIndex maps to sector 5. Position 0 gives -1 % 6 = -1 in Java, so target is 1020
        // and the sector is 1.
        float target = config.minTimes * 360f + ((position - 1) % config.prizeCount) * sector;
        if (rotateListener != null) rotateListener.onRotateBefore(pointer);
        ValueAnimator animator = ValueAnimator.ofFloat(start, target);
        // One second per minimum turn; the decelerating curve slows the spin towards its end.
        animator.setDuration(config.minTimes * 1000L);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(a -> {
            angle = (float) a.getAnimatedValue();
            pan.setRotation(angle);
            if (rotateListener != null) rotateListener.onRotating(a);
        });
        animator.addListener(new android.animation.AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(android.animation.Animator a) {
                rotating = false;
                int prize = getPrizeIndex(angle);
                if (rotateListener != null) {
                    // texts needs an entry for every sector index; without texts the listener gets
                    // an empty string.
                    rotateListener.onRotateEnd(position, config.texts == null ? "" : config.texts[prize]);
                }
            }
        });
        animator.start();
    }

    private class Pan extends View {
        final Paint sectorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        final RectF bounds = new RectF();
        final RectF iconBounds = new RectF();

        Pan(Context context) {
            super(context);
            textPaint.setTextAlign(Paint.Align.CENTER);
        }

        /**
         * Each arc is centred on its direction, starting at -90 - sector/2 + i*sector, where -90
         * is the top. With 4 prizes, sector 0 spans -135 to -45. The canvas is then turned by
         * i*sector so the text and icon always go straight above the centre, and restore undoes
         * the turn.
         */
        @Override
        protected void onDraw(Canvas canvas) {
            if (config == null || config.prizeCount == 0) {
                return;
            }
            float radius = Math.min(getWidth(), getHeight()) / 2f;
            float cx = getWidth() / 2f;
            float cy = getHeight() / 2f;
            bounds.set(cx - radius, cy - radius, cx + radius, cy + radius);
            float sector = 360f / config.prizeCount;
            for (int i = 0; i < config.prizeCount; i++) {
                // Colours repeat when fewer than prizeCount are given: 3 colours on 5 sectors use
                // indices 0, 1, 2, 0, 1.
                sectorPaint.setColor(config.colors[i % config.colors.length]);
                canvas.drawArc(bounds, -90 - sector / 2 + i * sector, sector, true, sectorPaint);
                canvas.save();
                canvas.rotate(i * sector, cx, cy);
                if (config.texts != null && config.texts[i] != null) {
                    canvas.drawText(config.texts[i], cx, cy - radius * 0.75f, textPaint);
                }
                // With iconVisible set and icons given, the list needs an entry for each sector;
                // null entries are skipped.
                Bitmap icon = config.iconVisible && config.icons != null ? config.icons.get(i) : null;
                if (icon != null) {
                    float size = radius * 0.3f;
                    // The icon box is 0.3 radius square, from 0.65 to 0.35 radius above the
                    // centre, nearer the centre than the text baseline at 0.75.
                    iconBounds.set(cx - size / 2, cy - radius * 0.65f, cx + size / 2, cy - radius * 0.65f + size);
                    canvas.drawBitmap(icon, null, iconBounds, null);
                }
                canvas.restore();
            }
        }
    }

    public static class Builder {
        Integer[] colors;
        String[] texts;
        List<Bitmap> icons;
        int minTimes = 3;
        boolean iconVisible;
        int prizeCount;
        int textColorRes;
        int textSize;

        public Builder setColors(Integer[] colors) {
            this.colors = colors;
            return this;
        }

        public Builder setTexts(String[] texts) {
            this.texts = texts;
            return this;
        }

        public Builder setIcons(List<Bitmap> icons) {
            this.icons = icons;
            return this;
        }

        public Builder setMinTimes(int minTimes) {
            this.minTimes = minTimes;
            return this;
        }

        public Builder setIconVisible(boolean iconVisible) {
            this.iconVisible = iconVisible;
            return this;
        }

        public Builder setPrizeCount(int prizeCount) {
            this.prizeCount = prizeCount;
            return this;
        }

        public Builder setTextColor(int colorRes) {
            this.textColorRes = colorRes;
            return this;
        }

        public Builder setTextSize(int textSize) {
            this.textSize = textSize;
            return this;
        }

        /**
         * Checks only the colours and prizeCount; setConfig never calls it, so an unchecked
         * Builder is accepted there.
         */
        public Builder build() {
            if (colors == null || colors.length == 0 || prizeCount <= 0) {
                throw new IllegalStateException("a wheel needs its prizes and their colours");
            }
            return this;
        }
    }
}
