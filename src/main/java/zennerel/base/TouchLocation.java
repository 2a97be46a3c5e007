/*
 * Tracks one touch: its id, state, current position and the position before the last update, which
 * is exposed only once the touch has moved or been released.
 */
package zennerel.base;

import com.badlogic.gdx.math.Vector2;

public class TouchLocation
{
	public int Id;
	public TouchLocationState State;
	public Vector2 Position;
	
	private Vector2 LastPosition;
	
	public boolean completed = false; //if a released touch has been through an update then remove it
	
	public TouchLocation(int id, int x, int y)
	{
		Id = id;
		Position = new Vector2(x, y);
		State = TouchLocationState.Pressed;
		LastPosition = new Vector2(Position);
	}
	
	public void updateLocation(int x, int y)
	{
		LastPosition.x = Position.x;
		LastPosition.y = Position.y;
		Position.x = x;
		Position.y = y;
	}
	
	public Vector2 tryGetPreviousLocation()
	{
		// Returns the stored vector itself, so a caller changing it alters the recorded previous
		// position.
		return (this.State != TouchLocationState.Pressed && this.State != TouchLocationState.Invalid) ? LastPosition : null;
	}
	
	@Override
	public String toString()
	{
		return "{ " + Position.x + ", " + Position.y + "} ID = " + Id + " State = " + State.toString();
	}
}
