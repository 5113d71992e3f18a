package unnamed;

import java.io.File;
import java.net.URI;
import java.util.List;

class ApiMember implements Comparable<ApiMember> {
	private static final String[] constants;
	final String name;
	private String className;
	final String descriptor;
	private String signature;
	final CaretController caretController;

	final boolean isMethod;
	private final boolean isConstructor;
	final int access;
	ApiMember enclosing;
	final boolean isSynthetic;

	ApiMember(CaretController ctrl, String name, boolean isMethod,
	          boolean isConstructor, boolean isSynthetic) {
		this.caretController = ctrl;
		this.name = name;
		this.isMethod = isMethod;
		this.isConstructor = isConstructor;
		this.isSynthetic = isSynthetic;
		this.access = 0;
		this.descriptor = null;
	}

	ApiMember(CaretController ctrl, String serialized) {
		this.caretController = ctrl;
		this.isSynthetic = false;

		String[] parts = StringEscapes.splitFields(serialized, 0, serialized.length());
		if (parts.length < 4) {
			this.name = constants[6];
			this.descriptor = constants[2];
			this.isMethod = false;
			this.isConstructor = false;
			this.access = 0;
			return;
		}

		this.name = parts[0];
		this.descriptor = parts[1];
		this.isMethod = !descriptor.isEmpty() && descriptor.charAt(0) == '(';

		this.isConstructor = !parts[2].isEmpty() && parts[2].charAt(0) == 'c';

		int acc = -1;
		if (!parts[3].isEmpty()) {
			try {
				acc = Integer.parseInt(parts[3]);
			} catch (NumberFormatException ignored) {
			}
		}
		this.access = acc;

		if (parts.length > 4 && !parts[4].isEmpty()) {
			enclosing = new ApiMember(ctrl, parts[4]);
		}

		if (parts.length > 5 && !parts[5].isEmpty()) {
			signature = parts[5];
		}

		if (parts.length > 6 && !parts[6].isEmpty()) {
			className = parts[6];
		}
	}

	ApiMember(CaretController ctrl, String name, String desc,
	          String cls) {
		this(ctrl, name, desc, cls, -1, null);
	}

	ApiMember(CaretController ctrl, String name, String desc,
	          String cls, int access, String sig) {
		this.caretController = ctrl;
		this.isSynthetic = false;
		boolean isCtor = name.startsWith(constants[4]);
		this.isConstructor = isCtor;

		String resolvedName = isCtor ? cls : name;

		this.name = resolvedName;
		this.className = cls;
		this.access = access;
		this.descriptor = desc;
		this.isMethod = !desc.isEmpty() && desc.charAt(0) == '(';
		this.signature = sig;
	}

	@Override
	public int compareTo(ApiMember other) {
		int cmp = compareMembers(other);
		if (cmp != 0) {
			return cmp;
		}
		cmp = this.name.compareTo(other.name);
		if (cmp != 0) {
			return cmp;
		}
		if (this.descriptor == null || other.descriptor == null) {
			return this.descriptor == null ? (other.descriptor == null ? 0 : -1) : 1;
		}
		return this.descriptor.compareTo(other.descriptor);
	}

	public String serialize() {
		String[] parts = new String[7];
		parts[0] = name;
		parts[1] = descriptor;
		parts[2] = isConstructor ? "" : "";
		parts[3] = access != -1 ? Integer.toString(access) : "";
		parts[4] = "";
		if (enclosing != null && enclosing.enclosing == null) {
			parts[4] = enclosing.serialize();
		}
		parts[5] = signature == null ? "" : signature;
		parts[6] = className == null ? "" : className;
		return StringEscapes.joinEscaped(parts);
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof ApiMember && this.compareTo((ApiMember) o) == 0;
	}

	public URI getSourceUri() {
		if (className != null && caretController.project != null) {
			File src = caretController.project.getDirSetting(ContentMatcher.DIR_SRC);
			if (src == null) {
				return null;
			} else {
				File f = new File(src, className.replace('.', File.separatorChar) + constants[5]);
				if (!f.exists()) {
					return null;
				} else {
					String desc = signature == null ? this.descriptor : signature;
					int descOffset = 0;
					int descLen = desc.length();
					StringBuilder sb = new StringBuilder();
					SignatureReader.appendSignature(desc, descOffset, descLen, this.name, sb, null, this.isConstructor, null, 2 | (this.isMethod && (access & 128) != 0 ? 4 : 0));
					try {
						return UriUtil.withFragment(f.toURI(), "" + sb);
					} catch (IllegalArgumentException ignored) {
						return null;
					}
				}
			}
		} else {
			return null;
		}
	}

	@Override
	public int hashCode() {
		return HashUtil.combineHash((this.isMethod ? 2 : 0) + (isConstructor ? 1 : 0), new Object[]{this.name, this.descriptor});
	}

	public boolean isConstructorResolved() {
		return enclosing != null ? enclosing.isConstructor : isConstructor;
	}

	public boolean isMethodResolved() {
		return enclosing != null ? enclosing.isMethod : isMethod;
	}

	@Override
	public String toString() {
		if (caretController.suppressLabels) {
			return "";
		} else if (this.descriptor == null) {
			return this.name;
		} else {
			StringBuilder sb = new StringBuilder();
			if (enclosing != null) {
				sb.append(enclosing);
				sb.append(constants[1]);
				sb.append(this.name);
				sb.append("");
				return sb.toString();
			} else {
				if (access != -1) {
					int flag = 1;
					int index = 0;
					String[] names = this.isMethod || this.isConstructor ? CaretController.methodModifierNames : CaretController.fieldModifierNames;

					for (; flag <= access && index < names.length; ++index) {
						if ((access & flag) != 0 && names[index] != null) {
							sb.append(names[index]).append(" ");
						}

						if (flag == 4 && (access & 512) != 0) {
							sb.append(constants[0]);
						}

						flag <<= 1;
					}
				}

				String desc = signature == null ? this.descriptor : signature;
				List entries = null;
				SourceInfo info = caretController.sourceInfoByClass.get(className);
				if (info != null) {
					entries = info.entries;
				}

				int descOffset = 0;
				int descLen = desc.length();
				SignatureReader.appendSignature(desc, descOffset, descLen, this.name, sb, null, this.isConstructor, entries, 1 | (this.isMethod && (access & 128) != 0 ? 4 : 0));

				String visibility = "";
				if (access != -1 && (access & 1) != 0) {
					visibility = "";
				} else if (access != -1 && (access & 4) != 0) {
					visibility = "";
				} else if (access != -1 && (access & 2) != 0) {
					visibility = "";
				}

				String prefix = access != -1 && (access & 4096) != 0 ? "" : "";
				String kind = this.isMethod ? constants[3] : constants[7];
				return prefix + visibility + this.name + kind + sb;
			}
		}
	}

	public int compareMembers(ApiMember other) {
		if (enclosing != null) {
			return enclosing.compareMembers(other);
		} else if (other.enclosing != null) {
			return compareMembers(other.enclosing);
		} else if (this.isMethod != other.isMethod) {
			return this.isMethod ? 1 : -1;
		} else {
			return this.isConstructor != other.isConstructor ? (this.isConstructor ? -1 : 1) : 0;
		}
	}

	// Decodes the packed constant strings.
	static {
		String[] decoded = new String[8];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		char chunkLength = '\b';
		int offset = -1;
		outer:
		while (true) {
			int xor = 20;
			offset++;
			String chunk = packed.substring(offset, offset + chunkLength);
			int stage = -1;
			while (true) {
				String value = unscramble(xor, toCharsXor(chunk));
				switch (stage) {
					case 0:
						decoded[count++] = value;
						if ((offset += chunkLength) < packedLength) {
							chunkLength = packed.charAt(offset);
							break;
						}
						constants = decoded;
						break outer;
					default:
						decoded[count++] = value;
						if ((offset += chunkLength) < packedLength) {
							chunkLength = packed.charAt(offset);
							continue outer;
						}
						packed = "";
						packedLength = "".length();
						chunkLength = '\u0005';
						offset = -1;
						break;
				}
				xor = 89;
				offset++;
				chunk = packed.substring(offset, offset + chunkLength);
				stage = 0;
			}
		}
	}

	private static char[] toCharsXor(String constant) {
		char[] constantChars = constant.toCharArray();
		if (constantChars.length < 2) {
			constantChars[0] ^= 'W';
		}

		return constantChars;
	}

	private static String unscramble(int xor, char[] constantChars) {
		int charIndex = 0;

		for (int max = constantChars.length; charIndex < max; ++charIndex) {
			char c = constantChars[charIndex];
			int key;
			switch (charIndex % 7) {
				case 0:
					key = 19;
					break;
				case 1:
					key = 120;
					break;
				case 2:
					key = 37;
					break;
				case 3:
					key = 102;
					break;
				case 4:
					key = 108;
					break;
				case 5:
					key = 115;
					break;
				default:
					key = 87;
			}

			constantChars[charIndex] = (char) (c ^ xor ^ key);
		}

		String result = new String(constantChars);

		return result.intern();
	}
}
