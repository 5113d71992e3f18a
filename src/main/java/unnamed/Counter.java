/*
 * Mutable int counter that starts at zero or at a given value, moves only by single steps up or
 * down, and prints as its decimal value.
 */
package unnamed;

public class Counter
{
	private int value;

	public Counter()
	{
	}

	public Counter(int value)
	{
		this.value = value;
	}

	@Override
	public String toString()
	{
		return String.valueOf(value);
	}

	public void increment()
	{
		value++;
	}

	public void decrement()
	{
		value--;
	}

	/**
	 * @return the value
	 */
	public int getValue()
	{
		return value;
	}
}
