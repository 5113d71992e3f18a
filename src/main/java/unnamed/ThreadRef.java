/*
 * Tracks one thread's display state. The name and a unique id from IdGenerator are fixed at
 * construction; prefix, location, group, suspension flag, status and annotation come from update
 * or updateState. Both methods rebuild a cached description from stringTable fragments and return
 * whether it changed. toString returns that cache, so it is null until one of them has run.
 */
package unnamed;

import java.util.Objects;

public final class ThreadRef implements ThreadStatus
{
    private final String threadName;
    private final long uniqueId;
    private String prefix;
    private String location;
    private ThreadGroupRef threadGroup;
    private boolean suspended;
    private SuspendStatus suspendStatus;
    private String annotation;
    private String cachedDescription;

    public ThreadRef(String threadName)
    {
        this.threadName = threadName;
        this.uniqueId = IdGenerator.nextId();
    }

    public String getThreadName2()
    {
        return threadName;
    }

    @Override
    public ThreadGroupInfo getOwner()
    {
        return threadGroup;
    }

    @Override
    public boolean isRunning()
    {
        // Returns the suspended field, which update sets from its running parameter.
        return suspended;
    }

    @Override
    public String toString()
    {
        return cachedDescription;
    }

    /**
     * Sets every state field and then rebuilds the description. The returned flag compares the new
     * text with the old.
     */
    public boolean update(String prefix, String location, ThreadGroupRef threadGroup, boolean running,
                          SuspendStatus suspendStatus, String annotation, boolean x, boolean y)
    {
        this.prefix = prefix;
        this.location = location;
        this.suspended = running;
        this.threadGroup = threadGroup;
        this.suspendStatus = suspendStatus;
        this.annotation = annotation;

        String newDescription = buildDescription();
        // The first call returns true, because the cache starts null and equals(null) is false.
        boolean changed = !newDescription.equals(cachedDescription);
        cachedDescription = newDescription;
        return changed;
    }

    public String buildDescription()
    {
        StringBuilder builder = new StringBuilder();
        if (prefix != null)
        {
            builder.append(prefix);
            builder.append(" ");
        }
        // The id is always present, between a fragment and a closing ')'.
        builder.append(stringTable[6]);
        builder.append(uniqueId);
        builder.append(')');
        if (location != null)
        {
            builder.append(stringTable[4]);
            builder.append(location);
            builder.append(stringTable[2]);
        }
        builder.append("");
        // Picks one of two fragments by the suspended flag.
        builder.append(suspended ? stringTable[0] : stringTable[5]);
        builder.append("");
        if (!suspended)
        {
            // A null status and NOT_SUSPENDED_BY_EVENT give the same fixed fragment. Any other
            // status appends a fragment followed by the status's toString.
            if (suspendStatus == null || suspendStatus == SuspendStatus.NOT_SUSPENDED_BY_EVENT)
            {
                builder.append(stringTable[3]);
            }
            else
            {
                builder.append(stringTable[1]);
                builder.append(suspendStatus);
                builder.append("");
            }
        }

        // A null annotation adds nothing, not even the space.
        if (annotation != null)
        {
            builder.append(" ");
            builder.append(annotation);
        }
        return builder.toString();
    }

    public boolean updateState(boolean suspended, SuspendStatus status, String annotation)
    {
        // Status is compared by reference and annotation with Objects.equals, so two null
        // annotations count as equal.
        if (this.suspended == suspended && this.suspendStatus == status && Objects.equals(this.annotation, annotation))
        {
            return false;
        }
        else
        {
            this.suspended = suspended;
            this.suspendStatus = status;
            this.annotation = annotation;
            // Rebuilds the text only when an input differs. Unlike update, the change test looks
            // at the inputs, not at the text.
            cachedDescription = buildDescription();
            return true;
        }
    }

    @Override
    public String getThreadName()
    {
        // Returns the prefix given to update; the constructor's name comes from getThreadName2.
        return prefix;
    }

    @Override
    public long getStartTime()
    {
        // The id taken at construction serves as the start time.
        return uniqueId;
    }

    @Override
    public boolean isDone()
    {
        return false;
    }

    @Override
    public long getEndTime()
    {
        return 0L;
    }

    /**
     * Seven fragments used by buildDescription, filled once by the static initializer.
     */
    private static final String[] stringTable;

    /**
     * A one-char chunk is pre-XORed with 0x1d; longer chunks pass through unchanged.
     */
    private static char[] toCharArray(String string)
    {
        char[] s = string.toCharArray();
        if (s.length < 2)
        {
            s[0] = (char) (s[0] ^ 0x1d);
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
                    s[i] = (char)(s[i] ^ (key ^ 0x61));
                    break;
                case 1:
                    s[i] = (char)(s[i] ^ (key ^ 0x30));
                    break;
                case 2:
                    s[i] = (char)(s[i] ^ (key ^ 0x30));
                    break;
                case 3:
                    s[i] = (char)(s[i] ^ (key ^ 0x07));
                    break;
                case 4:
                    s[i] = (char)(s[i] ^ (key ^ 0x35));
                    break;
                case 5:
                    s[i] = (char)(s[i] ^ (key ^ 0x21));
                    break;
                default:
                    s[i] = (char)(s[i] ^ (key ^ 0x1d));
            }
        }
        return new String(s).intern();
    }

    static
    {
        // The chunks across both inputs must fill exactly these seven slots.
        String[] table = new String[7];
        int index = 0;
        String input = "";
        int length = "".length();
        int shift = 7;
        int pos = -1;
        int xorKey = 100;
        boolean lastPart = false;

        // Two packed inputs, each a run of length-prefixed chunks
        while (true)
        {
            // Steps past the length char; the first chunk begins at 0.
            pos++;
            String substring = input.substring(pos, pos + shift);
            char[] chars = toCharArray(substring);
            table[index++] = decryptString(xorKey, chars);
            // pos now points at the next length char, or past the end of the input.
            pos += shift;
            if (pos < length)
            {
                shift = input.charAt(pos);
            }
            else if (lastPart)
            {
                stringTable = table;
                break;
            }
            else
            {
                // Switches to the second input, with chunk length 7 and key 85.
                input = "";
                length = "".length();
                shift = 7;
                pos = -1;
                xorKey = 85;
                lastPart = true;
            }
        }
    }
}
