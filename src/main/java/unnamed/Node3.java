package unnamed;

public interface Node3 extends Visitable<Visitor> { }
