/*
 * Node combining optional arguments, a LoopNode3 target, ChoiceNode handlers and an optional
 * finally node. Emitting visits them in that order, the arguments by emit and the rest as full
 * statements by write. It then sends one onTry event describing the whole construct.
 */
package unnamed;

import java.util.Collections;
import java.util.List;

public class CallNode extends Node2 {
    private final List<? extends FunctionBody> arguments;
    private final LoopNode3 target;
    private final List<? extends ChoiceNode> handlers2;
    private final ChoiceNode finallyNode;

    public CallNode(Position2 start, List<? extends FunctionBody> arguments, LoopNode3 target, List<? extends ChoiceNode> handlers2, ChoiceNode finallyNode, Position2 end) {
        super(start, end);
        this.arguments = arguments;
        this.target = target;
        this.handlers2 = handlers2;
        this.finallyNode = finallyNode;
    }

    public LoopNode3 getTarget() {
        return target;
    }

    public List<ChoiceNode> getHandlers2() {
        return Collections.unmodifiableList(this.handlers2);
    }

    public ChoiceNode getFinallyNode() {
        return finallyNode;
    }

    /**
     * Returns null, not an empty list, when built without arguments.
     */
    public List<FunctionBody> getArguments() {
        if (arguments == null) {
            return null;
        }
        return Collections.unmodifiableList(this.arguments);
    }

    @Override
    public void emit(ChangeListener visitor) {
        if (this.arguments != null) {
            for (FunctionBody argument : arguments) {
                argument.emit(visitor);
            }
        }
        this.target.write(visitor);
        // handlers2 must be non-null, though it may be empty.
        for (ChoiceNode handler : handlers2) {
            handler.write(visitor);
        }
        if (this.finallyNode != null) {
            this.finallyNode.write(visitor);
        }
        // Start of the first clause after the target: the first handler's start, else the finally
        // node's start, else -1. With no handlers and a finally at offset 80, this gives 80.
        int index = -1;
        if (!handlers2.isEmpty()) {
            index = this.handlers2.get(0).getStart();
        } else if (this.finallyNode != null) {
            index = this.finallyNode.getStart();
        }
        visitor.onTry(this.finallyNode != null, this.getStart(), this.getAnchorPos(), this.target.getStart(), this.target.getEnd(), index, this.getEnd());
    }
}
