/*
 * Adapts a subscription event to CountdownListener.onStart. The subscription itself is neither
 * kept nor requested from.
 */
package base.coupon.core.util;

import org.reactivestreams.Subscription;

import io.reactivex.functions.Consumer;

/** Tells the listener that the countdown started. */
public class CountdownStartConsumer implements Consumer<Subscription> {
    private final CountdownListener listener;

    public CountdownStartConsumer(CountdownListener listener) {
        this.listener = listener;
    }

    @Override
    public void accept(Subscription subscription) {
        listener.onStart();
    }
}
