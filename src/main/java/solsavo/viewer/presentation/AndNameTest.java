package solsavo.viewer.presentation;

/**
 * Combines two name tests into one test; each wrapped test must be non-null.
 */
public class AndNameTest implements NameTest {
    private final NameTest nameTest1;
    private final NameTest nameTest2;

    public AndNameTest(NameTest nameTest1, NameTest nameTest2) {
        this.nameTest1 = nameTest1;
        this.nameTest2 = nameTest2;
    }

    @Override
    public boolean matches(String value) {
        // Both tests are asked in order, and the second is skipped once the first does not match.
        return nameTest1.matches(value) && nameTest2.matches(value);
    }
}
