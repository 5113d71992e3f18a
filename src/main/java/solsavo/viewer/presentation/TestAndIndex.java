package solsavo.viewer.presentation;

/** Class that associates a test with an index.
  *
  */
public class TestAndIndex
{
   private final NameTest test;
   private final int index;

   public TestAndIndex(NameTest test, int index) {
      this.test = test;
      this.index = index;
   }

   public TestAndIndex(String prefix, int index) {
      this(new SingleNameTest(prefix, TestType.SW), index);
   }

   public TestAndIndex(String prefix, String contains, int index) {
      this(new AndNameTest(new SingleNameTest(prefix, TestType.SW),
                           new SingleNameTest(contains, TestType.C)), index);
   }

   public TestAndIndex(String name, TestType testType, int n) {
      this(new SingleNameTest(name, testType), n);
   }

   /** Iterates over an array of tests, returning the index of the
       first that matches the specified name.  If none matches,
       -1 is returned.
     */
   public static int getMatch(TestAndIndex[] testAndIndex, String name2) {
      for (TestAndIndex ti : testAndIndex) {
         if (ti.test.matches(name2)) { return ti.index; }
      }
      return -1;
   }
}
