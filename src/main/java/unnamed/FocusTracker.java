/*
 * Restores keyboard focus to the component that last held focus inside each registered container.
 * A global AWT listener sees focus and mouse events: focus-gained events record the component in
 * that container's ContainerState, while mouse entry and release queue a FocusRequest for the
 * recorded component, or for the container when no visible component is recorded. install must run
 * for a container before its components are tracked, and uninstall drops its state. setEnabled
 * adds or removes the global listener, and suppressed skips restoring until the next mouse press.
 * All of this state is static and shared.
 */
package unnamed;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.AWTEventListener;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JRootPane;
import javax.swing.SwingUtilities;

/// Handles moving focus to the last focused component in a registered container,
/// if necessary.
public final class FocusTracker {
  // 焦点跟踪状态的全局管理器, 键为 Container, 值为 [ContainerState] 对象.
  private static final Map<Container, ContainerState> containerStates = new HashMap<>();
  // 按住鼠标键进入时记录的组件, 鼠标释放时作为处理对象.
  private static Component lastFocused;

  // 全局 AWT 事件监听器, 转发到 [#handleEvent].
  private static final AWTEventListener listener = ev -> handleEvent(ev);

  // 焦点跟踪器的全局开关.
  private static boolean enabled = true;
  static { ComponentUtil.addAWTEventListener(listener, 52L); }

  // 为 true 时跳过焦点恢复; 下一次鼠标按下时复位.
  static boolean suppressed;

  /**
   * One shared instance is added to every installed container, so uninstall can remove it by
   * identity.
   */
  private static final MouseListener mouseListener = new MouseHandler2();

  private static final MouseMotionListener mouseMotionListener = new MouseMoveHandler();

  private FocusTracker() {}

  /**
   * A repeated call for the same container replaces its state with a fresh one, forgetting the
   * recorded component.
   */
  public static void install(Container container) {
    ContainerState state = new ContainerState();
    containerStates.put(container, state);
    container.addMouseListener(mouseListener);
    container.addMouseMotionListener(mouseMotionListener);
  }

  /// 返回焦点跟踪器是否处于启用状态.
  public static boolean isEnabled() { return enabled; }

  /**
   * Clears lastFocused when it lies inside this container, so a later release cannot target a
   * component that is no longer tracked.
   */
  public static void uninstall(Container container) {
    containerStates.remove(container);
    if (lastFocused != null && SwingUtilities.isDescendingFrom(lastFocused, container))
      lastFocused = null;
    container.removeMouseListener(mouseListener);
    container.removeMouseMotionListener(mouseMotionListener);
  }

  /// 设置焦点跟踪器的启用/禁用状态.
  ///
  /// 状态切换时同步安装或卸载全局 [AWTEventListener].
  public static void setEnabled(boolean enable) {
    // Returns early on an unchanged value, so this method never adds the listener a second time.
    if (enabled==enable) return;
    enabled = enable;
    if(enabled) ComponentUtil.addAWTEventListener(listener, 52L);
    else ComponentUtil.removeAWTEventListener(listener);
  }

  /// 设置焦点抑制标志, 为 true 时全局焦点恢复事件的处理被跳过.
  public static void setSuppressed(boolean enabled) { suppressed =enabled; }

  /// 返回组件所在的已注册容器.
  ///
  /// @return 组件自身或其最近的已注册祖先容器; 没有则返回 `null`
  private static Container findRegisteredAncestor(Component component) {
    // A Container starts the search at itself, and any other component starts at its parent; with
    // nested registered containers, the nearest one wins.
    if (containerStates.isEmpty()) return null;
    Container parent = (component instanceof Container)
            ? (Container) component
            : component.getParent();
    while ((parent != null) && !containerStates.containsKey(parent))
      parent = parent.getParent();
    return parent;
  }

  /// 返回指定组件所属窗口中当前持有焦点的组件.
  ///
  /// 向上回溯取所属 [Window], 若组件本身就是 [Window] 则直接取该窗口焦点拥有者.
  ///
  /// @param component 要查询的组件
  /// @return 所属窗口中当前持有焦点的组件; 如果组件不属于任何窗口, 则返回 `null`
  static Component getFocusOwnerOf(Component component) {
    Window window = (component instanceof Window)
            ? (Window) component
            : SwingUtilities.getWindowAncestor(component);
    return (window == null) ? null : window.getFocusOwner();
  }

  /**
   * Order matters. Entry bookkeeping comes first, then the press resets suppression, then stale
   * focus is repaired, and only then are focus-gained events recorded and entries or releases
   * turned into restore requests.
   */
  private static void handleEvent(AWTEvent event) {
    int id = event.getID();
    // 按住鼠标键进入组件时记录该组件, 供鼠标释放时使用
    if (id==MouseEvent.MOUSE_ENTERED && ((InputEvent) event).getModifiersEx() != 0) {
      // getModifiersEx is nonzero when any button or modifier key is held; returning here skips
      // restoring on entry and defers it to the release, which then targets this component.
      lastFocused = ((ComponentEvent) event).getComponent();
      return;
    }
    // 未按键进入组件时清除记录
    if (id==MouseEvent.MOUSE_ENTERED) lastFocused=null;
    // 没有记录时忽略鼠标释放
    if(id==MouseEvent.MOUSE_RELEASED&&lastFocused==null) return;
    // A suppression set through setSuppressed(true) lasts until the next mouse press anywhere.
    if (suppressed && (id == MouseEvent.MOUSE_PRESSED))
      suppressed = false;
    // 组件持有焦点而窗口焦点拥有者另有其人时
    if ((id == MouseEvent.MOUSE_MOVED)
      || (id == MouseEvent.MOUSE_ENTERED)
      || (id == MouseEvent.MOUSE_PRESSED)) {
      Component component = ((ComponentEvent) event).getComponent();

      // When a component still reports focus but its window names a different owner, a synthetic
      // FOCUS_LOST brings the component's own state back in line.
      if (component.hasFocus()) {
        Component focusOwner = getFocusOwnerOf(component);

        if ((focusOwner != null) && (focusOwner != component)) {
          // 补发焦点丢失事件
          component.dispatchEvent(new FocusEvent(component, FocusEvent.FOCUS_LOST));
        }
      }
    }
    // 只处理获得焦点、鼠标进入和鼠标释放
    if ((id != FocusEvent.FOCUS_GAINED) && (id != MouseEvent.MOUSE_ENTERED) && (id != MouseEvent.MOUSE_RELEASED))
      return;
    // A release is delivered to the component where the press began, so the component recorded on
    // the held-button entry is used instead.
    Component component = (id==MouseEvent.MOUSE_RELEASED)? lastFocused:((ComponentEvent) event).getComponent();
    // Events on components outside every registered container are ignored.
    Container container = findRegisteredAncestor(component);
    if (container == null)
      // 目标不处在注册的容器中，不是需要跟踪的组件
      return;
    ContainerState state = containerStates.get(container);
    if (id == FocusEvent.FOCUS_GAINED) {
      // 记录容器获得焦点的组件
      state.focusedComponent = component;
    } else { // mouse entered and mouse released
      // A null owner means the window currently has no focus owner, and no request is queued.
      Component focusOwner = getFocusOwnerOf(component);
      if (focusOwner == null) return;
      if (suppressed) return;
      if (focusOwner instanceof JRootPane) return;
      // A recorded component that is no longer visible is treated like none, and the request goes
      // to the container.
      if ((state.focusedComponent != null) && state.focusedComponent.isVisible()) {
        // Focus is already where it should be, so nothing is queued.
        if (focusOwner == state.focusedComponent) return;
        // 将焦点恢复到容器中最后获得焦点的组件
        SwingUtilities.invokeLater(new FocusRequest(state.focusedComponent, false));
      } else {
        // 将焦点请求交给容器本身
        SwingUtilities.invokeLater(new FocusRequest(container, true));
      }
    }
  }

}
