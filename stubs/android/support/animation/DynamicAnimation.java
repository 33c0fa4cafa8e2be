/*
 * Stand-in for the support library's dynamic-animation (android.support.animation.DynamicAnimation, 28.0.0,
 * not served): a physics-based animation of one view property. start() runs it on the main looper's clock,
 * frame by frame, until it settles; then the end listeners are told the final value and velocity.
 */
package android.support.animation;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public abstract class DynamicAnimation<T extends DynamicAnimation<T>> {

    /** A property of a view that an animation moves. */
    public abstract static class ViewProperty {
        public abstract void setValue(View view, float value);

        public abstract float getValue(View view);
    }

    public static final ViewProperty X = new ViewProperty() {
        @Override
        public void setValue(View view, float value) {
            view.setX(value);
        }

        @Override
        public float getValue(View view) {
            return view.getX();
        }
    };

    public interface OnAnimationEndListener {
        void onAnimationEnd(DynamicAnimation animation, boolean canceled, float value, float velocity);
    }

    private static final long FRAME_MS = 16;

    final View view;
    final ViewProperty property;
    float value;
    float velocity;
    private boolean running;
    private final List<OnAnimationEndListener> endListeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    DynamicAnimation(View view, ViewProperty property) {
        this.view = view;
        this.property = property;
    }

    @SuppressWarnings("unchecked")
    public T setStartVelocity(float startVelocity) {
        velocity = startVelocity;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T addEndListener(OnAnimationEndListener listener) {
        if (!endListeners.contains(listener)) {
            endListeners.add(listener);
        }
        return (T) this;
    }

    public boolean isRunning() {
        return running;
    }

    /**
     * Neither start() nor cancel() checks the thread here, unlike the library, which throws
     * AndroidRuntimeException when either is called off the main thread.
     */
    public void start() {
        if (running) {
            return;
        }
        running = true;
        value = property.getValue(view);
        // This stub posts a frame every 16 ms on the main looper, where the library paces frames
        // with Choreographer callbacks.
        handler.postDelayed(frame, FRAME_MS);
    }

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            boolean settled = step(FRAME_MS / 1000f);
            property.setValue(view, value);
            if (settled) {
                end(false);
            } else {
                handler.postDelayed(this, FRAME_MS);
            }
        }
    };

    public void cancel() {
        if (running) {
            end(true);
        }
    }

    private void end(boolean canceled) {
        running = false;
        handler.removeCallbacks(frame);
        for (OnAnimationEndListener listener : new ArrayList<>(endListeners)) {
            listener.onAnimationEnd(this, canceled, value, velocity);
        }
    }

    /** Advances value and velocity by seconds; true when the animation has settled. */
    abstract boolean step(float seconds);
}
