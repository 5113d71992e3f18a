package solsavo.tool;

/** The kind of execution a tool command asks for. */
public enum ExecType {
}
