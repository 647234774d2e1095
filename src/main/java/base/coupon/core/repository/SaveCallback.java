package base.coupon.core.repository;

import e.a.L;

/** Runs after a save has been written; then may be null. */
public class SaveCallback implements L.OnSuccess {
    private final Runnable then;

    public SaveCallback(Runnable then) {
        this.then = then;
    }

    @Override
    public void a() {
        if (then != null)
            then.run();
    }
}
