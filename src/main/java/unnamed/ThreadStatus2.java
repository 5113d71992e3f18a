package unnamed;

public final class ThreadStatus2 implements ThreadStatus {

    private final boolean reentrant;
    private final long id;
    private final long secondaryId;
    private String name;
    private long state;
    private SuspendStatus suspendEvent;
    private boolean runnable;
    private String description;

    private static final int FLAG_ENABLED = 1 << 0;
    private static final int FLAG_LIVE = 1 << 0;
    private static final int FLAG_WAITING = 1 << 1;
    private static final int FLAG_PARKED = 1 << 2;
    private static final int FLAG_BLOCKED = 1 << 3;

    public ThreadStatus2(long reportedId, long otherId, long mask, String label, long flags) {
        id = reportedId;
        reentrant = (mask & FLAG_ENABLED) != 0;
        secondaryId = otherId;
        name = label;
        state = flags;
        runnable = true;
        description = buildDescription();
    }

    public void update(String label, long flags) {
        name = label;
        state = flags;
        description = buildDescription();
    }

    public void setState(long mask) {
        state = mask;
        description = buildDescription();
    }

    public Long getIdBoxed() { return id; }

    @Override
    public ThreadGroupInfo getOwner() { return null; }

    @Override
    public boolean isRunning() { return runnable; }

    @Override
    public String toString() {
        return description;
    }

    /** @return true if the description changed */
    public boolean updateSuspendEvent(SuspendStatus status) {
        runnable = status == null;
        suspendEvent = status;
        String previous = description;
        description = buildDescription();
        return !description.equals(previous);
    }

    public String buildDescription() {
        StringBuilder output = new StringBuilder();
        if (name != null) output.append(name).append(" ");
        output.append(S[8]).append(id);
        if (id != secondaryId) output.append(S[1]).append(secondaryId);
        output.append(S[3]).append("");
        if ((state & FLAG_WAITING) != 0L) output.append(S[2]);
        if ((state & FLAG_LIVE) == 0L) {
            output.append(S[7]);
        } else {
            output.append(runnable ? S[6] : S[10]);
        }
        output.append("");
        if (!runnable) {
            if (suspendEvent == null || (suspendEvent == SuspendStatus.NOT_SUSPENDED_BY_EVENT)) {
                output.append(S[5]);
            } else {
                output.append(S[9]).append(suspendEvent).append("");
            }
        } else if ((state & FLAG_PARKED) != 0L) {
            output.append(S[4]);
        } else if ((state & FLAG_BLOCKED) != 0L) {
            output.append(S[0]);
        }
        return output.toString();
    }

    @Override
    public String getThreadName() {
        return name;
    }

    @Override
    public long getStartTime() {
        return id;
    }

    @Override
    public boolean isDone() {
        return false;
    }

    @Override
    public long getEndTime() {
        return 0L;
    }

    public boolean isReentrant() { return reentrant; }


    private static final String[] S;

    // Decodes the string table.
    static {
        String[] strings = new String[11];
        int index = 0;
        String text = "";
        int length = "".length();
        char chunkLength = '\u000b';
        int pos = -1;
        outer:
        while (true) {
            int key = 25;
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
                        break outer;
                    default:
                        strings[index++] = decoded;
                        if ((pos += chunkLength) < length) {
                            chunkLength = text.charAt(pos);
                            continue outer;
                        }
                        text = "";
                        length = "".length();
                        chunkLength = '\u0002';
                        pos = -1;
                        break;
                }
                key = 89;
                pos++;
                chunk = text.substring(pos, pos + chunkLength);
                pass = 0;
            }
        }
    }

    private static char[] toChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x67;
        }
        return chars;
    }

    private static String decode(int key, char[] chars) {
        for (int pos = 0; pos < chars.length; pos++) {
            int mask;
            switch (pos % 7) {
                case 0: mask = 22; break;
                case 1: mask = 39; break;
                case 2: mask = 25; break;
                case 3: mask = 54; break;
                case 4: mask = 10; break;
                case 5: mask = 77; break;
                default: mask = 103; break;
            }
            chars[pos] = (char) (chars[pos] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
