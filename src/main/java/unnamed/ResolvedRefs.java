package unnamed;

import java.util.List;

record ResolvedRefs(Statement sourceType, Token2 left, Token2 right, List<GroupNode> elements, Token2 result) {}
