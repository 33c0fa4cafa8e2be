/*
 * Stand-in for the support library's dynamic-animation (android.support.animation.SpringAnimation, 28.0.0,
 * not served): moves a view property under a SpringForce until it rests at the spring's final position.
 */
package android.support.animation;

import android.view.View;

public final class SpringAnimation extends DynamicAnimation<SpringAnimation> {

    private SpringForce spring;

    public SpringAnimation(View view, ViewProperty property) {
        super(view, property);
    }

    public SpringAnimation setSpring(SpringForce force) {
        spring = force;
        return this;
    }

    @Override
    boolean step(float seconds) {
        // With no spring set, the stub ends on the first frame, whereas the library's start()
        // throws UnsupportedOperationException.
        if (spring == null) {
            return true;
        }
        // small sub-steps keep the stiff spring stable
        for (int i = 0; i < 16; i++) {
            float dt = seconds / 16;
            velocity += spring.acceleration(value, velocity) * dt;
            value += velocity * dt;
        }
        if (Math.abs(value - spring.finalPosition) < 0.5f && Math.abs(velocity) < 1f) {
            value = spring.finalPosition;
            velocity = 0;
            return true;
        }
        return false;
    }
}
