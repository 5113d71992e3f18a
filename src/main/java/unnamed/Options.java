package unnamed;

public interface Options {
String extract(final char[] source, final Token2 token);
}
