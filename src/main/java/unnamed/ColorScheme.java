package unnamed;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Paint;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;

import solsavo.Colors;

public final class ColorScheme {
    // ── Singleton ─────────────────────────────────────────────────────────────

    private static ColorScheme           instance;
    private static ColorScheme           fallbackInstance;

    // ── Utility color caches ──────────────────────────────────────────────────

    private final Map<Colors, Color> colorCache = new EnumMap<>(Colors.class);
    // Palette arrays sized to match their source arrays — supports any number of colors.
    private       Color[]                paletteCache = new Color[basePalette.length];
    private       Color[]                softPaletteCache = new Color[softPalette.length];

    // ── Theme state ───────────────────────────────────────────────────────────

    private boolean darkLookAndFeel;   // look and feel name matched; UIDefaults may be overridden
    private boolean inverted;
    boolean dark;           // background is dark
    private boolean highContrast;
    private boolean lowContrast;

    private Color background;
    private int version;
    /** Flat look-and-feels draw no thick line borders. */
    boolean hideLineBorders;

    private final Map<Integer, LineBorder> borderCache    = new HashMap<>();
    private final Map<Integer, LineBorder> altBorderCache = new HashMap<>();
    private final Map<Integer, LineBorder> thickBorderCache = new HashMap<>();


    private static final String[]          labels;
    private static final Color[]           basePalette;
    private static final Color[]           softPalette;

    static {
        // Decodes the packed label strings, then builds the palettes.
        String[] decoded = new String[11];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '\u0007';
        int pos = -1;
        outer:
        while (true) {
            int key = 107;
            pos++;
            String chunk = packed.substring(pos, pos + chunkLength);
            int stage = -1;
            while (true) {
                String value = decode(key, unmask(chunk));
                switch (stage) {
                    case 0:
                        decoded[count++] = value;
                        if ((pos += chunkLength) < packedLength) {
                            chunkLength = packed.charAt(pos);
                            break;
                        }
                        labels = decoded;
                        basePalette = new Color[]{
                            new Color(209, 232, 255),   // sky blue
                            new Color(219, 255, 184),   // mint green
                            new Color(255, 184, 255),   // lilac
                            new Color(255, 219, 184),   // peach
                            new Color(184, 184, 255),   // periwinkle
                        };
                        softPalette = new Color[]{
                            // Lighter variants of the base palette colors.
                            new Color(224, 240, 255),   // soft sky blue
                            new Color(232, 255, 209),   // soft mint green
                            new Color(255, 209, 255),   // soft lilac
                            new Color(255, 232, 209),   // soft peach
                            new Color(209, 209, 255),   // soft periwinkle
                        };
                        break outer;
                    default:
                        decoded[count++] = value;
                        if ((pos += chunkLength) < packedLength) {
                            chunkLength = packed.charAt(pos);
                            continue outer;
                        }
                        packed = "";
                        packedLength = "".length();
                        chunkLength = '\b';
                        pos = -1;
                        break;
                }
                key = 69;
                pos++;
                chunk = packed.substring(pos, pos + chunkLength);
                stage = 0;
            }
        }
    }

    // ── Construction ──────────────────────────────────────────────────────────

    private ColorScheme() {
    }

    /** Returns my singleton instance, creating it and hooking theme change events on first call. */
    public static ColorScheme getInstance() {
        if (instance == null) {
            instance = new ColorScheme();
            instance.refresh();
            PopupUtils.addUiUpdater(() -> instance.refresh());
        }
        return instance;
    }

    /**
     * Returns a separate ColorScheme with fixed defaults: white background,
     * high contrast, not inverted and not dark.
     */
    public static ColorScheme getFallbackInstance() {
        if (fallbackInstance == null) {
            fallbackInstance = new ColorScheme();
            fallbackInstance.background = Color.WHITE;
            fallbackInstance.darkLookAndFeel = false;
            fallbackInstance.inverted = false;
            fallbackInstance.dark = false;
            fallbackInstance.highContrast = true;
            fallbackInstance.lowContrast = false;
        }
        return fallbackInstance;
    }

    // ── Query API ─────────────────────────────────────────────────────────────

    public boolean isInverted() {
        return this.inverted;
    }

    public boolean isDark() {
        return this.dark;
    }

    public boolean isHighContrast() {
        return highContrast;
    }

    public boolean isLowContrast() {
        return lowContrast;
    }

    /**
     * Returns a 4-bit integer encoding of the current theme state.
     * Returns a value in [0, 15].
     */
    public int getStateBits() {
        return (this.inverted ? 8 : 0) + (this.dark ? 4 : 0) + (lowContrast ? 2 : 0) + (highContrast ? 1 : 0);
    }

    // ── Color derivation API ──────────────────────────────────────────────────

    /**
     * Creates a GradientPaint from (x1, y1) to (x2, y2) using a
     * theme-aware rendering approach.
     *
     * <ul>
     *   <li>Inverted or dark — a solid color.</li>
     *   <li>Otherwise — a gradient from {@code topBright} to {@code bottomDim}.</li>
     *   <li>High contrast — saturation is raised halfway to full; the solid color uses {@code brightColor}.</li>
     *   <li>Dark without high contrast — the solid color is lightened a third of the way to full brightness.</li>
     * </ul>
     *
     * @param hue        hue component for HSB color creation
     * @param saturation saturation component for HSB color creation
     * @param topBright  brightness at the start point (top / left)
     * @param bottomDim  brightness at the end point (bottom / right)
     * @param x1         start x-coordinate
     * @param y1         start y-coordinate
     * @param x2         end x-coordinate
     * @param y2         end y-coordinate
     * @return a {@link Paint} appropriate for the current theme
     */
    public Paint createGradientPaint(float hue, float saturation, float topBright, float bottomDim, float x1, float y1, float x2, float y2) {
        return createGradientPaint(hue, saturation, topBright, bottomDim, 1.0f, x1, y1, x2, y2, false);
    }

    /**
     * Creates a GradientPaint from (x1, y1) to (x2, y2) using a
     * theme-aware rendering approach.
     *
     * <ul>
     *   <li>Inverted or dark — a solid color.</li>
     *   <li>Otherwise — a gradient from {@code topBright} to {@code bottomDim}.</li>
     *   <li>High contrast — saturation is raised halfway to full; the solid color uses {@code brightColor}.</li>
     *   <li>Dark without high contrast — the solid color is lightened a third of the way to full brightness.</li>
     * </ul>
     *
     * @param hue        hue component for HSB color creation
     * @param saturation saturation component for HSB color creation
     * @param topBright  brightness at the start point (top / left)
     * @param bottomDim  brightness at the end point (bottom / right)
     * @param x1         start x-coordinate
     * @param y1         start y-coordinate
     * @param x2         end x-coordinate
     * @param y2         end y-coordinate
     * @param alreadySaturated if true, will not increase saturation to bump color brightness
     * @return a {@link Paint} appropriate for the current theme
     */
    public Paint createGradientPaint(float hue, float saturation, float topBright, float bottomDim, float x1, float y1, float x2, float y2, boolean alreadySaturated) {
        return createGradientPaint(hue, saturation, topBright, bottomDim, 1.0f, x1, y1, x2, y2, alreadySaturated);
    }

    /**
     * Creates a GradientPaint from (x1, y1) to (x2, y2) using a
     * theme-aware rendering approach.
     *
     * <ul>
     *   <li>Inverted or dark — a solid color.</li>
     *   <li>Otherwise — a gradient from {@code topBright} to {@code bottomDim}.</li>
     *   <li>High contrast — saturation is raised halfway to full; the solid color uses {@code brightColor}.</li>
     *   <li>Dark without high contrast — the solid color is lightened a third of the way to full brightness.</li>
     * </ul>
     *
     * @param hue        hue component for HSB color creation
     * @param saturation saturation component for HSB color creation
     * @param topBright  brightness at the start point (top / left)
     * @param bottomDim  brightness at the end point (bottom / right)
     * @param brightColor a separate brightness color, used only for high contrast mode
     * @param x1         start x-coordinate
     * @param y1         start y-coordinate
     * @param x2         end x-coordinate
     * @param y2         end y-coordinate
     * @return a {@link Paint} appropriate for the current theme
     */
    public Paint createGradientPaint(float hue, float saturation, float topBright, float bottomDim, float brightColor, float x1, float y1, float x2, float y2) {
        return createGradientPaint(hue, saturation, topBright, bottomDim, brightColor, x1, y1, x2, y2, false);
    }

    /**
     * Creates a GradientPaint from (x1, y1) to (x2, y2) using a
     * theme-aware rendering approach.
     *
     * <ul>
     *   <li>Inverted or dark — a solid color.</li>
     *   <li>Otherwise — a gradient from {@code topBright} to {@code bottomDim}.</li>
     *   <li>High contrast — saturation is raised halfway to full; the solid color uses {@code brightColor}.</li>
     *   <li>Dark without high contrast — the solid color is lightened a third of the way to full brightness.</li>
     * </ul>
     *
     * @param hue        hue component for HSB color creation
     * @param saturation saturation component for HSB color creation
     * @param topBright  brightness at the start point (top / left)
     * @param bottomDim  brightness at the end point (bottom / right)
     * @param brightColor a separate brightness color, used only for high contrast mode
     * @param x1         start x-coordinate
     * @param y1         start y-coordinate
     * @param x2         end x-coordinate
     * @param y2         end y-coordinate
     * @param alreadySaturated if true, will not increase saturation to bump color brightness
     * @return a {@link Paint} appropriate for the current theme
     */
    public Paint createGradientPaint(float hue, float saturation, float topBright, float bottomDim, float brightColor, float x1, float y1, float x2, float y2, boolean alreadySaturated) {
        float bottomDim2 = bottomDim;
        float saturation2 = saturation;
        if (this.highContrast) {
            if (saturation2 > 0 && !alreadySaturated) {
                saturation2 += (1 - saturation2) * 0.5f;
            }
            bottomDim2 = brightColor;
        } else if (this.dark) {
            bottomDim2 = bottomDim + (1 - bottomDim) / 3f;
        }
        return inverted || dark ? Color.getHSBColor(hue, saturation2, bottomDim2) : new GradientPaint(x1, y1, Color.getHSBColor(hue, saturation2, topBright), x2, y2, Color.getHSBColor(hue, saturation2, bottomDim));
    }

    /**
     * Derives a contrast-aware respresentation of {@code base},
     * adjusting brightness for dark and contrast modes.
     */
    public Color deriveColor(Color base) {
        return deriveColor(base, false);
    }
    /**
     * Derives a contrast-aware respresentation of {@code base},
     * adjusting brightness for dark and contrast modes.
     * Pass {@code alreadyVibrant = true} to keep saturation from being raised in high contrast mode.
     */
    public Color deriveColor(Color base, boolean alreadyVibrant) {
        float[] hsb = Color.RGBtoHSB(base.getRed(), base.getGreen(), base.getBlue(), null);
        float bright = hsb[2];
        return deriveColor(hsb[0], hsb[0], hsb[1], bright, bright * 0.7f, alreadyVibrant);
    }

    /**
     * Derives a contrast-aware representation of the given
     * hue/saturation/base-brightness at the current theme state.
     */
    public Color deriveColor(float hue, float saturation, float baseBright, float darkBright) {
        return deriveColor(hue, hue, saturation, baseBright, darkBright);
    }
    /**
     * Derives a contrast-aware representation of the given
     * hue/saturation/base-brightness at the current theme state.
     */
    public Color deriveColor(float hue, float saturation, float baseBright, float darkBright, boolean saturationAlreadyBoosted) {
        return deriveColor(hue, hue, saturation, baseBright, darkBright, saturationAlreadyBoosted);
    }

    /**
     * Derives a contrast-aware representation of the given
     * hue/saturation/base-brightness at the current theme state.
     *
     * @param hue        hue component for HSB color creation
     * @param hue2       hue used in high contrast and dark modes
     * @param saturation saturation component for HSB color creation
     * @param baseBright base brightness component for HSB color creation in most cases
     * @param darkBright brightness component for HSB color creation in dark mode
     */
    public Color deriveColor(float hue, float hue2, float saturation, float baseBright, float darkBright) {
        return deriveColor(hue, hue2, saturation, baseBright, darkBright, false);
    }

    /**
     * Derives a contrast-aware representation of the given
     * hue/saturation/base-brightness at the current theme state.
     *
     * @param hue        hue component for HSB color creation
     * @param hue2       hue used in high contrast and dark modes
     * @param saturation saturation component for HSB color creation
     * @param baseBright base brightness component for HSB color creation in most cases
     * @param darkBright brightness component for HSB color creation in dark mode
     * @param saturationAlreadyBoosted saturation already raised to make bright colors; don't raise it again
     */
    public Color deriveColor(float hue, float hue2, float saturation, float baseBright, float darkBright, boolean saturationAlreadyBoosted) {
        if (!this.highContrast && !lowContrast) {
            // Neither contrast mode: use the base brightness unmodified.
            return Color.getHSBColor(hue, saturation, baseBright);
        }
        float baseBright2 = darkBright;
        float hue3 = hue;
        float saturation2 = saturation;
        if (this.highContrast) {
            if (saturation2 > 0) {
                if (!saturationAlreadyBoosted) {
                    saturation2 += (1 - saturation2) * 0.5f;
                }
                hue3 = hue2;
            }
            baseBright2 = 1.0f;
        } else {
            if (this.dark) {
                hue3 = hue2;
                baseBright2 =  darkBright + (1 - darkBright) / (highContrast ? 1f : 3f);
            }
        }
        return Color.getHSBColor(hue3, saturation2, baseBright2);
    }

    /**
     * Derives a contrast-aware but slightly more subdued representation of the given color.
     */
    public Color deriveDarkerColor(Color base) {
        float[] hsb = Color.RGBtoHSB(base.getRed(), base.getGreen(), base.getBlue(), null);
        return deriveDarkerColor(hsb[0], hsb[0], hsb[1], hsb[2], hsb[2] * 0.8f);
    }

    /**
     * Derives a contrast-aware but slightly more subdued representation of the given
     * hue/saturation/base-brightness at the current theme state.
     * In high-contrast mode brightness is forced to maximum.
     * In low-contrast mode saturation is reduced to keep colors soft.
     *
     * @param hue        hue component for HSB color creation
     * @param hue2       hue used in high contrast and dark modes
     * @param saturation saturation component for HSB color creation
     * @param baseBright base brightness component for HSB color creation in most cases
     * @param darkBright brightness component for HSB color creation in dark mode
     */
    public Color deriveDarkerColor(float hue, float hue2, float saturation, float baseBright, float darkBright) {
        if (!this.highContrast && !lowContrast) {
            return Color.getHSBColor(hue, saturation, baseBright);
        }
        float baseBright2 = baseBright;
        float newHue = hue;
        float saturation2 = saturation;
        if (this.highContrast) {
            if (saturation2 > 0) {
                newHue = hue2;
            }
            baseBright2 = 1.0f;
        } else {
            saturation2 *= 0.7f;
            if (this.dark) {
                newHue = hue2;
                baseBright2 = darkBright;
            }
        }
        return Color.getHSBColor(newHue, saturation2, baseBright2);
    }

    /**
     * Derives a contrast-aware but slightly more subdued representation of all colors in given
     * array. The original is not changed.
     */
    public Color[] deriveColors(Color[] base) {
        Color[] braGusset = new Color[base.length];
        for (int i = 0; i < base.length; i++) {
            braGusset[i] = deriveDarkerColor(base[i]);
        }
        return braGusset;
    }


    // ── Derived color accessors ───────────────────────────────────────────────

    /**
     * Returns the base brightness used by the neutral gray accessors
     * under the current theme.
     *
     * <ul>
     *   <li>High contrast             — 1.00 (maximum luminance)</li>
     *   <li>Low contrast on dark      — 0.70</li>
     *   <li>Low contrast on light     — 0.75</li>
     *   <li>Neither                   — 0.95</li>
     * </ul>
     */
    public float getBaseBrightness() {
        if (this.isHighContrast()) return 1.0f;
        if (!this.isLowContrast())      return 0.95f;
        if (this.isDark())         return 0.70f;
        return 0.75f;
    }

    /**
     * Returns a neutral gray at {@link #getBaseBrightness()}.
     */
    public Color getNeutralGray() {
        return Color.getHSBColor(0f, 0f, getBaseBrightness());
    }

    /**
     * Returns a neutral gray: white in high contrast, 0.8 brightness in dark mode,
     * otherwise {@link #getBaseBrightness()}.
     */
    public Color getNeutralGrayLight() {
        float bright = getBaseBrightness();
        if (this.isHighContrast()) bright = 1.0f;
        else
            if (this.isDark()) bright = 0.8f;
        return Color.getHSBColor(0, 0, bright);
    }

    /**
     * Returns a neutral border gray suitable for drawing element outlines.
     * Brightness is adjusted for the current contrast state.
     */
    public Color getBorderGray() {
        final float bright;
        if (this.isHighContrast()) {
            bright = 0.40f;
        } else if (this.isLowContrast()) {
            bright = 0.45f;
        } else {
            bright = 0.65f;
        }
        return Color.getHSBColor(0f, 0f, bright);
    }

    /**
     * Returns a neutral shadow gray suitable for drawing drop shadows.
     * Brightness is adjusted for the current contrast state;
     * shadows are darker than {@link #getBorderGray()}.
     */
    public Color getShadowGray() {
        final float bright;
        if (this.isHighContrast()) {
            bright = 0.20f;
        } else if (this.isLowContrast()) {
            bright = 0.35f;
        } else {
            bright = 0.50f;
        }
        return Color.getHSBColor(0f, 0f, bright);
    }

    /**
     * Returns black, or a dark gray in low-contrast mode.
     */
    public Color getDisabledGray() {
        final float bright;
        if (!this.isLowContrast()) bright = 0.0f;
        else bright = this.isDark() ? 0.25f : 0.35f;
        return Color.getHSBColor(0f, 0f, bright);
    }

    /** Returns a contrast-aware accent color with hue 0. */
    public Color getAccentBlue() {
        return deriveColor(0f, 0.83f, 1f, 0.60f);
    }

    /** Returns the primary error color. */
    public Color getErrorRed() {
        final float saturation, bright;
        if (highContrast) {
            saturation = 1.0f; bright = 1.0f;
        } else {
            saturation = this.isDark() ? 0.65f : 0.60f;
            bright = this.isDark() ? 0.85f : 0.75f;
        }
        return Color.getHSBColor(0f, saturation, bright);
    }

    /**
     * Returns the primary success color.
     */
     public Color getSuccessGreen() {
        float saturation = this.isDark() ? 0.75f : 0.5f;
        float brightness = this.isDark() ? 0.65f : 0.8f;
        if (highContrast) { saturation = brightness = 1; }
        return Color.getHSBColor(0.333f, saturation, brightness);
    }

    /** Returns a darker success green. */
    public Color getSuccessGreenDark() {
        final float saturation = this.isDark() ? 0.75f : 0.5f;
        final float brightness = this.isDark() ? 0.70f : 0.65f;
        return Color.getHSBColor(0.333f, highContrast ? 1f : saturation, highContrast ? 0.7f : brightness);
    }

    /**
     * Returns a blue: fully saturated at maximum brightness in high-contrast
     * or light mode, muted in dark mode.
     */
    public Color getBlue() {
        float saturation = this.isDark() ? 0.75f : 1.0f;
        float bright     = this.isDark() ? 0.75f : 1.0f;
        if (this.isHighContrast()) {
            return Color.getHSBColor(0.666f, 1f, 1f);
        }

        return Color.getHSBColor(0.666f, saturation, bright);
    }

    /**
     * Returns a blue, shifted toward teal in dark mode.
     * In high-contrast mode it is fully saturated at maximum brightness.
     */
    public Color getTealBlue() {
        float saturation = this.isDark() ? 0.75f : 0.5f;
        float bright     = this.isDark() ? 0.65f : 0.85f;
        if (this.isHighContrast()) saturation = 1.0f;
        bright = this.isHighContrast() ? 1f : bright;
        return Color.getHSBColor(this.isDark() ? 0.55f : 0.666f, saturation, bright);
    }

    /**
     * Returns an informational blue. When inverted without high contrast the
     * saturation and brightness depend on dark mode; otherwise a saturated
     * medium blue is returned.
     */
    public Color getInfoBlue() {
        float saturation = 1f;
        float bright     = 0.7f;
        if (this.isInverted() && !this.isHighContrast()) {
            // Inverted without high contrast
            saturation = this.isDark() ? 0.75f : 0.1f;
            bright     = this.isDark() ? 0.35f : 0.9f;
        }
        return Color.getHSBColor(0.6f, saturation, bright);
    }

    public Color getBackground() {
        return this.background;
    }

    /**
     * Returns a variant of the current background color.
     * Brightness is lowered by 0.1 above 0.5 and raised by 0.15 otherwise;
     * hue and saturation are preserved.
     */
    public Color getInvertedBackground() {
        float[] hsb = Color.RGBtoHSB(this.background.getRed(), this.background.getGreen(), this.background.getBlue(), null);
        if (hsb[2] > 0.5f) hsb[2] -= 0.10f;
        else hsb[2] += 0.15f;
        return Color.getHSBColor(hsb[0], hsb[1], hsb[2]);
    }

    /**
     * Returns a contrast-aware magenta.
     */
    public Color getMagenta() {
        float saturation = this.isDark() ? 0.75f : 0.5f;
        float bright     = this.isDark() ? 0.65f : 0.75f;
        if (this.isHighContrast()) { saturation = 1f; bright = 0.70f; }
        return Color.getHSBColor(0.833f, saturation, bright);
    }

    /** Returns a blue, muted when inverted or dark. */
    public Color getSelectionBlue() {
        float saturation = 1f,  bright = 1f;
        if (inverted || dark ) {
            saturation = highContrast ? 1f : (this.isDark() ? 0.4f : 0.6f);
            bright = highContrast ? 1f : 0.7f;
        }
        return Color.getHSBColor(this.isDark() ? 0.55f : 0.666f, saturation, bright);
    }

    public Color getErrorRedLight() {
        float saturation = 1f, bright = 1f;
        if (inverted || dark) {
            saturation = highContrast ? 1f : (this.isDark() ? 0.4f : 0.6f);
            bright = highContrast ? 1f : 0.7f;
        }
        return Color.getHSBColor(0f, saturation, bright);
    }

    public Color getSuccessGreenLight() {
        float saturation = 1f, bright = 0.7f;
        if (inverted || dark) {
            saturation = highContrast ? 1f : (this.isDark() ? 0.4f : 0.6f);
            bright = highContrast ? 1f : 0.7f;
        }
        return Color.getHSBColor(0.333f, saturation, bright);
    }

    public Color getOrangeRed() {
        float saturation = 1f, bright = 1f;
        if (inverted || dark) {
            saturation = highContrast ? 1f : (this.isDark() ? 0.4f : 0.6f);
            bright = highContrast ? 1f : 0.7f;
        }
        return Color.getHSBColor(0.058f, saturation, bright);
    }

    /**
     * Returns a neutral foreground gray for labels, connector lines, and other
     * mid-weight elements, at {@link #getTextBrightness()}.
     */
    public Color getTextGray() {
        return Color.getHSBColor(0, 0, getTextBrightness());
    }

    public Color getMidtoneGray() {
        float bkgBrite = Color.RGBtoHSB(background.getRed(), background.getGreen(), background.getBlue(), null)[2];
        float textBrite = getTextBrightness();
        return Color.getHSBColor(0, 0, bkgBrite + (textBrite - bkgBrite) * 0.6f);
    }
    public Color getLightMidtoneGray() {
        float bkgBrite = Color.RGBtoHSB(background.getRed(), background.getGreen(), background.getBlue(), null)[2];
        float textBrite = getTextBrightness();
        return Color.getHSBColor(0, 0, bkgBrite + (textBrite - bkgBrite) * 0.3f);
    }

    /** brightness of default text/connector gray. */
    private float getTextBrightness() {
        if (this.isDark()) {
            return this.isHighContrast() ? 1f : (this.isLowContrast() ? 0.70f : 0.95f);
        } else {
            return this.isLowContrast() ? 0.35f : 0f;
        }
    }

    /**
     * Icon pixel color depends on dark mode and contrast.
     */
    public Color getIconGray() {
        float bright;
        if (this.isDark()) {
            bright = this.isHighContrast() ? 0f : (this.isLowContrast() ? 0.1f : 0.05f);
        } else {
            bright = this.isLowContrast() ? 0.75f : 1f;
        }
        return Color.getHSBColor(0, 0, bright);
    }

    /**
     * Returns a description of the current theme configuration, built from
     * one token per active flag in the order inverted, dark, low contrast,
     * high contrast.
     */
    public String describeState() {
        StringBuilder sb = new StringBuilder();
        if (this.inverted) { sb.append(labels[5]); }
        if (this.dark) { sb.append(labels[8]); }
        if (this.isLowContrast()) { sb.append(labels[4]); }
        if (this.isHighContrast()) { sb.append(labels[10]); }
        return sb.toString();
    }

    // ── Mutation (theme transitions) ──────────────────────────────────────────

    private void clearCaches() {
        this.version++;
        this.colorCache.clear();
        this.paletteCache = new Color[basePalette.length];
        this.softPaletteCache = new Color[softPalette.length];
    }

    public void setInverted(boolean value) {
        this.inverted = value;
        clearCaches();
    }

    public void setDark(boolean value) {
        this.dark = value;
        clearCaches();
    }

    public void setHighContrast(boolean value) {
        this.highContrast = value;
        clearCaches();
    }

    public void setLowContrast(boolean value) {
        this.lowContrast = value;
        clearCaches();
    }

    /**
     * Refreshes the color scheme from the current UIManager state.
     * Determines the active look-and-feel, whether the scheme is inverted,
     * the background color, and clears derived color caches.
     */
    public void refresh() {
        clearCaches();
        this.detectLookAndFeel();
        this.hideLineBorders = darkLookAndFeel;
        ColorUtil.setDisabled(inverted);
    }


    // ── Internal refresh ──────────────────────────────────────────────────────

    /**
     * Detects the active look-and-feel, whether the scheme is inverted,
     * and the background color. Updates the fields directly.
     */
    private void detectLookAndFeel() {
        UIDefaults current = UIManager.getDefaults();
        this.inverted = false;    this.dark = false;this.highContrast = false;this.lowContrast = false;
        this.background = Color.WHITE;

        String laf = current.getString(labels[0]);
        if (laf == null) return;
        darkLookAndFeel = laf.contains(labels[9]);
        JComponent c = new JList<>();
        this.inverted = darkLookAndFeel;
        Color bg = c.getBackground();
        if (this.background == null) return;
        this.background = new Color(bg.getRGB());
        Color fg = c.getForeground();
        if (fg == null) return;
        this.dark = ColorUtil.luminance(this.background) < 0.4;
        double slope = Math.abs(ColorUtil.luminance(this.background) - ColorUtil.luminance(fg));
        this.highContrast   = this.dark && slope > 0.90;  // very light text on very dark surface
        this.lowContrast = darkLookAndFeel ?  ! highContrast : slope < 0.65;
        if (darkLookAndFeel && LafSupport.needsBackgroundFix()) {
            UIManager.put(labels[1], background);
            UIManager.put(labels[6], background);
            UIManager.put(labels[3], background);
            UIManager.put(labels[2], background);
            UIManager.put(labels[7], background);
        }
    }

    // ── Border factories ──────────────────────────────────────────────────────

    /** Returns a themed border using {@code Colors.FG}. Borders are cached per thickness. */
    public LineBorder getDefaultBorder() { return getBorder(1); }

    public LineBorder getBorder(int thickness) {
        LineBorder border = borderCache.get(thickness);
        if (border != null) {
            return border;
        }
        border = new ForegroundLineBorder(this, getColor(Colors.FG), thickness);
        borderCache.put(thickness, border);
        return border;
    }

    /** Returns an alternate themed border using {@code Colors.FG}. Borders are cached per thickness. */
    public LineBorder getDefaultAltBorder() {return getAltBorder(1); }

    public LineBorder getAltBorder(int thickness) {
        LineBorder border = altBorderCache.get(thickness);
        if (border != null) {
            return border;
        }
        border = new SubduedLineBorder(this, getColor(Colors.FG), thickness);
        altBorderCache.put(thickness, border);
        return border;
    }

    /** Returns a third themed border variant using {@code Colors.FG}. Borders are cached per thickness. */
    public LineBorder getDefaultThickBorder() { return getThickBorder(1); }

    public LineBorder getThickBorder(int thickness) {
        LineBorder border = thickBorderCache.get(thickness);
        if (border != null) {
            return border;
        }
        border = new ConditionalLineBorder(this, getColor(Colors.FG), thickness);
        thickBorderCache.put(thickness, border);
        return border;
    }

    public Color getSystemTextColor() {
        if (!darkLookAndFeel) {
            return null;
        } else if (highContrast) {
            return Color.WHITE;
        } else if (dark) {
            return new Color(176, 176, 176);
        }
        return new Color(110,110,110);
    }

    // ── Utility color cache ───────────────────────────────────────────────────

    /**
     * Returns the cached {@link Color} for the given {@link Colors}.
     * On first call for a given enum value the result is computed via
     * {@link Colors#computeColor(ColorScheme)} and stored; subsequent
     * calls return the cached value.
     */
    public Color getColor(Colors key) {
        Color c = colorCache.get(key);
        if (c == null) {
            c = key.computeColor(this);
            colorCache.put(key, c);
        }
        return c;
    }

    // ── Color palette ────────────────────────────────────────────────────────

    /**
     * Returns the palette color at the given index, derived via
     * {@link #deriveDarkerColor(Color)} and cached on first access.
     * The index wraps around by modulo length.
     */
    public Color getPaletteColor(int i) { return getPaletteColor(i, true); }

    public Color getPaletteColor(int i, boolean soft) {
        if (soft) {
            int idx = i % softPaletteCache.length;
            if (softPaletteCache[idx] == null) {
                softPaletteCache[idx] = deriveDarkerColor(softPalette[idx]);
            }
            return softPaletteCache[idx];
        }
        int idx = i % paletteCache.length;
        if (paletteCache[idx] == null) {
            paletteCache[idx] = deriveDarkerColor(basePalette[idx]);
        }
        return paletteCache[idx];
    }

    public boolean isDarkLookAndFeel() { return darkLookAndFeel; }

    // ── Aliases and helpers used by icons, borders and tool bars ─────────────

    public static ColorScheme instance() { return getInstance(); }

    public static ColorScheme current() { return getInstance(); }

    public static ColorScheme getCurrent() { return getInstance(); }

    /** Identifies the theme state; icons cache their paints per id. */
    public int getThemeId() { return getStateBits(); }

    public int getColorState() { return getStateBits(); }

    /** Counts the cache clears, so that cached images can tell that the scheme changed. */
    public int getVersion() { return version; }

    /** Whether icons are filled solid instead of with gradients. */
    public boolean isDarkTheme() { return inverted || dark; }

    public boolean useDarkFill() { return inverted || dark; }

    /** Flat look-and-feels paint tool bars in the plain background colour and draw no outlines. */
    public boolean isFlat() { return darkLookAndFeel; }

    public boolean isFlatStyle() { return isFlat(); }

    public boolean hasTransparentMenus() { return darkLookAndFeel; }

    public Color getToolBarBackground() { return getBackground(); }

    /** Brightness at the dim end of icon gradients. */
    public float getAlpha() {
        if (highContrast) return 0.8f;
        return lowContrast ? 0.75f : 0.7f;
    }

    public Paint createPaint(float hue, float saturation, float topBright, float bottomDim, float x1, float y1, float x2, float y2) {
        return createGradientPaint(hue, saturation, topBright, bottomDim, x1, y1, x2, y2);
    }

    public Paint createBandedGradientPaint(float hue, float saturation, float topBright, float bottomDim, float brightColor, float x1, float y1, float x2, float y2) {
        return createGradientPaint(hue, saturation, topBright, bottomDim, brightColor, x1, y1, x2, y2);
    }

    public Color createColor(float hue, float saturation, float baseBright, float darkBright) {
        return deriveColor(hue, saturation, baseBright, darkBright);
    }

    public Color createColor(Color canonical) { return deriveColor(canonical); }

    public Color color(Colors key) { return getColor(key); }

    public Color colorFor(Colors key) { return getColor(key); }

    public Color getColor(float hue, float saturation, float baseBright, float darkBright) {
        return deriveColor(hue, saturation, baseBright, darkBright);
    }

    public Color getColor(Color canonical) { return deriveColor(canonical); }

    public LineBorder border(int thickness) { return getBorder(thickness); }

    public LineBorder disabledBorder(int thickness) { return getAltBorder(thickness); }

    public Color convertForTheme(Color canonical) { return deriveColor(canonical); }

    public Color[] convertForTheme(Color[] canonical) { return deriveColors(canonical); }

    /** The colour of the n-th object of a diagram; text uses the stronger palette. */
    public Color getObjColor(int n) { return getPaletteColor(n); }

    public Color getObjColor(int n, boolean forText) { return getPaletteColor(n, !forText); }

    public Color getDerivedColor(Color base) { return deriveColor(base); }

    public Color toDisplayColor(Color base) { return deriveColor(base); }

    public Color deriveColorVariant(float hue, float hue2, float saturation, float baseBright, float darkBright) {
        return deriveColor(hue, hue2, saturation, baseBright, darkBright);
    }

    public Color getHsbColor(float hue, float saturation, float baseBright, float darkBright) {
        return deriveDarkerColor(hue, hue, saturation, baseBright, darkBright);
    }

    public Border getCellBorder() { return BorderFactory.createLineBorder(getColor(Colors.FG_SUBDUED)); }

    public Border getSwatchBorder() { return getDefaultBorder(); }

    public Border getViewportBorder() { return getDefaultAltBorder(); }

    public Border getMenuBarBorder() { return BorderFactory.createMatteBorder(0, 0, 1, 0, getColor(Colors.FG_SUBDUED)); }

    /** Shows the alternate (inverted) variant, as the icon gallery does. */
    public void setAlternate(boolean value) { setInverted(value); }

    /** Switches to a dark background, as the icon gallery does. */
    public void setDarkBackground(boolean value) {
        this.background = value ? Color.DARK_GRAY : Color.WHITE;
        setDark(value);
    }

    private static char[] unmask(String text) {
        char[] chars = text.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x66;
        }
        return chars;
    }

    private static String decode(int key, char[] chars) {
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 38;
                    break;
                case 1:
                    mask = 19;
                    break;
                case 2:
                    mask = 111;
                    break;
                case 3:
                    mask = 123;
                    break;
                case 4:
                    mask = 37;
                    break;
                case 5:
                    mask = 84;
                    break;
                default:
                    mask = 102;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
