package e.a;

import java.util.ArrayList;
import java.util.Collection;

/** Small stand-in for Realm's RealmList (obfuscated as e.a.T): a plain list of values. */
public class T<E> extends ArrayList<E> {

    public T() {
    }

    public T(Collection<? extends E> items) {
        super(items);
    }
}
