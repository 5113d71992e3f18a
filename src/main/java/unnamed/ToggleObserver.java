package unnamed;

public interface ToggleObserver {
    public void onExpandedChanged();

    public void onReversedChanged();
}
