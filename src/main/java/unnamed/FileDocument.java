package unnamed;

public class FileDocument {
}
