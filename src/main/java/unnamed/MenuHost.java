package unnamed;

public class MenuHost {
}
