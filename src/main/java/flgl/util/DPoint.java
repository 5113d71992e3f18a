package flgl.util;

/**
 * - Represents a two-dimensional abstract point having <tt>double</tt> precision.
 */
public record DPoint(double x, double y) {}
