package solsavo.viewer.presentation;

/**
 * How a name test compares a name: equal to, starts with, or contains the test's text.
 */
enum TestType
{
	EQ,
	SW,
	C
}
