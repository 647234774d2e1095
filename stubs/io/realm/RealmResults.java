package io.realm;

import android.os.Handler;
import android.os.Looper;
import java.util.ArrayList;

/** Stand-in for Realm's RealmResults. */
public class RealmResults<E> extends ArrayList<E> {
    public interface Listener<R> {
        void onChange(R results);
    }

    /**
     * The listener is called once, soon after, on the main Looper and never again, where Realm
     * calls it after each change.
     */
    public void addChangeListener(Listener<RealmResults<E>> l) {
        new Handler(Looper.getMainLooper()).post(() -> l.onChange(this));
    }
}
