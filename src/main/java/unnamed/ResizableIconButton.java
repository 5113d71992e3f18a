/*
 * A tab-strip button whose text, tooltip and icon come from ButtonContent, with a small
 * OverlayButton in its top-right corner. Size queries and doLayout raise layoutDepth so
 * getComponentCount and getComponents hide the overlay, which keeps it out of the button's size;
 * doLayout then sizes and places the overlay by hand. The icon is derived again at the font's line
 * height when the font or UI changes. Painting adds a primary or secondary highlight and records
 * those states, so repaintIfStateChanged repaints only when they differ.
 */
package unnamed;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.ToolTipManager;

import solsavo.ResizableIcon;

class ResizableIconButton extends JButton {
    final ButtonContent content;
    final TabStrip tabStrip;

    /**
     * True while refreshIcon installs a new icon; setFont calls that arrive then are dropped so
     * they cannot start another refresh.
     */
    private boolean updatingIcon;

    boolean painting;
    boolean selectedOverride;
    /**
     * States seen at the last paint, compared by repaintIfStateChanged.
     */
    private boolean cachedPrimary;
    private boolean cachedSecondary;

    final ResizableIcon plainIcon = new HighlightIcon(false);
    final ResizableIcon accentIcon = new HighlightIcon(true);
    /**
     * Field initializers run in order after super(...), so plainIcon and accentIcon already exist
     * when OverlayButton's constructor reads them; tabStrip is assigned before super and is also
     * set.
     */
    final JButton overlayButton = new OverlayButton(this);

    /**
     * A counter rather than a flag, so nested size queries during doLayout leave it raised until
     * the outermost call ends.
     */
    private int layoutDepth;
    final TabStrip strip;

    ResizableIconButton(TabStrip owner, ButtonContent content, TabStrip tabStrip) {
        // Assigned before super so the overlay's constructor, run from the field initializers, can
        // read it.
        this.tabStrip = owner;
        // content is still null during this call, so getText falls back to the stored text, and
        // updateUI's refreshIcon finds no icon and returns early.
        super(content.getText());
        this.strip = tabStrip;
        setModel(new ToggleModel2(this, owner));
        this.content = content;
        setMargin(new Insets(2, 2, 2, 2));
        setDefaultCapable(false);
        // true makes the first icon get built even though getIcon is still null.
        refreshIcon(true, false);

        this.addActionListener(TabStrip.SELECT_LISTENER);

        ComponentUtil.addPopupHandler(this, (component, x, y, flag) -> {
            TabStrip.showPopup(this, x, y);
        });

        ToolTipManager.sharedInstance().registerComponent(this);
        this.addMouseListener(new MouseHandler3(this, owner));
        this.addFocusListener(new FocusRevalidator(this, owner));
        super.add(overlayButton);
    }

    @Override
    public void doLayout() {
        layoutDepth++;
        super.doLayout();
        layoutDepth--;

        // Size the overlay icons to half of the button's smaller side.
        int side = Math.min(getHeight(), getWidth()) / 2;
        plainIcon.setup(side, side);
        accentIcon.setup(side, side);

        overlayButton.setSize(overlayButton.getPreferredSize());
        // The overlay sits at the right edge and top edge inside the border insets.
        Insets insets = getBorder() != null ? getBorder().getBorderInsets(this)
                : new Insets(0, 0, 0, 0);
        overlayButton.setLocation(getWidth() - overlayButton.getWidth()
                - insets.right, insets.top);
    }

    // Hide overlayButton from size and layout calculations.
    @Override
    public int getComponentCount() {
        if (layoutDepth > 0) {
            return 0;
        }
        return super.getComponentCount();
    }

    @Override
    public Component[] getComponents() {
        if (layoutDepth > 0) {
            return new Component[0];
        }
        return super.getComponents();
    }

    @Override
    public Dimension getMaximumSize() {
        layoutDepth++;
        Dimension result = super.getMaximumSize();
        layoutDepth--;
        return result;
    }

    @Override
    public Dimension getMinimumSize() {
        layoutDepth++;
        Dimension result = super.getMinimumSize();
        layoutDepth--;
        return result;
    }

    @Override
    public Dimension getPreferredSize() {
        layoutDepth++;
        Dimension result = super.getPreferredSize();
        layoutDepth--;
        return result;
    }

    @Override
    public String getText() {
        // content is null only while the superclass constructor is running.
        if (content == null) {
            return super.getText();
        }
        return content.getText();
    }

    @Override
    public String getToolTipText() {
        return content.getTooltip();
    }

    @Override
    public boolean isSelected() {
        return selectedOverride || super.isSelected();
    }

    @Override
    public void paintComponent(Graphics g) {
        painting = true;
        super.paintComponent(g);

        // Read after the normal paint; primary wins when both are active, and the values are kept
        // for repaintIfStateChanged.
        cachedPrimary = content.isPrimaryActive();
        cachedSecondary = content.isSecondaryActive();

        if (cachedPrimary) {
            PaintUtils.paintPrimary(g, this);
            cachedPrimary = true;
        } else if (cachedSecondary) {
            PaintUtils.paintSecondary(g, this);
            cachedSecondary = true;
        }
        painting = false;
    }

    @Override
    public void setFont(Font font) {
        if (updatingIcon) {
            return;
        }
        super.setFont(font);
        refreshIcon(false, false);
    }

    public void setSelectedOverride(boolean state) {
        this.selectedOverride = state;
    }

    @Override
    public void updateUI() {
        super.updateUI();
        refreshIcon(false, false);
    }

    // Repaints when the content's state differs from the last painted one.
    final void repaintIfStateChanged() {
        if (content.isPrimaryActive() != cachedPrimary
                || content.isSecondaryActive() != cachedSecondary) {
            this.repaint();
        }
    }

    final void refreshIcon(boolean ignoreBundleChanges, boolean force) {
        Icon i = this.getIcon();
        // Without ignoreBundleChanges, a button with no icon is left alone; the constructor passes
        // true to build the first one.
        if (ignoreBundleChanges == false && i == null) {
            return;
        }
        // The icon is sized as a square with the font's line height.
        int height
                = getFontMetrics(getFont()).getHeight();
        // Example: with a line height of 16, a 16x16 icon is kept unless force is set, while a
        // 12x12 icon is replaced by a 16x16 one derived from it.
        if (force == false && i != null && i.getIconWidth() == height
                && i.getIconHeight() == height) {
            return;
        }
        updatingIcon = true;
        setIcon(content.deriveIcon(height, height, i));
        updatingIcon = false;
        // revalidate because the new icon size can change the button's preferred size.
        this.revalidate();
    }
}
