package io.realm;

import java.util.ArrayList;
import java.util.Collection;

/** Stand-in for Realm's RealmList. */
public class RealmList<E> extends ArrayList<E> {
    public RealmList() {
    }

    /**
     * Always a plain list that no Realm manages, unlike a managed RealmList that reads the
     * database live.
     */
    public RealmList(Collection<? extends E> items) {
        super(items);
    }
}
