/*
 * Stand-in for the Android-wheel (kankan) picker's change listener
 * (kankan.wheel.widget.OnWheelChangedListener): told when the wheel's current item changes.
 */
package kankan.wheel.widget;

public interface OnWheelChangedListener {

    void onChanged(WheelView wheel, int oldValue, int newValue);
}
