/*
 * Base for nodes that take part in statement events: it tracks a start token, a fixed start
 * anchor, an end token, optional CommentNode handlers and an inlined flag. write runs the
 * subclass's emit, then reports onStatement with the span, the handlers, the inlined flag and
 * whether the node is a RecursiveNode. A node's own events therefore always come before its
 * onStatement.
 */
package unnamed;

import java.util.Collections;
import java.util.List;

public abstract class Node2 extends Statement implements Node3, Span {
    private Position2 startToken;
    private final Position2 startAnchor;
    private Position2 endToken;
    private List<CommentNode> handlers;
    private boolean inlined;

    public Node2(Position2 startToken, Position2 endToken) {
        super(startToken, endToken);
        this.startToken = startToken;
        // The anchor keeps the constructor's start token; setHandlers moves startToken but not the
        // anchor, so getAnchorPos can differ from getStart.
        this.startAnchor = this.startToken;
        this.endToken = endToken;
    }

    @Override
    public int getStart() {
        return startToken.getStartPos();
    }

    @Override
    public Position2 getFirst() {
        return startToken;
    }

    public List<CommentNode> getHandlers() {
        // Null until setHandlers is called.
        if (handlers == null) {
            return null;
        }
        return Collections.unmodifiableList(handlers);
    }

    @Override
    public int getEnd() {
        return endToken.getEndPos();
    }

    @Override
    public Position2 getSecond() {
        return endToken;
    }

    public int getAnchorPos() {
        return startAnchor.getStartPos();
    }

    public boolean isInlined() {
        return inlined;
    }

    @Override
    public void write(ChangeListener visitor) {
        // Call write rather than emit when the closing onStatement event is also needed.
        this.emit(visitor);
        boolean recursive = this instanceof RecursiveNode;
        visitor.onStatement(this.getStart(), this.handlers, this.getEnd(), this.inlined, recursive);
    }

    public abstract void emit(ChangeListener visitor);

    public void setInlined(boolean inlined) {
        this.inlined = inlined;
    }

    public void setHandlers(List<CommentNode> handlers) {
        this.handlers = handlers;
        // The list must be non-empty, because its first handler's first token becomes the new
        // start; an empty list makes get(0) throw.
        this.startToken = handlers.get(0).getFirst();
    }

    public void setEndToken(Position2 endToken) {
        this.endToken = endToken;
    }
}
