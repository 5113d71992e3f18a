package unnamed;

public interface TextHolder {
    String getText3();

    void setRenderer(UnitComboBox renderer);

    void setText2(String text);
}
