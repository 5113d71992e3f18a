package unnamed;

public class Literal {

	final int value;

	public Literal(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
	
}
