package zennerel.base;

import zennerel.SaladGame;

//base class for components that are updated by the game and can be enabled or disabled
public abstract class GameComponent
{	
    /**
     * Starts false, so a component stays disabled until setEnabled(true) is called.
     */
    protected boolean enabled;
    protected SaladGame game;
    
    public GameComponent(SaladGame game)
    {
    	this.game = game;
    }
    
    public boolean isEnabled() {
		return enabled;
	}

	/**
	 * Fires onEnabledChanged on every call, even when the value does not change.
	 */
	public void setEnabled(boolean value)
	{
		enabled = value;
		onEnabledChanged();
	}
	
    public void initialize()
    {
    	
    }

    public void onEnabledChanged()
    {
    	
    }
	
	public void update(GameTime gameTime)
	{
		
	}	
}
