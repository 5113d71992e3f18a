package unnamed;

/** How an error report was made: its title, its closing text and whether the stack trace is in it. */
public record DescriptorOptions(String title, String footer, boolean withStackTrace) {}
