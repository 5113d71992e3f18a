package unnamed;

import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JViewport;

import solsavo.viewer.Sizes;
import solsavo.viewer.ViewerDefaultSize;

/**
 * Displays dashed indicator lines on edges where the view is clipped by this viewport.
 */
class EdgeIndicatorViewport extends JViewport {
    private final Panel owner;

    // State of whether indicators are displayed for each viewport edge.
    private boolean edgeLeft;
    private boolean edgeTop;
    private boolean edgeRight;
    private boolean edgeBottom;
    final ActionHost host;

    public EdgeIndicatorViewport(ActionHost actionHost, Panel owner) {
        super();
        this.host = actionHost;
        this.owner = owner;
        this.addChangeListener(event -> {
            if (owner.isEdgeMarkingSuppressed()) {
                return;
            }

            if (owner.isSelected()) {
                return;
            }

            if (owner.options.hideEdgeMarks) {
                return;
            }

            var view = this.getView();

            int width = getWidth();
            int height = getHeight();

            // The edge indicators appear based on the view position relative to the viewport.
            var bounds = view.getBounds();

            // The viewport has changed scrolling position. See where the view edges are clipped by its viewport.
            var clipLeft = bounds.x < 0;
            var clipTop = bounds.y < 0;
            var clipRight = bounds.x + bounds.width > width;
            var clipBottom = bounds.y + bounds.height > height;

            // Repaint each edge whose clipped state changed.
            if (clipLeft != edgeLeft) {
                edgeLeft = clipLeft;
                repaint(0, 0, 1, height);
            }
            if (clipTop != edgeTop) {
                edgeTop = clipTop;
                repaint(0, 0, width, 1);
            }
            if (clipRight != edgeRight) {
                edgeRight = clipRight;
                repaint(width - 1, 0, 1, height);
            }
            if (clipBottom != edgeBottom) {
                edgeBottom = clipBottom;
                repaint(0, height - 1, width, 1);
            }
        });
    }

    /**
     * Uses the view's own viewer size when it supplies one.
     */
    @Override
    public Dimension getPreferredSize() {
        if (getView() instanceof ViewerDefaultSize) {
            ViewerDefaultSize vds = (ViewerDefaultSize) getView();
            var viewerSize = vds.getViewerSize();
            if (viewerSize != null) {
                return viewerSize;
            }
        }
        return super.getPreferredSize();
    }

    @Override
    public boolean isOpaque() {
        return false;
    }

    /**
     * Paint and paint edges.
     */
    @Override
    public void paint(Graphics graphics) {
        super.paint(graphics);
        paintEdges(graphics);
    }

    /**
     * Draws dashed marks along each edge where the view is clipped.
     */
    public void paintEdges(Graphics graphics) {
        if (owner.isEdgeMarkingSuppressed()) {
            return;
        }

        if (owner.isSelected()) {
            return;
        }

        if (owner.options.hideEdgeMarks) {
            return;
        }

        var view = this.getView();

        // The edge indicators appear based on the view position relative to the viewport.
        var bounds = view.getBounds();
        int width = getWidth();
        int height = getHeight();

        edgeLeft = bounds.x < 0;
        edgeTop = bounds.y < 0;
        edgeRight = bounds.x + bounds.width > width;
        edgeBottom = bounds.y + bounds.height > height;

        if (owner.isSelected()) {
            edgeLeft = false;
            edgeRight = false;
            edgeTop = false;
            edgeBottom = false;
        }

        if (edgeLeft || edgeTop || edgeRight || edgeBottom) {
            int veryThinEdge = Sizes.getVeryThinEdge(graphics.getFontMetrics().getHeight());
            int step = veryThinEdge * 2;

            var oldColor = graphics.getColor();

            // Draw a mark on each clipped edge.
            for (int stripe = 0; stripe < 3; stripe++) {
                graphics.setColor(stripe == 0 ? host.markColor : host.markAltColor);

                if (edgeTop || edgeBottom) {
                    for (int x = stripe * step; x < bounds.width; x += 3 * step) {
                        if (stripe != 2) {
                            if (edgeTop) {
                                graphics.fillRect(x, 0, step, veryThinEdge);
                            }
                            if (edgeBottom) {
                                graphics.fillRect(x, height - veryThinEdge, step, veryThinEdge);
                            }
                        }
                    }
                }

                if (edgeLeft || edgeRight) {
                    for (int y = stripe * step; y < bounds.height; y += 3 * step) {
                        if (stripe != 2) {
                            if (edgeLeft) {
                                graphics.fillRect(0, y, veryThinEdge, step);
                            }
                            if (edgeRight) {
                                graphics.fillRect(width - veryThinEdge, y, veryThinEdge, step);
                            }
                        }
                    }
                }
            }

            graphics.setColor(oldColor);
        }
    }
}
