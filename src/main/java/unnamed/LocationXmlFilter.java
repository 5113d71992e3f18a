package unnamed;

import org.xml.sax.Attributes;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.ext.Attributes2Impl;
import org.xml.sax.helpers.XMLFilterImpl;

class LocationXmlFilter extends XMLFilterImpl {
    
    private Locator locator;
    private static final String[] attributeNames;
    
    // Decodes the string table.
    static {
        final String[] decoded = new String[4];
        int count = 0;
        String data = "";
        int length = "".length();
        char partLength = '\u0005';
        int key = 77;
        boolean lastSegment = false;
        int pos = -1;
        while (true) {
            pos++;
            decoded[count++] = decode(key, toChars(data.substring(pos, pos + partLength)));
            if ((pos += partLength) < length) {
                partLength = data.charAt(pos);
                continue;
            }
            if (lastSegment) {
                break;
            }
            data = "";
            length = "".length();
            partLength = '\t';
            key = 71;
            pos = -1;
            lastSegment = true;
        }
        attributeNames = decoded;
    }
    
    LocationXmlFilter(final XMLReader reader) {
        super(reader);
    }
    
    @Override
    public void setDocumentLocator(final Locator locator) {
        super.setDocumentLocator(locator);
        this.locator = locator;
    }
    
    @Override
    public void startElement(final String uri, final String localName, final String elementName, final Attributes atts) throws SAXException {
        try {
            
            if (this.locator == null) {
                super.startElement(uri, localName, elementName, atts);
                return;
            }
        } catch (final SAXException sax) {
            throw unwrap(sax);
        }
        
        final String position = this.locator.getLineNumber() + "" + this.locator.getColumnNumber();
        final Attributes2Impl attrs = new Attributes2Impl(atts);
        attrs.addAttribute(
            attributeNames[1],
            attributeNames[3],
            attributeNames[2],
            attributeNames[0],
            position);
        super.startElement(uri, localName, elementName, attrs);
    }
    
    private static SAXException unwrap(SAXException e) {
        return e;
    }
    
    private static char[] toChars(final String s) {
        final char[] chars = s.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x3f;
        }
        return chars;
    }
    
    private static String decode(final int key, final char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            final int mask;
            switch (i % 7) {
                case 0:
                    mask = 76;
                    break;
                case 1:
                    mask = 103;
                    break;
                case 2:
                    mask = 30;
                    break;
                case 3:
                    mask = 82;
                    break;
                case 4:
                    mask = 107;
                    break;
                case 5:
                    mask = 108;
                    break;
                default:
                    mask = 63;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
