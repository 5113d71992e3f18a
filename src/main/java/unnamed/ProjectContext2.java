package unnamed;

import solsavo.tool.ProjectState;

/**
 * Project state that gives access to its project.
 */
public interface ProjectContext2 extends ProjectState {
  ContentMatcher getProject();
}
