/*
 * Wraps a string as a map key that compares and hashes without regard to case. Equality uses
 * equalsIgnoreCase, and the hash is built from lower-cased characters and cached on first use.
 */
package unnamed;

class CaseInsensitiveKey
{
  private final String key;

  private int hash;

  /**
   * Separate flag so a key whose hash really is 0 (such as an empty key) is still computed only
   * once.
   */
  private boolean hashComputed;

  CaseInsensitiveKey(String value)
  {
    key = value;
  }

  @Override
  public boolean equals(Object o)
  {
    return o instanceof CaseInsensitiveKey
        && key.equalsIgnoreCase(((CaseInsensitiveKey) o).key);
  }

  @Override
  public int hashCode()
  {
    // Example: "Ab" and "aB" both give 31*97+98 = 3105.
    if (!hashComputed)
    {
      hashComputed = true;
      for (int i = 0; i < key.length(); i++)
        hash = 31 * hash + Character.toLowerCase(key.charAt(i));
    }
    return hash;
  }
}
