package unnamed;

public record LabelResult(String text) implements Result {}
