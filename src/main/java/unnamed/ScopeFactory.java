/*
 * Builds Scope objects from an XML element or from a path of names, failing with ParseFailure or
 * ScopeParseException. It also offers name listing, lookup, normalizing and formatting helpers,
 * plus the depth.
 */
package unnamed;

import java.util.List;

import solsavo.viewer.jgrdi.Scope;

import org.w3c.dom.Element;

public interface ScopeFactory {
    public Scope scopeFromXml(Element scopeElement)
            throws ParseFailure;

    public Scope scopeFromPath(List<String> path)
            throws ScopeParseException;
    
    public List<String> listNames();

    public boolean isKnown(String string);

    public String lookupName(String string);
    
    public String normalizeName(String name);
    
    public String formatName(String string);
    
    public int getDepth();
}
