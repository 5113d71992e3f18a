/*
 * Picks and shows a structure view for a debugged object whose class, or the nearest superclass
 * found, has a registered view configuration. Both getPriority and updateState list the
 * configuration's structure types in group order and score each by the weights of the object's
 * fields that its expressions read. updateState identifies the structure again when a reset is
 * requested, when there is no view, or when the class changes; replaceView then makes the inner
 * view and builds it on the Swing event thread inside the content panel, through InnerInitData.
 * Later updates go to the inner view, wrapped in ResetUpdateData when a refresh was requested. The
 * type combo box lists the choices, and picking another one sets resetRequested and asks for an
 * update.
 */
package solsavo.viewer.presentation;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Point;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;
import java.util.regex.Pattern;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import solsavo.viewer.Anchor;
import solsavo.viewer.LabelHorzPosition;
import solsavo.viewer.LabelVertPosition;
import solsavo.viewer.SubviewerPosition;
import solsavo.viewer.ViewerCreateData;
import solsavo.viewer.ViewerException;
import solsavo.viewer.ViewerInitData;
import solsavo.viewer.ViewerPriorityData;
import solsavo.viewer.ViewerRoot;
import solsavo.viewer.ViewerUpdateData;
import solsavo.viewer.ViewerUpdateType;
import solsavo.viewer.ViewerValueData;
import solsavo.viewer.jgrdi.DebugContext;
import solsavo.viewer.jgrdi.Field;
import solsavo.viewer.jgrdi.Scope;
import solsavo.viewer.jgrdi.Type;
import solsavo.viewer.jgrdi.Value;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import unnamed.ViewConfig;

/**
 * The Structure Identifier: a viewer for objects whose class has a view configuration. The
 * configuration names, in groups, the ways the object can be seen (as a linked list, an array, a
 * hash table or a binary tree, each described by the expressions that reach its parts); the
 * identifier picks the one the names of the object's fields fit best (the user may pick another),
 * and shows the object in the matching view.
 */
public class GenericLinkedViewBase extends ViewerRoot
{
    /** A way to see a structure; it makes the view. */
    public abstract static class StructureType
    {
        /** The names of the structure's fields shown with it, or null. */
        public final List<String> displayFields;
        /** The expressions that reach the structure's parts. */
        private final String[] expressions;

        /**
         * The expressions are kept as given, before any ';' split, and are used only by reads;
         * null entries are skipped there.
         */
        StructureType(List<String> displayFields, String... expressions)
        {
            this.displayFields = displayFields;
            this.expressions = expressions;
        }

        /** Whether one of the structure's expressions reads the named field. */
        boolean reads(String field)
        {
            // The word boundaries mean "next" matches "node.next" but not "nextNode", and quoting
            // makes any special characters in the name literal.
            Pattern name = Pattern.compile("\\b" + Pattern.quote(field) + "\\b");
            for (String expression : expressions)
                if (expression != null && name.matcher(expression).find())
                    return true;
            return false;
        }

        /** Makes the view of an object of the given class. */
        abstract ViewerRoot createView(GenericLinkedViewBase outer, ViewerCreateData data, String className);

        /**
         * Views get an empty list instead of null.
         */
        List<String> fields()
        {
            return displayFields == null ? Collections.emptyList() : displayFields;
        }
    }

    /** A linked list: the first node, the links forward (and back) and the values of a node. */
    public class ListStructureType extends StructureType
    {
        public final String wrapperExpression;
        public final String forwardLinkExpression;
        public final String[] valueExpression;
        public final String backwardLinkExpression;
        public final String[] textExpression;
        public final String tailField;
        public final String nodeType;
        public final boolean firstNodeLinksToLast;
        public final boolean lastNodeLinksToFirst;
        public final int labels;

        public ListStructureType(String wrapperExpression, String forwardLinkExpression, String valueExpression,
                String backwardLinkExpression, String textExpression, String tailField, String nodeType,
                boolean firstNodeLinksToLast, boolean lastNodeLinksToFirst, int labels, List<String> displayFields)
        {
            // The tail field name is scored like an expression, so a field with exactly that name
            // counts; the text expression and node type do not count toward identification.
            super(displayFields, wrapperExpression, forwardLinkExpression, valueExpression, backwardLinkExpression,
                    tailField);
            this.wrapperExpression = wrapperExpression;
            this.forwardLinkExpression = forwardLinkExpression;
            this.valueExpression = split(valueExpression);
            this.backwardLinkExpression = backwardLinkExpression;
            this.textExpression = split(textExpression);
            // A null tail field becomes an empty string.
            this.tailField = tailField == null ? "" : tailField;
            this.nodeType = nodeType;
            this.firstNodeLinksToLast = firstNodeLinksToLast;
            this.lastNodeLinksToFirst = lastNodeLinksToFirst;
            this.labels = labels;
        }

        /** The field the wrapper expression reads, when it reads a single field of the structure. */
        public String getWrapperField()
        {
            String expression = wrapperExpression == null ? "" : wrapperExpression.trim();
            // Keeps the part after the last dot, or the whole string when there is none:
            // "list.head" and "head" both give "head". "a.b()" gives null, because the parentheses
            // are not identifier characters, and so does a blank expression.
            String field = expression.substring(expression.lastIndexOf('.') + 1);
            return field.isEmpty() || !field.chars().allMatch(Character::isJavaIdentifierPart) ? null : field;
        }

        @Override
        ViewerRoot createView(GenericLinkedViewBase outer, ViewerCreateData data, String className)
        {
            return new LinkedStructureView(outer, data, this, className, nodeType, fields());
        }
    }

    /** A structure that keeps its elements in an array. */
    public static class ArrayStructureType extends StructureType
    {
        public final String sizeExpression;
        public final String elementExpression;
        public final String elementUsedExpression;
        public final String elementTextExpression;

        public ArrayStructureType(String sizeExpression, String elementExpression, String elementUsedExpression,
                String elementTextExpression, List<String> displayFields)
        {
            // The element text expression takes no part in identification.
            super(displayFields, sizeExpression, elementExpression, elementUsedExpression);
            this.sizeExpression = sizeExpression;
            this.elementExpression = elementExpression;
            this.elementUsedExpression = elementUsedExpression;
            this.elementTextExpression = elementTextExpression;
        }

        @Override
        ViewerRoot createView(GenericLinkedViewBase outer, ViewerCreateData data, String className)
        {
            return new ArrayStructureView(data, this, className, fields());
        }
    }

    /** A hash table: an array of buckets, each a chain of entries. */
    public static class HashTableStructureType extends StructureType
    {
        public final String sizeExpression;
        public final String elementExpression;
        public final String firstExpression;
        public final String nextExpression;
        public final String[] valueExpression;
        public final String nodeArrayField;
        public final String[] textExpression;
        /** Whether the buckets are wrappers whose first entry the first expression reaches. */
        public final boolean wrappers;

        public HashTableStructureType(String sizeExpression, String elementExpression, String firstExpression,
                String nextExpression, String valueExpression, String nodeArrayField, String textExpression,
                List<String> displayFields)
        {
            super(displayFields, sizeExpression, elementExpression, firstExpression, nextExpression, valueExpression,
                    nodeArrayField);
            this.sizeExpression = sizeExpression;
            this.elementExpression = elementExpression;
            this.firstExpression = firstExpression;
            // A null next expression becomes an empty string.
            this.nextExpression = nextExpression == null ? "" : nextExpression;
            this.valueExpression = split(valueExpression);
            this.nodeArrayField = nodeArrayField;
            this.textExpression = split(textExpression);
            // True whenever the first expression has non-blank text.
            this.wrappers = !isBlank(firstExpression);
        }

        @Override
        ViewerRoot createView(GenericLinkedViewBase outer, ViewerCreateData data, String className)
        {
            return new HashTableView(data, this, className, null, fields());
        }
    }

    /** A binary tree: the root, the links to the children and the values of a node. */
    public static class BinaryTreeStructureType extends StructureType
    {
        public final String rootExpression;
        public final String leftExpression;
        public final String rightExpression;
        public final String[] valueExpression;
        public final String colorExpression;
        public final String dummyExpression;
        public final String rootNodeField;
        public final String[] textExpression;
        public final String nodeType;
        public final String leftLabel;
        public final String rightLabel;

        public BinaryTreeStructureType(String rootExpression, String leftExpression, String rightExpression,
                String valueExpression, String colorExpression, String dummyExpression, String rootNodeField,
                String textExpression, String nodeType, String leftLabel, String rightLabel,
                List<String> displayFields)
        {
            // The dummy, text and label expressions are not scored; the color expression and the
            // root node field are.
            super(displayFields, rootExpression, leftExpression, rightExpression, valueExpression, colorExpression,
                    rootNodeField);
            this.rootExpression = rootExpression;
            this.leftExpression = leftExpression;
            this.rightExpression = rightExpression;
            this.valueExpression = split(valueExpression);
            this.colorExpression = colorExpression;
            this.dummyExpression = dummyExpression;
            this.rootNodeField = rootNodeField;
            this.textExpression = split(textExpression);
            this.nodeType = nodeType;
            this.leftLabel = leftLabel;
            this.rightLabel = rightLabel;
        }

        @Override
        ViewerRoot createView(GenericLinkedViewBase outer, ViewerCreateData data, String className)
        {
            return new BinaryTreeStructureView(data, this, fields());
        }
    }

    /** Passes the inner view's init calls on, but keeps its panels inside the identifier. */
    private final class InnerInitData implements ViewerInitData
    {
        /**
         * Each call goes straight to the identifier's init data, except for the panel calls.
         */
        @Override public boolean isIndexable() { return viData.isIndexable(); }
        @Override public void setIndexable(boolean indexable) { viData.setIndexable(indexable); }
        @Override public String getExpression() { return viData.getExpression(); }
        @Override public boolean getNeedParen() { return viData.getNeedParen(); }
        @Override public String getName() { return viData.getName(); }
        /**
         * The inner view treats the identifier's content panel as its main panel.
         */
        @Override public JComponent getMainPanel() { return content; }
        @Override public Scope getScope() { return viData.getScope(); }
        @Override public boolean getAutoUpdate() { return viData.getAutoUpdate(); }
        @Override public void update() { viData.update(); }
        @Override public void setAutoUpdate(boolean autoUpdate) { viData.setAutoUpdate(autoUpdate); }
        @Override public void setAnchor(Anchor anchor, boolean selected) { viData.setAnchor(anchor, selected); }
        @Override public void setControls(JComponent controls) { viData.setControls(controls); }
        @Override public void stateChanged() { viData.stateChanged(); }

        @Override
        public void setLabelPos(Point labelPoint, LabelHorzPosition labelHorz, LabelVertPosition labelVert,
                Point anchorPoint, LabelHorzPosition anchorHorz, LabelVertPosition anchorVert)
        {
            viData.setLabelPos(labelPoint, labelHorz, labelVert, anchorPoint, anchorHorz, anchorVert);
        }

        @Override
        public void setMainPanel(JComponent panel, int skip)
        {
            showInner(panel);
        }

        @Override
        public void setPanels(JComponent top, JComponent middle, JComponent bottom, int skip)
        {
            // Only the top panel is placed in the content panel.
            showInner(top);
        }

        @Override
        public void setSubviewPanel(JComponent panel, SubviewerPosition where)
        {
            viData.setSubviewPanel(panel, where);
        }
    }

    /** An update that resets the view: the structure is read again from the start. */
    private static final class ResetUpdateData implements ViewerUpdateData
    {
        private final ViewerUpdateData data;

        ResetUpdateData(ViewerUpdateData data)
        {
            this.data = data;
        }

        @Override public boolean isDebug() { return data.isDebug(); }
        /**
         * The only difference from the wrapped data: every update reports a reset.
         */
        @Override public boolean isReset() { return true; }
        @Override public ViewerUpdateType getUpdateType() { return data.getUpdateType(); }
        @Override public int getAnimationStep() { return data.getAnimationStep(); }
        @Override public int getAnimationSteps() { return data.getAnimationSteps(); }
        @Override public void setAnimationKey(Object key) { data.setAnimationKey(key); }
        @Override public void killAnimations() { data.killAnimations(); }
        @Override public void setAnimationSteps(int steps) { data.setAnimationSteps(steps); }
        @Override public void setDelay(int delay) { data.setDelay(delay); }
        @Override public void setInitialDelay(int delay) { data.setInitialDelay(delay); }
        @Override public void setFinalDelay(int delay) { data.setFinalDelay(delay); }
        @Override public void changeIndexes(String newIndexes) { data.changeIndexes(newIndexes); }
    }

    /**
     * Configurations keyed by name, which findConfig compares with type names; registering the
     * same name again replaces the earlier configuration.
     */
    private static final Map<String, ViewConfig> configs = new ConcurrentHashMap<>();
    /**
     * Shared by every identifier instance.
     */
    private static Consumer<Component> helpResponder;

    final ViewerCreateData createData;
    /** The init data of the identifier, set when it is built. */
    ViewerInitData viData;
    /** Set to drop the view and identify the structure again at the next update. */
    boolean resetRequested;
    /** Set to read the whole structure again at the next update. */
    boolean refreshRequested;

    /**
     * Holds the inner view's panel, in the center of the main panel under the button bar.
     */
    private final JPanel content = new JPanel(new BorderLayout());
    private final JComboBox<String> typeChoice = new JComboBox<>();
    /**
     * The ways listed in the combo box, in the same order, so a combo index is also an index here.
     * It is written by replaceView and read by the combo's listener on the event thread.
     */
    private volatile List<NamedType> choices = Collections.emptyList();
    private volatile ViewerRoot view;
    private volatile NamedType viewType;
    /**
     * The class name of the last identified value; a different name triggers identification again.
     */
    private String className;
    /**
     * The viewer element given to build, passed on to every inner view that is built.
     */
    private Element savedState;

    public GenericLinkedViewBase(ViewerCreateData createData)
    {
        super(false, EnumSet.of(CreationFlags.FOCUS));
        this.createData = createData;
    }

    /** Registers the view configuration of the class it names. */
    public static void addViewConfig(ViewConfig config)
    {
        // put replaces any configuration with the same name.
        configs.put(config.getName(), config);
    }

    /** Sets what shows the identifier's help; it gets the component to show it over. */
    public static void setHelpResponder(Consumer<Component> responder)
    {
        helpResponder = responder;
    }

    /** Whether an expression of a structure type is left out. */
    public static boolean isEmptyExpression(String expression) throws ViewerException
    {
        return isBlank(expression);
    }

    private static boolean isBlank(String s)
    {
        return s == null || s.trim().isEmpty();
    }

    private static String[] split(String expressions)
    {
        // Arrays made here always have at least one entry, so index 0 is always valid.
        if (isBlank(expressions))
            return new String[] { "" };
        // "a;;b" gives "a", "" and "b", while String.split drops trailing empty pieces, so "a;"
        // gives only "a".
        return expressions.split(";");
    }

    /** The value of the named field of an object, or null when it has no such field. */
    public Value getSubValue(DebugContext context, Value object, String field) throws ViewerException
    {
        try
        {
            // Any ViewerException, not only a missing field, results in null.
            return object.getFieldValue(context, field);
        }
        catch (ViewerException e)
        {
            return null;
        }
    }

    //---------------------------------------------------------------------------[ viewer ]

    @Override
    public String getViewName()
    {
        return "Structure Identifier";
    }

    /**
     * For objects whose class has a view configuration: high, and the higher the more sure the identifier is of
     * the structure; otherwise not offered.
     */
    @Override
    public int getPriority(ViewerPriorityData data)
    {
        Value value = data.getValue();
        DebugContext context = data.getDebugContext();
        // Values that are null, not objects, or lack a debug context are not offered.
        if (value == null || context == null || !value.isObject())
            return 0;
        Type type = value.getType(context);
        List<NamedType> found = structures(findConfig(type, context));
        if (found.isEmpty())
            return 0;
        double[] confidence = new double[1];
        identify(found, type, confidence);
        // The base is 30, plus ten times the confidence, rounded, with a floor of 1. A confidence
        // of 2.5 gives 55; a confidence of -4 gives -10, which the floor raises to 1.
        return Math.max(1, 30 + (int) Math.round(10 * confidence[0]));
    }

    /** The ways the configuration names to see an object, in its order. */
    private static List<NamedType> structures(ViewConfig config)
    {
        // Every structure is paired with its group's name, so the structures of one group share a
        // name; a null configuration gives an empty list.
        List<NamedType> found = new ArrayList<>();
        if (config != null)
            for (var group : config.getGroups())
                for (StructureType structure : group.getStructures())
                    found.add(new NamedType(group.getName(), structure));
        return found;
    }

    /**
     * A field's weight: the weight less the threshold of the name test its name matches first, 0 when none does.
     */
    private static FieldWeight weigh(Field field)
    {
        // The tables are tried in this order, and the first table with a match decides the weight,
        // even if a later table would also match.
        for (TestAndIndex[] tests : new TestAndIndex[][] { TestTables.emptyTests, TestTables.classTests,
                TestTables.methodTests, TestTables.fieldTests, TestTables.parameterTests, TestTables.returnTests,
                TestTables.constructorTests, TestTables.annotationTests })
        {
            int index = TestAndIndex.getMatch(tests, field.getName());
            // The weight is the value of the true variable for the matched index less the value of
            // the false variable for it.
            if (index >= 0)
                return new FieldWeight(field, ConfidenceEQ.sub(ConfidenceEQ.getVar(index, true),
                        ConfidenceEQ.getVar(index, false)).eval());
        }
        // A name no table matches has weight 0, so it adds nothing to any way.
        return new FieldWeight(field, 0);
    }

    /**
     * Identifies which of the found ways fits an object of the type: each field of the type that a way's
     * expressions read adds its weight to that way's confidence. Gives the best, and its confidence in the array.
     */
    private static StructureHolder identify(List<NamedType> found, Type type, double[] confidence)
    {
        List<FieldWeight> weights = new ArrayList<>();
        // The weights are computed once per type and reused for every way.
        for (Field field : type.getFields())
            weights.add(weigh(field));
        StructureHolder best = null;
        for (NamedType named : found)
        {
            ConfidenceEQ.Node sum = ConfidenceEQ.getConst(0);
            for (FieldWeight weight : weights)
                if (named.structureType().reads(weight.field.getName()))
                    sum = ConfidenceEQ.add(sum, ConfidenceEQ.getConst(weight.weight));
            double value = sum.eval();
            // The first way is always taken, even with a negative sum, and only a strictly greater
            // sum replaces it, so ties go to the earlier way. Example: way A reads fields weighing
            // 2 and 1 for 3, and way B reads one field weighing 1.5, so A is returned with
            // confidence 3.
            if (best == null || value > confidence[0])
            {
                best = new StructureHolder(named.structureType());
                confidence[0] = value;
            }
        }
        return best;
    }

    private ViewConfig findConfig(Type type, DebugContext context)
    {
        if (type == null)
            return null;
        // An exact name match comes first; after that, each superclass type is searched
        // depth-first, in the order returned.
        ViewConfig config = configs.get(type.getName(context));
        if (config != null)
            return config;
        try
        {
            for (Type superType : type.getSuperclassType(context))
            {
                config = findConfig(superType, context);
                if (config != null)
                    return config;
            }
        }
        catch (Exception e)
        {
            // No super types: no configuration.
        }
        return null;
    }

    @Override
    public void build(ViewerInitData initData, Element viewerElement)
    {
        // Kept for InnerInitData and for the inner views that replaceView builds.
        viData = initData;
        savedState = viewerElement;
        super.build(initData, viewerElement);
    }

    @Override
    public void buildGui(JPanel mainPanel)
    {
        super.buildGui(mainPanel);
        mainPanel.setLayout(new BorderLayout());
        JPanel bar = new JPanel();
        bar.add(typeChoice);
        typeChoice.addActionListener(e -> {
            int chosen = typeChoice.getSelectedIndex();
            // Only a valid index that names a way other than the current one resets the view.
            // replaceView sets viewType before it selects in the combo, so the selection it makes
            // itself does not trigger another reset.
            if (chosen >= 0 && chosen < choices.size() && choices.get(chosen) != viewType)
            {
                resetRequested = true;
                viData.update();
            }
        });
        // Both actions get this identifier, through which they can set refreshRequested or
        // resetRequested.
        JButton refresh = new JButton(new RefreshAction(this, "Refresh", null, 0, 0, "refresh",
                "Read the whole structure again"));
        bar.add(refresh);
        JButton reset = new JButton(new ResetAction(this, "Reset", null, 0, 0, "reset",
                "Identify the structure again"));
        bar.add(reset);
        JButton help = new JButton("?");
        help.addActionListener(e -> {
            // With no responder registered, the help button does nothing.
            if (helpResponder != null)
                helpResponder.accept(help);
        });
        bar.add(help);
        mainPanel.add(bar, BorderLayout.NORTH);
        mainPanel.add(content, BorderLayout.CENTER);
    }

    private void showInner(JComponent panel)
    {
        // A null panel leaves the content empty; revalidate and repaint are needed for Swing to
        // show the change.
        content.removeAll();
        if (panel != null)
            content.add(panel, BorderLayout.CENTER);
        content.revalidate();
        content.repaint();
    }

    @Override
    public void updateState(ViewerValueData valueData, ViewerUpdateData updateData, DebugContext context)
            throws ViewerException
    {
        Value value = valueData.value();
        Type type = value == null ? null : value.getType(context);
        String name = type == null ? null : type.getName(context);
        // A null type name always forces identification, so a null value goes down this path too.
        if (resetRequested || view == null || name == null || !name.equals(className))
        {
            resetRequested = false;
            className = name;
            List<NamedType> found = structures(findConfig(type, context));
            // The user's combo pick is kept only while the found ways equal the ones the combo
            // lists; otherwise the best identified way is used. Example: picking index 2 in the
            // combo sets resetRequested, the list found for the same class matches, and
            // found.get(2) is chosen.
            int selected = typeChoice.getSelectedIndex();
            // identified is null only when found is empty, and then the stream below has nothing
            // to filter.
            StructureHolder identified = found.isEmpty() ? null : identify(found, type, new double[1]);
            NamedType chosen = found.equals(choices) && selected >= 0 && selected < found.size() ? found.get(selected)
                    : found.stream().filter(t -> t.structureType() == identified.structureType).findFirst().orElse(null);
            replaceView(chosen, found);
            // The view is already replaced by nothing and view is null, so the next update tries
            // to identify again.
            if (chosen == null)
                throw new ViewerException(getViewName() + ": " + name, null);
            return;
        }
        // A local copy, because view can be replaced while the update is in progress.
        ViewerRoot inner = view;
        // Skipped while the inner view has no init data; replaceView builds it later on the event
        // thread.
        if (inner.getVIData() == null)
            return;
        boolean refresh = refreshRequested;
        // A refresh request applies to one update only.
        refreshRequested = false;
        inner.update(valueData, refresh ? new ResetUpdateData(updateData) : updateData, context);
    }

    /** Drops the current view and builds the view of the chosen structure type on the event thread. */
    private void replaceView(NamedType chosen, List<NamedType> found)
    {
        // The fields change at once on the calling thread, while the combo box, the panel swap and
        // the build run later on the event thread.
        ViewerRoot old = view;
        choices = found;
        viewType = chosen;
        ViewerRoot created = chosen == null ? null : chosen.structureType().createView(this, createData, className);
        view = created;
        SwingUtilities.invokeLater(() -> {
            typeChoice.setModel(new DefaultComboBoxModel<>(found.stream().map(NamedType::name).toArray(String[]::new)));
            // indexOf gives -1 when chosen is null, which clears the selection.
            typeChoice.setSelectedIndex(found.indexOf(chosen));
            // The old view is destroyed only on the event thread, after the combo box is updated.
            if (old != null)
                old.destroy();
            showInner(null);
            if (created != null)
            {
                created.build(new InnerInitData(), savedState);
                // The newly built view gets its first update here, because updateState returned
                // without updating it.
                viData.update();
            }
        });
    }

    @Override
    public boolean toXML(Document document, Element element)
    {
        ViewerRoot inner = view;
        // The identifier's own state is written first, then the chosen way's name, then the inner
        // view's state into the same element.
        boolean written = super.toXML(document, element);
        NamedType type = viewType;
        if (type != null)
        {
            element.setAttribute("structure", type.name());
            written = true;
        }
        // The inner view is asked to write before written is checked, so it always writes when
        // present; the result is true if any part wrote.
        return inner != null && inner.toXML(document, element) || written;
    }

    @Override
    public void destroy()
    {
        ViewerRoot inner = view;
        // Clearing view before destroying the inner view means any later updateState finds no view
        // and identifies again.
        view = null;
        if (inner != null)
            inner.destroy();
        super.destroy();
    }
}
