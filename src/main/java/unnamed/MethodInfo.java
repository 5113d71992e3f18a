/*
 * Describes a method as a tree node: configure loads all its data, copying the lists, arrays and
 * flag set, and the TreeNodeInfo getters then read it back. Parameters serve as its children and
 * return values as its siblings, the boolean queries mostly test single MethodFlag members, and
 * the per-index queries read the two flag arrays and the ColorRole array. Nodes are ordered among
 * each other by signature.
 */
package unnamed;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

public abstract class MethodInfo implements TreeNodeInfo {
    private String name;
    private List<? extends Titled2> parameters;
    private List<? extends Titled2> returnValues;
    private String sourceFile;
    private String owner;
    private String packageName;
    private String declaringClass;
    private String descriptor;
    private String signature;
    private String genericSignature;

    /**
     * validFlags may be null, meaning every index is editable; checkedFlags must cover each index
     * isExpandedAt is asked for.
     */
    private boolean[] validFlags;
    private boolean[] checkedFlags;

    private boolean deprecated;
    /**
     * Read per index by getAttributeAt, which throws for an index outside the array.
     */
    private ColorRole[] bytecodes;
    /**
     * Each no-argument boolean getter except isVisible tests one member of this set; isVisible
     * reads deprecated.
     */
    private EnumSet<MethodFlag> flags;

    @Override
    public boolean isLeaf() {
        return this.flags.contains(MethodFlag.CAN_INVOKE_NONVIRTUAL);
    }

    @Override
    public int compareDepth(TreeNodeInfo comparable) {
        // Throws ClassCastException for any TreeNodeInfo that is not a MethodInfo. Null signatures
        // sort before the rest: null against "run" gives -1, two nulls give 0.
        MethodInfo info = (MethodInfo) comparable;
        if (this.signature != null && info.signature != null) {
            return FileNames.compareIgnoreCaseThenCase(this.signature, info.signature);
        }
        if (this.signature == null && info.signature == null) {
            return 0;
        }
        return this.signature == null ? -1 : 1;
    }

    @Override
    public Titled2 getChild(int index) {
        return this.parameters.get(index);
    }

    @Override
    public int getChildCount() {
        return this.parameters.size();
    }

    @Override
    public ColorRole getAttributeAt(int index) {
        return this.bytecodes[index];
    }

    @Override
    public String getLabel() {
        return this.signature;
    }

    @Override
    public String getIcon() {
        return this.descriptor;
    }

    /**
     * returnValues may be null (getDepth then reports 0), so callers must check getDepth before
     * asking for a sibling.
     */
    @Override
    public Titled2 getSibling(int index) {
        return this.returnValues.get(index);
    }

    @Override
    public int getDepth() {
        return this.returnValues == null ? 0 : this.returnValues.size();
    }

    @Override
    public String getPath() {
        return this.genericSignature;
    }

    @Override
    public String getDescription() {
        return this.name;
    }

    @Override
    public String getUrl() {
        return this.owner;
    }

    @Override
    public String getSource() {
        return this.packageName;
    }

    @Override
    public String getNodeType() {
        return this.declaringClass;
    }

    @Override
    public String getKind() {
        return this.sourceFile;
    }

    /**
     * parameters, checkedFlags, bytecodes and flags must be non-null since they are copied
     * unconditionally; returnValues and validFlags may be null and then stay null. The copies keep
     * later changes to the caller's lists, arrays and set out of this object, while their elements
     * are shared.
     */
    public void configure(String name, List<? extends Titled2> parameters, List<? extends Titled2> returnValues, String sourceFile, String owner, String packageName, String declaringClass, String descriptor, String genericSignature, boolean[] validFlags, boolean[] checkedFlags, ColorRole[] bytecodes, String signature, EnumSet<MethodFlag> flags) {
        this.name = name;
        this.parameters = new ArrayList<>(parameters);
        this.returnValues = returnValues == null ? null : new ArrayList<>(returnValues);
        this.sourceFile = sourceFile;
        this.owner = owner;
        this.packageName = packageName;
        this.declaringClass = declaringClass;
        this.descriptor = descriptor;
        this.genericSignature = genericSignature;
        this.validFlags = validFlags == null ? null : validFlags.clone();
        this.checkedFlags = checkedFlags.clone();
        this.bytecodes = bytecodes.clone();
        this.signature = signature;
        this.flags = flags.clone();
    }

    @Override
    public boolean isHidden() {
        return this.flags.contains(MethodFlag.ABSTRACT);
    }

    @Override
    public boolean isExpandedAt(int index) {
        return this.checkedFlags[index];
    }

    @Override
    public boolean isOpen() {
        return this.flags.contains(MethodFlag.CONSTRUCTOR);
    }

    @Override
    public boolean isSelected() {
        return this.flags.contains(MethodFlag.ENTRY_POINT);
    }

    @Override
    public boolean isVisible() {
        return this.deprecated;
    }

    @Override
    public boolean isEditable() {
        return this.flags.contains(MethodFlag.STATIC);
    }

    @Override
    public boolean isModified() {
        return this.flags.contains(MethodFlag.SYNTHETIC);
    }

    @Override
    public boolean isReadOnly() {
        return this.flags.contains(MethodFlag.VARARGS);
    }

    /**
     * Example: with validFlags null every index answers true; with {true, false}, index 1 answers
     * false.
     */
    @Override
    public boolean isEditableAt(int index) {
        return this.validFlags == null || this.validFlags[index];
    }

    /**
     * configure does not touch this, so the value survives reconfiguration.
     */
    public void setDeprecated(boolean b) {
        this.deprecated = b;
    }
}
