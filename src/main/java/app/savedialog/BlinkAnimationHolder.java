/*
 * Builds a new alpha animation on each invoke that fades from full opacity to 0.3 over 550 ms and
 * repeats forever; the one shared instance serves as the initializer for a lazy holder.
 */
package app.savedialog;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/** Creates the repeating fade animation for the save and share icons. */
public final class BlinkAnimationHolder extends Lambda<AlphaAnimation> implements Function0<AlphaAnimation> {
   public static final BlinkAnimationHolder instance = new BlinkAnimationHolder();

   public BlinkAnimationHolder() {
      super(0);
   }

   @Override
   public final AlphaAnimation invoke() {
      AlphaAnimation animation = new AlphaAnimation(1.0F, 0.3F);
      animation.setRepeatCount(Animation.INFINITE);
      // Mode 2 is Animation.REVERSE, so each repeat fades back up to full opacity instead of
      // jumping straight back.
      animation.setRepeatMode(2);
      animation.setDuration(550L);
      return animation;
   }
}
