package e.a;

import java.util.ArrayList;
import java.util.Collection;

/** Stand-in for Realm's RealmList (obfuscated). */
public class T<E> extends ArrayList<E> {
    public T() {
    }

    public T(Collection<? extends E> items) {
        super(items);
    }
}
