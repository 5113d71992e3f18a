package unnamed;

import com.sun.jdi.ObjectReference;
import com.sun.jdi.ThreadReference;

import java.util.List;

public final class ThreadNode implements ThreadStatus {

  private final ThreadReference thread;
  private ThreadGroupNode group;
  private boolean running;
  private String label;
  private String threadName;
  private final long threadId;
  private final boolean daemon;
  private final long serial;
  private static final String[] strings;

  // Unpacks the string table from its two encoded blocks.
  static {
    final String[] decoded = new String[16];
    int count = 0;
    String packed = "";
    int length = ""
        .length();
    char chunkLength = '\u000b';
    int pos = -1;
    outer:
    while (true) {
      int key = 45;
      pos++;
      String chunk = packed.substring(pos, pos + chunkLength);
      int stage = -1;
      while (true) {
        final String value = decode(key, unmask(chunk));
        switch (stage) {
          case 0:
            decoded[count++] = value;
            if ((pos += chunkLength) < length) {
              chunkLength = packed.charAt(pos);
              break;
            }
            strings = decoded;
            break outer;
          default:
            decoded[count++] = value;
            if ((pos += chunkLength) < length) {
              chunkLength = packed.charAt(pos);
              continue outer;
            }
            packed = "";
            length = ""
                .length();
            chunkLength = '\u001e';
            pos = -1;
            break;
        }
        key = 17;
        pos++;
        chunk = packed.substring(pos, pos + chunkLength);
        stage = 0;
      }
    }
  }

  public ThreadNode(final ThreadReference thread, final long serial) {
    this.thread = thread;
    this.serial = serial;
    this.threadId = JdiUtils.uniqueId(this.thread);
    this.daemon = JdiUtils.isDaemon(this.thread);
  }

  private static String statusName(final ThreadReference thread) {
    final int status = JdiUtils.threadStatus(thread);
    if (status == ThreadReference.THREAD_STATUS_ZOMBIE) {
      return strings[6];
    }
    if (status == ThreadReference.THREAD_STATUS_RUNNING) {
      return strings[4];
    }
    if (status == ThreadReference.THREAD_STATUS_SLEEPING) {
      return strings[7];
    }
    if (status == ThreadReference.THREAD_STATUS_MONITOR) {
      return strings[5];
    }
    if (status == ThreadReference.THREAD_STATUS_WAIT) {
      return strings[8];
    }
    if (status == ThreadReference.THREAD_STATUS_NOT_STARTED) {
      return strings[3];
    }
    return strings[13];
  }

  private static String describeMonitors(final ThreadReference thread) {
    final List<ObjectReference> monitors = JdiUtils.ownedMonitors(thread);
    if (monitors.isEmpty()) {
      return "";
    }
    final StringBuilder builder = new StringBuilder();
    for (int i = 0; i < monitors.size(); i++) {
      final ObjectReference monitor = monitors.get(i);
      if (i > 0) {
        builder.append(" ");
      }
      builder.append(JdiUtils.uniqueId(monitor));
    }
    final ObjectReference contended = JdiUtils.contendedMonitor(thread);
    if (contended != null) {
      builder.append(strings[9]);
      builder.append(JdiUtils.uniqueId(contended));
      builder.append("");
    }
    if (!builder.isEmpty()) {
      return strings[12] + builder;
    }
    return "";
  }

  public ThreadReference getThread() {
    return this.thread;
  }

  @Override
  public DebugContainer getOwner() {
    return this.group;
  }

  @Override
  public boolean isRunning() {
    return this.running;
  }

  @Override
  public String toString() {
    return this.label;
  }

  public boolean refresh(
      final ThreadGroupNode group,
      final SuspendInfo suspend,
      final SuspendReason suspendReason,
      final boolean atBreakpoint,
      final boolean stepping) {
    this.running = suspend == null || suspend.getValue() <= 0;
    this.group = group;
    this.threadName = JdiUtils.threadName(this.thread);
    final StringBuilder builder = new StringBuilder(this.threadName);
    builder.append(strings[10]);
    builder.append(this.threadId);
    builder.append(')');
    builder.append(strings[15]);
    builder.append(statusName(this.thread));
    builder.append("");
    if (!this.running) {
      if (suspendReason != null && suspendReason != SuspendReason.NOT_SUSPENDED_BY_EVENT) {
        builder.append(strings[1]);
        builder.append(suspendReason);
        builder.append("");
      } else if (JdiUtils.isAtBreakpoint(this.thread)) {
        builder.append(strings[14]);
      } else {
        builder.append(strings[11]);
      }
    } else if (atBreakpoint) {
      builder.append(strings[2]);
    } else if (stepping) {
      builder.append(strings[0]);
    }
    final String monitors = describeMonitors(this.thread);
    if (!monitors.isEmpty()) {
      builder.append(" ");
      builder.append(monitors);
    }
    final String text = builder.toString();
    final boolean changed = !text.equals(this.label);
    this.label = text;
    return changed;
  }

  @Override
  public String getThreadName() {
    return this.threadName;
  }

  @Override
  public long getStartTime() {
    return this.threadId;
  }

  @Override
  public boolean isDone() {
    return this.daemon;
  }

  @Override
  public long getEndTime() {
    return this.serial;
  }

  private static char[] unmask(final String text) {
    final char[] chars = text.toCharArray();
    if (chars.length < 2) {
      chars[0] ^= 0x51;
    }
    return chars;
  }

  private static String decode(final int key, final char[] chars) {
    for (int i = 0; i < chars.length; i++) {
      final int salt;
      switch (i % 7) {
        case 0:
          salt = 15;
          break;
        case 1:
          salt = 20;
          break;
        case 2:
          salt = 98;
          break;
        case 3:
          salt = 74;
          break;
        case 4:
          salt = 47;
          break;
        case 5:
          salt = 118;
          break;
        default:
          salt = 81;
          break;
      }
      chars[i] = (char) (chars[i] ^ (key ^ salt));
    }
    return new String(chars).intern();
  }
}
