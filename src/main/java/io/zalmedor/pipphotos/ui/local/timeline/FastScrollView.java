/*
 * Draws a fast-scroll overlay for a RecyclerView: a track, a draggable thumb, and a text bubble
 * that shows the label of the section the thumb points at. The view starts GONE and fully
 * transparent, and showThumb and hideThumb slide it in and out by animating translationX and
 * alpha. Scroll tracking turns offset / (range − extent) into a 0..1 fraction that places the
 * thumb on the track. Dragging does the reverse: it reads the thumb position back as a fraction,
 * keeps it in thumbFraction, and on release scrolls to the adapter position at that fraction. A
 * gesture must arrive in order (down, then move, then up or cancel), and unbindRecycler, which
 * also runs on detach, removes both listeners and resets all visibility and drag state.
 */
package io.zalmedor.pipphotos.ui.local.timeline;

import common.Floats;

import common.Lists;

import content.ContextResources;

import listeners.ScrollListener;

import resources.DrawableResources;

import timeline.DataObserver;
import timeline.FastScrollRunnable;
import timeline.HeaderSection;
import timeline.HideThumbRunnable;
import timeline.ItemSection;
import timeline.LayoutChangeListener;
import timeline.Section;
import timeline.SectionAdapter;

import numbers.Rounding;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerView.Adapter;
import androidx.recyclerview.widget.RecyclerView.LayoutManager;

import java.util.List;

/**
 * FastScrollView：为 RecyclerView 提供「时间轴」式快速滚动，气泡标题取自 section(header+item)。
 *
 * 特性：
 * <ul>
 *   <li>thumb 代替系统滚动条，可按 autoHideMode 决定是否自动隐藏</li>
 *   <li>拖动时扩大触摸热区（extraTouchAreaPx/Dp）</li>
 *   <li>拖动时在 thumb 旁显示气泡（标题）</li>
 * </ul>
 */
public final class FastScrollView extends FrameLayout {
    /**
     * The only auto-hide mode the code checks; when autoHideMode equals it, a finished drag
     * schedules hideRunnable after hideDelay.
     */
    public static final int AUTO_HIDE_DEFAULT = 0;

    // --- public state (app方可读) ---
    public int autoHideMode = AUTO_HIDE_DEFAULT;

    public View anchorView;

    // --- 绑定对象 ---
    public RecyclerView recyclerView;

    // --- view hierarchy ---
    public final View thumb;
    /**
     * The bubble is placed to the left of the thumb by its end margin, and positionBubble
     * re-centres it vertically on the thumb whenever its text changes.
     */
    public final TextView bubble;

    // --- visibility state ---
    public boolean shown;
    /**
     * Set only by an accepted ACTION_DOWN. Move and up events are ignored while it is false, and
     * it decides whether updateBubble makes the bubble visible.
     */
    public boolean dragging;

    // --- motion state ---
    public int activePointerId = MotionEvent.INVALID_POINTER_ID;
    /**
     * The last thumb position during a drag, in 0..1, recorded on down and on every move;
     * handleTouchUp uses it once to scroll the list.
     */
    public float thumbFraction;

    // frameUpdater 是否已 post 到下一帧
    public boolean hidePending;

    // --- timing/config ---
    public final long animDuration = 400L;
    public final long hideDelay = 2000L; // 松手后延迟隐藏

    // 额外触摸扩展（px）
    public int extraTouchArea;

    /**
     * Posted with hideDelay when a drag ends and removed by cancelHide. Every show, hide and new
     * drag calls cancelHide first, so an old pending hide cannot fire over a fresh interaction.
     */
    public final FastScrollRunnable hideRunnable = new FastScrollRunnable(this, 1);

    /**
     * Posted with postOnAnimation on drag down and move. The hidePending flag ensures at most one
     * post is waiting at a time, and the post is removed on release and on unbind.
     */
    public final FastScrollRunnable frameUpdater = new FastScrollRunnable(this, 2);

    /**
     * Removed from the bound RecyclerView in unbindRecycler.
     */
    public final ScrollListener scrollListener = new ScrollListener(1, this);

    /**
     * Unregistered from the bound adapter in unbindRecycler, but only while both the RecyclerView
     * and its adapter are non-null.
     */
    public final DataObserver dataObserver = new DataObserver(0, this);

    public FastScrollView(Context context) {
        this(context, null);
    }

    public FastScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FastScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // 永远可点击
        setClickable(true);
        // The overlay is kept out of the accessibility tree.
        setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);

        final int trackWidth = dp(8);
        final int thumbWidth = dp(8);

        // The touch slop is applied as start padding, the same way setExtraTouchAreaPx applies it,
        // so a later change only has to replace the padding.
        extraTouchArea = dp(24);

        setPaddingRelative(extraTouchArea, getPaddingTop(), getPaddingEnd(), getPaddingBottom());

        // 轨道
        final View track = new View(context);
        track.setBackground(DrawableResources.getDrawable(context, 2131230873));

        final LayoutParams trackLp = new LayoutParams(trackWidth, LayoutParams.MATCH_PARENT);
        trackLp.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        // Centres the track under a thumb that is wider than it; with both at 8dp this is (8 − 8)
        // / 2 = 0, while a 12dp thumb over an 8dp track would give 2dp.
        final int margin = Math.max(0, (thumbWidth - trackWidth) / 2);
        trackLp.setMarginEnd(margin);
        addView(track, trackLp);

        // thumb
        thumb = new View(context);
        thumb.setElevation(dp(2));
        setThumbBackground(DrawableResources.getDrawable(context, 2131230872));
        // The 48dp thumb height is subtracted in getTrackHeight, so the thumb top can travel the
        // whole track without its bottom leaving the view.
        final LayoutParams thumbLp = new LayoutParams(thumbWidth, dp(48));
        // With TOP gravity the layout always puts the thumb at the top, and its vertical position
        // then comes only from setY.
        thumbLp.gravity = Gravity.END | Gravity.TOP;
        addView(thumb, thumbLp);

        // bubble
        bubble = new TextView(context);
        bubble.setTextColor(ContextResources.getColor(context, android.R.color.white));
        bubble.setTextSize(14f);
        bubble.setGravity(Gravity.CENTER);
        bubble.setAlpha(0f);
        bubble.setVisibility(INVISIBLE);
        setBubbleBackground(DrawableResources.getDrawable(context, 2131230871));

        final LayoutParams bubbleLp = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        bubbleLp.gravity = Gravity.END | Gravity.TOP;
        // The end margin is the thumb width plus a 12dp gap, so the bubble never overlaps the
        // thumb horizontally.
        bubbleLp.setMarginEnd(thumbWidth + dp(12));
        addView(bubble, bubbleLp);

        // 默认隐藏
        setVisibility(GONE);
        setAlpha(0f);

        addOnLayoutChangeListener(new LayoutChangeListener(0, this));
    }

    // ---------------------------------------------------------------------
    // Public API
    // ---------------------------------------------------------------------

    public final void setExtraTouchAreaDp(int dp) {
        setExtraTouchAreaPx(dp(dp));
    }

    /**
     * Sets the additional touchable area (px) around the thumb.
     * Internally applies it as start padding.
     */
    public final void setExtraTouchAreaPx(int extraPx) {
        // Negative input is clamped to 0, so the padding can never be negative.
        extraPx = Math.max(0, extraPx);

        // Returning early on an unchanged value avoids a needless layout pass.
        if (extraPx == extraTouchArea) {
            return;
        }

        extraTouchArea = extraPx;
        setPaddingRelative(extraTouchArea, getPaddingTop(), getPaddingEnd(), getPaddingBottom());

        // Padding changes require re-measure/re-layout
        requestLayout();
    }

    /** 显示 thumb */
    public final void showThumb() {
        // With no adapter or zero items there is nothing to scroll, so the thumb is never shown.
        if (!hasItems()) {
            return;
        }
        // Before the view has been laid out it posts a FastScrollRunnable and returns without
        // changing state.
        if (getWidth() == 0) {
            post(new FastScrollRunnable(this, 4));
            return;
        }
        if (shown) {
            return;
        }

        // Cancels any running hide animation, which would otherwise keep fading the view out while
        // the show animation starts.
        animate().cancel();
        cancelHide();

        setVisibility(VISIBLE);
        shown = true;

        animate().translationX(0f)
                .alpha(1f)
                .setDuration(animDuration)
                .start();
    }

    /** 隐藏 thumb，可选动画 */
    public final void hideThumb(boolean animate) {
        // When there is nothing to scroll it snaps straight to GONE and transparent, with no
        // animation and no layout-dependent offset.
        if (!hasItems()) {
            setVisibility(GONE);
            shown = false;
            setAlpha(0f);
            return;
        }

        // Before layout the width is 0 and the hidden offset would be wrong, so it posts a
        // HideThumbRunnable that carries the animate flag.
        if (getWidth() == 0) {
            post(new HideThumbRunnable(this, 0, animate));
            return;
        }

        // Slides the view off by its own width plus its end margin, so it ends up fully outside
        // the parent's end edge.
        final float hiddenTranslationX = getHiddenTranslationX();

        animate().cancel();
        cancelHide();
        shown = false;

        if (animate) {
            animate().translationX(hiddenTranslationX)
                    .alpha(0f)
                    .setDuration(animDuration)
                    .start();
        } else {
            setTranslationX(hiddenTranslationX);
            setAlpha(0f);
        }

        hideBubble();
    }

    // ---------------------------------------------------------------------
    // Events
    // ---------------------------------------------------------------------

    /**
     * 触摸逻辑：
     * 1) 没绑定 RecyclerView / item 数为 0 时不处理
     * 2) 按下时以 extraTouchArea 扩大 thumb 的水平热区
     */
    @Override
    public final boolean onTouchEvent(MotionEvent ev) {
        if (recyclerView == null) {
            return false;
        }

        final Adapter<?> adapter = recyclerView.getAdapter();
        // A null adapter is not rejected here; the event still reaches handleTouchDown, where
        // isValidTouch refuses the down, so the gesture never starts.
        if (adapter != null && adapter.getItemCount() == 0) {
            return false;
        }

        final int action = ev.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                return handleTouchDown(ev);

            case MotionEvent.ACTION_MOVE:
                return handleTouchMove(ev);

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                return handleTouchUp(ev);

            default:
                return false;
        }
    }

    @Override
    public final boolean performClick() {
        // Always reports the click as handled. handleTouchUp calls super.performClick directly for
        // a completed tap.
        super.performClick();
        return true;
    }

    public final boolean hasItems() {
        final Adapter<?> a = recyclerView == null ? null : recyclerView.getAdapter();
        return a != null && a.getItemCount() > 0;
    }

    // ---------------------------------------------------------------------
    // Thumb layout / animation helpers
    // ---------------------------------------------------------------------

    @Override
    public final void onDetachedFromWindow() {
        unbindRecycler();
        super.onDetachedFromWindow();
    }

    /**
     * For example, a width of 40px with an end margin of 8px gives 48px. The end margin is used
     * when it is non-zero, otherwise rightMargin, and without margin layout params the result is
     * just the width.
     */
    public final float getHiddenTranslationX() {
        final ViewGroup.MarginLayoutParams lp = getLayoutParams() instanceof ViewGroup.MarginLayoutParams
                ? (ViewGroup.MarginLayoutParams) getLayoutParams()
                : null;
        final int rightMargin = lp != null
                ? (lp.getMarginEnd() != 0 ? lp.getMarginEnd() : lp.rightMargin)
                : 0;
        return getWidth() + rightMargin;
    }

    public final int dp(int v) {
        // Adding 0.5 before truncating rounds to the nearest pixel; at density 1.5, 3dp is 4.5 +
        // 0.5 = 5.0, which becomes 5px.
        return (int) (v * getResources().getDisplayMetrics().density + 0.5f);
    }

    // ---------------------------------------------------------------------
    // Scroll tracking
    // ---------------------------------------------------------------------

    public final void syncThumbWithScroll() {
        if (recyclerView == null) {
            return;
        }
        // Until the view has a height the track cannot be measured, so it posts a
        // FastScrollRunnable and returns.
        if (getHeight() == 0) {
            post(new FastScrollRunnable(this, 0));
            return;
        }

        final int extent = recyclerView.computeVerticalScrollExtent();
        final int range = recyclerView.computeVerticalScrollRange();
        final int offset = recyclerView.computeVerticalScrollOffset();

        // The scrollable distance; for example range 5000, extent 1000 and offset 2000 give 2000 /
        // 4000 = 0.5, which puts the thumb at mid-track.
        final int max = range - extent;
        // When the content fits inside the viewport there is no scroll distance, so the thumb is
        // pinned to the top.
        if (max <= 0) {
            setThumbPositionFromFraction(0f);
            return;
        }
        setThumbPositionFromFraction(offset / (float) max);
    }

    public final void moveThumbTo(float touchY) {
        final int track = getTrackHeight();
        if (track <= 0) {
            return;
        }
        // Centres the thumb on the finger, then clamps it so its top stays between paddingTop and
        // paddingTop + track; with a track of 952 and a 48px thumb, a touch at y = 10 is clamped
        // to the top.
        float y = touchY - thumb.getHeight() / 2f;
        y = Floats.clamp(y, getPaddingTop(), getPaddingTop() + track);
        thumb.setY(y);
    }

    private void setThumbPositionFromFraction(float fraction) {
        final int track = getTrackHeight();
        if (track <= 0) {
            return;
        }

        fraction = Floats.clamp(fraction, 0f, 1f);
        final float y = getPaddingTop() + track * fraction;
        thumb.setY(y);
        updateBubble(fraction, false);
    }

    public final int getTrackHeight() {
        // Returns 0 until both this view and the thumb have been measured; every caller treats a
        // value of 0 or less as "do nothing".
        if (getHeight() == 0 || thumb.getHeight() == 0) {
            return 0;
        }
        // The thumb top may travel this far; for example a height of 1000 with no vertical padding
        // and a 48px thumb gives a track of 952.
        return getHeight()
                - getPaddingTop()
                - getPaddingBottom()
                - thumb.getHeight();
    }

    public final void scrollToFraction(float fraction) {
        if (recyclerView == null) {
            return;
        }

        final Adapter<?> adapter = recyclerView.getAdapter();
        if (adapter == null) {
            return;
        }

        final int count = adapter.getItemCount();
        if (count <= 0) {
            return;
        }

        fraction = Floats.clamp(fraction, 0f, 1f);
        // Maps the fraction onto the item positions; for example 101 items at fraction 0.5 gives
        // (101 − 1) × 0.5 = 50.
        final int target = Rounding.round((count - 1) * fraction);

        final LayoutManager lm = recyclerView.getLayoutManager();
        // For linear and grid managers the offset of 0 puts the target item at the top edge; any
        // other manager only brings it into view.
        if (lm instanceof GridLayoutManager) {
            ((GridLayoutManager) lm).scrollToPositionWithOffset(target, 0);
        } else if (lm instanceof LinearLayoutManager) {
            ((LinearLayoutManager) lm).scrollToPositionWithOffset(target, 0);
        } else {
            recyclerView.scrollToPosition(target);
        }
    }

    // ---------------------------------------------------------------------
    // Bubble helpers
    // ---------------------------------------------------------------------

    public final float getThumbFraction() {
        final int track = getTrackHeight();
        if (track <= 0) {
            return 0f;
        }
        // The inverse of setThumbPositionFromFraction, so a fraction written there reads back as
        // the same value after clamping.
        final float y = thumb.getY() - getPaddingTop();
        return Floats.clamp(y / track, 0f, 1f);
    }

    public final void updateBubble(float fraction, boolean userDriven) {
        String label = null;
        final Adapter<?> adapter = recyclerView == null ? null : recyclerView.getAdapter();

        if (adapter instanceof SectionAdapter) {
            final List<Section> sections = ((SectionAdapter) adapter).sections;
            if (!sections.isEmpty()) {
                fraction = Floats.clamp(fraction, 0f, 1f);
                // Sections are indexed by the same fraction as the thumb; for example 11 sections
                // at 0.5 gives index (11 − 1) × 0.5 = 5.
                final int index = Rounding.round((sections.size() - 1) * fraction);
                final Section section = Lists.getOrNull(sections, index);
                if (section instanceof HeaderSection) {
                    label = ((HeaderSection) section).label;
                } else if (section instanceof ItemSection) {
                    label = ((ItemSection) section).label;
                }
            }
        }

        // The label stays null when the adapter is not a SectionAdapter, when it has no sections,
        // or when the chosen entry is neither a HeaderSection nor an ItemSection.
        if (label == null) {
            hideBubble();
            return;
        }

        // 只更新文本与位置；是否显示由 dragging / userDriven 决定
        bubble.setText(label);
        positionBubble();

        // Scroll-driven updates change only the text and position, so the bubble appears only
        // during a drag or a user-driven call.
        if (dragging || userDriven) {
            bubble.animate().cancel();
            bubble.setVisibility(VISIBLE);
            bubble.setAlpha(1f);
        }
    }

    public final void positionBubble() {
        if (getHeight() == 0) {
            return;
        }

        // bubble 尚未测量时 height 为 0，post 后再定位
        final int h = bubble.getHeight();
        if (h == 0) {
            bubble.post(new FastScrollRunnable(this, 3));
            return;
        }

        // Centres the bubble on the thumb; for example thumb y 200, thumb height 48 and bubble
        // height 40 give 200 + 24 − 20 = 204.
        final float targetY = thumb.getY() + thumb.getHeight() / 2f - h / 2f;
        bubble.setY(targetY);
    }

    public final void hideBubble() {
        // Cancels any running bubble animation first, so a fade-in still in progress cannot bring
        // the bubble back after it is hidden.
        bubble.animate().cancel();
        bubble.setVisibility(INVISIBLE);
        bubble.setAlpha(0f);
    }

    // ---------------------------------------------------------------------
    // Touch handling
    // ---------------------------------------------------------------------

    private boolean handleTouchDown(MotionEvent ev) {
        final boolean isValidTouch = isValidTouch(ev);
        if (!isValidTouch) {
            return false;
        }

        final ViewParent p = getParent();
        if (p != null) {
            // Stops ancestors from taking over the gesture, so a scrolling parent cannot steal the
            // drag.
            p.requestDisallowInterceptTouchEvent(true);
        }

        // Halts any fling, so the list does not keep moving under the finger while the thumb is
        // being dragged.
        recyclerView.stopScroll();

        dragging = true;
        // Only the first pointer drives the drag; handleTouchMove looks up this id on every move.
        activePointerId = ev.getPointerId(0);
        cancelHide();

        showThumb();
        moveThumbTo(ev.getY(0));

        thumbFraction = getThumbFraction();
        if (!hidePending) {
            hidePending = true;
            ViewCompat.postOnAnimation(this, frameUpdater);
        }
        // Passes userDriven = true, so the bubble is shown even before the flag checks in
        // updateBubble would show it.
        updateBubble(getThumbFraction(), true);
        return true;
    }

    private boolean handleTouchMove(MotionEvent ev) {
        if (!dragging) {
            return false;
        }

        // A missing or unknown pointer makes the move event be ignored instead of throwing from
        // getY.
        final int pointerIndex = activePointerId == MotionEvent.INVALID_POINTER_ID
                ? -1
                : ev.findPointerIndex(activePointerId);
        if (pointerIndex == -1) {
            return false;
        }

        final float y = ev.getY(pointerIndex);
        moveThumbTo(y);

        thumbFraction = getThumbFraction();
        if (!hidePending) {
            hidePending = true;
            ViewCompat.postOnAnimation(this, frameUpdater);
        }
        updateBubble(getThumbFraction(), true);
        return true;
    }

    private boolean handleTouchUp(MotionEvent ev) {
        if (!dragging) {
            return false;
        }

        // The list is scrolled here only while a frameUpdater post is still pending; this removes
        // that post first so it cannot run after release.
        if (hidePending) {
            removeCallbacks(frameUpdater);
            hidePending = false;

            // 松手后按最终位置滚动一次
            scrollToFraction(thumbFraction);
        }

        // dragging is cleared before syncThumbWithScroll, so the bubble update it triggers changes
        // the text without showing the bubble.
        dragging = false;
        activePointerId = MotionEvent.INVALID_POINTER_ID;

        final ViewParent p = getParent();
        if (p != null) {
            p.requestDisallowInterceptTouchEvent(false);
        }

        syncThumbWithScroll();

        // Only the default mode schedules the auto-hide; with no items left, the thumb is hidden
        // right away instead.
        if (autoHideMode == AUTO_HIDE_DEFAULT) {
            if (!hasItems()) {
                hideThumb(true);
            } else if (!dragging) {
                cancelHide();
                postDelayed(hideRunnable, hideDelay);
            }
        }
        hideBubble();

        // A cancelled gesture ends the drag the same way but does not count as a click.
        if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
            super.performClick();
        }
        return true;
    }

    private boolean isValidTouch(MotionEvent ev) {
        if (recyclerView == null) {
            return false;
        }

        final int rvRange = recyclerView.computeVerticalScrollRange();
        final int rvExtent = recyclerView.computeVerticalScrollExtent();
        final Adapter<?> adapter = recyclerView.getAdapter();

        // Touches are refused when the content fits in the viewport (range ≤ extent), because
        // there is nothing to fast-scroll.
        if (adapter == null || adapter.getItemCount() <= 0 || rvRange <= rvExtent) {
            return false;
        }

        final float x = ev.getX(0);
        final float y = ev.getY(0);
        if (getWidth() == 0 || getHeight() == 0) {
            return false;
        }

        final float thumbLeft = thumb.getX();
        final float thumbRight = thumbLeft + thumb.getWidth();

        // 扩大热区
        final float hitLeft = Floats.atLeast(thumbLeft - extraTouchArea, 0f);
        final float hitRight = Floats.atMost(thumbRight + extraTouchArea, getWidth());

        return hitLeft <= x
                && x <= hitRight
                && y >= 0f
                && y <= getHeight();
    }

    public final void unbindRecycler() {
        if (recyclerView != null) {
            recyclerView.removeOnScrollListener(scrollListener);
        }
        // The observer is unregistered only while an adapter is attached.
        if (recyclerView != null && recyclerView.getAdapter() != null) {
            recyclerView.getAdapter().unregisterAdapterDataObserver(dataObserver);
        }
        // Clearing the reference makes every later call to hasItems, onTouchEvent and the scroll
        // methods a no-op until a RecyclerView is set again.
        recyclerView = null;
        setVisibility(GONE);
        shown = false;
        if (hidePending) {
            removeCallbacks(frameUpdater);
            hidePending = false;
        }
        cancelHide();
        hideBubble();
    }

    /**
     * Visibility follows the item count alone, without the scroll-range check that isValidTouch
     * applies.
     */
    public final void updateVisibility() {
        final Adapter<?> adapter = recyclerView == null ? null : recyclerView.getAdapter();
        final boolean shouldShow = adapter != null && adapter.getItemCount() > 0;

        setVisibility(shouldShow ? VISIBLE : GONE);

        if (shouldShow) {
            if (!shown) {
                // Becoming visible while not shown snaps the view to the hidden offset at alpha 0,
                // so it is laid out but off-screen until showThumb slides it in.
                hideThumb(false);
            }
        } else {
            shown = false;
            cancelHide();
            hideBubble();
        }
    }

    public final void cancelHide() {
        removeCallbacks(hideRunnable);
    }

    public final void setBubbleTextColorRes(@ColorRes int res) {
        bubble.setTextColor(ContextResources.getColor(getContext(), res));
    }

    public final void setBubbleTextColor(@ColorInt int color) {
        bubble.setTextColor(color);
    }

    /**
     * Resolves the resource to a Drawable and delegates to the Drawable overload.
     */
    public final void setBubbleBackground(@DrawableRes int res) {
        setBubbleBackground(DrawableResources.getDrawable(getContext(), res));
    }

    public final void setBubbleBackground(Drawable background) {
        bubble.setBackground(background);
    }

    /**
     * The constructor uses this same path to give the thumb its default drawable.
     */
    public final void setThumbBackground(@DrawableRes int res) {
        setThumbBackground(DrawableResources.getDrawable(getContext(), res));
    }

    public final void setThumbBackground(Drawable background) {
        thumb.setBackground(background);
    }
}
