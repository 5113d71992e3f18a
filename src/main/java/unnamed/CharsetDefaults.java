package unnamed;

import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.io.File;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.WindowConstants;

/**
 * A level of settings: the global settings ({@link #getInstance()}) and the
 * settings of a project or a language, whose unset values fall back to their
 * parent's. It holds the single settings ({@link #entries}) and the rows of
 * grid settings ({@link #gridEntries}); {@link BaseDialog} edits them, the
 * parsers and formatters read them, and the listeners hear of each change.
 *
 * The first commit holds no table that describes the settings (their labels,
 * kinds and defaults): {@link #entries} and {@link #gridEntries} stay empty
 * until that table is known, and unset values are null.
 */
public class CharsetDefaults implements TextSource2 {

	/** Number of single settings. */
	public static final int ENTRY_COUNT = 108;
	/** Number of columns of a grid row. */
	public static final int GRID_COLUMNS = 64;
	/** Number of grid rows. */
	public static final int rowCount = 4;

	/**
	 * Slots may be null; defaultOf then gives null for that setting.
	 */
	public static final ConfigEntry2[] entries = new ConfigEntry2[ENTRY_COUNT];
	/**
	 * One description per column, shared by every grid row.
	 */
	public static final ConfigEntry2[] gridEntries = new ConfigEntry2[GRID_COLUMNS];
	/** The settings as the print dialog describes them. */
	public static final ConfigEntry2[] settingDescriptions = entries;

	/** Units of the page margins: values are kept in inches. */
	public static final UnitInfo[] units = {
		new UnitInfo("in", 1.0, 0.0),
		new UnitInfo("cm", 2.54, 0.0),
		new UnitInfo("mm", 25.4, 0.0),
		new UnitInfo("pt", 72.0, 0.0),
	};

	/** Titles of the flags of a flag setting (none known: see the class comment). */
	public static final String[] flagOptions = new String[0];

	/** Font family names, for the settings that name a font (see {@link #loadChoiceNames()}). */
	public static final List<String> choiceNames = new ArrayList<>();

	/**
	 * Handed out as copies, so callers may change the arrays they get.
	 */
	private static final String[] INT_ITEMS = {"8", "9", "10", "11", "12", "14", "16", "18", "20", "24", "28", "32", "40", "48"};
	private static final String[] DOUBLE_ITEMS = {"0.5 x", "0.75 x", "1.0 x", "1.25 x", "1.5 x", "2.0 x", "3.0 x"};

	/** Is told of changed settings: un-toggles the tool bar button that shows the settings dialog. */
	public interface Toggle {
		void setToggled(boolean on);
	}

	private static CharsetDefaults instance;

	public final CharsetDefaults parent;
	public final Object[] values = new Object[ENTRY_COUNT];
	public final boolean[] selected = new boolean[ENTRY_COUNT];
	/** The values this level hands down to its children where they set none. */
	public final Object[] defaults = new Object[ENTRY_COUNT];
	/**
	 * Grid arrays are indexed row first, then column.
	 */
	public final Object[][] gridValues = new Object[rowCount][GRID_COLUMNS];
	public final boolean[][] gridSelected = new boolean[rowCount][GRID_COLUMNS];
	public final Object[][] gridDefaults = new Object[rowCount][GRID_COLUMNS];
	public Toggle settingsToggle;
	/** The print dialog shows only the diagram page. */
	public boolean printCsdOnly;

	private final List<ActionCallbacks> listeners = new ArrayList<>();
	private int language;

	/** Settings of the given language, below the global settings. */
	public CharsetDefaults(int language) {
		// Creates the global settings first when needed, so a language level always has a parent.
		this(getInstance(), language);
	}

	private CharsetDefaults(CharsetDefaults parent, int language) {
		this.parent = parent;
		this.language = language;
		for (int i = 0; i < ENTRY_COUNT; i++) {
			// defaults holds the parent's value as it is now; later changes of the parent do not
			// reach it.
			values[i] = defaultOf(entries[i]);
			defaults[i] = parent != null ? parent.effectiveValue(i) : values[i];
		}
		for (int r = 0; r < rowCount; r++)
			for (int c = 0; c < GRID_COLUMNS; c++) {
				gridValues[r][c] = defaultOf(gridEntries[c]);
				// Grid defaults copy the parent's grid defaults, not its grid values.
				gridDefaults[r][c] = parent != null ? parent.gridDefaults[r][c] : gridValues[r][c];
			}
	}

	/** The global settings, the root of every chain. */
	public static synchronized CharsetDefaults getInstance() {
		// The root has no parent and language 0.
		if (instance == null) instance = new CharsetDefaults(null, 0);
		return instance;
	}

	public boolean isGlobal() {
		return parent == null;
	}

	private static Object defaultOf(ConfigEntry2 entry) {
		return entry == null ? null : entry.defaultValue;
	}

	/** The value of a setting: this level's where it is set here, else the parent's, else the default. */
	private Object effectiveValue(int index) {
		// A level answers for itself when the setting is selected here or it is the root; a
		// selected null falls back to the description's default, not to the parent.
		if (selected[index] || parent == null) return values[index] != null ? values[index] : defaultOf(entries[index]);
		return parent.effectiveValue(index);
	}

	public String lookup(int index) {
		Object v = effectiveValue(index);
		return v == null ? null : v.toString();
	}

	/** The setting as a whole number (0 where it is not one). */
	public int getIntValue(int index) {
		Object v = effectiveValue(index);
		// A number is truncated by intValue (2.7 gives 2); text such as " 12 " is trimmed and
		// parsed; anything else gives 0.
		if (v instanceof Number) return ((Number) v).intValue();
		try {
			return v == null ? 0 : Integer.parseInt(v.toString().trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** Whether a yes/no setting is on. */
	public boolean isEnabled(int index) {
		Object v = effectiveValue(index);
		if (v instanceof Boolean) return (Boolean) v;
		// Text is on only for "true" in any case; null and other text are off.
		if (v instanceof BoolBox) return ((BoolBox) v).value();
		return v != null && Boolean.parseBoolean(v.toString().trim());
	}

	public int getLanguage() {
		return language;
	}

	/** Whether an optional language part (a yes/no setting) is switched on, for the tokenizers. */
	@Override
	public boolean hasPart(int part) {
		// A part number is a setting index.
		return isEnabled(part);
	}

	/** Switches these settings to another language and tells the listeners. */
	public void configure(int language) {
		this.language = language;
		// -1 tells the listeners that any setting may have changed.
		fireChanged(-1);
	}

	/** Whether any print option (settings 13 to 20) is set at this level. */
	public boolean hasPrintOptions() {
		// Both bounds are included.
		return anySelected(13, 20);
	}

	/** Whether any print attribute (settings 25 to 43) is set at this level. */
	public boolean hasPrintAttributes() {
		return anySelected(25, 43);
	}

	private boolean anySelected(int from, int to) {
		for (int i = from; i <= to; i++)
			if (selected[i]) return true;
		return false;
	}

	public void addListener(ActionCallbacks listener) {
		listeners.add(listener);
	}

	public void removeListener(ActionCallbacks listener) {
		listeners.remove(listener);
	}

	/** Tells the listeners that a setting (or, for -1, all of them) changed. */
	public void fireChanged(int index) {
		// Listeners are called from a copy, so one may add or remove listeners while it is told.
		List<ActionCallbacks> copy = new ArrayList<>(listeners);
		// Every listener hears onStart before any onResult, and onFinish after all results.
		for (ActionCallbacks l : copy) l.onStart();
		// For -1 the value passed is that of setting 0.
		for (ActionCallbacks l : copy) l.onResult(index, lookup(Math.max(index, 0)), null);
		for (ActionCallbacks l : copy) l.onFinish();
	}

	/** A listener that passes every change of these settings on to the global settings' listeners. */
	public static ActionCallbacks standard() {
		return new ActionCallbacks() {
			@Override
			public void onStart() {
			}

			@Override
			public void onResult(int index, String value, String message) {
				// Added to the global settings, this would forward to itself without end.
				getInstance().fireChanged(index);
			}

			@Override
			public void onFinish() {
			}
		};
	}

	/** Hides (HIDE_ON_CLOSE) or disposes (DISPOSE_ON_CLOSE) the settings dialogs of this level. */
	public void closeDialog(int operation) {
		for (Window w : Window.getWindows()) {
			// Only dialogs owned by this level are touched.
			if (w instanceof BaseDialog && ((BaseDialog) w).owner == this) {
				// Any other operation hides the dialog.
				if (operation == WindowConstants.DISPOSE_ON_CLOSE) w.dispose();
				else w.setVisible(false);
			}
		}
		// The button is un-toggled even when no dialog was found.
		if (settingsToggle != null) settingsToggle.setToggled(false);
	}

	public void close() {
		closeDialog(WindowConstants.DISPOSE_ON_CLOSE);
		listeners.clear();
	}

	/** Fails on a missing argument of a settings call (numbered from 1). */
	public void reportNullArgument(int position) {
		throw new IllegalArgumentException("argument " + position + " is null");
	}

	/** Fills {@link #choiceNames} with the font families of the system, once. */
	public static synchronized void loadChoiceNames() {
		// A filled list is kept; a headless system leaves it empty, so a later call tries again.
		if (!choiceNames.isEmpty()) return;
		if (GraphicsEnvironment.isHeadless()) return;
		choiceNames.addAll(Arrays.asList(GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames()));
	}

	/** Font sizes offered by the size menus. */
	public static Object[] getIntItems() {
		return INT_ITEMS.clone();
	}

	/** Scales offered by the scale menus ("1.5 x"). */
	public static Object[] getDoubleItems() {
		return DOUBLE_ITEMS.clone();
	}

	/**
	 * The folders that settings lines refer to by a digit: the install root,
	 * its resources, the settings cache and the user's home.
	 */
	public static File[] getFiles() {
		String home = System.getProperty("user.home");
		// Indexed by the digit; the home entry is null when user.home is unset.
		return new File[] {ProjectDirs.getRootDir(), ProjectDirs.getResDir(), ProjectDirs.getCacheDir(),
			home == null ? null : new File(home)};
	}

	/** The charset files are read and written in when no other is chosen. */
	public static Charset getDefaultCharset() {
		return CharsetUtils.detectDefaultCharset();
	}

	/**
	 * All three charset getters give the same answer.
	 */
	public static Charset getDefault() {
		return getDefaultCharset();
	}

	public static Charset defaultCharset() {
		return getDefaultCharset();
	}
}
