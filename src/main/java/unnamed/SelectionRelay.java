/*
 * Passes the context of each debug context event to a ClickHandler's refresh; isReady always
 * reports false.
 */
package unnamed;

class SelectionRelay implements StateListener6 {
  final ClickHandler clickHandler;
  
  SelectionRelay(ClickHandler clickHandler) {
    this.clickHandler = clickHandler;
  }

  @Override
  public boolean isReady() {
    return false;
  }
  
  @Override
  public void onEvent(DebugContextEvent event) {
    this.clickHandler.refresh(event.getContext());
  }
}
