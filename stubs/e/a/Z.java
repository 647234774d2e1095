package e.a;

import android.os.Handler;
import android.os.Looper;
import java.util.ArrayList;

/** Stand-in for Realm's RealmResults (obfuscated). */
public class Z<E> extends ArrayList<E> {
    public interface Listener<R> {
        void a(R results);
    }

    public void a(Listener<Z<E>> l) {
        new Handler(Looper.getMainLooper()).post(() -> l.a(this));
    }
}
