/*
 * Shows the classes of a project as a class diagram and keeps the diagram's layout between
 * sessions. rebuild reads every class file the project lists with a small class-file parser, makes
 * one rectangle node per class and one styled edge per extends or implements relation between
 * classes of the project, and hands the graph to the layout canvas. Node positions live in a GML
 * file next to the project file: save writes them and load reads them back through the
 * GMLGraphFactory callbacks, which record each node's class name in classOf. rebuild uses these
 * names to give each class its old place. Double-clicking a node or an edge, or using its context
 * menu, fills the member list on the second tab.
 */
package unnamed;

import flgl.graph.Edge;
import flgl.graph.EdgeGlobalProperties;
import flgl.graph.GMLGraphFactory;
import flgl.graph.GMLObject;
import flgl.graph.Graph;
import flgl.graph.Node;
import flgl.graph.NodeGlobalProperties;
import flgl.graph.ParseError;
import flgl.spring.Spring;
import flgl.util.Matrix44;

import graphlayout.CCPU;
import graphlayout.Layout;
import graphlayout.LayoutDoubleClickObserver;
import graphlayout.ScaleControlPanel;
import graphlayout.ScrolledLayoutCanvas;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.awt.print.PrinterException;
import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.InputMap;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

/**
 * The UML class-diagram window of a project: shows the project's classes (read
 * from their class files) as nodes and their inheritance as styled edges on a
 * scrolling layout canvas with a bird's-eye view and a zoom control, lists the
 * members of a class on a second tab, and keeps the node positions in a GML
 * file beside the project file.
 */
public class CaretController implements LayoutDoubleClickObserver, GMLGraphFactory {

    /** The relations the diagram draws: extends, implements. */
    static final EdgeStyle[] edgeStyles = {
        new EdgeStyle("extends", Edge.EMPTY_ARROW, false, new Color(0, 0, 160)),
        new EdgeStyle("implements", Edge.EMPTY_ARROW, true, new Color(0, 120, 0)),
    };
    /** Modifier names by bit of the access flags of a method, null where none is shown. */
    static final String[] methodModifierNames = {
        "public", "private", "protected", "static", "final", "synchronized", null, null, "native", null,
        "abstract", "strictfp" };
    /** Modifier names by bit of the access flags of a field. */
    static final String[] fieldModifierNames = {
        "public", "private", "protected", "static", "final", null, "volatile", "transient" };
    /** The border of the class header rows of the member list. */
    static final Border headerBorder = BorderFactory.createMatteBorder(1, 0, 1, 0, Color.GRAY);
    static long lastUpMillis;
    static int panelCount;

    private static final String GML_SUFFIX = ".uml.gml";
    /**
     * Keys for the class name of each node and the relation name of each edge in the GML file.
     */
    private static final String CLASS_KEY = "className";
    private static final String RELATION_KEY = "relation";

    final ContentMatcher project;
    /** The properties of the diagram's edges. */
    final EdgeGlobalProperties graph = new EdgeGlobalProperties();
    private final NodeGlobalProperties nodeProperties = new NodeGlobalProperties();
    final Object titleSource;
    final JTabbedPane tabPane = new JTabbedPane();
    /** The component whose colors the header rows of the member list take. */
    final JComponent referenceComponent = tabPane;
    /** The component the diagram is drawn in. */
    final JComponent contentComponent = new JPanel(null);
    /** Display options: 0x20 draws thick edges. */
    int displayFlags;
    /** When set, the member list shows no member texts. */
    boolean suppressLabels;
    /**
     * Type parameters by dotted class name. It is filled only for classes whose Signature
     * attribute starts with '<', and cleared on each rebuild.
     */
    final Map<String, SourceInfo> sourceInfoByClass = new HashMap<>();

    /**
     * Holds the current graph, which rebuild replaces as a whole; the clipboard copies and pastes
     * the selection of this same layout.
     */
    private final Layout layout = new Layout(new Graph(true));
    private final CCPU clipboard = new CCPU(layout);
    private final JList<TypeRef4> memberList = new JList<>();
    /**
     * Classes by dotted name, refilled from the class files on each rebuild; nodeDoubleClicked
     * looks the members up here.
     */
    private final Map<String, ClassData> classes = new HashMap<>();
    /** The class each node stands for (node data is used by the layout algorithms). */
    private final Map<Node, String> classOf = new IdentityHashMap<>();
    private final JFrame frame;

    /** What the class file of one class holds for the diagram. */
    private static final class ClassData {
        /**
         * Names are dotted, as className turns them. superName stays null when the class file
         * gives no superclass, index 0.
         */
        String name;
        String superName;
        final List<String> interfaces = new ArrayList<>();
        final List<ApiMember> members = new ArrayList<>();
        String signature;
    }

    /**
     * Builds only the window and its controls and leaves the graph empty; open, update and reset
     * call rebuild to fill it.
     */
    CaretController(ContentMatcher project) {
        this.project = project;
        this.titleSource = new UmlDiagramNode(project);
        memberList.setCellRenderer(new MemberCellRenderer(this));

        ScrolledLayoutCanvas canvas = new ScrolledLayoutCanvas(contentComponent, layout, true);
        BackgroundScroller overview = new BackgroundScroller(this, 160, 120, true);
        layout.addScrollControl(overview, contentComponent);
        ScaleControlPanel scale = new ScaleControlPanel();
        layout.addScaleControl(scale);
        layout.addDoubleClickObserver(this);
        layout.setPopupHandler(this::showPopup);

        NamedPanel diagram = new NamedPanel(this);
        diagram.setLayout(new BorderLayout());
        diagram.add(canvas, BorderLayout.CENTER);
        JPanel side = new JPanel(new BorderLayout());
        side.add(overview, BorderLayout.NORTH);
        side.add(scale, BorderLayout.SOUTH);
        diagram.add(side, BorderLayout.EAST);
        // the canvas hands on the wheel events with the forward modifier: they zoom
        diagram.addMouseWheelListener(e -> scale.adjustScale(e.getWheelRotation()));
        NamedPanel members = new NamedPanel(this);
        members.setLayout(new BorderLayout());
        members.add(new JScrollPane(memberList), BorderLayout.CENTER);
        tabPane.addTab(titleSource.toString(), diagram);
        tabPane.addTab("Members", members);

        // Bound in the ancestor map of the tab pane, so Alt+Up, Alt+Down and Alt+Home move the
        // member selection while any component inside the tabs has focus.
        InputMap keys = tabPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        keys.put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, InputEvent.ALT_DOWN_MASK), "memberUp");
        keys.put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, InputEvent.ALT_DOWN_MASK), "memberDown");
        keys.put(KeyStroke.getKeyStroke(KeyEvent.VK_HOME, InputEvent.ALT_DOWN_MASK), "memberFirst");
        tabPane.getActionMap().put("memberUp", new CaretUpAction(this));
        tabPane.getActionMap().put("memberDown", new CaretDownAction(this));
        tabPane.getActionMap().put("memberFirst", new CaretResetAction(this));
        // the font of the member list grows and shrinks with the menu shortcut and + or -
        memberList.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_EQUALS, ComponentUtil.menuShortcutKeyMask), "zoomIn");
        memberList.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_MINUS, ComponentUtil.menuShortcutKeyMask), "zoomOut");
        memberList.getActionMap().put("zoomIn", new ZoomInAction(memberList));
        memberList.getActionMap().put("zoomOut", new ZoomOutAction(memberList));

        frame = new JFrame(diagram.toString());
        frame.setJMenuBar(createMenuBar());
        frame.getContentPane().add(tabPane);
        frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        // Saves the layout on close; after DISPOSE_ON_CLOSE the frame is no longer displayable, so
        // update and reset then do nothing.
        frame.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                save();
            }
        });
        frame.setSize(900, 650);
    }

    /** Opens the class diagram of the project, built from its class files; returns it. */
    public static CaretController open(ContentMatcher project, Component parent) {
        CaretController controller = new CaretController(project);
        controller.rebuild();
        controller.frame.setLocationRelativeTo(parent);
        controller.frame.setVisible(true);
        return controller;
    }

    /** The project's files were read again (after a compile, say): the open diagram keeps its layout and is rebuilt. */
    void update() {
        // Saving before rebuilding lets rebuild read back the positions the user has just set.
        if (frame.isDisplayable()) {
            save();
            rebuild();
        }
    }

    /** The project forgot its files: the open diagram drops its unsaved layout and is built anew. */
    void reset() {
        // No save here, so rebuild restores the last saved file rather than the current positions.
        if (frame.isDisplayable()) {
            rebuild();
        }
    }

    private JMenuBar createMenuBar() {
        JMenuBar bar = new JMenuBar();
        JMenu menu = new JMenu("Diagram");
        menu.add(new AbstractAction("Update from class files") {
            @Override
            public void actionPerformed(ActionEvent e) {
                save();
                rebuild();
            }
        });
        menu.add(new AbstractAction("Compile project") {
            @Override
            public void actionPerformed(ActionEvent e) {
                // The PostExecHandler gets this controller, so the result of the compile can reach
                // the diagram.
                MenuHost.compile(MenuHost.TARGET_CLASS, project, null, "Compile", frame,
                        new PostExecHandler(CaretController.this));
            }
        });
        menu.add(new AbstractAction("Tree layout") {
            @Override
            public void actionPerformed(ActionEvent e) {
                // apply returns a message for the user or null; report shows it only when it is
                // not null.
                report(layout.apply(new TidyTreeLayout('d')));
            }
        });
        menu.add(new AbstractAction("Spring layout") {
            @Override
            public void actionPerformed(ActionEvent e) {
                report(layout.apply(new Spring()));
            }
        });
        menu.addSeparator();
        menu.add(new AbstractAction("Copy") {
            @Override
            public void actionPerformed(ActionEvent e) {
                clipboard.copySelected();
            }
        });
        menu.add(new AbstractAction("Paste") {
            @Override
            public void actionPerformed(ActionEvent e) {
                clipboard.paste();
            }
        });
        menu.addSeparator();
        JCheckBoxMenuItem thick = new JCheckBoxMenuItem("Thick lines");
        thick.addActionListener(e -> {
            // XOR toggles the thick-edge bit, so each click switches it on or off; paintOverAll
            // redraws the edges with the new width.
            displayFlags ^= 0x20;
            layout.paintOverAll();
        });
        menu.add(thick);
        JCheckBoxMenuItem hide = new JCheckBoxMenuItem("Hide member texts");
        hide.addActionListener(e -> {
            suppressLabels = hide.isSelected();
            memberList.repaint();
        });
        menu.add(hide);
        menu.addSeparator();
        menu.add(new AbstractAction("Save layout") {
            @Override
            public void actionPerformed(ActionEvent e) {
                save();
            }
        });
        menu.add(new AbstractAction("Print...") {
            @Override
            public void actionPerformed(ActionEvent e) {
                try {
                    layout.printPreview(frame);
                } catch (PrinterException ex) {
                    report(ErrorMessages.messageOf(ex));
                }
            }
        });
        bar.add(menu);
        return bar;
    }

    private void report(String message) {
        if (message != null) {
            JOptionPane.showMessageDialog(frame, message);
        }
    }

    /** Moves the selection of the member list one up or down, or to the first member. */
    void move(CaretMove move) {
        // With no selection the index is -1: UP gives max(-2, 0) = 0 and DOWN gives min(0, size -
        // 1) = 0, so both select the first row.
        int size = memberList.getModel().getSize();
        if (size == 0) {
            return;
        }
        int index = memberList.getSelectedIndex();
        if (move == CaretMove.UP) {
            index = Math.max(index - 1, 0);
        } else if (move == CaretMove.DOWN) {
            index = Math.min(index + 1, size - 1);
        } else {
            index = 0;
        }
        memberList.setSelectedIndex(index);
        memberList.ensureIndexIsVisible(index);
    }

    // ------------------------------------------------------------------ the diagram

    /** Builds the diagram anew from the class files; classes saved before keep their place. */
    private void rebuild() {
        classes.clear();
        sourceInfoByClass.clear();
        // Only .class files are read; jar files in the same list are skipped.
        for (File file : project.getClassAndJarFiles()) {
            if (!file.getName().endsWith(".class")) {
                continue;
            }
            try {
                ClassData data = readClass(file);
                if (data != null) {
                    classes.put(data.name, data);
                }
            } catch (IOException e) {
                // An unreadable class file is logged and left out, and the other classes are still
                // read.
                Console.errorLine(file + ": " + ErrorMessages.messageOf(e));
            }
        }

        Map<String, Node> saved = new HashMap<>();
        // Must be cleared before load, because newNode fills classOf with the class name of each
        // node it reads from the file.
        classOf.clear();
        Graph old = load();
        if (old != null) {
            for (Node node : old.getNodes()) {
                // Nodes saved without a class name are left out; a saved class that no longer has
                // a class file is dropped as well.
                if (classOf.get(node) != null) {
                    saved.put(classOf.get(node), node);
                }
            }
        }
        // Cleared again so that only the nodes of the new graph map to their classes.
        classOf.clear();
        // A throwaway 1×1 image supplies a Graphics2D, so scaleBounds can size each node to its
        // label before the window is shown.
        Graphics2D measure = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).createGraphics();
        Graph graph = new Graph(true);
        Map<String, Node> nodes = new HashMap<>();
        for (ClassData data : classes.values()) {
            ShapeNode node = new ShapeNode(ShapeNode.SHAPE_RECTANGLE, nodeProperties);
            Node before = saved.get(data.name);
            if (before != null) {
                // A class saved before takes over the old node's attributes, and so its position.
                // New classes get a label inside the node and a pale yellow background.
                node.copyAttributes(before);
            } else {
                node.setLabelPosition(Node.IN);
                node.setBackground(new Color(255, 255, 225));
            }
            // Only the simple name is shown: "a.b.Foo" becomes "Foo", and "a.b.Outer$Inner"
            // becomes "Outer$Inner".
            node.setLabel(data.name.substring(data.name.lastIndexOf('.') + 1));
            node.scaleBounds(Matrix44.createIdentityMatrix(), measure);
            classOf.put(node, data.name);
            graph.addNode(node);
            nodes.put(data.name, node);
        }
        for (ClassData data : classes.values()) {
            Node sub = nodes.get(data.name);
            // Style 0 is extends and style 1 is implements, the indices into edgeStyles. A
            // supertype outside the project, such as java.lang.Object, has no node, so it gets no
            // edge.
            addEdge(graph, nodes.get(data.superName), sub, 0);
            for (String name : data.interfaces) {
                addEdge(graph, nodes.get(name), sub, 1);
            }
        }
        measure.dispose();
        layout.setGraph(graph);
        // Tree layout runs only when no node matched a saved class, so a layout that was saved is
        // never rearranged here.
        if (saved.isEmpty() && graph.numberOfNodes() > 0) {
            layout.apply(new TidyTreeLayout('d'));
        }
    }

    private void addEdge(Graph graph, Node general, Node special, int style) {
        // The general class is the tail and the subclass the head, which is why edgeDoubleClicked
        // shows the tail's members.
        if (general != null) {
            graph.insertEdge(new StyledEdge(this, general, special, style, null), false);
        }
    }

    @Override
    public void nodeDoubleClicked(Node node) {
        // A node without a class name gives classes.get(null), which is null for a HashMap, so
        // nothing is shown.
        ClassData data = classes.get(classOf.get(node));
        if (data == null) {
            return;
        }
        List<TypeRef4> rows = new ArrayList<>();
        // The first row is a header for the class itself; the member rows follow in class-file
        // order.
        rows.add(new TypeRef4(new ApiMember(this, data.name, false, false, false)));
        for (ApiMember member : data.members) {
            // Only the private bit (0x2) of the access flags carries over; a synthetic member adds
            // 0x5 to it.
            int flags = (member.access & 0x2) != 0 ? 0x2 : 0;
            if (member.isSynthetic) {
                flags |= 0x5;
            }
            rows.add(new TypeRef4(member, flags, null, 0));
        }
        memberList.setListData(rows.toArray(new TypeRef4[0]));
        // Switches to tab 1, the Members tab, after the current event, once the new list data is
        // in place.
        SwingUtilities.invokeLater(new SelectTabTask(this, 1));
    }

    // ------------------------------------------------------------------ context menus

    private static final String SHOW_MEMBERS = "Show members";
    private static final String OPEN_SOURCE = "Open source";
    private static final String COPY = "Copy";

    /** Shows the context menu of a class node or a relation edge where the mouse asked for it. */
    private void showPopup(Object item, MouseEvent e) {
        if (item instanceof Node node) {
            NodePopupMenu menu = new NodePopupMenu(new Object[]{SHOW_MEMBERS, OPEN_SOURCE, null, COPY}, this::popupAction);
            menu.node = node;
            menu.name = classOf.get(node);
            menu.component = e.getComponent();
            menu.file = sourceFile(menu.name);
            // Open source is enabled only when the computed source file exists.
            menu.enabled = menu.file != null && menu.file.isFile();
            menu.findItemByText(OPEN_SOURCE).setEnabled(menu.enabled);
            menu.show(menu.component, e.getX(), e.getY());
        } else if (item instanceof Edge edge) {
            EdgePopupMenu menu = new EdgePopupMenu(new Object[]{SHOW_MEMBERS}, this::popupAction);
            menu.edge = edge;
            menu.show(e.getComponent(), e.getX(), e.getY());
        }
    }

    /** Runs an item of a context menu on the node or edge the menu was opened for. */
    private void popupAction(ActionEvent e) {
        // The event source is the menu item, and its parent is the popup menu that holds the node
        // or edge.
        Object menu = ((Component) e.getSource()).getParent();
        String command = e.getActionCommand();
        if (menu instanceof EdgePopupMenu edgeMenu) {
            // The edge menu has only Show members, so any command from it shows the general class.
            edgeDoubleClicked(edgeMenu.edge);
        } else if (menu instanceof NodePopupMenu nodeMenu) {
            if (command.equals(SHOW_MEMBERS)) {
                nodeDoubleClicked(nodeMenu.node);
            } else if (command.equals(OPEN_SOURCE)) {
                MainWindow.getInstance().openPath(nodeMenu.file.getPath(), true, false, 0);
            } else if (command.equals(COPY)) {
                clipboard.copySelected();
            }
        }
    }

    /** The source file of a class in the project's source directory, or null if the project has none. */
    private File sourceFile(String className) {
        File src = project.getDirSetting(ContentMatcher.DIR_SRC);
        if (src == null || className == null) {
            return null;
        }
        // A nested class maps to the file of its outer class: "a.b.Outer$Inner" gives
        // src/a/b/Outer.java.
        int nested = className.indexOf('$');
        String outer = nested < 0 ? className : className.substring(0, nested);
        return new File(src, outer.replace('.', File.separatorChar) + ".java");
    }

    /** Shows the members of the more general class of the relation. */
    @Override
    public void edgeDoubleClicked(Edge edge) {
        nodeDoubleClicked(edge.getTail());
    }

    // ------------------------------------------------------------------ GML

    private File gmlFile() {
        // The layout file sits beside the project file, with the suffix appended: "demo.proj"
        // gives "demo.proj.uml.gml".
        File file = project.getFile();
        return new File(file.getPath() + GML_SUFFIX);
    }

    /** Reads the saved diagram, or returns null if there is none or it cannot be read. */
    private Graph load() {
        File file = gmlFile();
        if (!file.isFile()) {
            return null;
        }
        try (Reader in = new FileReader(file)) {
            GMLObject gml = GMLObject.read(in).getGMLSubObject("graph", 3, false);
            // Building the Graph calls newNode and newEdge back for each entry, which fills
            // classOf.
            return gml == null ? null : new Graph(gml, this);
        } catch (IOException | ParseError e) {
            // A missing or broken layout file is logged only, and rebuild then treats every class
            // as new.
            Console.errorLine(file + ": " + ErrorMessages.messageOf(e));
            return null;
        }
    }

    /** Writes the diagram to its GML file. */
    private void save() {
        // The graph object sits under an unnamed root, matching the "graph" sub-object that load
        // looks for.
        GMLObject root = new GMLObject("", 3);
        GMLObject gml = new GMLObject("graph", 3);
        root.addObjectToEnd(gml);
        layout.getGraph().setGMLvalues(gml, this);
        // The whole file is rewritten each time; a write failure is shown to the user and the
        // diagram stays as it is.
        try (Writer out = new FileWriter(gmlFile())) {
            root.write(out);
        } catch (IOException e) {
            report(ErrorMessages.messageOf(e));
        }
    }

    @Override
    public Node newNode(GMLObject gmlNode) {
        ShapeNode node = new ShapeNode(gmlNode, nodeProperties);
        // Records the class name saved with the node; rebuild matches saved nodes to classes by
        // this name.
        classOf.put(node, (String) gmlNode.getValue(CLASS_KEY, 2));
        return node;
    }

    @Override
    public Edge newEdge(Node tail, Node head, GMLObject gmlEdge) {
        return new StyledEdge(this, tail, head, gmlEdge);
    }

    @Override
    public void setNodeGML(GMLObject gmlNode, Node node) {
        // Nodes with no class name are written without one.
        if (classOf.get(node) != null) {
            gmlNode.setValue(CLASS_KEY, 2, classOf.get(node));
        }
    }

    /** Writes the name of the relation too, for other programs that read the file. */
    @Override
    public void setEdgeGML(GMLObject gmlEdge, Edge edge) {
        // Only edges whose style index lies within edgeStyles get a relation name.
        if (edge instanceof StyledEdge styled && styled.getStyleIndex() >= 0 && styled.getStyleIndex() < edgeStyles.length) {
            gmlEdge.setValue(RELATION_KEY, 2, edgeStyles[styled.getStyleIndex()].name);
        }
    }

    // ------------------------------------------------------------------ class files

    /** Reads the name, supertypes and members of a class from its class file. */
    private ClassData readClass(File file) throws IOException {
        // Follows the class-file layout: constant pool, access flags, this class, superclass,
        // interfaces, fields, methods, then class attributes.
        try (DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(file)))) {
            String[] utf8 = ClassNameReader.readConstantPool(in);
            // A null constant pool makes readClass return null, and rebuild skips the file.
            if (utf8 == null) {
                return null;
            }
            ClassData data = new ClassData();
            // The class's access flags are read only to move past them.
            in.readUnsignedShort();
            data.name = className(utf8, in.readUnsignedShort());
            int superIndex = in.readUnsignedShort();
            // Index 0 means no superclass, as for java.lang.Object.
            data.superName = superIndex == 0 ? null : className(utf8, superIndex);
            for (int n = in.readUnsignedShort(); n > 0; n--) {
                data.interfaces.add(className(utf8, in.readUnsignedShort()));
            }
            // Pass 0 reads the fields and pass 1 the methods; both use the same access, name,
            // descriptor and attributes layout, and both go into one members list.
            for (int kind = 0; kind < 2; kind++) {
                for (int n = in.readUnsignedShort(); n > 0; n--) {
                    int access = in.readUnsignedShort();
                    String name = utf8[in.readUnsignedShort()];
                    String descriptor = utf8[in.readUnsignedShort()];
                    String signature = readAttributes(in, utf8);
                    // The static initializer is not listed as a member.
                    if (!name.equals("<clinit>")) {
                        data.members.add(new ApiMember(this, name, descriptor, data.name, access, signature));
                    }
                }
            }
            // The class's own attributes come last; only its Signature is kept.
            data.signature = readAttributes(in, utf8);
            if (data.signature != null && data.signature.startsWith("<")) {
                sourceInfoByClass.put(data.name, new SourceInfo(typeParameters(data.signature)));
            }
            return data;
        }
    }

    /**
     * Indexes the array from the constant-pool reader with the index read from the stream, and
     * turns slashes into dots: "java/util/List" gives "java.util.List".
     */
    private static String className(String[] utf8, int index) {
        return utf8[index].replace('/', '.');
    }

    /** Skips the attributes that follow and returns the value of the Signature attribute among them, or null. */
    private static String readAttributes(DataInputStream in, String[] utf8) throws IOException {
        String signature = null;
        for (int n = in.readUnsignedShort(); n > 0; n--) {
            String name = utf8[in.readUnsignedShort()];
            int length = in.readInt();
            // A Signature attribute is always 2 bytes long, a constant-pool index; every other
            // attribute is skipped by its length.
            if (name.equals("Signature") && length == 2) {
                signature = utf8[in.readUnsignedShort()];
            } else {
                // skipNBytes throws EOFException if the file ends early, which readClass passes on
                // as an IOException.
                in.skipNBytes(length);
            }
        }
        return signature;
    }

    /** Returns the type parameters a generic class signature declares, each with its first bound. */
    private static List<TypeParameter> typeParameters(String signature) {
        List<TypeParameter> result = new ArrayList<>();
        // Starts after the leading '<' and reads parameters until the closing '>'.
        int i = 1;
        while (i < signature.length() && signature.charAt(i) != '>') {
            int colon = signature.indexOf(':', i);
            String name = signature.substring(i, colon);
            i = colon;
            String bound = null;
            // Each ':' starts a bound. For "<T:LA;:LB;>" the name is T, the bound is LA;, and LB;
            // is skipped.
            while (i < signature.length() && signature.charAt(i) == ':') {
                i++;
                // Two colons mean an empty class bound followed by an interface bound:
                // "<E::Ljava/lang/Comparable<TE;>;>" gives E with the bound
                // Ljava/lang/Comparable<TE;>;.
                if (signature.charAt(i) == ':') {
                    continue;
                }
                int end = skipType(signature, i);
                if (bound == null) {
                    bound = signature.substring(i, end);
                }
                i = end;
            }
            // A parameter without any bound gets the empty string.
            result.add(new TypeParameter(name, bound == null ? "" : bound, ""));
        }
        return result;
    }

    /** Returns the index after the type signature that starts at i. */
    private static int skipType(String signature, int i) {
        char c = signature.charAt(i);
        // An array type is skipped by skipping its element type: "[[I" returns the index after the
        // I.
        if (c == '[') {
            return skipType(signature, i + 1);
        }
        if (c != 'L' && c != 'T') {
            return i + 1;
        }
        // Class and type-variable signatures end at the first ';' outside angle brackets, so the
        // ';' inside "Ljava/util/List<TE;>;" is passed over.
        int depth = 0;
        for (; i < signature.length(); i++) {
            c = signature.charAt(i);
            if (c == '<') {
                depth++;
            } else if (c == '>') {
                depth--;
            } else if (c == ';' && depth == 0) {
                return i + 1;
            }
        }
        // Without a closing ';' the end of the signature is returned.
        return i;
    }
}
