/*
 * Turns libGDX touch and key events into tracked touches in base coordinates. touchDown creates a
 * Pressed location with a fresh id, stores it in the slot for its pointer and adds it to
 * touchState. getState polls each occupied slot, marks it Moved with its new position, and culls.
 * touchUp marks the location Released and frees the slot, but touchState keeps it until the second
 * getState afterwards. The back key on Android, or DEL on other platforms, is forwarded to the
 * game.
 */
package zennerel.base;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputProcessor;

import zennerel.SaladGame;

//tracks touch input and the back button, converting screen coordinates to base coordinates
public class TouchPanel implements InputProcessor
{
	private SaladGame game;
	
	//maximum number of simultaneously tracked touches
	public final int MAX_TOUCHES = 8; 
	public TouchCollection touchState;
	public TouchLocation[] touchMap;
	public boolean[] firstTouch;
	/**
	 * Next id to hand out; it starts at 1 and rises with each press, so a reused pointer slot
	 * still gets a new id.
	 */
	public int curId;
	
	//current coordinate conversion ratios
	private float currentXInvRatio;
	/**
	 * Multiply screen coordinates by these ratios to get base coordinates; they start from the
	 * game's values and resizeDisplay replaces them.
	 */
	private float currentYInvRatio;
		
	public TouchPanel(SaladGame game)
	{
		this.game = game;
		touchState = new TouchCollection();
		touchMap = new TouchLocation[MAX_TOUCHES];
		firstTouch = new boolean[MAX_TOUCHES];
		curId = 1;
		
		currentXInvRatio = game.xInvRatio;
		currentYInvRatio = game.yInvRatio;
	}
	
	public void resetTouchPanel()
	{
		touchState.clear();
	}
	
	public TouchCollection getState()
	{
		for (int i = 0; i < MAX_TOUCHES; i++)
		{
			if (touchMap[i] != null)
			{
				if(Gdx.input.isTouched(i)) {
					// Skipping the first poll keeps a new touch Pressed for one getState before it
					// turns Moved.
					if (firstTouch[i]) firstTouch[i] = false; //spurious updateLocation on the first touch
					else {
						// Set on every poll while held, even if the position didn't change.
						touchMap[i].State = TouchLocationState.Moved;
						touchMap[i].updateLocation((int)(Gdx.input.getX(i) * currentXInvRatio + 0.5f), (int)(Gdx.input.getY(i) * currentYInvRatio + 0.5f));
					}
				}
			}
		}
		touchState.cull();
		return touchState;
	}

	@Override
	public boolean keyDown(int keycode) {
		// Returning true consumes the key so other processors don't handle it.
		if (Gdx.app.getType() == Application.ApplicationType.Android)
		{
			if (keycode == Keys.BACK) 
			{
				game.setBackButtonPressed();
				return true;
			}			
		}
		else 
		{
			if (keycode == Keys.DEL)
			{
				game.setBackButtonPressed();
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean keyUp(int keycode) {
		//unused
		return false;
	}

	@Override
	public boolean keyTyped(char character) {
		//unused
		return false;
	}

	@Override
	public boolean touchDown(int x, int y, int pointer, int button) {
		// Adding 0.5 before truncating rounds to the nearest base unit: with inverse ratio 0.5, x
		// = 301 gives 150.5 + 0.5, stored as 151.
		touchMap[pointer] = new TouchLocation(curId, (int)(x * currentXInvRatio + 0.5f), (int)(y * currentYInvRatio + 0.5f));
		firstTouch[pointer] = true;
		curId++;
		touchState.add(touchMap[pointer]);
		return true;
	}

	@Override
	public boolean touchUp(int x, int y, int pointer, int button) {
		// The location keeps living in touchState after the slot is cleared, so the final position
		// written here is what consumers see with the Released state.
		touchMap[pointer].State = TouchLocationState.Released;
		touchMap[pointer].updateLocation((int)(x * currentXInvRatio + 0.5f), (int)(y * currentYInvRatio + 0.5f));
		touchMap[pointer] = null;
		return true;
	}

	@Override
	public boolean touchDragged(int x, int y, int pointer) {
		//unused - movement is polled in getState
		return false;
	}

	@Override
	public boolean mouseMoved(int x, int y) {
		return false;
	}

	@Override
	public boolean scrolled(int amount) {
		return false;
	}
	
	public void resizeDisplay(int screenWidth, int screenHeight)
	{
		// With a 960-wide screen and a base width of 480, the ratio is 2 and the stored inverse is
		// 0.5.
		float xRatio = (float)(screenWidth)/game.baseWidth;
		float yRatio = (float)(screenHeight)/game.baseHeight;
				
		currentXInvRatio = 1.0f/xRatio;
		currentYInvRatio = 1.0f/yRatio;
	}
}
