package unnamed;

/**
 * The settings a tokenizer reads its text under; the tokenizers ask it which optional language parts are
 * switched on (by setting index).
 */
public interface TextSource2 {

    boolean hasPart(int part);
}
