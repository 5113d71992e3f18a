/*
 * Draws a bar chart of a BarChartModel as a Swing panel, with one cell per value index and one bar
 * per shown series inside each cell, plus optional legend, axis titles, scales, a filled selection
 * band and an outlined highlight, laid out vertically or, when model.horizontal is set, with the
 * index axis running down the panel. paintComponent recomputes the whole layout from font metrics
 * on every paint and writes its results back into the model (bar width, visible count, first
 * visible index, slider and scroll bar state). It also keeps origin and cellSize in fields so that
 * indexAt can map mouse positions to value indices for tooltips. The wheel listener and key
 * movement change model.firstVisible and repaint model.chart, while getCurrentInfo and
 * refreshAccessibleDescription report status text that depends on whether a selection exists.
 */
package unnamed;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Paint;
import java.awt.RenderingHints;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import javax.accessibility.AccessibleContext;
import javax.swing.JPanel;

import solsavo.Colors;
import solsavo.KeyMovement;
import solsavo.viewer.Sizes;
import solsavo.viewer.Util;

class WrapperComponent extends JPanel implements InfoProvider {
	/**
	 * Pixel position where the first visible cell starts along the index axis; only paintComponent
	 * writes it, so it stays zero until the first paint.
	 */
	int origin;
	/**
	 * Pixel length of one index cell as computed by the last paint; zero before the first paint,
	 * which indexAt treats as no index under the mouse.
	 */
	int cellSize;

	/**
	 * Status lines returned by getCurrentInfo when nothing is selected; both this and selectedInfo
	 * are filled from labels in the static initializer.
	 */
	private final static String[] unselectedInfo;
	private final static String[] selectedInfo;

    /**
     * Model shared with the mouse handlers; this component both reads its data and writes layout
     * results back into it.
     */
    final BarChartModel model;

    /**
     * Six strings filled by the static initializer; entries 2 and 5 are used as separators in
     * tooltips and the other four make up the two status-line arrays.
     */
    private static final String[] labels;
    static {
        String[] unscrambled = new String[6];
        int count = 0;
        // Each part after the first is preceded by a character holding its length.
        String scrambled = "";
        int length = scrambled.length();
        int partLength = 5;
        int j = -1;
        while (true) {
            j++;
            String part = scrambled.substring(j, j + partLength);
            // count runs on across both loops, so the parts of the second table land in labels
            // right after those of the first.
            unscrambled[count++] = decodeString(59, toCharArrayKey(part));
            if ((j += partLength) >= length) {
                break;
            }
            partLength = scrambled.charAt(j);
        }
        scrambled = "";
        length = scrambled.length();
        // The second table starts with a part of ten characters and decodes with 119 in place of
        // 59.
        partLength = '\n';
        j = -1;
        while (true) {
            j++;
            String part = scrambled.substring(j, j + partLength);
            unscrambled[count++] = decodeString(119, toCharArrayKey(part));
            if ((j += partLength) >= length) {
                break;
            }
            partLength = scrambled.charAt(j);
        }
        labels = unscrambled;
        // The status lines are fixed pairs: entries 3 and 0 without a selection, entries 1 and 4
        // with one.
        unselectedInfo = new String[] { labels[3], labels[0] };
        selectedInfo = new String[] { labels[1], labels[4] };
    }

    WrapperComponent(final BarChartModel m) {
        super();
        model = m;
		// Calling setToolTipText with a non-null value below registers the panel with Swing's
		// tooltip manager, so getToolTipText(MouseEvent) is consulted for every hover.
		setDoubleBuffered(false);
		Util.makeFocusable(this, false);
		addMouseMotionListener(new MouseMotionHandler(this, model));
		addMouseListener(new MouseHandler4(this, model));
		// Unit scrolling moves by the reported number of units. Block scrolling moves one page per
		// click, where a page is visibleCount - 1 cells so one cell stays in view: with
		// visibleCount 10 and firstVisible 20, one click gives 29. With fewer than two cells
		// visible, it moves one cell per click.
		addMouseWheelListener(e -> {
			int type = e.getScrollType();
			int newPos;
			switch (type) {
			case MouseWheelEvent.WHEEL_UNIT_SCROLL:
				int units = e.getUnitsToScroll();
				if (units == 0) {
					return;
				}
				newPos = model.firstVisible + units;
				break;
			case MouseWheelEvent.WHEEL_BLOCK_SCROLL:
				int clicks = e.getWheelRotation();
				if (clicks == 0) {
					return;
				}
				newPos = (model.visibleCount >= 2) ? model.firstVisible + clicks * (model.visibleCount - 1) : model.firstVisible + clicks;
				break;
			default:
				return;
			}
			// Clamps to 0 .. values.length - visibleCount, so the last page stays full; with 50
			// values and 10 visible, the largest start is 40.
			if (newPos < 0) {
				newPos = 0;
			}
			if (newPos > model.values.length - model.visibleCount) {
				newPos = model.values.length - model.visibleCount;
			}
			// An unchanged position returns early, so neither the viewer nor the chart is touched.
			if (newPos == model.firstVisible) {
				return;
			}
			model.firstVisible = newPos;
			// The viewer is moved to the position of the new first cell before its start and end
			// are read, so showRange receives the range after the move.
			if (model.trackPosition) {
				model.viewer.setPosition(model.ranges.positions[model.firstVisible], false);
				model.showRange(model.viewer.getStart(), model.viewer.getEnd());
			}
			model.chart.repaint();
		});
        // Arrow and page keys are forwarded with their direction, large-step flag and source to
        // model.keyMoved, which owns the key navigation.
        KeyMovement.setup(this, (dir, large, fromKeyboard) -> model.keyMoved(dir, large, fromKeyboard));
		setAutoscrolls(true);
        setToolTipText("");
    }

	/**
	 * Maps a mouse position to a value index using the layout from the last paint: y is used in
	 * horizontal mode because the index axis runs down the panel. Example: origin 40, cellSize 12,
	 * firstVisible 5, x 70 gives 5 + 30 / 12 = 7. Results outside the value array become -1.
	 */
	private int indexAt(final MouseEvent e) {
		if (cellSize == 0) {
			return -1;
		}
		int pos = (model.horizontal) ? e.getY() : e.getX();
		int ref = model.firstVisible + (pos - origin) / cellSize;
		return (ref >= 0 && ref < model.values.length) ? ref : -1;
	}

    /**
     * The tooltip holds the index title and the one-based index, then the one-based start and end
     * of that index's range, then for every series (shown or not) its name and formatted value. A
     * series' scale factor is appended only when more than one series is visible and the factor is
     * not 1.
     */
    private String buildTooltip(final int index) {
        final StringBuilder s = new StringBuilder(model.indexTitle);
        s.append(" ");
        s.append(index + 1);
        s.append(labels[2]);
        s.append(model.ranges.starts[index] + 1);
        s.append("");
        s.append(model.ranges.ends[index] + 1);
        for (int i = 0; i < model.series.size(); i++) {
            s.append(labels[5]);
            s.append(model.series.get(i).getName());
            s.append(" ");
            s.append(BarChartModel.valueFormat.format(model.values[index][i]));
            if (model.visibleSeriesCount > 1) {
                final double factor = model.series.get(i).getScale();
                if (factor != 1.0) {
                    s.append("");
                    s.append(factor);
                }
            }
        }
        return s.toString();
    }

    /**
     * Returning null outside any cell makes Swing show no tooltip there.
     */
    @Override
    public String getToolTipText(final MouseEvent e) {
        int ref = indexAt(e);
        return (ref < 0) ? null : buildTooltip(ref);
    }

	/**
	 * Read from the color scheme on every call, so a theme change shows up at the next paint
	 * without calling setBackground.
	 */
	@Override
	public Color getBackground() {
		return ColorScheme.getInstance().getColor(Colors.BG);
	}

    @Override
    public void paintComponent(final Graphics g) {
        super.paintComponent(g);
        final Graphics2D g2 = (Graphics2D) g;
        ComponentUtil.setAntialiasing(g2, true);
        final Insets insets = getInsets();
        // w is the panel length along the index axis and h the length along the value axis; the
        // two swap in horizontal mode.
        final int w = model.horizontal ? getHeight() : getWidth();
        final int h = model.horizontal ? getWidth() : getHeight();
        final FontMetrics m = g.getFontMetrics();
        final int fontHeight = m.getHeight();
        final int fontAscent = m.getAscent();
        // Tick length is a quarter of the font height rounded up: a font height of 15 gives 4.
        final int tick = (fontHeight + 3) / 4;
        final int thinEdge = Sizes.getThinEdge(fontHeight);
        // edgeOffset moves outlines half a stroke inward so they stay inside their rectangles;
        // centerOffset adds half a pixel for odd stroke widths so thin lines fall on pixel
        // centers.
        final double edgeOffset = thinEdge / 2.0;
        final double centerOffset = (thinEdge % 2) * 0.5;
        // 2.30258509299 is ln 10, so this is the decimal digit count of maxValue: 350 gives 1 + 2
        // = 3. valueWidth scales a measured per-digit width by that count.
        final int valuePrecision = 1 + (int) (Math.log(model.maxValue) / 2.30258509299);
        final int valueWidth = m.stringWidth("") * valuePrecision;
        final int indexPrecision = 1 + (int) (Math.log(model.values.length + 1) / 2.30258509299);
        final int indexWidth = m.stringWidth("") * indexPrecision;
        int legendBreadth = 0;
        int legendLength = 0;
        // The legend appears only when enabled and at least two series are visible. Its breadth is
        // the widest shown name plus four ascents for the marker, and its length is one line per
        // visible series plus one ascent.
        final boolean showLegend = model.showLegend && model.visibleSeriesCount > 1;
        if (showLegend) {
            for (int i = 0; i < model.series.size(); i++) {
                if (model.seriesShown[i]) {
                    int labelWidth = m.stringWidth(model.series.get(i).getName());
                    if (labelWidth > legendBreadth) {
                        legendBreadth = labelWidth;
                    }
                }
            }
            legendBreadth += 4 * fontAscent;
            legendLength = model.visibleSeriesCount * fontHeight + fontAscent;
        }
        // The legend sits at the top in horizontal mode and at the left in vertical mode, so the
        // index axis start is pushed by legendLength or legendBreadth respectively.
        int origin = (model.horizontal ? insets.top : insets.left) + (model.horizontal ? legendLength : legendBreadth);
        final int labelSpacing = fontAscent / 2;
        if (model.showTitles) {
            origin += fontHeight + labelSpacing;
        }
        int tickGap = tick * 2 + valueWidth;
        if (model.showScales) {
            if (model.horizontal) {
                origin += fontHeight + labelSpacing;
            } else {
                origin += tickGap + labelSpacing;
                // In vertical mode the first index label is centered under the first bar; if half
                // its width is more than tickGap, origin moves further in. Example: tickGap 20 and
                // indexWidth 50 give 40 < 50, so origin grows by 25 - 20 = 5.
                if (tickGap * 2 < indexWidth) {
                    origin += (indexWidth + 1) / 2 - tickGap;
                }
            }
        }
        final int axisEnd = w - origin - (model.horizontal ? insets.bottom : insets.right);
        int valueOrigin = model.horizontal ? insets.left : insets.top;
        if (model.showScales) {
            valueOrigin += model.horizontal ? indexWidth + 2 * tick + labelSpacing : fontHeight + 2 * tick + labelSpacing;
        }
        if (model.showTitles) {
            valueOrigin += fontHeight + labelSpacing;
        }
        final int valueAxisLength = h - valueOrigin - (model.horizontal ? insets.right : insets.bottom);
        // Keeps about 4/7 of a font height plus 3 pixels free at the far end of the value axis
        // above the longest bar.
        final int maxBarLength = valueAxisLength - fontHeight * 4 / 7 - 3;
        // One-shot request to fit all cells into the axis, with the bars taking about 70% of each
        // cell. Example: axisEnd 600, 51 values (50 gaps) and 2 series give (int)(100 / 0.7) + 2 =
        // 144, so barWidth = 600 / 144 = 4.
        if (model.resetBarWidth) {
            model.resetBarWidth = false;
            int cellCount = model.values.length - 1;
            if (cellCount < 1) {
                cellCount = 1;
            }
            model.barWidth = axisEnd / ((int) (cellCount * model.visibleSeriesCount / 0.7) + model.visibleSeriesCount);
            if (model.showScales) {
                // With scales shown, room for half an index label and about half a cell is kept at
                // the end, and the smaller of the two widths wins.
                final int fitted = (axisEnd - (indexWidth + 1) / 2) / ((int) (cellCount * model.visibleSeriesCount / 0.7) + (int) (model.visibleSeriesCount + 1.5) / 2);
                if (fitted < model.barWidth) {
                    model.barWidth = fitted;
                }
            }
            if (model.barWidth < 2) {
                model.barWidth = 2;
            }
        }
        // A single cell's bars must fit in the axis. The slider's maximum is one above this cap,
        // and the slider is only reset when its value or maximum differs from this paint's result.
        int barWidthMax = axisEnd / model.visibleSeriesCount;
        if (barWidthMax < 2) {
            barWidthMax = 2;
        }
        if (model.barWidth > barWidthMax) {
            model.barWidth = barWidthMax;
        }
        if (model.barWidth != model.barWidthSlider.getValue() || barWidthMax + 1 != model.barWidthSlider.getMaximum()) {
            model.barWidthSlider.setMinimum(2);
            model.barWidthSlider.setMaximum(barWidthMax + 1);
            model.barWidthSlider.setValue(model.barWidth);
        }
        // Bars fill about 70% of a cell, rounded to whole pixels: barWidth 4 with 2 series gives
        // (int)(8 / 0.7 + 0.5) = 11.
        int cellSize = (int) ((model.barWidth * model.visibleSeriesCount) / 0.7 + 0.5);
        // The number of cells that fit is the smaller of two counts: one also keeps half an index
        // label after the last cell's bars, the other needs only the bars, and +1 counts the first
        // cell. Example: axisEnd 600, bars 8, indexWidth 14, cellSize 11 gives min(589 / 11, 592 /
        // 11) + 1 = 54.
        int rem = (axisEnd - (model.barWidth * model.visibleSeriesCount + 1 + indexWidth) / 2) / cellSize + 1;
        int rem2 = (axisEnd - (model.barWidth * model.visibleSeriesCount)) / cellSize + 1;
        if (rem2 < rem) {
            rem = rem2;
        }
        int visibleCells = rem;
        if (visibleCells > model.values.length) {
            visibleCells = model.values.length;
        }
        // Pulls the first visible index back so the last page is full after a resize or width
        // change.
        if (model.firstVisible > model.values.length - visibleCells) {
            model.firstVisible = model.values.length - visibleCells;
        }
        // The scroll bar is updated when it disagrees with this layout or when the model marks it
        // dirty, and its block increment matches the wheel's page of visibleCells - 1.
        if (model.firstVisible != model.scrollBar.getValue() || visibleCells != model.scrollBar.getVisibleAmount() || model.scrollBarDirty) {
            model.scrollBar.setValues(model.firstVisible, visibleCells, 0, model.values.length);
            model.scrollBar.setBlockIncrement(visibleCells - 1);
        }
        model.scrollBarDirty = false;
        // Published for the wheel handler, whose clamping and paging depend on it.
        model.visibleCount = visibleCells;
        int maxI = model.firstVisible + visibleCells;
        if (maxI > model.values.length) {
            maxI = model.values.length;
        }
		// Saved only now that the layout is final, so indexAt always sees the values of the last
		// completed layout.
		this.origin = origin;
		this.cellSize = cellSize;
        g2.setStroke(new BasicStroke(thinEdge, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_MITER, 1.5f));
		final ColorScheme theme = ColorScheme.getInstance();
        // selectionStart -1 means no selection. The band is clipped to origin on the left and runs
        // to the end of the axis when the selection ends past the last drawn cell.
        if (model.selectionStart != -1) {
            int x0 = origin + (model.selectionStart - model.firstVisible) * cellSize;
            if (x0 < origin) {
                x0 = origin;
            }
            int x1 = origin + (model.selectionEnd - model.firstVisible) * cellSize + model.barWidth * model.visibleSeriesCount; // the end of the last selected cell's bars
            if (model.selectionEnd > maxI) {
                x1 = origin + axisEnd;
            }
			g.setColor(theme.deriveColor(Color.YELLOW));
			final Rectangle2D.Double rect;
			if (model.horizontal) {
				rect = new Rectangle2D.Double(valueOrigin + edgeOffset, x0 + edgeOffset, valueAxisLength - thinEdge, x1 - x0 - thinEdge);
			} else {
				rect = new Rectangle2D.Double(x0 + edgeOffset, insets.top + edgeOffset, x1 - x0 - thinEdge, valueAxisLength - thinEdge);
			}
            g2.fill(rect);
            g2.draw(rect);
        }
        // highlightStart -2 means no highlight. The highlight is only outlined in the foreground
        // color, and a second subdued outline is drawn one stroke inside when the band is more
        // than five strokes wide.
        if (model.highlightStart != -2) {
            if (model.highlightStart <= model.highlightEnd) {
                int x0 = origin + (model.highlightStart - model.firstVisible) * cellSize;
                if (x0 < origin) {
                    x0 = origin;
                }
                int x1 = origin + (model.highlightEnd - model.firstVisible) * cellSize + model.barWidth * model.visibleSeriesCount; // the end of the last highlighted cell's bars
                if (model.highlightEnd > maxI) {
                    x1 = origin + axisEnd;
                }
                if (x1 > x0 && valueAxisLength > thinEdge) {
					final Rectangle2D.Double rect2;
					if (model.horizontal) {
						rect2 = new Rectangle2D.Double(valueOrigin + edgeOffset, x0 + edgeOffset, valueAxisLength - thinEdge, x1 - x0 - thinEdge);
					} else {
						rect2 = new Rectangle2D.Double(x0 + edgeOffset, insets.top + edgeOffset, x1 - x0 - thinEdge, valueAxisLength - thinEdge);
					}
					g.setColor(theme.getColor(Colors.FG));
                    g2.draw(rect2);
                    if (rect2.width > 5 * thinEdge && rect2.width > 3 * thinEdge) {
						rect2.x += thinEdge;
						rect2.y += thinEdge;
						rect2.width -= 2 * thinEdge;
						rect2.height -= 2 * thinEdge;
						g.setColor(theme.getColor(Colors.FG_SUBDUED));
						g2.draw(rect2);
                    }
                }
            }
        }
		// Caches one hatch Paint per style for this paint only, shared by the bars and the legend.
		final Map<HatchStyle, Paint> patterns = new EnumMap<>(HatchStyle.class);
		int offset = origin;
        for (int i = model.firstVisible; i < maxI; i++) {
            // Disabled cells get a shaded band. When the next cell is also disabled, the band
            // spans the full cell so a run of disabled cells reads as one block.
            if (model.enabled != null && !model.enabled[i]) {
                g.setColor(theme.getColor(Colors.FG_VERY_SUBDUED));
                int extra = model.barWidth * model.visibleSeriesCount + 1;
                if (i + 1 < model.values.length && !model.enabled[i + 1]) {
                    extra = cellSize;
                }
				if (model.horizontal) {
					g.fillRect(valueOrigin, offset, valueAxisLength - 3, extra);
				} else {
					g.fillRect(offset, insets.top + 3, extra, valueAxisLength - 3);
				}
            }
            int bar = offset;
            // Shown series are placed side by side from the cell start, and hidden series take no
            // space. Bar length scales by maxValue and, with several series visible, by the series
            // scale: maxBarLength 200, value 50, maxValue 400 and scale 1 give 25 pixels.
            for (int j = 0; j < model.values[0].length; j++) {
                if (model.seriesShown[j]) {
                    final double multiplier = (model.visibleSeriesCount > 1) ? model.series.get(j).getScale() : 1.0;
                    final int me = (int) (maxBarLength * model.values[i][j] * multiplier / model.maxValue);
                    final Color color = theme.deriveColor(model.series.get(j).getColor());
                    g.setColor(color);
					final Rectangle2D.Double rect3;
					if (model.horizontal) {
						rect3 = new Rectangle2D.Double(valueOrigin + edgeOffset, bar + edgeOffset, me - thinEdge, model.barWidth - thinEdge);
					} else {
						rect3 = new Rectangle2D.Double(bar + edgeOffset, insets.top + valueAxisLength - me + edgeOffset, model.barWidth - thinEdge, me - thinEdge);
					}
                    g2.fill(rect3);
                    final HatchStyle style = model.series.get(j).getHatch();
                    if (style != null) {
						final Paint paint = patterns.computeIfAbsent(style, s -> HatchStyle.createPaint(s, color.darker()));
						g2.setPaint(paint);
						g2.fill(rect3);
                    }
					// Outlines use the background color on dark or inverted themes and the
					// foreground color otherwise.
					g.setColor(theme.isInverted() || theme.isDark() ? getBackground() : theme.getColor(Colors.FG));
					g2.draw(rect3);
                    bar += model.barWidth;
				}
            }
            offset += cellSize;
        }
        // Pixel just past the last drawn cell, where the index axis line ends.
        int colEnd = offset;
		g.setColor(theme.getColor(Colors.FG));
        if (model.showScales) {
            // Index labels are spaced so they don't overlap: the needed cell interval is rounded
            // up to 1, 2 or 5 times a power of ten. Example: interval 3 gives nm 3, so every fifth
            // index is labelled.
            int valueWidth2 = m.stringWidth("") * indexPrecision + labelSpacing;
            if (model.horizontal) {
                valueWidth2 = fontAscent + labelSpacing;
            }
            final int interval = 1 + valueWidth2 / cellSize;
            final double exp = Math.pow(10.0, Math.floor(Math.log(interval) / 2.30258509299));
            final double nm = interval / exp;
            double nicenum;
            if (nm < 1.000000001) {
                nicenum = 1.0;
            } else if (nm < 2.000000001) {
                nicenum = 2.0;
            } else if (nm < 5.000000001) {
                nicenum = 5.0;
            } else {
                nicenum = 10.0;
            }
            final int majorInterval = (int) (nicenum * exp + 0.1);
            int x2 = origin;
            final int y = (model.horizontal) ? valueOrigin - tick * 2 : insets.top + valueAxisLength + tick * 2 + fontAscent + 1;
            for (int index = model.firstVisible; index < maxI; index++) {
                int len = tick;
                final double x3 = Math.floor(x2 + model.barWidth * model.visibleSeriesCount / 2.0) + centerOffset;
                // Ticks at one-based indices that are multiples of the interval are doubled in
                // length and labelled.
                if ((index + 1) % majorInterval == 0) {
                    len *= 2;
                    final String s2 = Integer.toString(index + 1);
                    final int n2 = m.stringWidth(s2);
					if (model.horizontal) {
						g2.drawString(s2, y - n2 - thinEdge, (float) x3 + labelSpacing);
					} else {
						g2.drawString(s2, (float) x3 - n2 / 2, y);
					}
                }
				if (model.horizontal) {
					g2.draw(new Line2D.Double(valueOrigin - len - edgeOffset, x3, valueOrigin + edgeOffset, x3));
				} else {
					g2.draw(new Line2D.Double(x3, insets.top + valueAxisLength + edgeOffset, x3, insets.top + valueAxisLength + len - edgeOffset));
				}
                x2 += cellSize;
            }
            // interval2 is how many value labels fit along a bar, so minNumber is the smallest
            // step, rounded up to a nice number. Example, vertical: 200 / (12 + 6) = 11 labels,
            // maxValue 350 gives 32, then exp2 10 and nm2 3.2, so the step is 50 and labels run 50
            // to 350.
            final int interval2 = (model.horizontal) ? maxBarLength / (valueWidth + labelSpacing) : maxBarLength / (fontAscent + labelSpacing);
			int minNumber = 1 + (int) (model.maxValue / interval2);
            final double exp2 = Math.pow(10.0, Math.floor(Math.log(minNumber) / 2.30258509299));
            final double nm2 = minNumber / exp2 + 0.00001; // beware of round-off error
            double nicenum2;
            if (nm2 < 1.001) {
                nicenum2 = 1.0;
            } else if (nm2 < 2.001) {
                nicenum2 = 2.0;
            } else if (nm2 < 5.001) {
                nicenum2 = 5.0;
            } else {
                nicenum2 = 10.0;
            }
            int offset2 = (int) (nicenum2 * exp2 + 0.1);
            if (offset2 < 1) {
                offset2 = (int) model.maxValue + 1;
            }
            // Labels stop at the integer part of maxValue, so the top of the scale can be below
            // the longest bar.
            for (int value2 = offset2; value2 <= (int) model.maxValue; value2 += offset2) {
				final double tickPos;
				if (model.horizontal) {
					tickPos = valueOrigin + (int) (maxBarLength * value2 / model.maxValue) + centerOffset;
				} else {
					tickPos = insets.top + (int) (valueAxisLength - maxBarLength * value2 / model.maxValue) + centerOffset;
				}
				if (model.horizontal) {
					g2.draw(new Line2D.Double(tickPos, origin - tick + edgeOffset, tickPos, origin - edgeOffset));
				} else {
					g2.draw(new Line2D.Double(origin - tick + edgeOffset, tickPos, origin - edgeOffset, tickPos));
				}
                final String s3 = Integer.toString(value2);
                final int w2 = m.stringWidth(s3);
				if (model.horizontal) {
					g2.drawString(s3, (float) tickPos - w2 / 2, origin - tick - thinEdge);
				} else {
					g2.drawString(s3, origin - tick - w2 - thinEdge, (float) tickPos + labelSpacing);
				}
            }
		}
		// The horizontal legend is centered across the panel under the top inset, and the vertical
		// one is centered down the left side. Each entry has a right-aligned name, then a marker
		// one and a half ascents wide, and a line separates the legend from the plot.
		if (showLegend) {
			final int x2;
			final int y2;
			if (model.horizontal) {
				x2 = insets.left + (h + legendBreadth) / 2;
				y2 = insets.top + fontAscent + labelSpacing;
			} else {
				x2 = 0;
				y2 = (h - legendLength) / 2 + fontAscent;
			}
			int legendOffset = y2;
			for (int i = 0; i < model.series.size(); i++) {
				if (model.seriesShown[i]) {
					final String label = model.series.get(i).getName();
					final int labelWidth = m.stringWidth(label);
					g.setColor(theme.getColor(Colors.FG));
					if (model.horizontal) {
						g.drawString(label, x2 - labelWidth - 3 * fontAscent, legendOffset);
					} else {
						g.drawString(label, insets.left + legendBreadth - labelWidth - 3 * fontAscent, legendOffset);
					}
					final Color color = theme.deriveColor(model.series.get(i).getColor());
					g.setColor(color);
					final int markerX = (model.horizontal) ? x2 : insets.left + legendBreadth;
					int markerWidth = fontAscent;
					markerWidth += markerWidth / 2;
					final Rectangle2D.Double rect = new Rectangle2D.Double((double) markerX - fontAscent * 5 / 2 + 0.5, legendOffset - fontAscent + 0.5, markerWidth, fontAscent);
                    g2.fill(rect);
					final HatchStyle style = model.series.get(i).getHatch();
					if (style != null) {
						final Paint paint = patterns.computeIfAbsent(style, s -> HatchStyle.createPaint(s, Color.GRAY));
						g2.setPaint(paint);
						g2.fill(rect);
					}
					g.setColor(theme.isInverted() || theme.isDark() ? getBackground() : theme.getColor(Colors.FG));
					g2.draw(rect);
					legendOffset += fontHeight;
				}
			}
			g.setColor(theme.getColor(Colors.FG));
			if (model.horizontal) {
				g2.draw(new Line2D.Double(insets.left + edgeOffset, insets.top + legendLength + edgeOffset, h - insets.bottom - edgeOffset, insets.top + legendLength + edgeOffset));
			} else {
				g2.draw(new Line2D.Double(insets.left + legendBreadth + edgeOffset, insets.top + edgeOffset, insets.left + legendBreadth + edgeOffset, h - insets.bottom - edgeOffset));
			}
		}
		// Draws the value axis, limited to maxBarLength, and the index axis up to colEnd.
		g.setColor(theme.getColor(Colors.FG));
		if (model.horizontal) {
			g2.draw(new Line2D.Double(valueOrigin + edgeOffset, origin + edgeOffset, valueOrigin + maxBarLength - edgeOffset, origin + edgeOffset));
			g2.draw(new Line2D.Double(valueOrigin + edgeOffset, origin + edgeOffset, valueOrigin + edgeOffset, colEnd - edgeOffset));
		} else {
			g2.draw(new Line2D.Double(origin + edgeOffset, insets.top + valueAxisLength + edgeOffset, origin + edgeOffset, insets.top + valueAxisLength - maxBarLength - edgeOffset));
			g2.draw(new Line2D.Double(origin + edgeOffset, insets.top + valueAxisLength - edgeOffset, colEnd - edgeOffset, insets.top + valueAxisLength - edgeOffset));
		}
        // With exactly one series visible, its name replaces the value title. The primary title is
        // drawn horizontally, centered on the value axis in horizontal mode or on the visible
        // cells in vertical mode. The secondary title is drawn rotated a quarter turn
        // counterclockwise at the side.
        if (model.showTitles) {
			String indexLabel = model.valueTitle;
            if (model.visibleSeriesCount == 1) {
                for (int i = 0; i < model.seriesShown.length; i++) {
                    if (model.seriesShown[i]) {
                        indexLabel = model.series.get(i).getName();
                        break;
                    }
                }
            }
			final String primary = (model.horizontal) ? indexLabel : model.indexTitle;
			final String secondary = (model.horizontal) ? model.indexTitle : indexLabel;
            int extent = visibleCells;
            if (model.values.length < extent) {
                extent = model.values.length;
            }
            final int extentPixels = (extent - 1) * cellSize + model.barWidth * model.visibleSeriesCount;
			int titleY, titleX;
			if (model.horizontal) {
				titleY = insets.top + legendLength + fontAscent + labelSpacing;
				titleX = valueOrigin + (valueAxisLength - m.stringWidth(primary)) / 2;
			} else {
				titleY = h - insets.bottom - fontHeight + fontAscent / 2;
				titleX = origin + (extentPixels - m.stringWidth(primary)) / 2;
				if (titleX < origin) {
					titleX = origin;
				}
			}
            g.drawString(primary, titleX, titleY);
			int sideTitleX, sideTitleY;
			if (model.horizontal) {
				sideTitleX = insets.left + fontAscent + labelSpacing;
				final int extentWidth = m.stringWidth(secondary);
				sideTitleY = origin + (extentPixels + extentWidth) / 2;
				if (sideTitleY < origin + extentWidth) {
					sideTitleY = origin + extentWidth;
				}
			} else {
				sideTitleX = insets.left + legendBreadth + fontAscent / 2 + m.getAscent();
				sideTitleY = insets.top + (valueAxisLength + m.stringWidth(secondary)) / 2;
            }
            // The transform and antialiasing hint are saved and restored around the rotated title,
            // so painting after it is unaffected.
            final AffineTransform orig = g2.getTransform();
			g2.translate(sideTitleX, sideTitleY);
			g2.rotate(-Math.PI / 2);
			final Object oldValue = g2.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			g2.drawString(secondary, 0, 0);
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, oldValue);
            g2.setTransform(orig);
        }
	}

	@Override // InfoProvider
	public List<? extends String> getCurrentInfo() {
		// The reported lines switch as soon as selectionStart becomes non-negative.
		return Arrays.asList((model.selectionStart >= 0) ? selectedInfo : unselectedInfo);
	}

	@Override
	public AccessibleContext getAccessibleContext() {
		// Created lazily on first request and then reused; refreshAccessibleDescription relies on
		// this field staying null until then.
		if (accessibleContext == null) {
			accessibleContext = new PrefixedAccessibleComponent(this);
		}
		return accessibleContext;
	}

	final void refreshAccessibleDescription() {
		// Listeners are notified before the null check, so status-line users hear about changes
		// even when no accessibility client has asked for a context yet.
		InfoProvider.notifyListeners(this);
		if (accessibleContext == null) {
			return;
		}
		accessibleContext.setAccessibleDescription(model.getDescription());
	}

    // Prepares one part of the encoded string table for decoding.
    private static char[] toCharArrayKey(final String key) {
        char[] keyArr = key.toCharArray();
        if (keyArr.length < 2) {
            keyArr[0] ^= '\\';
        }
        return keyArr;
    }

    /**
     * XORs each character in place with the period combined with a constant chosen by its position
     * modulo 7, where positions 3 and 6 use the default case, and interns the resulting string.
     */
    private static String decodeString(final int period, final char[] key) {
        char[] bytes = key;
        for (int i = period, length = bytes.length, i0 = 0; i0 < length; i0 += 1) {
            bytes[i0] ^= i ^ switch (i0 % 7) {
            case 1:
                yield 116;
            case 5:
                yield 24;
            case 2, 0:
                yield 13;
            case 4:
                yield 43;
            default:
                yield 92;
            };
        }
        return new String(bytes).intern();
    }
}
