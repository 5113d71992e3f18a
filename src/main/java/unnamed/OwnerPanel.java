/*
 * Shows a dialog that lists the members of a class, lets the user filter and sort them, and runs
 * the chosen one through a SourceContext. The constructor stores its inputs, then initialize
 * builds every control top to bottom and fills the list through refreshList before the dialog is
 * packed and shown. Selecting a list entry calls showDetails, which rebuilds the argument and
 * type-argument fields and fills their suggestions. submit either posts an ActionRequest after a
 * question dialog or calls resolver.invokeEditor, whose result comes back to finish through
 * completionListener. The static lastSortIndex and keepOpen carry the sort choice and the detach
 * box state from one dialog to the next.
 */
package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.AbstractButton;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.WindowConstants;

import solsavo.UndoComboBox;
import solsavo.tool.SolsaVoDialog;

/**
 * Dialog for selecting a method, field, or constructor from a class.
 */
public class OwnerPanel {
        
    /** Order by node type, then icon, then natural order. */
    private static final Comparator<TreeNodeInfo> SIGNATURE_ORDER;
    
    /** Order by depth comparison, then natural order. */
    private static final Comparator<TreeNodeInfo> DECLARATION_ORDER;
    
    /** Order by description, then natural order. */
    private static final Comparator<TreeNodeInfo> NAME_ORDER;
    
    /** Order by the members' own ordering, then natural order. */
    private static final Comparator<TreeNodeInfo> DEFAULT_ORDER;
    
    /**
     * Shared by every panel: -1 means no sort has been picked yet, so initialize selects
     * defaultSort; otherwise it is an index into sortOptions, written by the sort combo's item
     * listener.
     */
    private static int lastSortIndex;
    /**
     * The DEFAULT_ORDER entry, placed first in sortOptions, so index 0 and this object pick the
     * same ordering.
     */
    private static final NamedComparator defaultSort;
    /**
     * The sort combo is filled in this array's order, so lastSortIndex only stays meaningful while
     * the order is unchanged.
     */
    private static final NamedComparator[] sortOptions;
    
    /**
     * Static, so the detach box state survives closing the dialog; the action listener writes it
     * and showDetails copies it back into detachBox each time the box is shown.
     */
    private static boolean keepOpen;
    
    /**
     * Shows a warning over the main window for a non-null message and does nothing for null, so
     * null can be passed to mean success.
     */
    static final StringCallback errorReporter;
    
    JDialog dialog;
    
    JComboBox<NamedCount> ownerCombo;
    private JCheckBox hideInheritedBox;
    private JCheckBox showHiddenBox;
    private JCheckBox showOverriddenBox;
    private JComboBox<NamedCount> scopeCombo;
    private JComboBox<NamedComparator> sortCombo;
    private JComboBox<MemberFilterOption> filterCombo;
    private DefaultListModel<TreeNodeInfo> listModel;
    private JList<TreeNodeInfo> memberList;
    /**
     * Sorted in place by initialize through Collections.sort, so the caller's list is reordered as
     * well.
     */
    private final List<? extends TreeNodeInfo> members;
    private JButton javadocButton;
    private JButton okButton;
    private GridBagPanel detailsPanel;
    private JTextField argumentField;
    private JCheckBox pinBox;
    private JCheckBox autoCloseBox;
    private JCheckBox detachBox;
    /**
     * Rebuilt by showDetails for each selection and set to null when nothing is selected; submit
     * returns early while it is null.
     */
    private PasteComboBox[] argumentFields;
    /**
     * Null when the selected member has a depth of zero, which loadArgumentValues relies on by
     * reading it only when the depth is positive.
     */
    private List<UndoComboBox<String>> typeArgumentFields;
    /**
     * When its second icon is selected, finish keeps the dialog open after a successful call
     * instead of disposing it.
     */
    private ToggleIconButton pinToggle;

    private final SourceContext resolver;
    private final Object target;
    private final String targetName;
    private final String title;
    private final MemberKind kind;
    /**
     * Null disables the javadoc button in updateButtons, and the action listener ignores the
     * javadoc command in that state.
     */
    private URI javadocUri;
    /**
     * Package-visible flag that is true only during the resize at the end of showDetails.
     */
    boolean updatingDetails;
    /**
     * True from just before resolver.invokeEditor until finish runs, keeping the OK button
     * disabled so a second call cannot start meanwhile.
     */
    private boolean busy;
        
    /**
     * Handed to resolver.invokeEditor so the outcome of the call comes back to finish.
     */
    private final StringCallback completionListener = message -> finish(message);
    
    /**
     * Shared by the check boxes, the filter combo and the button bar. The first command test comes
     * before the type checks, so a source whose command matches it only updates keepOpen and does
     * not refresh the list.
     */
    private final ActionListener actionListener = event -> {
        String command = event.getActionCommand();
        if (command.equals(strings[25])) {
            
            // selected from the check box
            keepOpen = ((AbstractButton)event.getSource()).isSelected();
        } else if (event.getSource() instanceof JCheckBox) {
            // Any other check box changes a filter that refreshList reads directly from the box.
            refreshList();
        } else if (event.getSource() instanceof JComboBox) {
            // Only the filter combo gets this listener; its selection decides which check boxes
            // are enabled, so that is updated before the list is rebuilt.
            updateFilterControls();
            refreshList();
        } else if (command.equals(strings[52]) || command.equals(strings[19])) {
            // Two different commands both lead to submit.
            submit();
        } else if (command.equals(strings[31])) {
            dialog.dispose();
        } else if (command.equals(strings[39])) {
            // The URI is null when showDetails found no documentation for the selection or no
            // member is selected.
            if (javadocUri != null) {
                UrlOpener.open(javadocUri, dialog);
            }
        }
    };
        
    /**
     * Creates and displays a panel to select a class member.
     * @param owner the component to place the dialog relative to
     * @param members the contents of the list
     * @param kind the kind of members to list
     * @param resolver the source context used to run the selected member
     * @param target the instance or class to operate on
     * @param targetName the name of the class
     * @param title the text appended to the dialog title
     * @param scopes options for the scope selection dropdown
     * @param scopeIndex the selected scope option's index
     * @param owners options for the owner selection dropdown
     * @param ownerIndex the selected owner option's index
     * @param abandonListener receives the dialog's close listener
     */
    public OwnerPanel(
            Component owner, 
            List<? extends TreeNodeInfo> members, 
            MemberKind kind,
            SourceContext resolver,
            Object target, 
            String targetName,
            String title, 
            NamedCount[] scopes, 
            int scopeIndex, 
            NamedCount[] owners, 
            int ownerIndex, 
            MenuBuilder abandonListener) {
        // All fields are set before initialize, which reads kind, members, resolver and targetName
        // while building the controls.
        this.kind = kind;
        this.members = members;
        this.resolver = resolver;
        this.target = target;
        this.targetName = targetName;
        this.title = title;
        
        dialog = SolsaVoDialog.createDialog(owner);
        // Controls and list contents must exist before pack so the dialog is sized to them.
        initialize(scopes, scopeIndex, owners, ownerIndex, abandonListener);
    
        dialog.pack();
        dialog.setLocationRelativeTo(owner);
        dialog.setVisible(true);  
    }
    
    /**
     * Returns null when the node has no tooltip or an empty label. Labels that start with neither
     * of the two prefixes are resolved through the project settings; the rest become the base URL
     * plus the label with dots turned into slashes, a fixed suffix and the tooltip resolved
     * against that base. For a label "a.b.C" the path part is "a/b/C". A malformed result yields
     * null, which disables the javadoc button.
     */
    private static URI javadocUri(TreeNodeInfo node) {
        String tooltip = node.getTooltip();
        if (tooltip == null) {
            return null;
        }
        String description = node.getLabel();
        if (description.isEmpty()) {
            return null;
        }
        
        // other labels are resolved through the project settings
        if (!description.startsWith(strings[55]) 
                && !description.startsWith(strings[4])) {
            // With no project open, a default settings object from AppController stands in so
            // resolution can still run.
            ApplicationSettings projectSettings = MainWindow.current().getProject();
            if (projectSettings == null) {
                projectSettings = AppController.createDefault();
            }
            return MainWindow.resolveSource(projectSettings, true, description, tooltip);
        }
        
        String javadoc = MainWindow.current().getBaseUrl();
        String target = UrlOpener.resolve(tooltip, javadoc);
        try {
            return new URI(javadoc + "" 
                    + description.replace('.', '/') + strings[9] + target);
        } catch (URISyntaxException exception) {
            return null;
        }
    }
    
    /**
     * Refreshes the contents of the member list.
     */
    private void refreshList() {
        // Listeners registered in initialize can fire before memberList is created, and this guard
        // turns those calls into no-ops.
        if (memberList == null) {
            return;
        }
        
        // Constructor dialogs have no filter combo, so they always use this default scope.
        FilterMode scope = FilterMode.SHOW_DEFAULT;
        
        // get filter selections
        String single = null;
        boolean isOwnClass = false;
        if (filterCombo != null) {
            MemberFilterOption filter = ComponentUtil.selectedItem(filterCombo);
            if (filter != null) {
                scope = filter.scope;
                if (scope == FilterMode.SHOW_DECLARED_IN) {
                    // isOwnClass is only read in the declared-in scope; in other scopes it stays
                    // false.
                    isOwnClass = filter.isMarkedOwner;
                }
                single = filter.owner;
            }
        }
        
        // filter by selected owner
        NamedCount selectedOwner = ComponentUtil.selectedItem(ownerCombo);
        // The selected owner's count is the value every editability test below is made against.
        int ownerCount = selectedOwner.count();   
        
        listModel.removeAllElements();
                    
        // pick which members to list
        Set<TreeNodeInfo> results = new HashSet<>();
        // Both maps exist only in the default scope; null in other scopes turns off the per-key
        // deduplication and the later swap pass.
        Map<String, TreeNodeInfo> selectedById = scope == FilterMode.SHOW_DEFAULT ? new HashMap<>() : null;
        Map<String, TreeNodeInfo> results_byId = scope == FilterMode.SHOW_DEFAULT ? new HashMap<>() : null;
        
        // whether inherited members are hidden
        boolean needOverride = scope != FilterMode.SHOW_ALL && hideInheritedBox != null && !hideInheritedBox.isSelected();
            
        members_list: for (TreeNodeInfo member : members) {
            
            // members filtered out by scope
            if (scope != FilterMode.SHOW_ALL 
                    && showHiddenBox != null && !showHiddenBox.isSelected()
                    && isFilteredOut(member)) {
                continue;
            }
            
            // modified members unless shown
            if (scope != FilterMode.SHOW_ALL
                    && (showOverriddenBox == null || !showOverriddenBox.isSelected()) 
                    && member.isModified()) {
                continue;
            } 
            
            // remember members with this label by key
            if (member.getLabel().equals(strings[57])) {
                // Every member reaching this point has the same label, which is also the key, so
                // the map ends up holding only the last such member.
                if (results_byId != null) {
                    results_byId.put(member.getLabel(), member);
                }
                
                // These members are then left out of the results unless the chosen owner is the
                // marked one or the hide box is checked or absent.
                if (scope != FilterMode.SHOW_ALL && !isOwnClass 
                        && hideInheritedBox != null && !hideInheritedBox.isSelected()) {
                    continue;
                }
            }
            
            // only editable members for the visible filter
            if (scope == FilterMode.SHOW_VISIBLE && !member.isEditableAt(ownerCount)) {
                continue;
            }
            
            // only members of the chosen owner
            if (scope == FilterMode.SHOW_DECLARED_IN && single != null
                    && !member.getLabel().equals(single)) {
                continue;
            }
            
            // keep one member per key, preferring editable ones
            if (scope == FilterMode.SHOW_DEFAULT) {
                String id = member.getLabel();
                TreeNodeInfo found = selectedById.get(id);
                if (found != null) {
                    if (member.isEditableAt(ownerCount) && !found.isEditableAt(ownerCount)) {
                        results.remove(found);
                    } else {
                        continue members_list;
                    }
                }
                selectedById.put(id, member);
            }
            
            // record visible member
            results.add(member);
        }
        
        // swap in editable alternatives recorded by key
        if (needOverride && !isOwnClass && results_byId != null) {
            for (TreeNodeInfo member : new HashSet<>(results)) {
                if (member.isEditableAt(ownerCount)) {
                    continue;
                }
                // Only the single label recorded above can have an entry, so members with other
                // labels are left unchanged.
                TreeNodeInfo closest = results_byId.get(member.getLabel());
                if (closest != null && closest.isEditableAt(ownerCount)) {
                    results.remove(member);
                    results.add(closest);
                }
            }
        }
                            
        // show the list sorted by the option selected
        List<TreeNodeInfo> sorted = new ArrayList<>(results);
        boolean isDefault = true;
        if (sortCombo != null) {
            NamedComparator sort = ComponentUtil.selectedItem(sortCombo);
            // A sort option carrying a null comparator falls back to DEFAULT_ORDER below.
            if (sort.comparator() != null) {
                isDefault = false;
                sorted.sort(sort.comparator());
            }
        }
        if (isDefault) {
            sorted.sort(DEFAULT_ORDER);
        }
        
        // The model was emptied earlier, so it is sized to the results and then filled slot by
        // slot.
        listModel.setSize(sorted.size());
        for (int i = 0; i < sorted.size(); i++) {
            listModel.set(i, sorted.get(i));
        }
        
        // clear details and update buttons
        showDetails(null);
    }
    
    /**
     * Reloads the suggestion lists of the current selection's fields, keeping the values already
     * typed; nothing happens with no selection.
     */
    final void activateSelected() {
        TreeNodeInfo active = memberList.getSelectedValue();
        if (active != null) {
            loadArgumentValues(active);
        }
    }
    
    /**
     * Builds the rows in layout order, registers the close listeners and ends by filling the list;
     * constructor dialogs skip the owner, scope, filter and sort rows.
     */
    private void initialize(NamedCount[] scopes, int scopeIndex, NamedCount[] owners, 
            int ownerIndex, MenuBuilder abandonListener) {
        // The same close listener goes to the MenuBuilder and into the window listener, so both
        // paths share it.
        DialogCloseListener2 closeListener = new DialogCloseListener2(this);
        abandonListener.addDebugListener(closeListener);
        dialog.addWindowListener(new WindowCloseListener(this, abandonListener, closeListener));
                
        Collections.sort(members);
        
        // check whether any member is modified
        boolean need_filters = false;
        // A modified member is the only reason a constructor dialog gets the extra filter row with
        // showOverriddenBox.
        for (TreeNodeInfo member : members) {
            if (member.isModified()) {
                need_filters = true;
                break;
            }
        }
        dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        
        // The title prefix depends on whether constructors or other members are listed; the
        // caller's title is appended.
        dialog.setTitle((kind == MemberKind.CONSTRUCTOR ? strings[2] : strings[8]) + title);
        
        Container content = dialog.getContentPane();
        
        // main layout
        GridBagPanel main = new GridBagPanel();
        
        // pin toggle and title
        GridBagPanel expression = new GridBagPanel();
        // Created unselected, so the dialog closes after a successful call until the user toggles
        // the pin.
        pinToggle = new ToggleIconButton(
                strings[22], strings[14],  
                IconFactory.getIcon(IconKey.PIN), 
                IconFactory.getIcon(IconKey.PIN_OFF), 
                strings[37], false);
        pinToggle.setMargin(new Insets(0, 0, 0, 0));
        expression.add(pinToggle, 33280);
        
        // read-only title field
        JTextField editor = new ConfiguredTextField(strings[21]);
        editor.setEditable(false);
        editor.setText(title);
        expression.add(editor, 523);
        main.add(expression, 1411);
        expression.clearConstraints();
        
        // owner selection
        ownerCombo = new RootComboBox<>(strings[35]);
        ownerCombo.setEditable(false);
        ownerCombo.addActionListener(event -> {
            // Action events with any other command are ignored, so only that one refreshes the
            // list.
            if (!event.getActionCommand().equals(strings[44])) {
                return;
            }
            refreshList();
        });
        for (NamedCount owner : owners) {
            ownerCombo.addItem(owner);
        }
        // ownerIndex must be a valid index into owners, since refreshList reads the selected
        // owner's count without a null check.
        ownerCombo.setSelectedIndex(ownerIndex);
        
        if (kind != MemberKind.CONSTRUCTOR) {
            GridBagPanel ownerPanel = new GridBagPanel();
            ownerPanel.add(new MinSizeLabel(strings[58]), 33024);
            ownerPanel.add(ownerCombo, 11);
            main.add(ownerPanel, 1411);
        }

        // option check boxes
        detachBox = new JCheckBox(strings[38]);
        detachBox.addActionListener(actionListener);
        if (kind != MemberKind.CONSTRUCTOR) {
            // Exists only for non-constructor dialogs; submit reads it only when the kind is not a
            // constructor.
            autoCloseBox = new JCheckBox(strings[47]);
            autoCloseBox.setSelected(false);
            pinBox = new JCheckBox(strings[12]);
        }
            
        // scope selection
        if (kind != MemberKind.CONSTRUCTOR) {
            GridBagPanel filters = new GridBagPanel();
            filters.addLabel(strings[48], 0);
            
            scopeCombo = new RootComboBox<>(strings[3]);
            for (NamedCount scope : scopes) {
                scopeCombo.addItem(scope);
            }
            scopeCombo.setSelectedIndex(scopeIndex);
            // A change of selection fires a DESELECTED and a SELECTED event, so reacting to
            // SELECTED alone refreshes the list once.
            scopeCombo.addItemListener(event -> {
                if (event.getStateChange() != ItemEvent.SELECTED) {
                    return;
                }
                refreshList();
            });
            filters.add(scopeCombo, 154);
            filters.clearConstraints();
            main.add(filters, 1411);
        }
            
        // member filter row
        boolean have_ui = false;
        GridBagPanel control = null;
        // Constructor dialogs with no modified member get no filter row at all.
        if (need_filters || kind != MemberKind.CONSTRUCTOR) {
            have_ui = true;
            control = new GridBagPanel();
            control.addLabel(strings[34], 0);
        }
        
        // Other kinds get the filter combo here; a constructor dialog gets the overridden check
        // box only when some member is modified.
        if (kind != MemberKind.CONSTRUCTOR) {
            filterCombo = new SizedComboBox<>(strings[26]);
            control.add(filterCombo, 11);
        } else if (need_filters) {
            showOverriddenBox = new JCheckBox(strings[32]);
            showOverriddenBox.addActionListener(actionListener);
            control.add(showOverriddenBox, 32777);
        }
        
        if (have_ui) {
            control.clearConstraints();
            main.add(control, 1411);
        }
        
        // filter check boxes and sort selection
        if (kind != MemberKind.CONSTRUCTOR) {
            GridBagPanel filters = new GridBagPanel();

            hideInheritedBox = new JCheckBox(strings[5]);
            hideInheritedBox.addActionListener(actionListener);
            filters.add(hideInheritedBox, 256);

            showHiddenBox = new JCheckBox(strings[49]);
            // Starts selected so that scope filtering is off when the dialog opens.
            showHiddenBox.setSelected(true);
            showHiddenBox.addActionListener(actionListener);
            filters.add(showHiddenBox, 0);
            
            // sort criteria
            filters.addLabel(strings[17], 0);

            sortCombo = new SizedComboBox<>(strings[13]);
            for (NamedComparator sort : sortOptions) {
                sortCombo.addItem(sort);
            }
            // Reuses the sort picked in an earlier dialog; before any choice the default entry is
            // selected.
            if (lastSortIndex >= 0) {
                sortCombo.setSelectedIndex(lastSortIndex); 
            } else {
                sortCombo.setSelectedItem(defaultSort);
            }
            sortCombo.addItemListener(event -> {
                if (event.getStateChange() != ItemEvent.SELECTED) {
                    return;
                }
                // Stored statically before refreshing so later dialogs open with the same sort.
                lastSortIndex = sortCombo.getSelectedIndex();
                refreshList();
            });
            filters.add(sortCombo, 154);

            filters.clearConstraints();
            main.add(filters, 1411);
        } 
        
        // target name field for constructors
        if (kind == MemberKind.CONSTRUCTOR) {
            // Constructor dialogs get a field holding the name to bind, prefilled from
            // resolver.resolveName with no previous text.
            String label = strings[24];
            main.addLabel(label + strings[30], 1027);
            argumentField = new LabeledTextField(label);
            argumentField.setText(resolver.resolveName(targetName, null));
            main.add(argumentField, 3);
        }
        
        // member list
        listModel = new DefaultListModel<>();
        memberList = new TooltipList<>(listModel, strings[7]);
        memberList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        memberList.addListSelectionListener(event -> {
            // Intermediate events during a mouse drag are skipped, so details are rebuilt once per
            // settled selection.
            if (event.getValueIsAdjusting()) {
                return;
            }
            TreeNodeInfo selected = memberList.getSelectedValue();
            if (selected == null) {  
                showDetails(null);
            } else {
                showDetails(selected);
            }
        });
        
        memberList.setCellRenderer(new JavaMemberCellRenderer(this));
        
        main.add(new CollapsibleScrollPane(this, memberList), 1055);
        
        // this panel changes when an entry is selected
        detailsPanel = new GridBagPanel();
        // Starts empty; showDetails fills it for each selection and resizes the dialog by the
        // change in its height.
        main.add(detailsPanel, 387);
              
        content.add(main);
        
        // button bar
        String buttonText = kind == MemberKind.CONSTRUCTOR ? strings[20] : strings[15];
        
        // The OK button's text depends on the kind, and it is found again by that same text on the
        // next line but one.
        ScalablePanel bottom = main.addButtonBar(
                buttonText + strings[53], buttonText,                       
                515, actionListener);
        
        javadocButton = bottom.findButton(strings[33]);
        okButton = bottom.findButton(buttonText);
                
        // fill filter combo box with one entry per owner
        if (kind != MemberKind.CONSTRUCTOR) {
            // One filter option per distinct owner label, keeping the first member seen for each
            // label. Example: labels X, Y, X give two owner options, X and Y, after the three
            // fixed options.
            Collection<String> found = new HashSet<>();
            List<TreeNodeInfo> candidates = new ArrayList<>();
            for (TreeNodeInfo member : members) {
                String owner = member.getLabel();
                if (!found.contains(owner)) {
                    found.add(owner);
                    candidates.add(member);
                }
            }

            // Sorted the same way as the default list so the owner options match the list order.
            candidates.sort(DEFAULT_ORDER);

            filterCombo.addItem(new MemberFilterOption(null, FilterMode.SHOW_DEFAULT));
            filterCombo.addItem(new MemberFilterOption(null, FilterMode.SHOW_ALL));
            filterCombo.addItem(new MemberFilterOption(null, FilterMode.SHOW_VISIBLE));

            for (TreeNodeInfo member : candidates) {
                String owner = member.getLabel();
                filterCombo.addItem(new MemberFilterOption(owner, FilterMode.SHOW_DECLARED_IN));
            }
            // The listener is added after the items, so filling the combo, which selects its first
            // item, triggers no refresh.
            filterCombo.addActionListener(actionListener);
        }

        // enable filter controls for the selected filter
        updateFilterControls();
            
        // fill list and select a single constructor
        refreshList();
        // A lone constructor is selected at once, which through the selection listener fills in
        // its argument fields.
        if (kind == MemberKind.CONSTRUCTOR 
                && listModel.getSize() == 1) {
            memberList.setSelectedIndex(0);
        }
    }                
    
    /**
     * Performs the command for the current selection.
     */
    private void submit() {
        // argumentFields is only set while a member is selected in showDetails; without it there
        // is nothing to submit.
        TreeNodeInfo selected = memberList.getSelectedValue();
        if (selected == null || argumentFields == null) {
            return;
        }

        String newTarget = null;
        if (argumentField != null) {
            newTarget = argumentField.getText();
        }
        
        // read type argument values
        String[] typeArguments = null;
        // Blank values stay as empty strings, but if all are blank the whole array becomes null.
        // Example: ["", ""] gives null, while ["", "T"] is kept.
        if (typeArgumentFields != null) {
            typeArguments = new String[typeArgumentFields.size()];
            boolean empty = true;
            for (int i = 0; i < typeArgumentFields.size(); i++) {
                UndoComboBox<String> box = typeArgumentFields.get(i);
                String value = box.getString();
                if (value == null) {
                    value = "";
                }
                if (!value.isEmpty()) {
                    empty = false;
                }
                typeArguments[i] = value;
            }
            
            // all empty means no type arguments
            if (empty) {
                typeArguments = null;
            }
        }
        
        // read argument values
        String[] users = new String[argumentFields.length];
        for (int i = 0; i < argumentFields.length; i++) {
            String value = argumentFields[i].getString();
            if (value == null) {
                value = "";
            }
            users[i] = value;
        }
        boolean isPersistent = pinBox != null && pinBox.isSelected();
        // The kind check comes first because autoCloseBox is null for constructor dialogs.
        boolean returnToFront = kind != MemberKind.CONSTRUCTOR && autoCloseBox.isSelected();
        
        // The question dialog appears only for a selected member with an available resolver, the
        // detach box cleared, an open session and a change scope other than NONE.
        if (selected.isSelected()
                && resolver.isAvailable()
                && !detachBox.isSelected()
                && MainWindow.current().getSession() != null
                && MainWindow.current().getChangeScope() != ChangeScope.NONE) {
            boolean postponeCalls = MainWindow.current().getChangeScope() == ChangeScope.WORKBENCH;
            
            String message = strings[50] 
                    + (postponeCalls ? strings[41] :  strings[42]) 
                    + strings[51];
            ItemDescriptor choice = Dialogs.showQuestion(
                    dialog, 
                    message,
                    postponeCalls ? strings[11] : strings[23],
                    postponeCalls ? (strings[45] + strings[10]) : (strings[18] + strings[10]), 
                    postponeCalls ? strings[40] : strings[28]);
            // Codes 2 and 65535 abandon the call, 0 posts a request, and any other code falls
            // through to the direct call below.
            int button = choice.code();
            if (button == 2 
                    || button == 65535) {
                return;
            }
            if (button == 0) {
                DocumentState state = MenuHost.getDocument();
                // prepare runs before the busy test, and a busy controller only produces a warning
                // and leaves the dialog as it is.
                AppController.get().prepare();
                    
                String title;
                if (AppController.get().isBusy()) {
                    title = postponeCalls ? strings[1] : strings[16];
                    Dialogs.showWarning(dialog, strings[6] + title);
                    return;
                }
                
                // Posts the member's label and the argument strings, then restores the document
                // state saved before prepare.
                MainWindow.current().post(
                        new ActionRequest(selected.getLabel(), 
                        users, returnToFront, dialog));

                MenuHost.restore(dialog, state, false);
                return;
            }
        }
        
        // disable the button until the call completes
        busy = true;
        updateButtons();
        resolver.invokeEditor(selected, typeArguments, users, target, 
            isPersistent, returnToFront, newTarget, title, 
            completionListener, dialog);
    }
        
    /**
     * Releases controls after the operation completes.
     * @param message the message to display, or null if success
     */
    private void finish(String message) {
        // Cleared first so the OK button is re-enabled on both success and failure.
        busy = false;
        updateButtons();
        
        if (message == null) { 
            
            // keep the dialog open when pinned
            if (pinToggle.isSecondIconSelected()) {
                
                // refresh the target name
                if (argumentField != null) {
                    // While pinned the dialog stays open and the name field is recomputed from its
                    // current text for the next call.
                    argumentField.setText(resolver.resolveName(targetName, argumentField.getText()));
                }
            } else {
                dialog.dispose();
            }
        } else {
            // A failure message leaves the dialog open so the user can change the arguments and
            // retry.
            Dialogs.showWarning(dialog, message);
        }
    }
    
    /**
     * Checks the scope selection to see if the member is filtered out.
     * @param member the class member
     * @return true if the member is hidden by the selected scope
     */
    final boolean isFilteredOut(TreeNodeInfo member) {
        // Constructor dialogs have no scope combo, so no member is hidden by scope there.
        if (scopeCombo == null) {
            return false;
        }
        NamedCount scope = ComponentUtil.selectedItem(scopeCombo);
        
        return !member.isExpandedAt(scope.count());
    }
        
    /** Updates the features associated with selected method. */
    private void showDetails(TreeNodeInfo selected) {
        // With no selection and an empty panel there is nothing to rebuild or resize, so only the
        // buttons are updated.
        if (selected == null && detailsPanel.getComponentCount() == 0) {
            updateButtons();
            return;
        }
        
        // show element info at bottom of dialog
        int oldHeight = detailsPanel.getHeight();
        detailsPanel.removeAll();
        
        if (selected != null) {
            detailsPanel.addLabel(selected.getDescription() + strings[54] + selected.getLabel(), 1027);

            // type argument fields
            int typeCount = selected.getDepth();
            boolean linkUi = false;
            if (typeCount > 0) {
                detailsPanel.addLabel(strings[27], 515);
                linkUi = true;

                typeArgumentFields = new ArrayList<>();

                for (int i = 0; i < typeCount; i++) {
                    String label = selected.getSibling(i).getTitle();
                    detailsPanel.addLabel(label, 3075);

                    UndoComboBox<String> argumentField = new UndoComboBox<>(label);
                    typeArgumentFields.add(argumentField);
                    
                    argumentField.setEditable(true);
                    detailsPanel.add(argumentField, 2051);
                }
            } else {
                typeArgumentFields = null;
            }
            
            // path of the selected member
            if (kind != MemberKind.CONSTRUCTOR) {
                String path = selected.getPath();
                // The extra 512 flag is included only when no type-argument heading was added
                // above.
                detailsPanel.addLabel(strings[43] + path,
                        3 | (linkUi ? 0 : 512));
            }

            // argument fields
            int siblings = selected.getChildCount();
            if (siblings > 0) {
                detailsPanel.addLabel(strings[56],
                        3 | (linkUi ? 0 : 512));
            }

            // Sized to the child count; with no children the array is empty, not null, so submit
            // can still run the member with no arguments.
            argumentFields = new PasteComboBox[siblings];
            for (int i = 0; i < siblings; i++) {
                String label = selected.getChild(i).getTitle();
                detailsPanel.addLabel(label, 3075);

                argumentFields[i] = new PasteComboBox(false, label);
                argumentFields[i].setEditable(true);

                detailsPanel.add(argumentFields[i], 2051);
            }

            // fill suggestion lists
            loadArgumentValues(selected);
            
            // documentation link
            javadocUri = javadocUri(selected);
        } else {
            javadocUri = null;
            argumentFields = null;
        }
        
        if (selected != null && kind != MemberKind.CONSTRUCTOR) {
            detailsPanel.add(autoCloseBox, 1025);
        }

        // Reset on every selection change and offered only for leaf members.
        if (pinBox != null) {
            pinBox.setSelected(false);
            if (selected != null 
                    && selected.isLeaf()) {
                detailsPanel.add(pinBox, 1025);
            }
        }
        
        // The detach box appears only for selected members when the change scope is not NONE, and
        // it starts from the remembered keepOpen state.
        if (selected != null 
                && selected.isSelected()
                && MainWindow.current().getChangeScope() != ChangeScope.NONE) {
            detailsPanel.add(detachBox, 1025);
            detachBox.setSelected(keepOpen);
        }

        // update buttons
        updateButtons();
        
        // resize dialog based on size of the panel
        updatingDetails = true;
        // The dialog changes by the height difference; example: old height 40 and new 120 make the
        // dialog 80 pixels taller.
        int newHeight = detailsPanel.getPreferredSize().height;
        if (oldHeight != newHeight) {
            dialog.setSize(dialog.getWidth(), dialog.getHeight() + newHeight - oldHeight);
            dialog.validate();
        } else {
            detailsPanel.validate();
        }
        updatingDetails = false;
    }
    
    /** Updates buttons after a selection change. */
    private void updateButtons() {
        Object selected = memberList.getSelectedValue();
        
        // OK needs a selection and no call in progress; the javadoc button depends only on
        // javadocUri.
        okButton.setEnabled(!busy && selected != null);
        javadocButton.setEnabled(javadocUri != null); 
    }
    
    /** Updates dependent filter controls. */
    private void updateFilterControls() {
        // Constructor dialogs have no filter combo and keep their check boxes as they are.
        if (filterCombo == null) {
            return;
        }
        MemberFilterOption owner = ComponentUtil.selectedItem(filterCombo);
        // SHOW_ALL ignores these boxes in refreshList, so they are disabled to match.
        if (owner.scope == FilterMode.SHOW_ALL) {
            hideInheritedBox.setEnabled(false);
            showHiddenBox.setEnabled(false);
            if (showOverriddenBox != null) {
                showOverriddenBox.setEnabled(false);
            }
        } else {
            // The hide box is disabled for the marked owner's option, whose scope refreshList
            // treats as the own class.
            hideInheritedBox.setEnabled(!owner.isMarkedOwner);
            showHiddenBox.setEnabled(true);
            if (showOverriddenBox != null) {
                showOverriddenBox.setEnabled(true);
            }
        }
    }
    
    /**
     * Loads the argument values for the selected member.
     * @param selected the selected member
     */
    private void loadArgumentValues(TreeNodeInfo selected) {
        // For each argument the typed value is read first, the suggestion list is replaced, and
        // the value is selected again so typing is kept across a reload.
        int siblings = selected.getChildCount();
        for (int i = 0; i < siblings; i++) {
            List<String> menu = resolver.listEntries(selected, i);
            String value = argumentFields[i].getString();
            argumentFields[i].removeAllItems();
            for (String entry : menu) {
                argumentFields[i].addItem(entry);
            }
            argumentFields[i].setSelectedItem(value);
        }
        
        // type argument suggestions
        siblings = selected.getDepth();
        if (siblings > 0) {
            String expression = selected.getLabel();
            for (int i = 0; i < siblings; i++) {
                List<String> menu = resolver.listNames(expression, i);
                UndoComboBox<String> argumentField = typeArgumentFields.get(i);
                String value = argumentField.getString();
                argumentField.removeAllItems();
                for (String entry : menu) {
                    argumentField.addItem(entry);
                }
                argumentField.setSelectedItem(value);
            }
        }
    }

    private static final String[] strings;
    static {
        String[] decoded = new String[59];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        char chunkLength = '\r';
        int offset = -1;

        // each chunk is prefixed by its length; the second table uses another key
        outer: while (true) {
            int key = 60;
            offset++;
            String chunk = packed.substring(offset, offset + chunkLength);
            int stage = -1;
            while (true) {
                String value = decodeString(key, toXorChars(chunk));
                switch (stage) {
                    case 0:
                        decoded[count++] = value;
                        if ((offset += chunkLength) < packedLength) {
                            chunkLength = packed.charAt(offset);
                            break;
                        }
                        break outer;
                    default:
                        decoded[count++] = value;
                        if ((offset += chunkLength) < packedLength) {
                            chunkLength = packed.charAt(offset);
                            continue outer;
                        }
                        packed = "";
                        packedLength = packed.length();
                        chunkLength = '\u0010';
                        offset = -1;
                        break;
                }
                key = 54;
                offset++;
                chunk = packed.substring(offset, offset + chunkLength);
                stage = 0;
            }
        }

        // Must be set before the comparators and sort options below, which read entries of this
        // table.
        strings = decoded;
        
        // Compares node type, then icon, each ignoring case first and then by case, and breaks
        // ties by natural order.
        SIGNATURE_ORDER = (a, b) -> {
            int compare = Newlines.compareIgnoreCaseThenCase(a.getNodeType(), b.getNodeType());
            if (compare != 0) {
                return compare;
            }
            compare = Newlines.compareIgnoreCaseThenCase(a.getIcon(), b.getIcon());
            if (compare != 0) {
                return compare;
            }
            return a.compareTo(b);
        };

        // Orders by compareDepth and falls back to natural order when that reports a tie.
        DECLARATION_ORDER = (a, b) -> {
            int compare = a.compareDepth(b);
            if (compare != 0) {
                return compare;
            }
            return a.compareTo(b);
        };

        // Ties in description are broken by the members' natural order, so equal descriptions
        // still sort in a stable way.
        NAME_ORDER = Comparator
                .comparing(TreeNodeInfo::getDescription)
                .thenComparing(node -> node);

        // Used for the default sort, for filter options and whenever the sort combo carries no
        // comparator.
        DEFAULT_ORDER = (TreeNodeInfo a, TreeNodeInfo b) -> {
            int compare = a.compareOrder(b);
            if (compare != 0) {
                return compare;
            }
            return a.compareTo(b);
        };

        lastSortIndex = -1;

        defaultSort = new NamedComparator(strings[0], DEFAULT_ORDER);
        sortOptions = new NamedComparator[] {
            defaultSort,
            new NamedComparator(strings[46], DECLARATION_ORDER),
            new NamedComparator(strings[29], NAME_ORDER),
            new NamedComparator(strings[36], SIGNATURE_ORDER),
        };

        // Warnings are shown over the main window rather than a particular dialog.
        errorReporter = errorMessage -> {
            if (errorMessage != null) {
                Dialogs.showWarning(MainWindow.current(), errorMessage);
            }
        };
    }

    /**
     * A one-character chunk gets an extra XOR with the newline character before decodeString
     * processes it.
     */
    private static char[] toXorChars(String raw) {
        char[] value = raw.toCharArray();
        if (value.length < 2) {
                value[0] ^= '\n';
        }
        return value;
    }

    /**
     * Each character is XORed with keyBase and a value picked by its position modulo 7, so
     * positions 0 and 7 use the same value; the result is interned.
     */
    private static String decodeString(int keyBase, char[] value) {
        for (int i = 0, n = value.length; i < n; i++) {
            value[i] ^= keyBase ^ switch (i % 7) {
                case 0 -> 'I';
                case 1 -> '\025';
                case 2 -> 'r';
                case 3 -> '?';
                case 4 -> 'a';
                case 5 -> '6';
                default -> '\n';
            };
        }
        return new String(value).intern();
    }
}
