package unnamed;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.random.RandomGenerator;

import javax.swing.SwingUtilities;

public final class UsageReporter {
   private static SessionProvider sessionProvider;
   private static String appKey;
   private static final Map<String, Integer> counters;
   private static int serverId;
   private static boolean enabled;
   private static long lastSyncTime;
   private static DelayedAction pendingTimer;
   private static final long timerOffset;
   private static final RandomGenerator random;
   private static List<StateListener> listeners;
   private static String clientId;
   private static final String[] strings;

   private UsageReporter() {
   }

   public static void addListener(StateListener listener) {
      if (listeners == null) {
         listeners = new ArrayList<>();
      }

      listeners.add(listener);
   }

   public static int incrementCounter(String name) {
      Integer current = counters.get(name);
      int value = current != null ? current : 0;
      counters.put(name, value + 1);
      return value;
   }

   public static String buildReportState() {
      return serverId + strings[8] + lastSyncTime + strings[11] + (enabled ? "" : "") + strings[12] + serializeCounters() + "\n";
   }

   public static boolean isEnabled() {
      return enabled;
   }

   public static void applyConfig(String config, boolean keepEnabled, String newClientId) {
      clientId = newClientId;
      boolean wasEnabled = enabled;

      for (int index = 0; index < config.length(); index++) {
         char tag = config.charAt(index);
         if (tag == 97 || tag == 98 || tag == 99) {
            IntParseResult result = IntParser.parseIntAt(config, index + 1);
            if (result.isError()) {
               break;
            }

            index = result.getEnd();
            if (tag == 97) {
               serverId = result.getValue();
            } else if (tag == 98) {
               lastSyncTime = result.getLongValue();
            } else if (!keepEnabled) {
               enabled = result.getValue() == 1;
            }
         }

         if (tag == 101) {
            int lineEnd = config.indexOf(10, index + 1);
            if (lineEnd < 0) {
               break;
            }

            parseCounters(config.substring(index + 1, lineEnd));
         }

         if (index >= config.length() || (index = config.indexOf(10, index)) == -1) {
            break;
         }
      }

      if (enabled != wasEnabled) {
         notifyListeners();
      }
   }

   public static void removeListener(StateListener listener) {
      if (listeners != null) {
         listeners.remove(listener);
      }
   }

   public static void reset() {
      enabled = false;
      notifyListeners();
      lastSyncTime = 0L;
      scheduleSync(false);
   }

   public static void setEnabled(boolean value) {
      if (enabled == value) {
         if (enabled) {
            if (pendingTimer == null) {
               scheduleSync(false);
            }

            return;
         }
      } else {
         enabled = value;
         scheduleSync(false);
         notifyListeners();
      }
   }

   public static void init(SessionProvider provider, String key) {
      sessionProvider = provider;
      appKey = key;
      scheduleSync(false);
   }

   public static void sync() {
      if (counters.isEmpty()) {
         lastSyncTime = 0L;
         scheduleSync(false);
      } else {
         String payload = buildEncodedPayload();
         Map snapshot = new HashMap(counters);
         counters.clear();
         if (payload != null) {
            new Thread(() -> {
               boolean sent = sendReport(payload);
               SwingUtilities.invokeLater(() -> {
                  if (sent) {
                     lastSyncTime = System.currentTimeMillis();
                  } else {
                     mergeCounters(snapshot);
                  }

                  scheduleSync(!sent);
               });
            }).start();
         }
      }
   }

   private static String buildEncodedPayload() {
      return URLEncoder.encode(
         serverId + "" + clientId + "" + PlatformDetector.getPlatform().getName() + "" + serializeCounters(), StandardCharsets.UTF_8
      );
   }

   private static String serializeCounters() {
      StringBuilder builder = new StringBuilder();

      for (Map.Entry entry : counters.entrySet()) {
         builder.append((String)entry.getKey()).append('*').append(entry.getValue()).append('*');
      }

      return builder.toString();
   }

   private static void parseCounters(String text) {
      String[] parts = text.split(strings[7]);

      for (int index = 0; index < parts.length - 1; index += 2) {
         String name = parts[index];
         String count = parts[index + 1];

         try {
            int value = Integer.parseInt(count);
            counters.put(name, value);
         } catch (NumberFormatException ignored) {
         }
      }
   }

   private static void mergeCounters(Map<String, Integer> pending) {
      if (counters.isEmpty()) {
         counters.putAll(pending);
      } else {
         for (Map.Entry entry : pending.entrySet()) {
            counters.compute(
               (String)entry.getKey(),
               (name, current) -> current == null ? (Integer)entry.getValue() : current + (Integer)entry.getValue()
            );
         }
      }
   }

   private static void notifyListeners() {
      if (listeners != null) {
         FlagEvent event = new FlagEvent(UsageReporter.class, enabled);

         for (StateListener listener : listeners.toArray(new StateListener[0])) {
            listener.onStateChanged(event);
         }
      }
   }

   private static void scheduleSync(boolean retry) {
      if (!enabled) {
         if (pendingTimer != null) {
            pendingTimer.unschedule();
         }

         pendingTimer = null;
      } else {
         // delay in nanoseconds
         long delay;
         if (retry) {
            // retry after 20 minutes
            delay = 1200000000000L;
         } else {
            long hour = 3600000L;
            long day = 24L * hour;
            long shift = timerOffset - 5L * hour;
            long now = System.currentTimeMillis();
            if (lastSyncTime == 0L) {
               lastSyncTime = now;
            }

            // next day boundary after the last sync, minus a random part of an hour
            long dayIndex = (lastSyncTime + shift + 3L * hour) / day;
            long millis = (dayIndex + 1L) * day - now - shift - (int)(random.nextDouble() * hour);
            if (millis < 0L) {
               millis = 0L;
            }

            delay = millis * 1000000L;
         }

         if (pendingTimer == null) {
            pendingTimer = new DelayedAction(delay, event -> sync());
         } else {
            pendingTimer.setDelay(delay);
         }

         pendingTimer.schedule();
      }
   }

   private static boolean sendReport(String payload) {
      ClientSession session = sessionProvider.getSession();
      if (session == null) {
         return false;
      } else {
         String response = HttpUtil.fetchUrl(
            strings[4], session.getCredentials(), session.getRequestPrefix() + "" + appKey + strings[1] + payload, 10000, null, 0, 200
         );
         if (response == null) {
            return false;
         } else {
            int length = response.length();
            if (length > 0 && response.charAt(length - 1) == '\n') {
               response = response.substring(0, length - 1);
            }

            if (response.endsWith(strings[2]) && response.length() != 2) {
               String number = response.substring(0, response.length() - 2);

               int id;
               try {
                  id = Integer.parseInt(number);
               } catch (NumberFormatException e) {
                  return false;
               }

               if (serverId == 0) {
                  serverId = id;
               }

               return true;
            } else {
               return false;
            }
         }
      }
   }

   public static String buildCode(String first, String second, String third, String fourth) {
      String prefix = CommentFormatter.getPrefix();
      String fourthPart = fourth;
      String thirdPart = third;
      String secondPart = second;
      String firstPart = first;
      return strings[0] + firstPart + strings[3] + secondPart + strings[6] + thirdPart + strings[5] + fourthPart + strings[10] + prefix + strings[9];
   }

   private static char[] toChars(String text) {
      char[] chars = text.toCharArray();
      if (chars.length < 2) {
         chars[0] ^= 0x55;
      }

      return chars;
   }

   private static String decode(int key, char[] chars) {
      for (int index = 0; index < chars.length; index++) {
         int mask;
         switch (index % 7) {
            case 0:
               mask = 72;
               break;
            case 1:
               mask = 76;
               break;
            case 2:
               mask = 11;
               break;
            case 3:
               mask = 57;
               break;
            case 4:
               mask = 37;
               break;
            case 5:
               mask = 48;
               break;
            default:
               mask = 85;
         }

         chars[index] = (char)(chars[index] ^ (key ^ mask));
      }

      return new String(chars).intern();
   }

   // decodes the string table, then sets up the remaining constants
   static {
      String[] decoded = new String[13];
      int count = 0;
      String packed = "";
      int packedLength = "".length();
      char chunkLength = '\u001d';
      int position = -1;

      outer:
      while (true) {
         int key = 98;
         position++;
         String chunk = packed.substring(position, position + chunkLength);
         int stage = -1;

         while (true) {
            String value = decode(key, toChars(chunk));
            switch (stage) {
               case 0: {
                  decoded[count++] = value;
                  if ((position += chunkLength) < packedLength) {
                     chunkLength = packed.charAt(position);
                     break;
                  }

                  strings = decoded;
                  counters = new HashMap<>();
                  Calendar calendar = Calendar.getInstance();
                  // zone offset plus daylight saving offset
                  timerOffset = calendar.get(15) + calendar.get(16);
                  random = new Random();
                  break outer;
               }
               default:
                  decoded[count++] = value;
                  if ((position += chunkLength) < packedLength) {
                     chunkLength = packed.charAt(position);
                     continue outer;
                  }

                  packed = "";
                  packedLength = "".length();
                  chunkLength = '\u0002';
                  position = -1;
                  break;
            }

            key = 69;
            position++;
            chunk = packed.substring(position, position + chunkLength);
            stage = 0;
         }
      }
   }
}
