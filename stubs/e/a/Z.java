package e.a;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

/** Small stand-in for Realm's RealmResults (obfuscated as e.a.Z): a result list delivered to a listener on the main thread. */
public class Z<E> extends ArrayList<E> {

    public interface Listener<R> {
        void a(R results);
    }

    /** Posts this result list to the listener on the main Looper. */
    public void a(final Listener<Z<E>> l) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                l.a(Z.this);
            }
        });
    }
}
