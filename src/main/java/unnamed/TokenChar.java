package unnamed;

record TokenChar(TextToken token, char ch) {}
