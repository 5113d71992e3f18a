/*
 * Extends ActionKey with accessors for project and video files, a subtitle matcher, a content pane
 * and an index.
 */
package unnamed;

import java.io.File;

import javax.swing.JComponent;

public interface ClipboardEntry extends ActionKey {
  File getProjectFile();  
  ContentMatcher getCurrentSubtitle();  
  JComponent getContentPane2();  
  File getVideoFile();  
  int getCurrentIndex();
}
