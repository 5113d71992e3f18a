/*
 * Assigns a JDI value to one local variable in the thread context's current stack frame. If the
 * variable's type is not yet loaded, it loads that type and retries once. Each JDI failure kind
 * maps to its own message in a table decoded when the class loads. Any other runtime failure is
 * wrapped in EvaluationException.
 */
package unnamed;

import com.sun.jdi.ClassNotLoadedException;
import com.sun.jdi.InvalidTypeException;
import com.sun.jdi.LocalVariable;
import com.sun.jdi.StackFrame;
import com.sun.jdi.VMCannotBeModifiedException;
import com.sun.jdi.Value;

class LocalVariableSetter extends ValueSetter {
	final EvalContext evalContext;
	private final LocalVariable variable;
	/**
	 * Four entries, one per JDI failure: 0 for an unmodifiable VM, 1 for an illegal argument, 2
	 * for an unloaded class, 3 for an invalid type.
	 */
	private static final String[] messages;

	// Decodes the string table.
	static {
		String[] decoded = new String[4];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		char chunkLength = 2;
		int offset = -1;

		// Two phases, as in the other string tables. Chunks of the first packed string are
		// unscrambled with key 89. After packed is replaced and chunkLength reset to 2, the
		// remaining chunks use key 72 until both strings are used up.
		outer:
		while (true) {
			int key = 89;
			++offset;
			String chunk = packed.substring(offset, offset + chunkLength);
			int stage = -1;

			while (true) {
				String value = decrypt(key, decodeChars(chunk));
				switch (stage) {
					case 0:
						decoded[count++] = value;
						offset += chunkLength;
						if (offset < packedLength) {
							chunkLength = packed.charAt(offset);
							break;
						}

						messages = decoded;
						break outer;
					default:
						decoded[count++] = value;
						offset += chunkLength;
						if (offset < packedLength) {
							chunkLength = packed.charAt(offset);
							continue outer;
						}

						packed = "";
						packedLength = packed.length();
						chunkLength = 2;
						offset = -1;
						break;
				}

				key = 72;
				++offset;
				chunk = packed.substring(offset, offset + chunkLength);
				stage = 0;
			}
		}
	}

	LocalVariableSetter(EvalContext evalContext, LocalVariable variable) {
		this.evalContext = evalContext;
		this.variable = variable;
	}

	@Override
	public void assign(Value v) throws EvaluationException {
		// The frame is fetched on every call, so the assignment targets whichever frame the thread
		// context holds at that moment. The same frame object is used for the retry.
		StackFrame frame = this.evalContext.threadContext.getStackFrame();
		try {
			try {
				frame.setValue(this.variable, v);
			} catch (ClassNotLoadedException e) {
				// Load the variable's type, then retry once.
				this.evalContext.loadClass(JdiUtils.variableTypeName(this.variable));
				frame.setValue(this.variable, v);
			}
		} catch (IllegalArgumentException e) {
			throw new SetValueException(messages[1]);
		} catch (InvalidTypeException e) {
			throw new SetValueException(messages[3]);
		} catch (ClassNotLoadedException e) {
			// This handler is reached when the retry after loading the type fails with
			// ClassNotLoadedException again.
			throw new SetValueException(messages[2]);
		} catch (VMCannotBeModifiedException e) {
			throw new SetValueException(messages[0]);
		} catch (RuntimeException e) {
			// Covers any other RuntimeException, including one raised while loading the class.
			throw new EvaluationException(this.evalContext, ErrorUtils.messageOf(e));
		}

	}

	/**
	 * Only a one-char chunk gets this extra XOR with 5 before decrypt; longer chunks pass through
	 * unchanged.
	 */
	private static char[] decodeChars(String text) {
		char[] chars = text.toCharArray();
		if (chars.length < 2) {
			chars[0] = (char)(chars[0] ^ 5);
		}

		return chars;
	}

	/**
	 * XORs each char in place with key and a mask chosen by index % 7, so index 2 and index 9 both
	 * use 107, then interns the result.
	 */
	private static String decrypt(int key, char[] chars) {
		int length = chars.length;
		int index = 0;

		while(length > index) {
			chars[index] = (char)(chars[index] ^ key ^ (index % 7 == 0 ? 27 : (index % 7 == 1 ? 17 : (index % 7 == 2 ? 107 : (index % 7 == 3 ? 93 : (index % 7 == 4 ? 35 : (index % 7 == 5 ? 37 : 5)))))));
			++index;
		}

		return (new String(chars)).intern();
	}
}
