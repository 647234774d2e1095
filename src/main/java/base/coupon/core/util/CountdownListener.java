/*
 * Callback for a countdown, which starts once, ticks each second, then finishes.
 */
package base.coupon.core.util;

/** Hears a countdown: its start, each second left and its end. */
public interface CountdownListener {
    void onStart();

    void onTick(long secondsLeft);

    void onFinish();
}
