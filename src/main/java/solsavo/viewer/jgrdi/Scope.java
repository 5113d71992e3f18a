package solsavo.viewer.jgrdi;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * An interface for objects that represent scopes
 */
public interface Scope {
    /**
     * Gets the ID of the scope
     * @return the ID
     */
    String getID();

    /**
     * Gets a text description of the scope
     * @return a <code>List</code> of <code>String</code>s representing the
     *         description
     */
    List<String> getTextDescription();

    /**
     * Gets a <code>List</code> of text labels for the description returned
     * by <code>getTextDescription</code>
     * @return the labels
     */
    List<String> getTextDescriptionLabels();

    /**
     * Gets the types and methods that are currently provided by the scope
     * @param typeIDs the set to add type IDs to
     * @param methodData the set to add method data to
     */
    void getTypesAndMethods(Set<? super String> typeIDs,
                            Set<? super MethodData> methodData);

    /**
     * Checks whether this scope includes a given scope based on a given scope
     * test
     * @param scope the scope to check for inclusion
     * @param scopeTest the type of test to use
     * @return {@code true} if this scope includes the given scope based on
     *         the given scope test;
     *         {@code false} otherwise
     */
    boolean includes(Scope scope, ScopeTest scopeTest);

    /**
     * Writes the scope to an XML document
     * @param document the document that is associated with the given element
     * @param element the element to write the scope to
     */
    void toXML(Document document, Element element);

    /**
     * Updates the scope based on updated classes
     * @param replacementClasses map from old class names to updated class names
     * @param decompiledMethodData map from method data to strings for the
     *                             updated methods
     * @return an updated representation of the scope
     * @throws UpdateException if the scope cannot be updated
     */
    Scope update(Map<String, String> replacementClasses,
                 Map<MethodData, String> decompiledMethodData)
                                                          throws UpdateException;

    /**
     * Indicates whether the scope is the utility scope
     * @return {@code true} if the scope is the utility scope;
     *         {@code false} otherwise
     */
    boolean isUtility();

    /**
     * A record used to encapsulate data that can be used to identify a method
     * @param declaringType the type that declares the method
     * @param name the name of the method
     * @param description the description of the method
     */
    public record MethodData(String declaringType, String name,
                             String description) {
    }

    /**
     * An exception that is thrown when an updated scope cannot be created
     */
    @SuppressWarnings("serial")
    public static class UpdateException extends Exception {
        /**
         * Constructs and initializes a new {@link UpdateException} with the
         * specified detail message.
         * @param message the detail message
         */
        public UpdateException(String message) {
            // Only the message is kept, with no cause. Callers that catch this exception cannot
            // reach any underlying failure through it, so the message must say on its own why
            // update could not build a new scope.
            super(message);
        }
    }
}
