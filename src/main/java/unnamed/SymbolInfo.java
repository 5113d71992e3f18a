/*
 * Describes a symbol through a parent chain, naming parts, an owner, flags, and numeric sequence
 * and timestamp values. The full constructor parses the descriptor and timestamp text into
 * numbers. The other constructor builds a placeholder that has only a segment and a signature and
 * is owned by the shared ROOT. Qualified names join segments up the parent chain, and describe
 * renders either form using the decoded string table. Equality uses only id and name, so a
 * placeholder, whose name is null, is never equal to anything.
 */
package unnamed;

public class SymbolInfo {
	private final SymbolInfo parent;
	private final String name;
	private final String segment;
	private final long id;
	private final String path;
	private final PlaceholderType owner;
	private final boolean publicFlag;
	private final boolean defaultFlag;
	private final String signature;
	private final String descriptor;
	private final long sequence;
	private final long timestamp;
	private final int hash;
	private final boolean synthetic;
	private final boolean placeholder;

	public SymbolInfo(SymbolInfo parent, String name, String segment,
			String path, long id, PlaceholderType owner, boolean flag1,
			boolean flag2, String signature, String descriptor, String timestamp, boolean synthetic) {
		this.parent = parent;
		this.name = name;
		this.segment = segment;
		this.path = path;
		this.id = id;
		this.owner = owner;
		this.publicFlag = flag1;
		this.defaultFlag = flag2;
		this.signature = signature;
		this.descriptor = descriptor;
		// Both descriptor and timestamp must be decimal long text; otherwise Long.parseLong throws
		// NumberFormatException and no object is built.
		this.sequence = Long.parseLong(descriptor);
		this.timestamp = Long.parseLong(timestamp);
		this.synthetic = synthetic;
		// For example, id 2 and name "a" give 2 * 26987 + 97 = 54071; the cast to int truncates
		// large products.
		this.hash = (int) (id * 26987L) + name.hashCode();
		this.placeholder = false;
	}
	
	/**
	 * Builds a placeholder: the name argument becomes the segment and descriptor becomes the
	 * signature, while name and descriptor stay null.
	 */
	public SymbolInfo (String name, String descriptor) {
		this.parent = null;
		this.name = null;
		this.segment = name;
		this.path = null;
		this.id = 0L;
		this.owner = ROOT;
		this.publicFlag = false;
		this.defaultFlag = true;
		this.signature = descriptor;
		this.descriptor = null;
		this.sequence = 0L;
		this.timestamp = 0L;
		this.synthetic = false;
		// descriptor must be non-null here because its hash is taken.
		this.hash = descriptor.hashCode();
		this.placeholder = true;
	}

	public boolean isPlaceholder() {
		return placeholder;
	}

	public String getName() {
		return name;
	}

	public String getQualifiedName() {
		// Segments are joined without a separator, so a parent segment "a" and an own segment "b"
		// give "ab"; the recursion walks up to the root.
		return this.parent == null ? segment : this.parent.getQualifiedName() + segment;
	}
	
	public String getPath() {
		return path;
	}
	
	public String getOwnerName() {
		return owner.getName(null);
	}
	
	public String getSignature() {
		return this.signature;
	}
	
	public String getRawSignature() {
		return this.signature;
	}
	
	public String describe() {
		if (placeholder) {
			return strings[1] + signature + strings[3];
		}
		StringBuilder sb = new StringBuilder();
		String sig = getRawSignature();
		sb.append(strings[2]);
		// The signature part is added only when a signature exists, but the descriptor is always
		// appended and shows as the text "null" when absent.
		if (sig != null) {
			sb.append(strings[5]).append(FileNames.escape((CharSequence) sig)).append(strings[0]);
		}
		sb.append("").append(getDescriptor());
		sb.append(strings[6]).append(FileNames.escape((CharSequence) getOwnerName())).append("");
		return sb.toString();
	}
	
	public PlaceholderType getOwner() {
		return owner;
	}
	
	public String getDescriptor() {
		return this.descriptor;
	}
	
	public long getSequence() {
		return sequence;
	}
	
	public long getTimestamp() {
		return timestamp;
	}
	
	public boolean hasSameSequence(SymbolInfo o) {
		// Compares the parsed descriptor numbers; every placeholder has sequence 0.
		return sequence == o.sequence;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj instanceof SymbolInfo) {
			SymbolInfo other = (SymbolInfo) obj;
			// Ignores parent, segment and flags, which matches the full constructor's hash being
			// built from id and name.
			return other.id == id
					&& other.name != null && other.name.equals(name);
		}
		return false;
	}

	@Override
	public int hashCode() {
		return hash;
	}
	
	public boolean isSynthetic() {
		return synthetic;
	}
	
	public boolean isPublic() {
		return publicFlag;
	}
	
	public boolean isDefault() {
		return defaultFlag;
	}
	
	/**
	 * Shared owner of every placeholder, created from decoded entry 4 once the string table is
	 * complete.
	 */
	private static final PlaceholderType ROOT;
	private static final String[] strings;
	// Decodes the string table.
	static {
		// Same chunk-reading scheme as the decoders elsewhere: a first table read with one key,
		// then a second table with another key. State 0 marks the second phase and, at its end,
		// publishes the array and creates ROOT.
		String[] s = new String[7];
	    int i = 0;
	    String encoded = "";
	    int length = ""
	    .length();
	    int count = 5;
	    int pos = -1;
	    outer:
	    while (true) {
	      int key = 99;
	      pos++;
	      String chunk = encoded.substring(pos, pos + count);
	      int state = -1;
	      while (true) {
	        switch (state) {
	          default:
	            s[i++] = decodeChars(key, toMaskedChars(chunk));
	            if ((pos += count) < length) {
	              count = encoded.charAt(pos);
	              continue outer;
	            }
	            encoded = "";
	            length = ""
	            .length();
	            count = 3;
	            pos = -1;
	            break;
	          case 0:
	            s[i++] = decodeChars(key, toMaskedChars(chunk));
	            if ((pos += count) < length) {
	              count = encoded.charAt(pos);
	              break;
	            }
	            strings = s;
	            ROOT = new PlaceholderType(strings[4]);
	            break outer;
	        }
	        key = 92;
	        pos++;
	        chunk = encoded.substring(pos, pos + count);
	        state = 0;
	      }
	    }
	}
	

	/**
	 * Masks the first character only when the input is shorter than two characters.
	 */
	private static char[] toMaskedChars(String s) {
		char[] a = s.toCharArray();
		if (a.length < 2)
			a[0] ^= 9;
		return a;
	}
	
	/**
	 * XORs each character with k combined with a seven-step cycle of fixed values and interns the
	 * result.
	 */
	private static String decodeChars(int k, char[] a) {
		int n = a.length;
		for (int i = 0; i < n; i++) {
			int keyChar;
			switch (i % 7) {
			case 0: keyChar = 0x03; break;
			case 1: keyChar = 0x35; break;
			case 2: keyChar = 0x50; break;
			case 3: keyChar = 0x6a; break;
			case 4: keyChar = 0x16; break;
			case 5: keyChar = 0x1e; break;
			default: keyChar = 0x09;
			}
			a[i] ^= (k ^ keyChar);
		}
		return new String(a).intern();
	}
}
