package d.i.a.a;

/** Small stand-in for an obfuscated lifecycle-event enum from an outside library: the usual lifecycle steps. */
public enum a_2 {
    CREATE, START, RESUME, PAUSE, STOP, DESTROY
}
