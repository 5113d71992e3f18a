package unnamed;

import java.nio.charset.Charset;

/**
 * An input text waiting to be sent to a running program: the text, the charset it is written in, a delay
 * value stored with it, and whether backslash escapes in it are to be interpreted.
 */
record PendingInput(String text, Charset charset, int delay, boolean backslashEscapes) {
}
