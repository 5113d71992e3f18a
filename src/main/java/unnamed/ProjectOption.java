package unnamed;

/** Options of the project %-variables. */
public enum ProjectOption {
    PROJECT_MODE
}
