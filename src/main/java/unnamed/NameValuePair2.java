package unnamed;

/**
 * Holds a name and a value.
 */
class NameValuePair2 {

    String name;
    String value;

}
