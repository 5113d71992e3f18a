package unnamed;

class UserPrincipal {
   private final AccountType accountType;
   final String name;
   private static final String[] LABELS;

   UserPrincipal(String name) {
      if (name.startsWith(LABELS[0]) && name.length() > 6) {
         this.name = name.substring(6);
         this.accountType = AccountType.USER;
      } else if (name.startsWith(LABELS[1]) && name.length() > 7) {
         this.name = name.substring(7);
         this.accountType = AccountType.ADMIN;
      } else {
         this.name = name;
         this.accountType = AccountType.SYSTEM;
      }

   }

   UserPrincipal(String name, AccountType accountType) {
      this.name = name;
      this.accountType = accountType;
   }

   @Override
   public boolean equals(Object o) {
      return o instanceof UserPrincipal && (((UserPrincipal)o).accountType == this.accountType && ((UserPrincipal)o).name.equals(this.name));
   }

   public AccountType getType() {
      return this.accountType;
   }

   public String getName() {
      return this.name;
   }

   @Override
   public int hashCode() {
      return this.name.hashCode() + 8394 * this.accountType.hashCode();
   }

   public boolean isSystem() {
      return this.accountType == AccountType.SYSTEM;
   }

   public boolean isUser() {
      return this.accountType == AccountType.USER;
   }

   @Override
   public String toString() {
      if (this.isUser()) {
         return LABELS[3] + this.name;
      } else {
         return this.isAdmin() ? LABELS[2] + this.name : this.name;
      }
   }

   public boolean isAdmin() {
      return this.accountType == AccountType.ADMIN;
   }

   static {
      String[] strings = new String[4];
      int index = 0;
      String pending = "";
      int n = "".length();
      char sz = '\u0006';
      int pos = -1;
      outer:
      while (true) {
         int key = 100;
         pos++;
         String segment = pending.substring(pos, pos + sz);
         int stage = -1;
         while (true) {
            String decoded = decodeString(key, decodeChars(segment));
            switch (stage) {
               case 0:
                  strings[index++] = decoded;
                  if ((pos += sz) < n) {
                     sz = pending.charAt(pos);
                     break;
                  }
                  LABELS = strings;
                  break outer;
               default:
                  strings[index++] = decoded;
                  if ((pos += sz) < n) {
                     sz = pending.charAt(pos);
                     continue outer;
                  }
                  pending = "";
                  n = "".length();
                  sz = '\u0007';
                  pos = -1;
                  break;
            }
            key = 46;
            pos++;
            segment = pending.substring(pos, pos + sz);
            stage = 0;
         }
      }
   }

   private static char[] decodeChars(String s) {
      char[] blob = s.toCharArray();
      if (blob.length < 2) {
         blob[0] ^= 0x49;
      }
      return blob;
   }

   private static String decodeString(int primary, char[] blob) {
      int n = blob.length;
      for (int i = 0; i < n; i++) {
         int mask;
         switch (i % 7) {
            case 0:
               mask = 96;
               break;
            case 1:
               mask = 18;
               break;
            case 2:
               mask = 64;
               break;
            case 3:
               mask = 3;
               break;
            case 4:
               mask = 73;
               break;
            case 5:
               mask = 48;
               break;
            default:
               mask = 73;
               break;
         }
         blob[i] = (char) (blob[i] ^ (primary ^ mask));
      }
      return new String(blob).intern();
   }
}
