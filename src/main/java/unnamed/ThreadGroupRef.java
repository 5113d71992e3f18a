/*
 * Holds a thread group's name together with a unique id taken from IdGenerator at construction.
 * toString gives the name, a separator and the id. getStartTime reports the id.
 */
package unnamed;

public final class ThreadGroupRef implements ThreadGroupInfo
{
    private final String name;
    private long id;
    private final String description;
    private final String displayName;

    public ThreadGroupRef(String name)
    {
        this.name = name;
        // Each instance draws its own id, so groups with equal names still differ in id and
        // description.
        this.id = IdGenerator.nextId();
        // Built once. The name and id are final, so the text never changes.
        this.description = this.name + separator + this.id + "";
        this.displayName = this.name;
    }

    public String getName()
    {
        return name;
    }

    @Override
    public ThreadGroupInfo getOwner()
    {
        // Returns no owner group.
        return null;
    }

    @Override
    public String toString()
    {
        return description;
    }

    @Override
    public String getThreadName()
    {
        return displayName;
    }

    @Override
    public long getStartTime()
    {
        return id;
    }

    @Override
    public long getEndTime()
    {
        return 0L;
    }

    /**
     * Built once at class load, using the helpers below with key 104.
     */
    private static final String separator = decryptString(104, toCharArray(""));

    /**
     * A one-char input is pre-XORed with 0x10; longer inputs pass through unchanged.
     */
    private static char[] toCharArray(String string)
    {
        char[] s = string.toCharArray();
        if (s.length < 2)
        {
            s[0] = (char) (s[0] ^ 0x10);
        }
        return s;
    }

    /**
     * XORs each char in place with the key mixed with one of seven constants, chosen by position
     * mod 7, and returns the interned result.
     */
    private static String decryptString(int key, char[] s)
    {
        int len = s.length;
        for (int i = 0; len > i; i++)
        {
            switch (i % 7)
            {
                case 0:
                    s[i] = (char)(s[i] ^ (key ^ 0x01));
                    break;
                case 1:
                    s[i] = (char)(s[i] ^ (key ^ 0x09));
                    break;
                case 2:
                    s[i] = (char)(s[i] ^ (key ^ 0x56));
                    break;
                case 3:
                    s[i] = (char)(s[i] ^ (key ^ 0x71));
                    break;
                case 4:
                    s[i] = (char)(s[i] ^ (key ^ 0x48));
                    break;
                case 5:
                    s[i] = (char)(s[i] ^ (key ^ 0x02));
                    break;
                default:
                    s[i] = (char)(s[i] ^ (key ^ 0x10));
            }
        }
        return new String(s).intern();
    }
}
