package d.i.a.a;

/** Stand-in for an obfuscated library's lifecycle-event enum. */
public enum a_2 {
    STOP
}
