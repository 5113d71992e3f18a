/*
 * Supplies action contexts for menus and toolbars; both getters return whatever
 * host.getActionContext gives at the time of the call, so the two always match.
 */
package unnamed;

import solsavo.tool.ActionContext;

class ContextProvider implements ActionContextProvider2
{
	final MenuHost host;

	ContextProvider(MenuHost host1)
	{
		super();
		this.host = host1;
	}

	@Override
	public ActionContext getMenuContext()
	{
		return this.host.getActionContext();
	}

	@Override
	public ActionContext getToolbarContext()
	{
		return this.host.getActionContext();
	}
}
