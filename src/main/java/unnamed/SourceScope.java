package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import solsavo.viewer.jgrdi.Scope;
import solsavo.viewer.jgrdi.ScopeTest;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class SourceScope implements Scope {
    public SourceScope(Element parent) throws ParseFailure {
        className = XmlHelper.getString(parent, S[8]);
        methodName = XmlHelper.getString(parent, S[3]);
        lineNumber = XmlHelper.getInteger(parent, S[11]);
        utilityFlag = false;
    }

    public SourceScope(String classNamePrefix, String methodNamePrefix, int lineNum) {
        className = classNamePrefix;
        methodName = methodNamePrefix;
        utilityFlag = false;
        lineNumber = lineNum;
    }

    @Override
    public int hashCode() {
        return HashUtil.combineHash(lineNumber, new Object[] {className, methodName});
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof SourceScope
                && (lineNumber == ((SourceScope) obj).lineNumber
                && HashUtil.pairsEqual(new Object[] {
                        className, ((SourceScope) obj).className,
                methodName, ((SourceScope) obj).methodName
        }));
    }

    @Override
    public boolean includes(Scope other, ScopeTest strictness) {
        if (other.isUtility()) {
            return false;
        }
        if (strictness == ScopeTest.NONE) {
            return true;
        }

        SourceScope that = (SourceScope) other;
        if (strictness != ScopeTest.METHOD && lineNumber != -1 && lineNumber != that.lineNumber) {
            return false;
        }
        return (className == null || className.equals(that.className)) && (methodName == null || methodName.equals(that.methodName));
    }

    @Override
    public Scope update(Map<String, String> classRenamings, Map<Scope.MethodData, String> methodRenamings) throws Scope.UpdateException {
        return null;
    }

    @Override
    public boolean isUtility() {
        return utilityFlag;
    }

    @Override
    public String getID() {
        return lineNumber + "" + className + "" + methodName;
    }

    @Override
    public void toXML(Document document, Element parent) {
        XmlHelper.appendStringIfNotNull(document, parent, S[8], className);
        XmlHelper.appendStringIfNotNull(document, parent, S[6], methodName);
        XmlHelper.appendInt(document, parent, S[11], lineNumber);
    }

    @Override
    public List<String> getTextDescription() {
        List<String> result = new ArrayList<>();
        result.add((className == null ? S[0] : className));
        result.add((methodName == null ? S[1] : methodName));
        result.add((lineNumber >= 0 ? Integer.toString(lineNumber + 1) : S[4]));

        return result;
    }

    public static List<String> labels() { return LABELS; }
    private static final List<String> LABELS;

    @Override
    public List<String> getTextDescriptionLabels() { return LABELS; }

    @Override
    public void getTypesAndMethods(Set<? super String> typeConstituents, Set<? super MethodData> methodConstituents) { /* do nothing */ }

    @Override
    public String toString() {
        String t1 = className;
        String t2 = methodName;
        int t3 = lineNumber;
        return S[7]+t1+S[2]+t2+S[9]+t3;
    }

    private final int lineNumber;
    private final String className;
    private final String methodName;
    private final boolean utilityFlag;

    private static final String[] S;

    // Decodes the string table and builds the description labels.
    static {
        String[] strings = new String[13];
        int index = 0;
        String text = "";
        int length = "".length();
        char chunkLength = '\f';
        int pos = -1;
        outer:
        while (true) {
            int key = 35;
            pos++;
            String chunk = text.substring(pos, pos + chunkLength);
            int pass = -1;
            while (true) {
                String decoded = decode(key, toChars(chunk));
                switch (pass) {
                    case 0:
                        strings[index++] = decoded;
                        if ((pos += chunkLength) < length) {
                            chunkLength = text.charAt(pos);
                            break;
                        }
                        S = strings;
                        LABELS = List.of(S[12], S[10], S[5]);
                        break outer;
                    default:
                        strings[index++] = decoded;
                        if ((pos += chunkLength) < length) {
                            chunkLength = text.charAt(pos);
                            continue outer;
                        }
                        text = "";
                        length = "".length();
                        chunkLength = '\u0005';
                        pos = -1;
                        break;
                }
                key = 126;
                pos++;
                chunk = text.substring(pos, pos + chunkLength);
                pass = 0;
            }
        }
    }

    private static char[] toChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x34;
        }
        return chars;
    }

    private static String decode(int key, char[] chars) {
        for (int pos = 0; pos < chars.length; pos++) {
            int mask;
            switch (pos % 7) {
                case 0: mask = 101; break;
                case 1: mask = 109; break;
                case 2: mask = 78; break;
                case 3: mask = 117; break;
                case 4: mask = 62; break;
                case 5: mask = 25; break;
                default: mask = 52; break;
            }
            chars[pos] = (char) (chars[pos] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
