/*
 * Keeps the settings for one viewer entry: expression, name, callback, viewer, scope, enabled flag
 * and parent source are fixed at construction, while the anchor, Swing panels, controls and two
 * sets of label placement change later. Each setter compares with the stored value and notifies
 * registered StateListener4 listeners only on a real change: an anchor change calls onStart,
 * panel, control and label changes call onStop, and stateChanged calls onUpdate. The two
 * EnabledEvent objects are built once and passed in every notification, so listeners get the same
 * instances each time. update hands the viewer to the callback when both exist.
 */
package unnamed;

import java.awt.Point;
import java.util.Objects;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import solsavo.Viewer;
import solsavo.viewer.Anchor;
import solsavo.viewer.LabelHorzPosition;
import solsavo.viewer.LabelVertPosition;
import solsavo.viewer.SubviewerPosition;
import solsavo.viewer.ViewerInitData;
import solsavo.viewer.jgrdi.Scope;

public class EventSourceHolder implements ViewerInitData {
   private final String expression;
   private final boolean needParen;
   private final String name;
   private final ViewerCallback updater;
   private final Viewer viewer;
   private final Scope scope;
   private final boolean enabled;
   private final ListenerList<StateListener4> listeners = new ListenerList<>();
   /**
    * Built once with this holder and false or true; altState is sent only for anchor changes made
    * with showAlt set.
    */
   private final EnabledEvent normalState;
   private final EnabledEvent altState;
   private final EventSource parentContext;
   private boolean autoUpdate;
   /**
    * Starts as TOP_LEFT, so getAnchor has a value before any setAnchor call.
    */
   private Anchor anchor = Anchor.TOP_LEFT;
   private JComponent mainPanel;
   private JComponent subPanel;
   private JComponent bottomPanel;
   private int mainPanelIndex;
   private JComponent controls;
   private JComponent subviewPanel;
   private SubviewerPosition subviewPosition;
   private Point labelPoint;
   private LabelHorzPosition labelHorzPos;
   private LabelVertPosition labelVertPos;
   private Point altLabelPoint;
   private LabelHorzPosition altLabelHorzPos;
   private LabelVertPosition altLabelVertPos;
   private boolean indexable;

   public EventSourceHolder(String expression, boolean needParen, String name, ViewerCallback updater, Viewer viewer, Scope scope, boolean enabled, EventSource parentContext) {
      this.normalState = new EnabledEvent(this, false);
      this.altState = new EnabledEvent(this, true);
      this.expression = expression;
      this.needParen = needParen;
      this.name = name;
      this.updater = updater;
      this.viewer = viewer;
      this.scope = scope;
      this.enabled = enabled;
      this.parentContext = parentContext;
   }

   public void addListener(StateListener4 listener) {
      this.listeners.add(listener);
   }

   public Anchor getAnchor() {
      return this.anchor;
   }

   public boolean getAutoUpdate() {
      return this.autoUpdate;
   }

   public JComponent getBottomPanel() {
      return this.bottomPanel;
   }

   /**
    * Re-applies the current look and feel to the whole control tree on every call, so controls
    * created earlier match the active UI; returns null untouched when no controls were set.
    */
   public JComponent getControls() {
      if (this.controls != null) {
         SwingUtilities.updateComponentTreeUI(this.controls);
      }

      return this.controls;
   }

   public EventSource getParentContext() {
      return this.parentContext;
   }

   public String getExpression() {
      return this.expression;
   }

   /**
    * showAlt picks between two independent placements that setLabelPos writes together; either may
    * be null until setLabelPos has been called.
    */
   public LabelHorzPosition getLabelHorzPos(boolean showAlt) {
      return showAlt ? this.altLabelHorzPos : this.labelHorzPos;
   }

   public Point getLabelPoint(boolean showAlt) {
      return showAlt ? this.altLabelPoint : this.labelPoint;
   }

   public LabelVertPosition getLabelVertPos(boolean showAlt) {
      return showAlt ? this.altLabelVertPos : this.labelVertPos;
   }

   public int getMainPanelIndex() {
      return this.mainPanelIndex;
   }

   public JComponent getMainPanel() {
      return this.mainPanel;
   }

   public String getName() {
      return this.name;
   }

   public boolean getNeedParen() {
      return this.needParen;
   }

   public JComponent getSubPanel() {
      return this.subPanel;
   }

   public Scope getScope() {
      return this.scope;
   }

   public JComponent getSubviewPanel() {
      return this.subviewPanel;
   }

   public SubviewerPosition getSubviewPosition() {
      return this.subviewPosition;
   }

   public boolean isIndexable() {
      return this.indexable;
   }

   public boolean isEnabled() {
      return this.enabled;
   }

   public void removeListener(StateListener4 listener) {
      this.listeners.remove(listener);
   }

   /**
    * Enum identity check: repeating the current anchor sends nothing. showAlt is not stored; it
    * only decides whether listeners get altState or normalState.
    */
   public void setAnchor(Anchor anchor, boolean showAlt) {
      if (this.anchor != anchor) {
         this.anchor = anchor;
         this.notifyAnchorChanged(showAlt);
      }

   }

   public void setAutoUpdate(boolean autoUpdate) {
      this.autoUpdate = autoUpdate;
   }

   public void setControls(JComponent controls) {
      if (this.controls != controls) {
         this.controls = controls;
         this.notifyChanged();
      }

   }

   public void setIndexable(boolean indexable) {
      this.indexable = indexable;
   }

   public void setLabelPos(Point normalPoint, LabelHorzPosition normalHorzPos, LabelVertPosition normalVertPos, Point altPoint, LabelHorzPosition altHorzPos, LabelVertPosition altVertPos) {
      // Objects.equals lets the points be null; if any of the six values differs, all six are
      // replaced and listeners get a single onStop.
      if (!Objects.equals(this.labelPoint, normalPoint) || normalHorzPos != this.labelHorzPos || normalVertPos != this.labelVertPos || !Objects.equals(this.altLabelPoint, altPoint) || altHorzPos != this.altLabelHorzPos || altVertPos != this.altLabelVertPos) {
         this.labelPoint = normalPoint;
         this.labelHorzPos = normalHorzPos;
         this.labelVertPos = normalVertPos;
         this.altLabelPoint = altPoint;
         this.altLabelHorzPos = altHorzPos;
         this.altLabelVertPos = altVertPos;
         this.notifyChanged();
      }
   }

   /**
    * Change is judged by panel identity alone, so the offset is stored only together with a
    * different panel.
    */
   public void setMainPanel(JComponent mainPanel, int offset) {
      if (this.mainPanel != mainPanel) {
         this.mainPanel = mainPanel;
         this.mainPanelIndex = offset;
         this.notifyChanged();
      }

   }

   /**
    * mainPanelIndex is not part of the test; it is written only when one of the three panels
    * differs.
    */
   public void setPanels(JComponent mainPanel, JComponent subPanel, JComponent bottomPanel, int mainPanelIndex) {
      if (this.mainPanel != mainPanel || this.subPanel != subPanel || this.bottomPanel != bottomPanel) {
         this.mainPanel = mainPanel;
         this.subPanel = subPanel;
         this.bottomPanel = bottomPanel;
         this.mainPanelIndex = mainPanelIndex;
         this.notifyChanged();
      }

   }

   /**
    * position is stored only when the panel itself differs.
    */
   public void setSubviewPanel(JComponent subviewPanel, SubviewerPosition position) {
      if (this.subviewPanel != subviewPanel) {
         this.subviewPanel = subviewPanel;
         this.subviewPosition = position;
         this.notifyChanged();
      }

   }

   /**
    * Sends onUpdate with the normal event to every listener without changing any field.
    */
   public void stateChanged() {
      for (StateListener4 listener : this.listeners.getListeners()) {
         listener.onUpdate(this.normalState);
      }

   }

   public void update() {
      // Nothing runs unless both the viewer and the callback were supplied.
      Viewer viewer = this.viewer;
      ViewerCallback updater = this.updater;
      if (viewer != null && updater != null) {
         updater.onViewer(viewer, 0);
      }

   }

   private void notifyAnchorChanged(boolean showAlt) {
      for (StateListener4 listener : this.listeners.getListeners()) {
         listener.onStart(showAlt ? this.altState : this.normalState);
      }

   }

   /**
    * Every non-anchor change goes out as onStop with normalState, even when only alternate label
    * values changed.
    */
   private void notifyChanged() {
      for (StateListener4 listener : this.listeners.getListeners()) {
         listener.onStop(this.normalState);
      }

   }

   /**
    * Reads the parent source's mode, so it needs a non-null parentContext.
    */
   public int getParentIndex() {
      return this.parentContext.getMode();
   }
}
