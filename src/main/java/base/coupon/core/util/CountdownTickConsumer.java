/*
 * Passes each emitted value to onTick unchanged, so the stream must already carry seconds left
 * rather than tick counts.
 */
package base.coupon.core.util;

import io.reactivex.functions.Consumer;

/** Hands each second left to the listener. */
public class CountdownTickConsumer implements Consumer<Long> {
    private final CountdownListener listener;

    public CountdownTickConsumer(CountdownListener listener) {
        this.listener = listener;
    }

    @Override
    public void accept(Long secondsLeft) {
        listener.onTick(secondsLeft);
    }
}
