package solsavo.viewer.presentation;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import solsavo.viewer.ViewerCreateData;
import solsavo.viewer.ViewerException;
import solsavo.viewer.ViewerInfo;
import solsavo.viewer.jgrdi.DebugContext;
import solsavo.viewer.jgrdi.NameToValue;
import solsavo.viewer.jgrdi.Value;

import unnamed.ErrorMessages;

class HashTableView extends SimpleLinkedHashView {
	private static final Map<String,PresentationView.Settings> settingsByClass;

    private final String className;
    private final String nodeTypeName;
    private final List<String> displayFieldList;
    
    private static final String[] labels;

    // unpacks two runs of length-prefixed encoded strings
    static {
        String[] decoded = new String[14];
        int count = 0;
        String packed = "";
        int packedLength = ""
                .length();
        char partLength = '\u0003';
        int pos = -1;
        outer: while (true) {
            int seed = 22;
            pos++;
            String part = packed.substring(pos, pos + partLength);
            int stage = -1;
            while (true) {
                String text = decode(seed, toChars(part));
                switch (stage) {
                    case 0:
                        decoded[count++] = text;
                        if ((pos += partLength) < packedLength) {
                            partLength = packed.charAt(pos);
                            break;
                        }
                        labels = decoded;
                        settingsByClass = new HashMap<>();
                        break outer;
                    default:
                        decoded[count++] = text;
                        if ((pos += partLength) < packedLength) {
                            partLength = packed.charAt(pos);
                            continue outer;
                        }
                        packed = "";
                        packedLength = ""
                                .length();
                        partLength = '\u0007';
                        pos = -1;
                        break;
                }
                seed = 54;
                pos++;
                part = packed.substring(pos, pos + partLength);
                stage = 0;
            }
        }
    }

    public GenericLinkedViewBase.HashTableStructureType structure;

    HashTableView(
        ViewerCreateData cData,
        GenericLinkedViewBase.HashTableStructureType structure,
        String className,
        String nodeTypeName,
        List<String> displayFieldList
    ) {
        super(
            cData,
            structure.valueExpression.length,
            structure.nextExpression != null &&
                !structure.nextExpression.isEmpty(),
            structure.wrappers
        );
        this.structure = structure;
        this.className = className;
        this.nodeTypeName = nodeTypeName;
        this.displayFieldList = displayFieldList;
    }

    @Override
    public List<String> getDisplayFields() {return displayFieldList;}

    @Override
    public Value getElement(Value obj, int elemIdx, DebugContext context)
        throws ViewerException
    {
        NameToValue[] ntvPairs =
            new NameToValue[]{
                new NameToValue(
                    labels[11],
                    obj
                ),
                new NameToValue(
                    labels[12],
                    context.createPrimitiveValue(
                        labels[0],
                        String.valueOf(elemIdx)
                    )
                )
            };
        try {
            return context.evaluate(
                // in case of error, display as node, but of unknown (null) type 
                structure.elementExpression,
                null,
                ntvPairs,
                null,
                null,
                true,
                10000
            ).value();
        } catch (ViewerException ex) {
            String msg = ErrorMessages.messageOf(ex);
            setError(labels[1] + msg);
            return context.createNullValue();
        }
    }

    @Override
    public int getElementCount(Value obj, DebugContext context)
        throws ViewerException
    {
        try {
            NameToValue[] ntvPairs =
                new NameToValue[]{
                    new NameToValue(
                        labels[5],
                        obj
                    )
                };
            return context.evaluate(
                    structure.sizeExpression,
                    null,
                    ntvPairs,
                    null,
                    null,
                    true,
                    10000
                ).value().toInt(context);
        } catch (ViewerException ex) {
            String msg = ErrorMessages.messageOf(ex);
            setError(labels[10] + msg);
            return 0;
        }
    }

    @Override
    public Value getFirstNode(Value obj, Value element, DebugContext context)
        throws ViewerException
    {
        try {
            NameToValue[] ntvPairs =
                new NameToValue[]{
                    new NameToValue(
                        labels[5],
                        obj
                    ),
                    new NameToValue(
                        labels[8],
                        element
                    )
                };
            Value val =
                context.evaluate(
                    structure.firstExpression,
                    null,
                    ntvPairs,
                    null,
                    null,
                    true,
                    10000
                ).value();
            return val;
        } catch (ViewerException e) {
            String msg = ErrorMessages.messageOf(e);
            setError(labels[6] + msg);
            return context.createNullValue();
        }
    }

    @Override
    public void getInfo(ViewerInfo info) {}

    @Override
    public Value getNextNode(
        Value obj, Value node, DebugContext context
    ) throws ViewerException
    {
        Value next;
        if ((structure.nextExpression.isEmpty())) {
            try {
                next = context.createNullValue();
            } catch (ViewerException e) {
                throw e;
            }
        } else {
            try {
                NameToValue[] ntvPairs =
                    new NameToValue[]{
                        new NameToValue(
                            labels[5],
                            obj
                        ),
                        new NameToValue(
                            labels[4],
                            node
                        )
                    };
                next =
                    context.evaluate(
                        structure.nextExpression,
                        null,
                        ntvPairs,
                        null,
                        null,
                        true,
                        1000
                    ).value();
            } catch (ViewerException ex) {
                String msg = ErrorMessages.messageOf(ex);
                setError(labels[13] + msg);
                next = context.createNullValue();
            }
        }
        return next;
    }

    @Override
    public String getNodeArrayField() {return structure.nodeArrayField;}

    @Override
    public String getNodeType() throws ViewerException {
        return nodeTypeName;
    }

    @Override
    public Value getNodeValue(
        Value obj, Value node, int valueIndex, DebugContext context
        ) throws ViewerException {
        try {
            if (GenericLinkedViewBase.isEmptyExpression
                (structure.valueExpression[valueIndex])) {
                return context.createStringValue("");
                
            } 
        } catch (ViewerException e) {
            throw e;
		}
        try {
			NameToValue[] ntvPairs =
				new NameToValue[]{
					new NameToValue(
						labels[5],
						obj
					),
					new NameToValue(
						labels[4],
						node
					)
				};
			return context.evaluate(
					structure.valueExpression[valueIndex],
					null,
					ntvPairs,
					null,
					null,
					true,
					10000
				).value();
        } catch (ViewerException e) {
            String msg = ErrorMessages.messageOf(e);
            setError(labels[3] + msg);
			return context.createStringValue("");
        }
    }

    @Override
    public String getNodeValueText(
        Value obj, Value node, Value nodeValue, int valueIndex,
        DebugContext context
    ) throws ViewerException {
        try {
            if (structure.textExpression.length > valueIndex &&
                !GenericLinkedViewBase.isEmptyExpression
                    (structure.textExpression[valueIndex])) {
                try {
                    NameToValue[] ntvPairs =
                        new NameToValue[]{
                            new NameToValue(
                                labels[5],
                                obj
                            ),
                            new NameToValue(
                                labels[9],
                                node
                            ),
                            new NameToValue(
                                labels[2],
                                nodeValue
                            )
                        };
                    return context.evaluate(
                            structure.textExpression[valueIndex],
                            null,
                            ntvPairs,
                            null,
                            null,
                            true,
                            10000
                        ).value().toString(context);
                } catch (ViewerException e) {
                    String msg = ErrorMessages.messageOf(e);
                    setError(labels[7] + msg);
                }
            }
            return super.getNodeValueText(
                obj, node, nodeValue, valueIndex, context
            );
        } catch (ViewerException e) {
			throw e;
        }
    }

	@Override
	public PresentationView.Settings getPerClassSettings() {
		PresentationView.Settings settings = settingsByClass.get(className);
		if (settings == null) {
			settings = createGlobalSettings();
			settingsByClass.put(className, settings);
		}
		return settings;
	}

    private static char[] toChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x21;
        }
        return chars;
    }

    // XORs each character with the seed and a repeating seven-value key
    private static String decode(int seed, char[] chars) {
        for (int pos = 0; pos < chars.length; pos++) {
            int key;
            switch (pos % 7) {
                case 0:
                    key = 78;
                    break;
                case 1:
                    key = 20;
                    break;
                case 2:
                    key = 36;
                    break;
                case 3:
                    key = 123;
                    break;
                case 4:
                    key = 78;
                    break;
                case 5:
                    key = 32;
                    break;
                default:
                    key = 33;
                    break;
            }
            chars[pos] = (char) (chars[pos] ^ (seed ^ key));
        }
        return new String(chars).intern();
    }
}
