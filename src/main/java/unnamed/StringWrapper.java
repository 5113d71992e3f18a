package unnamed;

public record StringWrapper(String text) {
}
