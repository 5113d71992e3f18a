package unnamed;

import solsavo.tool.ActionContext;

class ContextProvider implements ActionContextSource
{
	final MenuHost host;

	ContextProvider(MenuHost host1)
	{
		super();
		this.host = host1;
	}

	@Override
	public ActionContext getActionContext()
	{
		return this.host.getActionContext();
	}

	@Override
	public ActionContext getDefaultActionContext()
	{
		return this.host.getActionContext();
	}
}
