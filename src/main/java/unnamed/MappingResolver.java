/*
 * Works out the type arguments of generic JDI reference types. Parsed generic signatures are
 * cached per type, and computed mappings are cached per (bindings, resolved, refinement) triple.
 * computeMappings walks the supertype chain from the resolved type to the refinement and
 * substitutes type arguments at each step. It pairs the final arguments with the refinement's
 * declared parameter names. Both caches are created lazily.
 */
package unnamed;

import com.sun.jdi.ArrayType;
import com.sun.jdi.ReferenceType;
import com.sun.jdi.Type;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MappingResolver {
	/**
	 * Parsed signatures keyed by type; only non-null parse results are stored.
	 */
	private Map<ReferenceType,GenericSignature> typeCache;
	/**
	 * Stores null results too, so a failed computation is not repeated for the same key.
	 */
	private Map<TypePair,List<TypeParameter>> methodCache;
	
	/**
	 * Replaces each placeholder, a NUL character followed by a letter, with args.get(letter -
	 * 'a'); for example, "L\0a;" with ["X"] becomes "LX;". Returns null for a NUL at the end, for
	 * a missing args list, or for an index out of range.
	 */
	private static String substituteArgs(String s, List<String> args) {
		StringBuilder sb = new StringBuilder(s.length());
		int idx = 0;
		for (;;) {
			int i = s.indexOf(0,idx);
			if (i < 0) {
				break;
			}
			sb.append(s, idx, i);
			// Skips both the NUL and its letter.
			idx = i + 2;
			if (i + 1 >= s.length()) {
				return null;
			}
			int x = s.charAt(i + 1) - 'a';
			if (args == null || x < 0 || x >= args.size()) {
				return null;
			}
			sb.append(args.get(x));
		}

		if (idx < s.length()) {
			sb.append(s.substring(idx));
		}

		return sb.toString();
	}

	public List<? extends Titled2> getMappingsForType(Type type) {
		// Unwraps nested array types, so String[][] is handled as String; primitive components end
		// with null.
		while (type instanceof ArrayType) {
			type = JdiUtils.getComponentType((ArrayType) type);
		}
		if (!(type instanceof ReferenceType)) {
			return null;
		}
		return getMappingsForReferenceType((ReferenceType) type);
	}

	public List<TypeParameter> getMappings(List<String> actualBindings, ReferenceType resolved, ReferenceType refinement) {
		if (resolved == null && refinement == null) {
			return null;
		}
		TypePair key = new TypePair(actualBindings, resolved, refinement);
		if (methodCache == null) {
			methodCache = new HashMap<>();
		}
		List<TypeParameter> result = methodCache.get(key);
		// The containsKey test tells a cached null apart from a key that was never computed.
		if (result == null && !methodCache.containsKey(key)) {
			result = computeMappings(actualBindings, resolved, refinement);
			methodCache.put(key, result);
		}
		return result;
	}

	public List<TypeParameter> getMappingsForReferenceType(ReferenceType refinement) {
		GenericSignature sig = findClassInfo(refinement);
		if (sig == null) {
			return null;
		}
		return sig.getTypeParameters();
	}

	private List<TypeParameter> computeMappings(List<String> actualBindings, ReferenceType resolved, ReferenceType refinement) {
		// With no refinement, the resolved type's own parameters are used.
		GenericSignature refine = findClassInfo(refinement == null ? resolved : refinement);
		if (refine == null) {
			return null;
		}
		List<ReferenceType> chain = new ArrayList<>();
		// The chain is filled by ErrorUtils.isSubtypeOf; if no path is found, the declared
		// parameters are returned without substitution.
		boolean found = ErrorUtils.isSubtypeOf(resolved, refinement, chain);
		List<TypeParameter> baseParams = refine.getTypeParameters();
		if (!found) {
			return baseParams;
		}
		// Reversed so the walk starts next to the resolved type and moves toward the refinement.
		Collections.reverse(chain);
		List<String> args = actualBindings;
		ReferenceType anchor = resolved;
		for (ReferenceType next : chain) {
			String nextName = JdiUtils.getTypeName(next);
			if (nextName == null) {
				return baseParams;
			}
			GenericSignature subInfo = findClassInfo(anchor);
			// Looks up the arguments the current type passes to the next supertype by name, then
			// rewrites them in terms of the arguments already known.
			List<String> imports = subInfo == null ? null : subInfo.getArguments(nextName);
			List<String> newArgs = null;
			if (imports != null) {
				newArgs = new ArrayList<>(imports.size());
				for (String signature : imports) {
					signature = substituteArgs(signature,args);
					if (signature == null) {
						return baseParams;
					}
					newArgs.add(signature);
				}
			}
			args = newArgs;
			anchor = next;
		}
		// Falls back to the plain declared parameters if the argument count does not match or any
		// step lost its arguments.
		if (args == null || baseParams == null || args.size() != baseParams.size()) {
			return baseParams;
		}
		List<TypeParameter> result = new ArrayList<>(args.size());
		for (int i = 0; i < args.size(); i ++) {
			String nm = baseParams.get(i).getName();
			// Each result keeps the declared parameter name but takes the substituted argument
			// text, with an empty third field.
			result.add(new TypeParameter(nm, args.get(i), ""));
		}
		return result;
	}

	private GenericSignature findClassInfo(ReferenceType refinement) {
		if (refinement == null) {
			return null;
		}
		if (typeCache != null) {
			GenericSignature info = typeCache.get(refinement);
			if (info != null) {
				return info;
			}
		}
		String sig = JdiUtils.getGenericSignature(refinement);
		if (sig == null) {
			return null;
		}
		GenericSignature result = GenericSignature.parse(sig);
		if (result != null) {
			if (typeCache == null) {
				typeCache = new HashMap<>();
			}
			typeCache.put(refinement, result);
		}
		return result;
	}
}
