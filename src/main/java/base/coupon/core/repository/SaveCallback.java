/*
 * Realm success hook that runs a follow-up once an asynchronous write has finished.
 */
package base.coupon.core.repository;

import io.realm.Realm;

/** Runs after a save has been written; then may be null. */
public class SaveCallback implements Realm.Transaction.OnSuccess {
    private final Runnable then;

    public SaveCallback(Runnable then) {
        this.then = then;
    }

    @Override
    public void onSuccess() {
        if (then != null)
            then.run();
    }
}
