package unnamed;

import java.awt.Color;
import java.awt.Container;

/**
 * A label whose foreground is computed from its own foreground, the background
 * of its nearest opaque ancestor and two role colors.
 */
public class BlendedForegroundLabel extends ElidedTooltipLabel {

  private final ColorRole2 startRole;
  private final ColorRole2 endRole;
  private Color blendedColor;
  private final PaletteSource palette;

  public BlendedForegroundLabel(final String text,
                                final ColorRole2 startRole, final ColorRole2 endRole,
                                final PaletteSource palette) {
    super(text);
    this.startRole = startRole;
    this.endRole = endRole;
    this.palette = palette;
  }

  /**
   * Returns the color for this label's text.
   * That is, a blend of this label's foreground, the background of the nearest
   * opaque ancestor and the colors of the startRole and endRole.
   *
   * @return the blended color
   */
  @Override
  public Color getForeground() {
    if (blendedColor == null) {
      Container parent = this;
      while (parent != null && !parent.isOpaque()) {
        parent = parent.getParent();
      }

      final Color mainForeColor = super.getForeground();
      if (parent == null) {
        // we've hit the end without seeing anything opaque.
        return mainForeColor;
      }

      final Color parentForeColor = parent.getBackground();
      if (mainForeColor == null || parentForeColor == null) {
        return mainForeColor;
      }

      blendedColor =
        ColorUtils.ensureContrast(
          mainForeColor, parentForeColor, colorFor(startRole), colorFor(endRole));
    }

    return blendedColor;
  }

  private Color colorFor(final ColorRole2 role) {
    Color chosen;
    switch (role) {
      case BLUE:{ chosen = palette.getPrimaryColor(); break; }
      case RED : { chosen = palette.getSecondaryColor(); break; }
      case GREEN: { chosen = palette.getAccentColor(); break; }
      default: throw new IncompatibleClassChangeError();
    }

    return chosen;
  }

  /**
   * Clears the cached foreground color.
   */
  @Override
  public void updateUI() {
    super.updateUI();
    blendedColor = null;
  }
}
