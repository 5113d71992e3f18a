package unnamed;

import java.io.File;

import javax.swing.JComponent;

public interface ClipboardEntry extends ActionKey {
  File getFile();  
  ContentMatcher getPayload();  
  JComponent getComponent();  
  File getFolder();  
  int getCount();
}
