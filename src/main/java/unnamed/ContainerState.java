package unnamed;

import java.awt.Component;

/// 焦点跟踪的容器状态.
///
/// 每个被焦点跟踪器管理的容器对应一个实例, 记录焦点恢复所需的状态信息.
final class ContainerState {
  // 容器中最后获得焦点的组件, 用作焦点恢复目标.
  Component focusedComponent;
}
