/*
 * Stand-in for the support library's dynamic-animation (android.support.animation.SpringForce, 28.0.0, not
 * served): a damped spring pulling towards its final position.
 */
package android.support.animation;

public final class SpringForce {

    float stiffness = 1500f;
    float dampingRatio = 0.5f;
    float finalPosition;

    public SpringForce setStiffness(float stiffness) {
        // Accepts any value, where the library throws IllegalArgumentException for a stiffness
        // that is not above zero.
        this.stiffness = stiffness;
        return this;
    }

    public SpringForce setDampingRatio(float dampingRatio) {
        this.dampingRatio = dampingRatio;
        return this;
    }

    public SpringForce setFinalPosition(float finalPosition) {
        this.finalPosition = finalPosition;
        return this;
    }

    /** The acceleration at a position and velocity (unit mass). */
    float acceleration(float position, float velocity) {
        return -stiffness * (position - finalPosition) - 2f * dampingRatio * (float) Math.sqrt(stiffness) * velocity;
    }
}
