package solsavo.viewer.presentation;

import java.awt.BorderLayout;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.accessibility.AccessibleContext;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToolBar;

import solsavo.KeyMovement;
import solsavo.viewer.ViewerCreateData;
import solsavo.viewer.ViewerInitData;
import solsavo.viewer.ViewerRoot;
import solsavo.viewer.jgrdi.DebugContext;
import solsavo.viewer.jgrdi.Value;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import unnamed.GridBagPanel;
import unnamed.ParseFailure;
import unnamed.ToggleIconButton;
import unnamed.OrientedToolBar;
import unnamed.XmlHelper;

/**
 * Base of the presentation viewers, which draw a structure as boxes and links. It holds the
 * display settings (one set per viewer class, copied into each viewer, saved with the viewer where
 * they differ), the main root panel that takes the focus and the cursor keys, and the tool bar
 * with the size label.
 *
 * @param <S> the settings type of the view
 */
public abstract class PresentationView<S extends PresentationView.Settings> extends ViewerRoot
        implements KeyMovement
{
    /** Display settings of a presentation view. */
    public static class Settings implements Cloneable
    {
        public boolean showVertical;
        public boolean showReversed;
        public boolean showRound;
        public boolean showSimple;
        public boolean showEmbedded;

        public Settings()
        {
        }

        /** Returns an independent copy of these settings. */
        public Settings getCopy()
        {
            try
            {
                return (Settings) clone();
            }
            catch (CloneNotSupportedException e)
            {
                // Settings implements Cloneable, so clone cannot fail here. The copy is shallow,
                // which is independent for these boolean fields.
                throw new InternalError(e);
            }
        }
    }

    /** The focusable panel that holds the view's drawing component. */
    @SuppressWarnings("serial")
    public class MainRoot extends JPanel
    {
        public MainRoot()
        {
            super(new BorderLayout());
            setOpaque(false);
            setFocusable(true);
        }

        /** Repaints the focus indication and updates the navigation help. */
        public void focusChanged()
        {
            List<? extends String> navInfo = getNavInfo();
            // A null or empty list clears the description instead of setting an empty string.
            getAccessibleContext().setAccessibleDescription(
                    navInfo == null || navInfo.isEmpty() ? null : String.join("\n", navInfo));
            repaint();
        }
    }

    /**
     * Default settings per concrete viewer class. Access is synchronized on the map itself.
     */
    private static final Map<Class<?>, Settings> perClassSettings = new HashMap<>();

    private static final String VERTICAL = "vertical";
    private static final String REVERSED = "reversed";
    private static final String ROUND = "round";
    private static final String SIMPLE = "simple";
    private static final String EMBEDDED = "embedded";

    /** Whether the main root stretches to the viewport's height and width. */
    boolean tracksViewportHeight;
    boolean tracksViewportWidth;
    /** The main root: the focusable panel of the view. */
    JComponent normalPanel;
    /** The drawing component made by {@link #createGui()}. */
    JComponent listComponent;

    private final int elementChars;
    private final int numValues;
    private boolean valuesAreObjects;
    private S currentSettings;
    private S refSettings;
    private JToolBar toolBar;
    private JLabel sizeLabel;

    /**
     * @param createData creation data of the viewer
     * @param elementChars the number of characters an element is wide
     * @param numValues the number of values shown per element
     * @param tracksViewportWidth whether the view stretches to the viewport's width
     * @param tracksViewportHeight whether the view stretches to the viewport's height
     */
    public PresentationView(ViewerCreateData createData, int elementChars, int numValues,
            boolean tracksViewportWidth, boolean tracksViewportHeight)
    {
        // The subviewer flag is set only when creation data exists and supports subviewers.
        super(true, createData != null && createData.supportsSubViewers()
                ? EnumSet.of(CreationFlags.FOCUS, CreationFlags.SUBVIEWER)
                : EnumSet.of(CreationFlags.FOCUS));
        this.elementChars = elementChars;
        this.numValues = numValues;
        this.tracksViewportWidth = tracksViewportWidth;
        this.tracksViewportHeight = tracksViewportHeight;
    }

    //------------------------------------------------------------------------[ for subclasses ]

    /** Creates the default settings of the viewer class. */
    protected abstract S createGlobalSettings();

    /** Returns a copy of the given settings. */
    protected abstract S getSettingsCopy(S settings);

    /** Creates the component that draws the structure. */
    public abstract JPanel createGui();

    /** Returns the lines that describe the keys of the view in its current state. */
    public abstract List<? extends String> getNavInfo();

    /** Whether primitive values are never shown in the simple form. */
    public boolean noSimpleForPrimitives()
    {
        return false;
    }

    /** Shows the value selected in the view in the subviewer. */
    public void setSelectionViewValue(int index, Value value, DebugContext context, String marker,
            String label, boolean ownerIsObject)
    {
        // This default shows only the value. The index, marker, label and owner flag are unused
        // here.
        setSubViewValue(context, value, false);
    }

    //------------------------------------------------------------------------------[ settings ]

    /** The settings shared by new viewers of this class; changes apply to later viewers. */
    @SuppressWarnings("unchecked")
    protected S getPerClassSettings()
    {
        synchronized (perClassSettings)
        {
            // Created once per class on first use. The cast relies on each class's
            // createGlobalSettings returning its own settings type.
            return (S) perClassSettings.computeIfAbsent(getClass(), c -> createGlobalSettings());
        }
    }

    /** The settings of this viewer. */
    protected S getCurrentSettings()
    {
        // This is a copy, so changing this viewer's settings never changes the per-class defaults.
        if (currentSettings == null)
            currentSettings = getSettingsCopy(getPerClassSettings());
        return currentSettings;
    }

    /** The settings this viewer started with; only differences from them are saved. */
    protected S getRefSettings()
    {
        // Taken on first call. build takes it before the saved settings are read, so it holds the
        // class defaults.
        if (refSettings == null)
            refSettings = getSettingsCopy(getPerClassSettings());
        return refSettings;
    }

    /** Reads the saved settings of this viewer. */
    protected void init(Element settingsNode)
    {
        S settings = getCurrentSettings();
        try
        {
            // A setting missing from the element keeps the value already held.
            settings.showVertical = XmlHelper.getBooleanOrDefault(settingsNode, VERTICAL, true, settings.showVertical);
            settings.showReversed = XmlHelper.getBooleanOrDefault(settingsNode, REVERSED, true, settings.showReversed);
            settings.showRound = XmlHelper.getBooleanOrDefault(settingsNode, ROUND, true, settings.showRound);
            settings.showSimple = XmlHelper.getBooleanOrDefault(settingsNode, SIMPLE, true, settings.showSimple);
            settings.showEmbedded = XmlHelper.getBooleanOrDefault(settingsNode, EMBEDDED, true, settings.showEmbedded);
        }
        catch (ParseFailure e)
        {
            // The settings read so far stay; the rest keep their values.
        }
    }

    @Override
    public boolean toXML(Document document, Element stateElement)
    {
        // Uses |= rather than ||, so every setting is still appended after an earlier one was
        // written.
        boolean written = super.toXML(document, stateElement);
        S current = getCurrentSettings();
        S ref = getRefSettings();
        written |= appendIfChanged(document, stateElement, VERTICAL, current.showVertical, ref.showVertical);
        written |= appendIfChanged(document, stateElement, REVERSED, current.showReversed, ref.showReversed);
        written |= appendIfChanged(document, stateElement, ROUND, current.showRound, ref.showRound);
        written |= appendIfChanged(document, stateElement, SIMPLE, current.showSimple, ref.showSimple);
        written |= appendIfChanged(document, stateElement, EMBEDDED, current.showEmbedded, ref.showEmbedded);
        return written;
    }

    private static boolean appendIfChanged(Document document, Element element, String name,
            boolean value, boolean refValue)
    {
        // Settings equal to the reference are not written. When loaded, they then take the class
        // defaults again.
        if (value == refValue)
            return false;
        XmlHelper.appendBoolean(document, element, name, value);
        return true;
    }

    public boolean showVertical()
    {
        return getCurrentSettings().showVertical;
    }

    public boolean showReversed()
    {
        return getCurrentSettings().showReversed;
    }

    public boolean showRound()
    {
        return getCurrentSettings().showRound;
    }

    public boolean showEmbedded()
    {
        return getCurrentSettings().showEmbedded;
    }

    /** Whether values are shown in the simple form; primitives may be excluded. */
    public boolean showSimple()
    {
        // Object values always follow the setting. A subclass can turn the simple form off for
        // primitives.
        return getCurrentSettings().showSimple && (valuesAreObjects || !noSimpleForPrimitives());
    }

    public boolean valuesAreObjects()
    {
        return valuesAreObjects;
    }

    /** Sets whether the shown values are objects; returns whether that changed. */
    public boolean setValuesAreObjects(boolean objects)
    {
        // Returns false when the value is unchanged.
        if (valuesAreObjects == objects)
            return false;
        valuesAreObjects = objects;
        return true;
    }

    /** The width of an element, in characters. */
    public int getElementChars()
    {
        return elementChars;
    }

    /** The number of values shown per element. */
    public int getNumValuesPerNode()
    {
        return numValues;
    }

    //-----------------------------------------------------------------------------------[ GUI ]

    @Override
    public void build(ViewerInitData initData, Element viewerElement)
    {
        // Order matters: both copies must exist before init applies saved values. Otherwise the
        // reference would include them and toXML would miss the differences.
        getCurrentSettings();
        getRefSettings();
        if (viewerElement != null)
            init(viewerElement);
        super.build(initData, viewerElement);
    }

    @Override
    public void buildGui(JPanel mainPanel)
    {
        super.buildGui(mainPanel);
        toolBar = new OrientedToolBar();
        toolBar.setFloatable(false);
        sizeLabel = new JLabel();
        GridBagPanel controls = new GridBagPanel();
        controls.add(toolBar, 1411);
        controls.add(sizeLabel, 1411);

        // The root is the focusable component. It gets the focus listener and the cursor key
        // bindings before the drawing component is added to its centre.
        MainRoot root = new ScrollableRootView(this);
        root.addFocusListener(new RootFocusListener(root, this));
        KeyMovement.setup(root, this);
        normalPanel = root;
        listComponent = createGui();
        root.add(listComponent, BorderLayout.CENTER);

        mainPanel.setLayout(new BorderLayout());
        mainPanel.add(root, BorderLayout.CENTER);
        getVIData().setControls(controls);
    }

    /** Adds a button to the view's tool bar. */
    public void addToolBarButton(ToggleIconButton button)
    {
        // Valid only after buildGui has created the tool bar.
        toolBar.add(button);
    }

    /** Shows the size of the structure in the tool bar. */
    public void setSizeLabelText(String text)
    {
        // Calls made before the GUI is built are ignored.
        if (sizeLabel != null)
            sizeLabel.setText(text);
    }

    /** The accessible context of the main root, or of the main panel before it is built. */
    public AccessibleContext getAccessibleMainContext()
    {
        // Before buildGui the main root does not exist yet.
        JComponent root = normalPanel != null ? normalPanel : getMainPanel();
        return root.getAccessibleContext();
    }

    @Override
    public void updateGui()
    {
        // Does nothing until createGui has run.
        if (listComponent != null)
            listComponent.repaint();
    }

}
