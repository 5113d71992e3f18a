package unnamed;

/** The class that declares a member; declarations only hold it and hand it on. */
public final class ClassRef {
}
