package unnamed;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import com.sun.jdi.AbsentInformationException;
import com.sun.jdi.InterfaceType;
import com.sun.jdi.LocalVariable;
import com.sun.jdi.Method;

/**
 * A method or constructor of a class of the debugged program as the member list of the debugger
 * ({@link OwnerPanel}) shows it: its parameters, where it is declared, and from where it is accessible.
 */
final class JdiMember extends MethodInfo {

	/** The viewpoints of the owner choice: accessible from the class itself, its package, a subclass, anywhere. */
	static final NamedCount[] VIEWPOINTS = { new NamedCount("its own class", 0), new NamedCount("its package", 1),
			new NamedCount("a subclass", 2), new NamedCount("any class", 3) };

	/** The access levels of the scope choice. */
	static final NamedCount[] LEVELS = { new NamedCount("public", 0), new NamedCount("public and protected", 1),
			new NamedCount("all but private", 2), new NamedCount("all", 3) };

	final Method method;
	/** How many classes up from the target's class the member is declared (0: in the class itself). */
	final int depth;
	private final String anchor;

	JdiMember(Method method, int depth) {
		this.method = method;
		this.depth = depth;
		List<String> types = method.argumentTypeNames();
		List<String> names = null;
		try {
			names = method.arguments().stream().map(LocalVariable::name).toList();
		} catch (AbsentInformationException e) {
			// no debug information: the parameters are numbered
		}
		List<Titled2> parameters = new ArrayList<>();
		for (int i = 0; i < types.size(); i++) {
			// Without debug information a parameter reads like "int arg0".
			String title = types.get(i) + " " + (names == null ? "arg" + i : names.get(i));
			parameters.add(() -> title);
		}
		String owner = method.declaringType().name();
		int dot = owner.lastIndexOf('.');
		// For "a.b.C" this gives "C"; with no dot, dot is -1 and the whole name is kept.
		String name = method.isConstructor() ? owner.substring(dot + 1) : method.name();
		anchor = name + "(" + String.join(",", types) + ")";

		// access rank: 0 public, 1 protected, 2 package, 3 private
		int rank = method.isPublic() ? 0 : method.isProtected() ? 1 : method.isPrivate() ? 3 : 2;
		boolean[] levels = new boolean[LEVELS.length];
		boolean[] viewpoints = new boolean[VIEWPOINTS.length];
		ColorRole[] roles = new ColorRole[VIEWPOINTS.length];
		for (int i = 0; i < levels.length; i++) {
			// Rank r is in level i when i >= r: protected (1) is in "public and protected" and
			// wider, never in "public".
			levels[i] = rank <= i;
			// Viewpoint i sees ranks up to 3 - i: private (3) only from its own class, public (0)
			// from any class.
			viewpoints[i] = rank <= 3 - i;
			// Each viewpoint gets the same role, chosen by depth and declaring type.
			roles[i] = depth == 0 ? ColorRole.CLASS
					: method.declaringType() instanceof InterfaceType ? ColorRole.INTERFACE : ColorRole.SUPER;
		}
		EnumSet<MethodFlag> flags = EnumSet.noneOf(MethodFlag.class);
		if (method.isAbstract()) {
			flags.add(MethodFlag.ABSTRACT);
		}
		if (method.isConstructor()) {
			flags.add(MethodFlag.CONSTRUCTOR);
		} else if (method.isStatic()) {
			flags.add(MethodFlag.STATIC);
		} else if (!method.isAbstract()) {
			flags.add(MethodFlag.CAN_INVOKE_NONVIRTUAL);
		}
		if (method.isSynthetic() || method.isBridge()) {
			flags.add(MethodFlag.SYNTHETIC);
		}
		if (method.isVarArgs()) {
			flags.add(MethodFlag.VARARGS);
		}
		String source = null;
		try {
			source = method.declaringType().sourceName();
		} catch (AbsentInformationException e) {
			// compiled without the source file name
		}
		configure(name, parameters, null, source, owner,
				dot < 0 ? "" : owner.substring(0, dot), owner, method.signature(), method.returnTypeName(), viewpoints,
				levels, roles, anchor, flags);
	}

	@Override
	public int compareOrder(TreeNodeInfo other) {
		// Throws ClassCastException unless other is a JdiMember.
		JdiMember o = (JdiMember) other;
		// The class's own members (depth 0) sort before inherited ones.
		int c = Integer.compare(depth, o.depth);
		return c != 0 ? c : getDescription().compareTo(o.getDescription());
	}

	@Override
	public int compareTo(TreeNodeInfo other) {
		int c = getLabel().compareTo(other.getLabel());
		return c != 0 ? c : getNodeType().compareTo(other.getNodeType());
	}

	/** The member's anchor in its class's API documentation. */
	@Override
	public String getTooltip() {
		return anchor;
	}
}
