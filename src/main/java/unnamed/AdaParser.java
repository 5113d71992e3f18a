package unnamed;

public class AdaParser extends Parser {

    public AdaParser() {
        super(Language2.ADA);
    }
}
