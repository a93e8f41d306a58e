package animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Fades one view out and another in, in the same place.
 */
public final class ViewAnimationHelper {

    private ViewAnimationHelper() {
    }

    /**
     * Shows {@code to} instead of {@code from}: {@code to} fades in while {@code from} fades out and
     * is then gone. A duration of 0 switches at once.
     */
    public static void crossFade(final View from, final View to, long duration) {
        to.setAlpha(0f);
        to.setVisibility(View.VISIBLE);
        to.animate().alpha(1f).setDuration(duration).setListener(null);
        from.animate().alpha(0f).setDuration(duration).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                from.setVisibility(View.GONE);
            }
        });
    }
}
