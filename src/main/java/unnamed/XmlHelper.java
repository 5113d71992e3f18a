/*
 * Static helpers that write typed values into a DOM tree as child elements holding text, and read
 * them back while checking that each named child occurs exactly once. Also parses XML from a file,
 * string or reader into a DOM and serializes a node back to text. Element names, property names
 * and message fragments come from the shared strings table, which the static initializer fills
 * before any method runs. Readers report problems as ParseFailure with a suffix from
 * getPositionString. Parsing and serializing instead set errorText[0] and return null, so callers
 * must pass an array of at least one element.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMResult;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.sax.SAXSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public final class XmlHelper {

    /**
     * Set from strings[21] at the end of the static initializer; getNamespace returns the same
     * table entry.
     */
    private static final String namespace;
    /**
     * Stays false until the first parse call writes the system property, so later calls skip that
     * write; access is not synchronized.
     */
    private static boolean config = false;
    /**
     * Table read by index throughout the class; every entry is filled by the static initializer in
     * the order the segments are decoded.
     */
    private static final String[] strings;

    // Decodes the packed string table: two segments, each with its own key.
    static {
        // Each decoded entry takes the next slot via count, so the packed input must hold no more
        // than 32 entries.
        String[] decoded = new String[32];
        int count = 0;
        String packed = "";
        int length = "".length();
        char segmentLength = 2;
        // Starts at -1 because each pass increments pos before taking a substring. The first
        // entry's length is known in advance, and every later entry is preceded by one char
        // holding its length. For example, a first length of 2 reads [0,2), then the length char
        // at 2, then the entry starting at 3.
        int pos = -1;

        segments:
        while (true) {
            // First segment is decoded with key 23, the second with key 100.
            int key = 23;
            pos++;
            String segment = packed.substring(pos, pos + segmentLength);
            // -1 selects the default branch while the first segment is read; stage becomes 0 for
            // the second segment.
            int stage = -1;

            while (true) {
                String value = decodeString(key, toCharArray(segment));
                switch (stage) {
                    case 0:
                        decoded[count++] = value;
                        pos += segmentLength;
                        if (pos < length) {
                            segmentLength = packed.charAt(pos);
                            break;
                        }

                        // Second segment is exhausted, so the table is published and the labeled
                        // outer loop ends.
                        strings = decoded;
                        namespace = strings[21];
                        break segments;
                    default:
                        decoded[count++] = value;
                        pos += segmentLength;
                        if (pos < length) {
                            segmentLength = packed.charAt(pos);
                            continue segments;
                        }

                        // First segment is exhausted: reset the cursor for the second packed
                        // string, whose first entry has length 4.
                        packed = "";
                        length = "".length();
                        segmentLength = 4;
                        pos = -1;
                        break;
                }
                key = 100;
                pos++;
                segment = packed.substring(pos, pos + segmentLength);
                stage = 0;
            }
        }
    }

    private XmlHelper() {
    }

    /**
     * Writes Boolean.toString output, "true" or "false", as the text of a new child element;
     * findBoolean reads it back.
     */
    public static void appendBoolean(Document doc, Node parentNode, String name, boolean value) {
        Element element = doc.createElement(name);
        element.appendChild(doc.createTextNode(Boolean.toString(value)));
        parentNode.appendChild(element);
    }

    /**
     * Writes the value in decimal, e.g. -12 becomes "-12", which Integer.valueOf in findInteger
     * accepts.
     */
    public static void appendInt(Document doc, Node parentNode, String name, int value) {
        Element element = doc.createElement(name);
        element.appendChild(doc.createTextNode(Integer.toString(value)));
        parentNode.appendChild(element);
    }

    /**
     * Integer.toHexString treats the value as unsigned, so -1 becomes "ffffffff" and 255 becomes
     * "ff", each after the strings[26] prefix.
     */
    public static void appendHex(Document doc, Node parentNode, String name, int value) {
        Element element = doc.createElement(name);
        String valueStr = Integer.toHexString(value);
        element.appendChild(doc.createTextNode(strings[26] + valueStr));
        parentNode.appendChild(element);
    }

    /**
     * Double.toString output, e.g. 0.1 gives "0.1" and 1e10 gives "1.0E10".
     */
    public static void appendDouble(Document doc, Node parentNode, String name, double value) {
        Element element = doc.createElement(name);
        element.appendChild(doc.createTextNode(Double.toString(value)));
        parentNode.appendChild(element);
    }

    /**
     * Builds a new parent element with four children in fixed order: bottom, top, thickness, then
     * tolerance. The parent is attached last, after all four children.
     */
    public static void appendQuadruple(Document doc, Node parentNode, String parentName, double bottomValue, double topValue, double thicknessValue, double tolleranceValue) {
        Element parent = doc.createElement(parentName);

        Element element = doc.createElement(strings[27]);
        element.appendChild(doc.createTextNode(Double.toString(bottomValue)));
        parent.appendChild(element);

        element = doc.createElement(strings[25]);
        element.appendChild(doc.createTextNode(Double.toString(topValue)));
        parent.appendChild(element);

        element = doc.createElement(strings[31]);
        element.appendChild(doc.createTextNode(Double.toString(thicknessValue)));
        parent.appendChild(element);

        element = doc.createElement(strings[13]);
        element.appendChild(doc.createTextNode(Double.toString(tolleranceValue)));
        parent.appendChild(element);

        parentNode.appendChild(parent);
    }

    /**
     * Skips both null and "", whereas appendStringIfNotNull still writes an element with empty
     * text for "".
     */
    public static void appendStringIfNotEmpty(Document doc, Node parentNode, String name, String valueString) {
        if (valueString != null && !valueString.isEmpty()) {
            Element element = doc.createElement(name);
            element.appendChild(doc.createTextNode(valueString));
            parentNode.appendChild(element);
        }
    }

    public static void appendStringIfNotNull(Document doc, Node parentNode, String name, String valueString) {
        if (valueString != null) {
            Element element = doc.createElement(name);
            element.appendChild(doc.createTextNode(valueString));
            parentNode.appendChild(element);
        }
    }

    /**
     * Indexing the NodeList is stable here because removing an attribute does not change which
     * elements the list holds.
     */
    public static void removeNamespaceAttributes(Document doc) {
        NodeList rootChildren = doc.getElementsByTagName("");

        for (int i = 0; i < rootChildren.getLength(); ++i) {
            Element element = (Element)rootChildren.item(i);
            element.removeAttributeNS(strings[21], strings[15]);
        }

    }

    /**
     * Writes width before height; getDimension reads them back. A null Dimension adds nothing.
     */
    public static void appendDimension(Document doc, Node parent, String name, Dimension value) {
        if (value != null) {
            Element element = doc.createElement(name);
            appendStringIfNotNull(doc, element, "", Integer.toString(value.width));
            appendStringIfNotNull(doc, element, "", Integer.toString(value.height));
            parent.appendChild(element);
        }
    }

    /**
     * A fresh factory and transformer are created per call. A negative indentation turns indenting
     * off and leaves the amount property unset. For example, indentation 2 selects strings[20] and
     * sets strings[14] to "2".
     */
    public static String toXmlString(Node node, int indentation, boolean standalone, String[] errorText) {
        TransformerFactory transFactory = TransformerFactory.newInstance();
        Transformer transformer;
        try {
            transformer = transFactory.newTransformer();
        } catch (TransformerConfigurationException e) {
            errorText[0] = ErrorMessages.messageOf(e);
            return null;
        }

        transformer.setOutputProperty(strings[19], standalone ? strings[5] : strings[0]);
        transformer.setOutputProperty(strings[2], indentation >= 0 ? strings[20] : strings[7]);
        if (indentation >= 0) {
            transformer.setOutputProperty(strings[14], String.valueOf(indentation));
        }

        StringWriter stringWriter = new StringWriter();
        StreamResult stringResult = new StreamResult(stringWriter);
        DOMSource dom = new DOMSource(node);

        try {
            transformer.transform(dom, stringResult);
            return stringWriter.toString();
        } catch (TransformerException e) {
            errorText[0] = ErrorMessages.messageOf(e);
            return null;
        }
    }

    /**
     * Delegates with nullAllowed and the fallback both true; see getSingleElement for how
     * nullAllowed decides between null and an exception.
     */
    public static boolean getBoolean(Element parent, String childName) throws ParseFailure {
        return getBooleanOrDefault(parent, childName, true, true);
    }

    /**
     * The fallback nullValue is used only when findBoolean yields null.
     */
    public static boolean getBooleanOrDefault(Element parent, String childName, boolean nullAllowed, boolean nullValue) throws ParseFailure {
        Boolean value = findBoolean(parent, childName, nullAllowed);
        return value == null ? nullValue : value;
    }

    /**
     * Compares the whole text case-insensitively with no trimming, so surrounding whitespace in
     * the element text leads to a ParseFailure naming the element and its position.
     */
    public static Boolean findBoolean(Element parent, String name, boolean nullAllowed) throws ParseFailure {
        Element child = getSingleElement(parent, name, nullAllowed);
        if (child == null) {
            return null;
        } else {
            String valueStr = child.getTextContent();
            if (valueStr.equalsIgnoreCase(strings[30])) {
                return true;
            } else if (valueStr.equalsIgnoreCase(strings[17])) {
                return false;
            } else {
                String location = getPositionString(child);
                throw new ParseFailure(strings[18] + name + strings[22] + location + "");
            }
        }
    }

    /**
     * Walks only direct children in document order, not deeper descendants. A child matches when
     * its tag name equals tag and its namespace is either absent or strings[9]. Returns an empty
     * list when nothing matches.
     */
    public static List<Element> getChildElements(Node parent, String tag) {
        List<Element> children = new ArrayList<>();

        for(Node child = parent.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child instanceof Element) {
                Element element = (Element)child;
                if (tag.equals(element.getTagName())) {
                    String ns = element.getNamespaceURI();
                    if (ns == null || strings[9].equals(ns)) {
                        children.add(element);
                    }
                }
            }
        }

        return children;
    }

    /**
     * Reads the two sizes from inside the found child, each falling back to 0 when findInteger
     * yields null.
     */
    public static Dimension getDimension(Element parent, String name, boolean nullAllowed) throws ParseFailure {
        Element child = getSingleElement(parent, name, nullAllowed);
        if (child == null) {
            return null;
        } else {
            int width = getIntegerOrDefault(child, "", true, 0);
            int height = getIntegerOrDefault(child, "", true, 0);
            return new Dimension(width, height);
        }
    }

    public static Element getElement(Element parent, String name) throws ParseFailure {
        return getSingleElement(parent, name, true);
    }

    /**
     * Exactly one match is returned. Zero matches return null only when nullAllowed is false. Zero
     * matches with nullAllowed true, or two or more matches, throw ParseFailure naming the child,
     * its parent and the parent's position.
     */
    public static Element getSingleElement(Element parent, String name, boolean nullAllowed) throws ParseFailure {
        List<Element> children = getChildElements(parent, name);
        if (children.size() == 1) {
            return children.get(0);
        } else if (!nullAllowed && children.isEmpty()) {
            return null;
        } else {
            String parentName = parent.getNodeName();
            // The extra fragment is added only when several children matched, so the message can
            // tell duplicates apart from absence.
            String nestedMatches = children.size() > 1 ? strings[24] : "";
            String location = getPositionString(parent);
            throw new ParseFailure(strings[8] + name + strings[28] + parentName + nestedMatches + location + "");
        }
    }

    public static Integer getInteger(Element parent, String name) throws ParseFailure {
        return getIntegerOrDefault(parent, name, true, 0);
    }

    public static Integer getIntegerOrDefault(Element parent, String name, boolean nullAllowed, int nullValue) throws ParseFailure {
        Integer value = findInteger(parent, name, nullAllowed);
        return value == null ? nullValue : value;
    }

    /**
     * Integer.valueOf does no trimming and accepts only decimal, so " 42" or the output of
     * appendHex throws ParseFailure.
     */
    public static Integer findInteger(Element parent, String name, boolean nullAllowed) throws ParseFailure {
        Element child = getSingleElement(parent, name, nullAllowed);
        if (child == null) {
            return null;
        } else {
            String valueStr = child.getTextContent();
            if (valueStr == null) {
                return null;
            } else {
                try {
                    return Integer.valueOf(valueStr);
                } catch (NumberFormatException e) {
                    String location = getPositionString(child);
                    throw new ParseFailure(strings[18] + name + strings[10] + location + "");
                }
            }
        }
    }

    /**
     * getAttributeNS gives "" for an absent attribute, which yields an empty suffix. The value
     * must split into exactly two integer parts, read as line then column. Parts 3 and 7 give
     * strings[12] + "3" + strings[11] + "7"; any other shape also yields "".
     */
    public static String getPositionString(Element child) {
        String positionStr = child.getAttributeNS(strings[21], strings[4]);
        if (positionStr.isEmpty()) {
            return "";
        } else {
            String[] parts = positionStr.split("");
            if (parts.length != 2) {
                return "";
            } else {
                try {
                    int line = Integer.parseInt(parts[0]);
                    int column = Integer.parseInt(parts[1]);
                    return strings[12] + line + strings[11] + column;
                } catch (NumberFormatException e) {
                    return "";
                }
            }
        }
    }

    public static String getNamespace() {
        return strings[21];
    }

    /**
     * Tag names are compared exactly, so a prefixed root name does not match its unprefixed form.
     * A mismatch throws with both names and the root's position.
     */
    public static Element getRootElement(Document document, String expectedRootName) throws ParseFailure {
        Element rootElement = document.getDocumentElement();
        if (!expectedRootName.equals(rootElement.getTagName())) {
            String actualRootName = rootElement.getTagName();
            String rootLocation = getPositionString(rootElement);
            throw new ParseFailure(strings[3] + expectedRootName + strings[16] + actualRootName + "" + rootLocation + "");
        } else {
            return rootElement;
        }
    }

    public static String getString(Element parent, String name) throws ParseFailure {
        return getStringOrDefault(parent, name, true, null);
    }

    /**
     * getTextContent joins the text of all descendants, so nested markup under the child is
     * flattened into one string.
     */
    public static String getStringOrDefault(Element parent, String name, boolean nullAllowed, String nullValue) throws ParseFailure {
        Element child = getSingleElement(parent, name, nullAllowed);
        if (child == null) {
            return nullValue;
        } else {
            String value = child.getTextContent();
            return value == null ? nullValue : value;
        }
    }

    /**
     * A deep import copies source into targetDoc, so source may belong to another document and
     * stays unchanged. The imported copy itself is never attached; only its children move under
     * newParent.
     */
    public static void importChildren(Node source, Node newParent, Document targetDoc) {
        Node copiedNode = targetDoc.importNode(source, true);
        NodeList children = copiedNode.getChildNodes();

        // The list is live: each appended child leaves it, so always take the first one.
        while (children.getLength() > 0) {
            newParent.appendChild(children.item(0));
        }

    }

    /**
     * The reader decodes bytes as UTF-8, whatever encoding the XML declaration names. The finally
     * block runs whether or not the stream opened, including when parse fails. A missing file
     * produces a message with its absolute path.
     */
    public static Node parseFile(File file, String[] errorText) {
        InputStreamReader reader = null;

        Node node;
        try {
            reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8);
            node = parse(reader, errorText);
        } catch (FileNotFoundException e) {
            String path = file.getAbsolutePath();
            errorText[0] = strings[23] + path + strings[6];
            return null;
        } finally {
            FileUtil.closeQuietly(reader);
        }

        return node;
    }

    /**
     * Wraps the string in a reader and shares every error path of parse.
     */
    public static Node parseString(String xmlString, String[] errorText) {
        return parse(new StringReader(xmlString), errorText);
    }

    /**
     * Returns the node built by DOMResult, or null with errorText[0] set at the first step that
     * fails.
     */
    public static Node parse(Reader source, String[] errorText) {
        if (!config) {
            // Written only on the first call, because config is set immediately afterwards.
            System.setProperty(strings[29], strings[1]);
            config = true;
        }

        XMLReader reader;
        try {
            SAXParserFactory parserFactory = SAXParserFactory.newInstance();
            // Namespace awareness keeps namespace URIs on elements and attributes, which
            // getChildElements, getPositionString and removeNamespaceAttributes look up.
            parserFactory.setNamespaceAware(true);
            // Both external entity features are turned off before the parser is created, so these
            // settings apply to every reader it yields.
            parserFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            parserFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            reader = parserFactory.newSAXParser().getXMLReader();
        } catch (ParserConfigurationException e) {
            errorText[0] = ErrorMessages.messageOf(e);
            return null;
        } catch (SAXException e) {
            errorText[0] = ErrorMessages.messageOf(e);
            return null;
        } catch (FactoryConfigurationError e) {
            errorText[0] = ErrorMessages.messageOf(e);
            return null;
        }

        // The filter sits between the SAX reader and the transformer, so every event passes
        // through it before the DOM is built.
        LocationXmlFilter filter = new LocationXmlFilter(reader);
        InputSource input = new InputSource(source);
        SAXSource saxSource = new SAXSource(filter, input);
        TransformerFactory transFactory = TransformerFactory.newInstance();

        Transformer transformer;
        try {
            transformer = transFactory.newTransformer();
        } catch (TransformerConfigurationException e) {
            errorText[0] = ErrorMessages.messageOf(e);
            return null;
        }

        DOMResult result = new DOMResult();

        try {
            // An identity transformer with an empty DOMResult builds a new Document from the
            // filtered SAX events.
            transformer.transform(saxSource, result);
        } catch (TransformerException e) {
            errorText[0] = ErrorMessages.messageOf(e);
            return null;
        }

        return result.getNode();
    }

    /**
     * Writes four children in the order x, y, width, height; a null Rectangle adds nothing.
     */
    public static void appendRectangle(Document doc, Node parent, String name, Rectangle value) {
        if (value != null) {
            Element element = doc.createElement(name);
            appendStringIfNotNull(doc, element, "", Integer.toString(value.x));
            appendStringIfNotNull(doc, element, "", Integer.toString(value.y));
            appendStringIfNotNull(doc, element, "", Integer.toString(value.width));
            appendStringIfNotNull(doc, element, "", Integer.toString(value.height));
            parent.appendChild(element);
        }
    }

    /**
     * A one-char segment has its first char XORed with 106 before decoding; longer segments are
     * returned unchanged.
     */
    private static char[] toCharArray(String text) {
        char[] chars = text.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 106;
        }

        return chars;
    }

    /**
     * The mask cycles every 7 positions and is combined with the key. For example, position 8
     * gives 8 % 7 = 1, mask 19, and with key 23 each char is XORed with 23 ^ 19 = 4.
     */
    private static String decodeString(int key, char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 7;
                    break;
                case 1:
                    mask = 19;
                    break;
                case 2:
                    mask = 102;
                    break;
                case 3:
                    mask = 116;
                    break;
                case 4:
                    mask = 59;
                    break;
                case 5:
                    mask = 121;
                    break;
                default:
                    mask = 106;
            }

            chars[i] = (char)(chars[i] ^ (key ^ mask));
        }

        // Interning makes equal decoded entries share a single String instance.
        return new String(chars).intern();
    }
}
