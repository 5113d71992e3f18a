package unnamed;

import java.util.List;

record NodeFamily(List<Token2> children, Token2 parent) {}
