package solsavo.viewer.gui;

import java.awt.BorderLayout;
import java.util.EnumSet;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import solsavo.viewer.SubviewerPosition;
import solsavo.viewer.ViewerCreateData;
import solsavo.viewer.ViewerException;
import solsavo.viewer.ViewerInitData;
import solsavo.viewer.ViewerRoot;
import solsavo.viewer.ViewerUpdateData;
import solsavo.viewer.ViewerValueData;
import solsavo.viewer.jgrdi.DebugContext;
import solsavo.viewer.jgrdi.Type;
import solsavo.viewer.jgrdi.Value;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import unnamed.ActivationCheck;
import unnamed.ClickHandler;
import unnamed.ComponentUtil;
import unnamed.DebugContextListener;
import unnamed.EventSource;
import unnamed.EventSourceHolder;
import unnamed.GridBagPanel;
import unnamed.ItemCollection;
import unnamed.NodeWrapper;
import unnamed.ParseFailure;
import unnamed.RootComboBox;
import unnamed.ValueNode3;
import unnamed.XmlHelper;

public abstract class TreeViewer extends ViewerRoot {
    private final Object lock = new Object();

    private ClickHandler tree;
    private ComboState comboState;
    private SubViewer subViewer;
    private boolean updatingCombo;
    private Value selectedValue, lastValue;
    private String selectedKey, lastKey;

    private List<? extends ActivationCheck> options;
    private String typeName;
    private ActivationCheck selectedOption;
    private ValueNode3 rootNode;
    private JComboBox<ActivationCheck> optionCombo;
    private Type lastDeclaredType;
    private Type lastContextClass;
    private String expression;
    private String lastLabel;
    private EventSource valueService;
    private boolean treeInitialized;
    private String pendingSelection;

    public TreeViewer(ViewerCreateData viewerCreateData) {
        super(true, EnumSet.of(CreationFlags.FOCUS));
    }

    private static boolean equalsNullable(Object o1, Object o2) {
        if(o1 != null && o2 != null) {
            return o1.equals(o2);
        }
        return o1 == null && o2 == null;
    }

    @Override public void build(ViewerInitData viData, Element state) {
        super.build(viData, state);
        expression = viData.getExpression();
        valueService = ((EventSourceHolder) viData).getParentContext();
        if(state != null) {
            init(state);
        }
        subViewer = SubViewer.createSubViewer(this, viData);
    }

    @Override public void buildGui(JPanel p) {
        initControls();
        initTree();
        p.setLayout(new BorderLayout());
        p.add(tree, strings[6]);
    }

    @Override public void destroy() {
        super.destroy();
        lastValue = null;
        selectedValue = null;
    }


    public void setSelectionViewValue(DebugContext context, boolean replaceCachedData) {
        if(subViewer == null) {
            return;
        }

        Value value;
        String key;

        synchronized(lock) {
            value = selectedValue;
            key = selectedKey;
        }

        if(value == null && lastValue == null) {
            return;
        }
        if(value != null && lastValue != null && value.isSameNaN(lastValue) && equalsNullable(lastKey, selectedKey)) {
            return;
        }

        String text = "";

        boolean add = lastValue == null;

        lastValue = value;
        lastKey = key;

        subViewer.setValue(value, context, text, key == null ? " " : key, replaceCachedData);
        SwingUtilities.invokeLater(() -> {
            if (value == null != add) {
                getVIData().setSubviewPanel(value == null ? null : subViewer.getComponent(), SubviewerPosition.BOTTOM);
            }
        });
    }

    @Override public boolean toXML(Document doc, Element root) {
        boolean b = super.toXML(doc, root);

        ActivationCheck selectedOption = this.selectedOption;
        if(selectedOption == null || selectedOption.check()) {
            return b;
        }
        XmlHelper.appendStringIfNotNull(doc, root, strings[0], selectedOption.toString());
        return true;
    }

    @Override public void updateGui() {
        ComboState state = comboState;
        if(state == null) {
            return;
        }
        updatingCombo = true;
        if(state.options != null) {
            if(lastLabel == null || !lastLabel.equals(state.selectedLabel)) {
                optionCombo.removeAllItems();
                for(ActivationCheck ch : state.options) {
                    optionCombo.addItem(ch);
                }
                optionCombo.setSelectedIndex(state.selectedIndex);
                lastLabel = state.selectedLabel;
            }
        }
        updatingCombo = false;
        if(!treeInitialized) {
            tree.setRootNodeSource(new NodeWrapper<>(rootNode, null, true, false));
            treeInitialized = true;
        }
        tree.loadRoot();
    }

    @Override public void updateState(ViewerValueData data, ViewerUpdateData uData, DebugContext context) throws ViewerException {
        if(valueService == null) {
            return;
        }
        ComboState newState = new ComboState();
        int newIndex = 0;
        Type type = data.effectiveDeclaredType();
        Type contextClass = context.getContextClass();
        if(options == null || !equalsNullable(lastDeclaredType, type) || !equalsNullable(lastContextClass, contextClass)) {
            String conType = type.getName(context);
            String clazzName = contextClass == null ? strings[3] : contextClass.getName(context);

            typeName = conType + clazzName;
            options = valueService.getOptions(type, contextClass);
            String savedOption;
            if(pendingSelection != null) {
                savedOption = pendingSelection;
                pendingSelection = null;
            }
            else if(selectedOption == null) {
                savedOption = null;
            }
            else {
                savedOption = selectedOption.toString();
            }
            int loadedIndex = -1;
            for(int i = 0; i < options.size(); i++) {
                ActivationCheck ch = options.get(i);
                if(ch.check()) {
                    newIndex = i;
                }
                if(ch.toString().equals(savedOption)) {
                    loadedIndex = i;
                }
            }
            if(loadedIndex >= 0) {
                newIndex = loadedIndex;
            }
            selectedOption = options.get(newIndex);
        }

        newState.options = options;
        newState.selectedLabel = typeName;
        lastDeclaredType = type;
        lastContextClass = contextClass;
        newState.selectedIndex = newIndex;
        if(rootNode == null) {
            rootNode = valueService.createRootNode(context, data.value(), data.effectiveDeclaredType(), selectedOption, expression, getVIData().getNeedParen());
        }
        else {
            valueService.updateRootNode(context, rootNode, data.value(), data.effectiveDeclaredType(), selectedOption);
        }
        comboState = newState;
        setSelectionViewValue(context, uData.isReset());
    }


    private void initControls() {
        String[] strs = strings;
        optionCombo = new RootComboBox<>(strs[1]);
        optionCombo.addActionListener(e -> {
            if(!e.getActionCommand().equals(strings[5])) {
                return;
            }
            if(updatingCombo) {
                return;
            }
            ActivationCheck check = ComponentUtil.getSelectedItem(optionCombo);
            valueService.runWithContext((DebugContextListener) ctx -> {
                if (!options.contains(check)) {
                    return;
                }
                if (selectedOption.equals(check)) {
                    return;
                }
                selectedOption = check;
                getVIData().update();
                getVIData().stateChanged();
            });
        });

        GridBagPanel p = new GridBagPanel();
        p.addLabel(strs[2], 1154);
        p.add(optionCombo, 1419);
        p.clearConstraints();

        getVIData().setControls(p);
    }

    private void initTree() {
        tree = new ViewerTreePane(this, true, true, false, strings[7]);
        tree.setDebugger(valueService);
        tree.setScope(getVIData().getScope());
        tree.addTreeSelectionListener(e -> {
            Value value;
            String key;
            ValueNode3 valueNode;
            TreePath tPath = tree.getSelectionPath();
            if(tPath != null){
                ItemCollection nd = (ItemCollection) tPath.getLastPathComponent();
                valueNode = (ValueNode3) nd.getUserObject();
                value = valueService.getNodeValue(valueNode);
            }
            else{
                value = null;
                valueNode = null;
            }
            synchronized(lock) {
                selectedValue = value;
                if (valueNode != null) {
                    selectedKey = valueNode.getText();
                }
            }
            getVIData().update();
        });
    }

    protected void init(Element root) {
        try {
            pendingSelection = XmlHelper.getStringOrDefault(root, strings[4], false, null);
        }
        catch(ParseFailure ex) {//ignore the error
        }
    }

    private static ViewerException asViewerException(ViewerException ex) {
        return ex;
    }
    private static final String[] strings;

    private static char[] decodeChars(String encodedText) {
        char[] charArray = encodedText.toCharArray();
        if (charArray.length < 2) {
            char x = 124;
            charArray[0] = (char)(charArray[0] ^ x);
        }
        return charArray;
    }

    private static String decodeString(int xorKey, char[] encodedCharArray) {
        int length = encodedCharArray.length;
        char[] decodedCharArray = encodedCharArray;
        int index = 0;

        while (length > index) {
            decodedCharArray[index] = (char)(decodedCharArray[index] ^ xorKey ^ switch (index % 7) {
                case 0 -> 57;
                case 1 -> 3;
                case 2 -> 83;
                case 3 -> 112;
                case 4 -> 33;
                case 5 -> 16;
                default -> 124;
            });

            ++index;
        }

        return new String(decodedCharArray).intern();
    }

    static {
        String[] decodedStrings = new String[8];
        int count = 0;
        String encoded = "";
        int length = "".length();
        char partLength = '\n';
        int index = -1;
        // Two encoded blocks, each a sequence of length-prefixed parts with its own key
        decode:
        while (true) {
            int key = 127;
            index++;
            String part = encoded.substring(index, index + partLength);
            boolean secondBlock = false;
            while (true) {
                String decodedString = decodeString(key, decodeChars(part));
                if (secondBlock) {
                    decodedStrings[count++] = decodedString;
                    if ((index += partLength) < length) {
                        partLength = encoded.charAt(index);
                    }
                    else {
                        break decode;
                    }
                }
                else {
                    decodedStrings[count++] = decodedString;
                    if ((index += partLength) < length) {
                        partLength = encoded.charAt(index);
                        continue decode;
                    }
                    encoded = "";
                    length = "".length();
                    partLength = '\u0006';
                    index = -1;
                }
                key = 20;
                index++;
                part = encoded.substring(index, index + partLength);
                secondBlock = true;
            }
        }
        strings = decodedStrings;
    }
}
