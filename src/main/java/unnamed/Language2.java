/*
 * Each constant holds a comment flag and a word set, built once when the enum class initializes
 * and then shared by every use of that constant. Callers read both values straight from the
 * package-private fields; the enum has no other methods.
 */
package unnamed;

import java.util.Set;

/**
 * The languages that AdaFamilyLexer reads, with their reserved words (both languages ignore case in
 * them) and whether a comment may also be a block.
 */
public enum Language2 {
    /**
     * ADA passes false for blockComments. Its words are all lowercase, and Set.contains is
     * case-sensitive, so a word from source text only matches after it is lower-cased.
     */
    ADA(false, "abort", "abs", "abstract", "accept", "access", "aliased", "all", "and", "array", "at", "begin",
            "body", "case", "constant", "declare", "delay", "delta", "digits", "do", "else", "elsif", "end",
            "entry", "exception", "exit", "for", "function", "generic", "goto", "if", "in", "interface", "is",
            "limited", "loop", "mod", "new", "not", "null", "of", "or", "others", "out", "overriding", "package",
            "parallel", "pragma", "private", "procedure", "protected", "raise", "range", "record", "rem",
            "renames", "requeue", "return", "reverse", "select", "separate", "some", "subtype", "synchronized",
            "tagged", "task", "terminate", "then", "type", "until", "use", "when", "while", "with", "xor"),
    /**
     * VHDL is the only constant that passes true, so only its comments may also be blocks.
     */
    VHDL(true, "abs", "access", "after", "alias", "all", "and", "architecture", "array", "assert", "assume",
            "attribute", "begin", "block", "body", "buffer", "bus", "case", "component", "configuration",
            "constant", "context", "cover", "default", "disconnect", "downto", "else", "elsif", "end", "entity",
            "exit", "fairness", "file", "for", "force", "function", "generate", "generic", "group", "guarded",
            "if", "impure", "in", "inertial", "inout", "is", "label", "library", "linkage", "literal", "loop",
            "map", "mod", "nand", "new", "next", "nor", "not", "null", "of", "on", "open", "or", "others", "out",
            "package", "parameter", "port", "postponed", "procedure", "process", "property", "protected", "pure",
            "range", "record", "register", "reject", "release", "rem", "report", "restrict", "return", "rol",
            "ror", "select", "sequence", "severity", "shared", "signal", "sla", "sll", "sra", "srl", "strong",
            "subtype", "then", "to", "transport", "type", "unaffected", "units", "until", "use", "variable",
            "vmode", "vprop", "vunit", "wait", "when", "while", "with", "xnor", "xor");

    final boolean blockComments;
    final Set<String> reservedWords;

    /**
     * The first argument is the comment flag, and every argument after it becomes one reserved
     * word.
     */
    Language2(boolean blockComments, String... reservedWords) {
        this.blockComments = blockComments;
        // Set.of gives an unmodifiable set and throws IllegalArgumentException on a repeated
        // element, so a word listed twice for one language makes the enum fail to initialize.
        this.reservedWords = Set.of(reservedWords);
    }
}
