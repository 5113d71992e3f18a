/*
 * Parses a generic signature string into optional formal type parameters, a return type and
 * parameter types. Each type is kept as a ClassType2 with a dotted class name and type argument
 * strings. parse walks the string with one cursor and hands each nested type to
 * SignatureReader.appendSignature, which returns the index just past what it read. getArguments
 * looks up type arguments by class name, and toString lists everything using labels decoded at
 * class load.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public
class GenericSignature {
	private List<TypeParameter> typeParameters;
	
	/**
	 * The first class type after any type parameters. parameterTypes holds the rest in order and
	 * stays null when only one type is present.
	 */
	private ClassType2 returnType;
	private List<ClassType2> parameterTypes;

	public static
	GenericSignature parse(String signature) {
		int idx1 = 0;
		int idx0 = 0;
		int len = signature.length();
		if (0 == len) return null;
		GenericSignature gsig = new GenericSignature();
		char c = signature.charAt(idx0);
		if ('<' == c) {
			++idx0;
			gsig.typeParameters = new ArrayList<TypeParameter>();
			// Each formal parameter runs from its name to a colon. idx1 keeps the name's start so
			// the name can be cut out after its bounds are read.
			while (idx0 < len && (c = signature.charAt(idx0)) != '>') {
				idx1 = idx0;
				int colon = signature.indexOf(':', idx0);
				if (colon < 0) break;
				idx0 = colon + 1;
				if (idx0 >= len) break;
				// A second colon right after the first means the class bound is empty and an
				// interface bound follows.
				boolean isInterface = ':' == signature.charAt(idx0);
				if (isInterface) ++idx0;
				StringBuilder nameBuilder = new StringBuilder(strings[5]);
				StringBuilder boundBuilder = new StringBuilder(strings[6]);
				boundBuilder.append(isInterface ? strings[4] : strings[8]);
				StringBuilder builder;
				// Reads one bound per pass into both builders. A further colon means another
				// interface bound, so every later separator is the interface one.
				for (;;	) {
					builder = new StringBuilder();
					idx0 = SignatureReader.appendSignature(signature, idx0, len, null, builder, null, false, null, 0);
					boundBuilder.append(builder);
					nameBuilder.append(builder);
					if (idx0 >= len || ':' != signature.charAt(idx0)) break;
					++idx0;
					boundBuilder.append(isInterface ? strings[12] : strings[11]);
					isInterface = true;
					nameBuilder.append(strings[0]);
				}
				String nameString = nameBuilder.toString();
				String boundString = boundBuilder.toString();
				// When the bound text equals this decoded value, both the bound and the name
				// strings become empty.
				if (boundString.equals(strings[1])) {
					nameString = boundString = "";
				}
				String typeName = signature.substring(idx1, colon);
				TypeParameter tp = new TypeParameter(typeName, boundString, nameString);
				gsig.typeParameters.add(tp);
			}
			// The list must close with '>' and have at least one char after it. A ';' there ends
			// parsing with only type parameters set.
			if (idx0 >= len) return null;
			c = signature.charAt(idx0);
			if ('>' != c) return null;
			++idx0;
			if (idx0 >= len) return null;
			c = signature.charAt(idx0);
			if (';' == c) {
				return gsig;
			}
		}
		int count = 0;
		// Accept the return type and parameters
		
		while (idx0 < len) {
			List<TypeParameter> typeParameters = null;
			if (null != gsig.typeParameters) {
				// Stand-in type parameters named a, b, c, ...
				typeParameters = new ArrayList<TypeParameter>(gsig.typeParameters.size());
				for (int i = 0; i < gsig.typeParameters.size(); ++i ) {
					typeParameters.add(new TypeParameter(gsig.typeParameters.get(i).getValue(), "" + (char)('a' + i), ""));
				}
			}
			
			ClassType2 classType = new ClassType2();
			
			// The first type read becomes the return type, and each later one is appended as a
			// parameter.
			if (0 == count++) {
				// The return type
				gsig.returnType = classType;
			}
			else {
				if (null == gsig.parameterTypes) gsig.parameterTypes = new ArrayList<ClassType2>();
				// A parameter
				gsig.parameterTypes.add(classType);
			}
			StringBuilder primaryName = new StringBuilder();
			for (;;) {
				// The name ends at whichever comes first of ';' and '<'. With no ';' left, the
				// whole signature is rejected with null.
				idx1 = signature.indexOf(';', idx0);
				int open = signature.indexOf('<', idx0);
				if (0 <= open && open < idx1) idx1 = open;
				if (idx1 < 0) return null;
				// The char at idx0 is skipped, so "Ljava/util/List<...>;" yields "java.util.List".
				primaryName.append(signature.substring(idx0 + 1, idx1).replace('/', '.'));
				// This list is reset on each segment, so for an inner class only the last
				// segment's arguments are kept.
				classType.typeArguments = new ArrayList<String>();
				c = signature.charAt(idx0 = idx1);
				if ('<' != c) break;
				++idx0;
				while (idx0 < len && (c = signature.charAt(idx0)) != '>') {
					StringBuilder arg = new StringBuilder();
					idx0 = SignatureReader.appendSignature(signature, idx0, len, null, arg, null, false, typeParameters, 0);
					classType.typeArguments.add(arg.toString());
				}
				// After '>' must come ';' to end the type or '.' to start an inner class segment.
				// Anything else, or reaching the end, returns null.
				if (1 + idx0 >= len) return null;
				c = signature.charAt(++idx0);
				if (';' == c) break;
				if ('.' != c) return null;
				// Inner class
				primaryName.append("");
			}
			classType.className = primaryName.toString();
				
			++idx0;
		}
		return gsig;
	}
	
	public List<TypeParameter> getTypeParameters() { return typeParameters; }
	
	
	/**
	 * Searches the return type first, then each parameter, and returns the type arguments of the
	 * first whose class name matches. Returns null if none matches.
	 */
	public List<String> getArguments(String primaryName) {
		if (null != returnType && returnType.className.equals(primaryName))
			return returnType.typeArguments;
		if (null != parameterTypes) {
			for (ClassType2 classType : parameterTypes) {
				if (classType.className.equals(primaryName))
					return classType.typeArguments;
			}
		}
		return null;
	}
	
	@Override
	public
	String toString() {
		// Writes the type parameters one per line, then the return type and each parameter. A
		// type's name and arguments appear only when its argument list is non-null.
		StringBuilder builder1 = new StringBuilder();
		if (null != typeParameters) {
			builder1.append(strings[3]);
			for (TypeParameter typeParameter : typeParameters) {
				builder1.append(strings[9]).append(typeParameter).append("\n");
			}
		}
		
		if (null != returnType) {
			builder1.append(strings[7]);
			if (null != returnType.typeArguments) {
				builder1.append(strings[10]).append(returnType.className).append("\n");
				for (int i = 0; i < returnType.typeArguments.size(); ++i) {
					builder1.append(strings[10]).append(returnType.typeArguments.get(i)).append("\n");
				}
			}
		}
		if (null != parameterTypes) {
			for (ClassType2 classType : parameterTypes) {
				builder1.append(strings[2]);
				if (null != classType.typeArguments) {
					builder1.append(strings[10]).append(classType.className).append("\n");
					for (int i = 0; i < classType.typeArguments.size(); ++i) {
						builder1.append(strings[10]).append(classType.typeArguments.get(i)).append("\n");
					}
				}
			}
		}
		return builder1.toString();
	}
	private static
	char[] toXorChars(String text) {
		char[] result = text.toCharArray();
		if (result.length < 2)
			result[0] ^= 'p';
		return result;
	}
	
	private static
	String decodeString(int xorKey, char[] value) {
		for (int i = 0; i < value.length; ++i) {
			int mask;
			switch (i % 7) {
			case 0: mask = 79; break;
			case 1: mask = 100; break;
			case 2: mask = 42; break;
			case 3: mask = 114; break;
			case 4: mask = 60; break;
			case 5: mask = 23; break;
			default: mask = 112; break;
			}
			value[i] ^= xorKey ^ mask;
		}
		return new String(value).intern();
	}
	
	private static
	final String[] strings;
	static {
		// Fills 13 entries from two blobs. The first is read with key 127 and a starting chunk
		// length of 3. When it runs out, the loop switches to the second blob with key 28 and
		// length 12. Phase 0 marks the second blob and ends the loop once that blob is used up.
		String[] temp = new String[13];
		int idx1 = 0;
		String blob = "";
		int blobLength = "".length();
		char len = 3;
		int idx0 = -1;
		outer:
		while (true) {
			int xorKey = 127;
			idx0++;
			String chunk = blob.substring(idx0, idx0 + len);
			int phase = -1;
			while (true) {
				String cooked = decodeString(xorKey, toXorChars(chunk));
				switch (phase) {
				case 0:
					temp[idx1++] = cooked;
					if ((idx0 += len) < blobLength) {
						len = blob.charAt(idx0);
						break;
					}
					strings = temp;
					break outer;
				default:
					temp[idx1++] = cooked;
					if ((idx0 += len) < blobLength) {
						len = blob.charAt(idx0);
						continue outer;
					}
					// Switch to the second encoded blob
					blob = "";
					blobLength = "".length();
					len = 12;
					idx0 = -1;
					break;
				}
				xorKey = 28;
				idx0++;
				chunk = blob.substring(idx0, idx0 + len);
				phase = 0;
			}
		}
	}
}
