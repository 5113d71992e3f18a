/*
 * Draws a miniature scroll map: a track rectangle standing for the whole content and a thumb
 * rectangle for the visible view. The ScrollControl calls setSize and setPosition store the
 * content and view extents and the offset, and updateThumb turns them into track and thumb pixels,
 * also on border changes and when paint finds a new component size. The drag and thumb fields are
 * package-visible, and the press and motion handlers built in the constructor receive this panel.
 */
package graphlayout;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.MouseMotionListener;

import javax.swing.JPanel;
import javax.swing.border.Border;

import solsavo.Colors;

import unnamed.ColorScheme;

public class ViewportScroller extends JPanel implements ScrollControl {

    /**
     * Component size seen at the last paint; -1 forces the first paint to compute the geometry.
     */
    private int lastWidth;
    private int lastHeight;
    /**
     * Content extent in layout units as passed to setSize; it divides the track size in
     * updateThumb, and the starting value 2.0 keeps that division defined before the first
     * setSize.
     */
    double scaleX;
    double scaleY;
    private double viewWidth;
    private double viewHeight;
    double posX;
    double posY;
    final Rectangle thumb;
    final Rectangle track;
    boolean dragging;
    int dragStartX;
    int dragStartY;
    ScrollElement scrollElement;
    final MouseMotionListener mouseMotionListener;
    /**
     * When false the track fills the whole inner area and is not drawn; when true it keeps the
     * content's aspect ratio and is outlined.
     */
    private final boolean showTrack;
    boolean thumbPressed;

    public ViewportScroller(int width, int height) {
        this(width, height, true);
    }

    public ViewportScroller(int width, int height, boolean showTrack) {
        this.lastWidth = -1;
        this.lastHeight = -1;
        this.scaleX = 2.0;
        this.scaleY = 2.0;
        this.viewWidth = 1.0;
        this.viewHeight = 1.0;
        this.thumb = new Rectangle();
        this.track = new Rectangle();
        this.showTrack = showTrack;

        {
            addMouseListener(new ScrollDragPressHandler(this));
            mouseMotionListener = new ScrollDragMotionHandler(this);
            addMouseMotionListener(mouseMotionListener);
        }

        setPreferredSize(new Dimension(width, height));
    }

    @Override
    public void connect(ScrollElement scrollElement) {
        this.scrollElement = scrollElement;
    }

    @Override
    public void paintComponent(Graphics g) {
        // Paints nothing while the component is invalid, that is before layout has validated it.
        if (!isValid()) {
            return;
        }

        Dimension size = getSize();

        // The geometry depends on the size, so it is recomputed only when the size differs from
        // the last paint.
        if (size.width != lastWidth || size.height != lastHeight) {
            lastWidth = size.width;
            lastHeight = size.height;
            updateThumb();
        }

        g.setColor(getBackground());
        g.fillRect(0, 0, lastWidth, lastHeight);

        ColorScheme colorScheme = ColorScheme.getInstance();
        Color foreground = colorScheme.getColor(Colors.FG);
        g.setColor(foreground);

        if (showTrack) {
            g.drawRect(track.x, track.y,
                    track.width, track.height);
        }

        g.drawRect(thumb.x, thumb.y,
                thumb.width, thumb.height);
    }

    /**
     * The insets come from the border and shape the track, so the thumb is recomputed here.
     */
    @Override
    public void setBorder(Border border) {
        updateThumb();
        super.setBorder(border);
    }

    @Override
    public void setPosition(double x, double y) {
        posX = x;
        posY = y;
        updateThumb();
        repaint();
    }

    /**
     * The first two arguments are the content extent and become scaleX and scaleY; the view extent
     * sets the thumb size.
     */
    @Override
    public void setSize(
            double nodeWidth, double nodeHeight, double viewWidth, double viewHeight) {
        scaleX = nodeWidth;
        scaleY = nodeHeight;
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
        updateThumb();
        repaint();
    }

    private void updateThumb() {
        // may be called from the superclass constructor before the fields are set
        if (track == null) {
            return;
        }

        Insets insets = getInsets();

        int trackX = insets.left;
        int trackY = insets.top;

        int trackWidth = lastWidth - insets.left - insets.right;
        int trackHeight = lastHeight - insets.top - insets.bottom;

        if (trackWidth < 0) {
            trackWidth = 0;
        }

        if (trackHeight < 0) {
            trackHeight = 0;
        }

        // One pixel is taken off each axis because drawRect covers width + 1 pixels; this keeps
        // the outline inside the area.
        double drawWidth = trackWidth - 1.0;
        double drawHeight = trackHeight - 1.0;

        if (!showTrack) {
            track.setBounds(trackX, trackY, trackWidth, trackHeight);
        } else if (drawWidth * scaleY > drawHeight * scaleX) {
            int displayWidth = (int) (drawHeight * scaleX / scaleY);
            track.setBounds(trackX +
                            (int) ((drawWidth - displayWidth) / 2.0),
                    trackY,
                    displayWidth,
                    (int) drawHeight);
        } else {
            int displayHeight = (int) (drawWidth * scaleY / scaleX);
            track.setBounds(trackX,
                    trackY +
                            (int) ((drawHeight - displayHeight) / 2.0),
                    (int) drawWidth,
                    displayHeight);
        }

        // Pixels per layout unit: a track 99 wide over content 1000 gives 0.099, so posX 500 puts
        // the thumb 49 pixels in and a view 200 wide gives a thumb 19 + 1 = 20 wide.
        double unitWidth = track.width / scaleX;
        double unitHeight = track.height / scaleY;
        this.thumb.x = track.x + (int) (posX * unitWidth);
        this.thumb.y = track.y + (int) (posY * unitHeight);
        this.thumb.width = (int) (viewWidth * unitWidth) + 1;
        this.thumb.height = (int) (viewHeight * unitHeight) + 1;

        // The thumb is then pushed back inside the track, first at the left and top, then at the
        // right and bottom.
        if (this.thumb.x < track.x) {
            this.thumb.x = track.x;
        }

        if (this.thumb.y < track.y) {
            this.thumb.y = track.y;
        }

        if (this.thumb.x + this.thumb.width >
                track.x + track.width) {
            this.thumb.x =
                    track.x + track.width - this.thumb.width;
        }

        if (this.thumb.y + this.thumb.height >
                track.y + track.height) {
            this.thumb.y =
                    track.y + track.height - this.thumb.height;
        }
    }
}
