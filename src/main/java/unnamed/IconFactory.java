/*
 * Builds and caches the program's drawn icons, keyed by IconKey. createIcon maps each key to a
 * fresh icon built with its constructor arguments, and hands any key it does not list to
 * IconLoader. getIcon, get and load share one static cache, while getSecondaryIcon keeps a
 * separate cache of icons flagged manual, so one key can yield two distinct instances. The main
 * method opens a test frame with an IconGridPanel and a button that renders the CANVAS icon and
 * writes it with ImageIO. Its labels, paths and format name come from a string table built once in
 * the static initializer.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import solsavo.AutosizedIcon;

public final
class IconFactory {
	/**
	 * Returns a new instance on every call and caches nothing, so callers that want shared icons
	 * go through getIcon. Many keys share a class and differ only by a flag or mode; for example,
	 * CHEATSHEET_OVER and CHEATSHEET_OVER_ACTIVE both build ArrowActionIcon with mode OVER, and
	 * the second also passes true.
	 */
	public static AutosizedIcon createIcon(final IconKey key) {
		AutosizedIcon result;
		switch (key) {
			// The FolderIcon keys differ in their flag set: OPEN, none, UP, or OPEN plus MENU.
			// CARRIED_FOLDER is the only one that passes an empty string instead of null as the
			// second argument.
			case BIG_FOLDER_OPEN:
				result = new FolderIcon(
				EnumSet.of(FolderFlags.OPEN), null);
				break;
			case BIG_FOLDER_CLOSED:
				result = new FolderIcon(
				EnumSet.noneOf(FolderFlags.class), null);
				break;
			case CARRIED_FOLDER:
				result = new FolderIcon(
				EnumSet.noneOf(FolderFlags.class), "");
				break;
			case LINED_PAGE_LARGE:
				result = new PageIcon2(PageStyle.LINE_NUMBERS);
				break;
			case LINED_PAGE_SMALL:
				result = new PageIcon2(PageStyle.LINE_NUMBERS_OFF);
				break;
			case DOC_SMALL:
				result = new LinedPagesIcon();
				break;
			case BIG_BAR_CHART:
				result = new BarChartIcon();
				break;
			case SUGIYAMA:
				result = new UmlIcon();
				break;
			case DISABLED_X:
				result = new CrossIcon();
				break;
			case DISABLED_DOUBLE_X:
				result = new DoubleCrossIcon();
				break;
			case DISABLED_UNCHECKED_BOX:
				result = new DisabledBoxIcon();
				break;
			case CHECKED_SMALL_BOX:
				result = new ToggleBoxIcon();
				break;
			case NOTEPAD:
				result = new NotepadIcon();
				break;
			case UNSELECTED_PANEL:
				result = new TogglePanelIcon(false);
				break;
			case SELECTED_PANEL:
				result = new TogglePanelIcon(true);
				break;
			case FLOPPY_DISK:
				result = new FloppyIcon();
				break;
			case BLUE_UP_ARROW:
				result = new ArrowIcon(true);
				break;
			case BLUE_DOWN_ARROW:
				result = new ArrowIcon(false);
				break;
			case UNNAMED_FOLDER:
				result = new FolderIcon(
				EnumSet.of(FolderFlags.UP), null);
				break;
			case JAVA_FILE:
				result = new JarIcon();
				break;
			case CONTINUED_PAGE:
				result = new PageIcon(false);
				break;
			case LOGFILE_BOX:
				result = new PageIcon(true);
				break;
			case BLUE_UP_DYNAMIC_ARROW:
				result = new DropArrowIcon(true);
				break;
			case BLUE_DOWN_DYNAMIC_ARROW:
				result = new DropArrowIcon(false);
				break;
			case DYNAMIC_ARC_PATH:
				result = new ArcPathIcon();
				break;
			case OPEN_FOLDER_LARGE:
				result = new FolderIcon(
				EnumSet.of(FolderFlags.OPEN, FolderFlags.MENU), null);
				break;
			case CHEATSHEET_INTO:
				result = new ArrowActionIcon(ArrowMode.IN);
				break;
			case CHEATSHEET_OVER:
				result = new ArrowActionIcon(ArrowMode.OVER);
				break;
			case CHEATSHEET_OUT:
				result = new ArrowActionIcon(ArrowMode.OUT);
				break;
			case CHEATSHEET_INTO_ACTIVE:
				result = new ArrowActionIcon(ArrowMode.IN, true);
				break;
			case CHEATSHEET_OVER_ACTIVE:
				result = new ArrowActionIcon(ArrowMode.OVER, true);
				break;
			case CHEATSHEET_OUT_ACTIVE:
				result = new ArrowActionIcon(ArrowMode.OUT, true);
				break;
			case RED_STOP_SIGN:
				result = new OctagonIcon2(false);
				break;
			case RED_STOP_SIGN_ACTIVE:
				result = new OctagonIcon2(true);
				break;
			case WINDOW_SIZE_ON:
				result = new ArrowActionIcon(ArrowMode.SIZE);
				break;
			case WINDOW_SIZE_OFF:
				result = new ArrowActionIcon(ArrowMode.SIZE_OFF);
				break;
			case AUTOSCROLL_ON:
				result = new ArrowActionIcon(ArrowMode.AUTO);
				break;
			case AUTOSCROLL_OFF:
				result = new ArrowActionIcon(ArrowMode.AUTO_OFF);
				break;
			case PLAY_TO_ERROR_COLOR:
				result = new ArrowActionIcon(ArrowMode.RUN_TO_CURSOR);
				break;
			case SOURCE_ALT:
				result = new DoublePageIcon(false);
				break;
			case COMPILED_ALT:
				result = new DoublePageIcon(true);
				break;
			case TIMES_VARIATION:
				result = new ErasedBoxIcon();
				break;
			// TIMES_VARIATION and TIMES_APPLICATION_ALT are built the same way, with no arguments,
			// but each call still gives its own ErasedBoxIcon instance.
			case TIMES_APPLICATION_ALT:
				result = new ErasedBoxIcon();
				break;
			// CLOSED and PAIR chevron rows share both float arguments and differ only in the
			// count, 1 versus 2. OPEN keeps the count of 2 and sets both floats to zero.
			case CLOSED_CHEVRON_ROW:
				result = new ChevronRowIcon(0.555f, 0.4f, 1, false);
				break;
			case PAIR_CHEVRON_ROW:
				result = new ChevronRowIcon(0.555f, 0.4f, 2, false);
				break;
			case OPEN_CHEVRON_ROW:
				result = new ChevronRowIcon(0.0f, 0.0f, 2, false);
				break;
			case BLUE_PENCIL:
				result = new StyledIcon();
				break;
			case GRAY_SPOOL:
				result = new SpoolIcon(true);
				break;
			case BLUE_SPOOL:
				result = new SpoolIcon(false);
				break;
			case TEXT_GLYPH_ICON:
				result = new TextGlyphIcon();
				break;
			case RIGHTWARD_HOOK_ARROW:
				result = new RotateArrowIcon(false);
				break;
			case LEFTWARD_HOOK_ARROW:
				result = new RotateArrowIcon(true);
				break;
			case CHEATSHEET_NO_OVER_ACTIVE:
				result = new PageIcon2(PageStyle.HIDDEN, true);
				break;
			case CHEATSHEET_NO_OVER:
				result = new PageIcon2(PageStyle.HIDDEN, false);
				break;
			case BLUE_CURVED_ARROW:
				result = new CurvedArrowIcon();
				break;
			case OPEN_BOOK_ICON:
				result = new OpenBookIcon();
				break;
			case SELECTED_SQUARE_BORDER:
				result = new BorderIcon(true);
				break;
			case UNSELECTED_SQUARE_BORDER:
				result = new BorderIcon(false);
				break;
			case SVG_PAGE:
				result = new PageIcon2(PageStyle.EXTRACT);
				break;
			case BOXED_CHECK:
				result = new CheckIcon();
				break;
			case BLUE_PACKET:
				result = new PackageIcon();
				break;
			case TEXT_FILE:
				result = new DocumentIcon();
				break;
			case ROUND_BUG:
				result = new BugIcon();
				break;
			case DRAGGABLE_GREEN_GUY:
				result = new RunningManIcon();
				break;
			case LEFT_CIRCLE:
				result = new DirectionCircleIcon(Direction2.LEFT);
				break;
			case RIGHT_CIRCLE:
				result = new DirectionCircleIcon(Direction2.RIGHT);
				break;
			case UP_CIRCLE:
				result = new DirectionCircleIcon(Direction2.UP);
				break;
			case DOWN_CIRCLE:
				result = new DirectionCircleIcon(Direction2.DOWN);
				break;
			case TOP_BOTTOM_SPLIT:
				result = new SplitViewIcon(true);
				break;
			case LEFT_RIGHT_SPLIT:
				result = new SplitViewIcon(false);
				break;
			case BLUE_D_SOLID:
				result = new DieFaceIcon(true);
				break;
			case BLUE_D:
				result = new DieFaceIcon(false);
				break;
			case BLUE_CROSS:
				result = new PlusIcon(true);
				break;
			case RAINBOW_CROSS:
				result = new PlusIcon(false);
				break;
			// The boolean separates the plain keys (false) from the BIG and LETTER_SET keys
			// (true), and the int runs from 1 to 4. Only CHEVRON_GLYPH passes 0.
			case LEFT_CHEVRON:
				result = new ChevronArrowsIcon(false, 1);
				break;
			case RIGHT_LEFT_ANGLE:
				result = new ChevronArrowsIcon(false, 2);
				break;
			case FOUR_CHEVRON_ROW_L:
				result = new ChevronArrowsIcon(false, 3);
				break;
			case FOUR_CHEVRON_ROW_R:
				result = new ChevronArrowsIcon(false, 4);
				break;
			case BIG_LEFT_CHEVRON:
				result = new ChevronArrowsIcon(true, 1);
				break;
			case LETTER_SET_LEFT_RIGHT:
				result = new ChevronArrowsIcon(true, 2);
				break;
			case FOUR_BIG_CHEVRON_ROW_L:
				result = new ChevronArrowsIcon(true, 3);
				break;
			case FOUR_BIG_CHEVRON_ROW_R:
				result = new ChevronArrowsIcon(true, 4);
				break;
			case CHEVRON_GLYPH:
				result = new ChevronArrowsIcon(true, 0);
				break;
			case CIRCLE_PAIR_ON:
				result = new CirclePairIcon(true);
				break;
			case CIRCLE_PAIR_OFF:
				result = new CirclePairIcon(false);
				break;
			case ALIGNED_LINE_ROWS_ICON:
				result = new StripedListIcon(true);
				break;
			case STRIPED_LINE_ROWS_ICON:
				result = new StripedListIcon(false);
				break;
			case ALIGNED_ORANGE_ROWS:
				result = new StackedBarsIcon(true);
				break;
			case STRIPED_ORANGE_ROWS:
				result = new StackedBarsIcon(false);
				break;
			case RELOAD_ARROWS:
				result = new ReloadIcon();
				break;
			case CLOSED_FOLDER_MOST_RECENT:
				result = new StackedJarIcon(false);
				break;
			case OPEN_FOLDER_MOST_RECENT:
				result = new StackedJarIcon(true);
				break;
			case FORWARD_DOUBLE_CHEVRON:
				result = new ForwardChevronsIcon(false);
				break;
			case BLUE_FORWARD_CHEVRON:
				result = new ForwardChevronsIcon(true);
				break;
			case ZOOM_IN:
				result = new FunnelIcon(false);
				break;
			case ZOOM_OUT:
				result = new FunnelIcon(true);
				break;
			case INACTIVE_DISABLED:
				result = new SmallDisabledBoxIcon();
				break;
			case FILLED_BULLET:
				result = new SolidIcon();
				break;
			case X_BULLET:
				result = new CrossedBoxIcon();
				break;
			case LIGHT_GRAY_BULLET:
				result = new StripedBoxIcon(false);
				break;
			case DARK_GRAY_BULLET:
				result = new StripedBoxIcon(true);
				break;
			case LETTER_SET:
				result = new FontSizeIcon();
				break;
			// These three keys fall through to one case and pass the key itself, so
			// SplitLayoutIcon receives the key and can tell which of the three was asked for.
			case BLACK_DIE_SPLIT_H:
			case BLACK_D_SPLIT_H:
			case BLACK_D_SPLIT_V:
				result = new SplitLayoutIcon(key);
				break;
			// BLUE_CHEVRON_NAMED and BLUE_CHEVRON differ only in the final boolean, true for the
			// named variant.
			case BLUE_CHEVRON_NAMED:
				result = new ChevronRowIcon(0.33f, 0.4f, 1, true);
				break;
			case BLUE_CHEVRON:
				result = new ChevronRowIcon(0.33f, 0.4f, 1, false);
				break;
			case GEAR:
				result = new FontGlyphIcon();
				break;
			case NAMED_UP_ARROW:
				result = new ReturnArrowIcon();
				break;
			// Any key not listed above goes to IconLoader, including CANVAS, which main requests.
			default:
				result = IconLoader.createIcon(key);
				break;
		}

		return result;
	}

	/**
	 * Fills iconCache lazily: the first call for a key builds the icon through createIcon, and
	 * later calls return that same instance. If createIcon returns null, the lookup finds nothing
	 * on the next call and builds again.
	 */
	public static AutosizedIcon getIcon(final IconKey key) {
		AutosizedIcon result = iconCache.get(key);
		if (result != null)
			return result;

		result = createIcon(key);
		iconCache.put(key, result);
		return result;
	}

	/**
	 * get and load are aliases of getIcon and share its cache.
	 */
	public static AutosizedIcon get(final IconKey key) {
		return getIcon(key);
	}

	public static AutosizedIcon load(final IconKey key) {
		return getIcon(key);
	}

	/**
	 * Uses its own cache, so for the same key it returns a different instance from getIcon.
	 * setManual(true) runs once, when the icon is first built and before it is stored.
	 */
	public static AutosizedIcon getSecondaryIcon(final IconKey key) {
		AutosizedIcon result = manualIconCache.get(key);
		if (result != null)
			return result;

		result = createIcon(key);
		result.setManual(true);
		manualIconCache.put(key, result);
		return result;
	}

	/**
	 * All setup runs inside invokeLater, so the frame and its components are created on the event
	 * dispatch thread.
	 */
	public static void main(final String[] args) {
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				// The resource directory is looked for two levels above the code directory and
				// then two named children down. If that path is missing or is not a directory, the
				// code directory itself becomes the project root.
				File codeDir = JarLocator.getCodeDirectory(IconFactory.class);
				File before = codeDir.getParentFile().getParentFile();
				File can = new File(before, strings[3]);
				File resourceDir = new File(can, strings[4]);
				codeDir = (resourceDir.exists() &&
				resourceDir.isDirectory())
				? resourceDir
				: codeDir;
				// The root is set before the frame and icon panel are created.
				ProjectDirs.setRootDir(codeDir);

				final JFrame frame =
				new BaseFrame(null, ImageKind.G, null);
				frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
				frame.setSize(800, 800);
				final IconGridPanel p = new IconGridPanel();
				frame.getContentPane().add(p);
				final JButton b = new JButton(strings[2]);
				b.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(final ActionEvent e) {
						final AutosizedIcon icon = getIcon(IconKey.CANVAS);
						// Tile size assumes a square grid: the panel height divided by the
						// whole-number square root of the key count, minus one. For example, with
						// 100 keys and an 800-pixel panel, the root is 10, 800/10 is 80, and dim
						// is 79.
						final int dim = p.getHeight() /
						(int) Math.sqrt(IconKey.values().length) - 1;
						// setup gives the icon its dim-by-dim size, which the following paint call
						// then draws at the image origin.
						icon.setup(dim, dim);
						// TYPE_4BYTE_ABGR has an alpha channel, so pixels the icon does not paint
						// stay transparent in the written file.
						BufferedImage image = new BufferedImage(
						dim, dim, BufferedImage.TYPE_4BYTE_ABGR);
						icon.paintIconWithoutResizing(p, image.getGraphics(), 0, 0);
						// An IOException is caught and dropped, so a failed write prints nothing
						// and the frame stays open.
						try {
							File out = new File(strings[5]);
							ImageIO.write(image, strings[0], out);
							System.out.println(strings[6] +
							out.getAbsolutePath());
						} catch (final IOException exception) {
						}
					}
				});
				// The button is added with a layout constraint taken from the string table, beside
				// the grid panel added earlier.
				frame.getContentPane().add(b, strings[1]);
				frame.setVisible(true);
			}
		});
	}

	/**
	 * An EnumMap holds one slot per IconKey constant. Both caches are static, so cached icons stay
	 * alive as long as the class does.
	 */
	private final static Map<IconKey, AutosizedIcon> iconCache
	= new EnumMap<IconKey, AutosizedIcon>(IconKey.class);

	private final static Map<IconKey, AutosizedIcon> manualIconCache
	= new EnumMap<IconKey, AutosizedIcon>(IconKey.class);

	/**
	 * Seven entries, filled once by the static initializer. main uses entry 0 as the image format
	 * name, 1 as a layout constraint, 2 as the button label, 3 and 4 as directory names, 5 as the
	 * output file name and 6 as a message prefix.
	 */
	private static final String[] strings;

	/**
	 * Copies the string into a fresh char array that decodeString changes in place. For a
	 * one-character entry, that single char is first xored with 0x3b.
	 */
	private static char[] toChars(final String str) {
		final char[] result = str.toCharArray();
		if (result.length < 2)
			result[0] ^= 0x3b;
		return result;
	}

	// Decodes one entry of the string table by xoring each char with
	// the seed and a position-dependent mask.
	private static String decodeString(final int index, final char[] result) {
		// The mask repeats every seven positions, so chars 0 and 7 both use 21. Each char is xored
		// once with the xor of seed and mask.
		for (int i = 0; i < result.length; i++) {
			int mask;
			switch (i % 7) {
				case 0:
					mask = 21;
					break;
				case 1:
					mask = 70;
					break;
				case 2:
					mask = 109;
					break;
				case 3:
					mask = 123;
					break;
				case 4:
					mask = 74;
					break;
				case 5:
					mask = 70;
					break;
				default:
					mask = 59;
					break;
			}
			result[i] ^= index ^ mask;
		}
		// intern returns the pooled instance, so equal decoded strings share one object.
		return new String(result).intern();
	}

	// The string table is packed as length-prefixed segments of two
	// encoded strings, the first decoded with seed 30, the second with 87.
	static {
		final String[] strs = new String[7];
		int i = 0;
		String s = "";
		int n = s.length();
		int segmentLength = 3, position = -1, seed = 30;
		boolean secondPart = false;
		while (true) {
			// position starts at -1 and is pre-incremented before the end index is computed, so
			// each substring runs from p to p plus segmentLength. After the read, position points
			// at the char just past the segment, and that char becomes the next segment length.
			strs[i++] = decodeString(seed, toChars(s.substring(++position, position + segmentLength)));
			if ((position += segmentLength) < n) {
				segmentLength = s.charAt(position);
				continue;
			}
			if (secondPart)
				break;
			secondPart = true;
			s = "";
			n = "".length();
			// The second part restarts with a first segment length of 8 and seed 87. The loop ends
			// when that part runs out.
			segmentLength = '\b';
			position = -1;
			seed = 87;
		}

		strings = strs;
	}
}
