package unnamed;

public interface AriHandler {
    void handle(NamedEvent event);
}
