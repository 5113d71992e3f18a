/*
 * Tests a candidate name against the stored name by equality, prefix or substring according to
 * testType. A null stored name matches only null, and any other test type matches nothing.
 */
package solsavo.viewer.presentation;

public class SingleNameTest implements NameTest
{
   public SingleNameTest(String name, TestType testType) {
      this.name = name;
      this.testType = testType;
   }

   @Override
   public boolean matches(String name2) {
      if (name == null) { return name2 == null; }
      if (name2 == null) { return false; }
      if (testType == TestType.EQ) { return name2.equals(name); }
      if (testType == TestType.SW) { return name2.startsWith(name); }
      if (testType == TestType.C) { return name2.contains(name); }
      return false;
   }

   private final String name;
   private final TestType testType;
}
