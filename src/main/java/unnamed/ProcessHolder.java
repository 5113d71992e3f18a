package unnamed;

/**
 * Holds a process in a mutable field.
 */
class ProcessHolder {

    Process process;

}
