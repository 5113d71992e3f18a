/*
 * Maps each theme key to a colour taken from a ColorScheme, mostly through one scheme getter per
 * key. Several keys share a source: ANTI_FG, BG and VIEWER_BG all give the scheme background.
 * SELECT_BG prefers the Swing look and feel's list selection colour.
 */
package solsavo;

import java.awt.Color;

import javax.swing.UIManager;

import unnamed.ColorScheme;

/**
 * Theme colour keys. {@link ColorScheme#getColor(Colors)} caches the colour
 * each key computes for the current scheme.
 */
public enum Colors {
    ANTI_FG,
    BG,
    BG_BLUE,
    BG_GREEN,
    BG_ORANGE_RED,
    BG_RED,
    BLACK,
    BLUE,
    DARK_GRAY,
    EMPHASIZED_BG,
    FG,
    FG_SUBDUED,
    FG_VERY_SUBDUED,
    GRAY,
    HL_BLUE,
    HL_GREEN,
    HL_RED,
    ICON_WHITE,
    OUTLINE,
    RED,
    SELECT_BG,
    VIEWER_BG,
    VIEWER_BG_UNUSED,
    VIEWER_INDEX_POINTER,
    VIEWER_VALUE_BG,
    WHITE;

    /** Computes this key's colour for the given scheme. */
    public Color computeColor(ColorScheme scheme) {
        // Every constant has its own case. Fall-through groups keys that resolve to the same
        // scheme colour.
        switch (this) {
            case ANTI_FG:
            case BG:
            case VIEWER_BG:
                return scheme.getBackground();
            case EMPHASIZED_BG:
            case VIEWER_BG_UNUSED:
                return scheme.getInvertedBackground();
            case BG_BLUE:
                return scheme.getSelectionBlue();
            case BG_GREEN:
                return scheme.getSuccessGreenLight();
            case BG_ORANGE_RED:
                return scheme.getOrangeRed();
            case BG_RED:
                return scheme.getErrorRedLight();
            case BLACK:
                return scheme.getDisabledGray();
            case BLUE:
                return scheme.getBlue();
            case DARK_GRAY:
                return scheme.getShadowGray();
            case FG:
                return scheme.getTextGray();
            case FG_SUBDUED:
                return scheme.getMidtoneGray();
            case FG_VERY_SUBDUED:
                return scheme.getLightMidtoneGray();
            case GRAY:
                return scheme.getNeutralGrayLight();
            case HL_BLUE:
                return scheme.getInfoBlue();
            case HL_GREEN:
                return scheme.getSuccessGreen();
            case HL_RED:
                return scheme.getErrorRed();
            case ICON_WHITE:
                return scheme.getIconGray();
            case OUTLINE:
                return scheme.getBorderGray();
            case RED:
                // RED is derived from the scheme with fixed arguments rather than read from a
                // named getter.
                return scheme.deriveColor(0f, 1f, 0.85f, 0.6f);
            case SELECT_BG: {
                // The look and feel may lack this key. The scheme's selection blue then stands in.
                Color c = UIManager.getColor("List.selectionBackground");
                // The copy is a plain Color with the same RGB and alpha as the look and feel
                // value.
                return c != null ? new Color(c.getRGB()) : scheme.getSelectionBlue();
            }
            case VIEWER_INDEX_POINTER:
                return scheme.getMagenta();
            case VIEWER_VALUE_BG:
                return scheme.getPaletteColor(0);
            case WHITE:
            // The default branch lets every path return a value for the compiler; it shares
            // WHITE's colour.
            default:
                return scheme.getNeutralGray();
        }
    }
}
