package unnamed;

public record Instance(String name) implements Result {}
