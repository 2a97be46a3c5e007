/*
 * Holds live touches in insertion order, finds them by id, and prunes them so each released touch
 * stays visible for exactly one update.
 */
package zennerel.base;

import java.util.ArrayList;
import java.util.List;

public class TouchCollection
{
	private List<TouchLocation> touches;
	
	public TouchCollection()
	{
		touches = new ArrayList<TouchLocation>();
	}
	
	public void add(TouchLocation loc)
	{
		touches.add(loc);
	}
	
	public TouchLocation get(int index)
	{
		return touches.get(index);
	}
	
	public int size()
	{
		return touches.size();
	}
	
	public TouchLocation findById(int id)
	{
		for (int i = 0; i < touches.size(); i++)
		{
			if (touches.get(i).Id == id) return touches.get(i);
		}
		return null;
	}
	
	public void cull()
	{
		// remove those (1) with an invalid state or (2) which are completed
		for (int i = 0; i < size(); i++)
		{
			// A Released touch is flagged on its first cull and removed on the next; i--
			// re-examines the element that shifted into slot i, e.g. in [A completed, B], B isn't
			// skipped.
			if (touches.get(i).State == TouchLocationState.Invalid || touches.get(i).completed) {
				touches.remove(i);
				i--;
			} else if (touches.get(i).State == TouchLocationState.Released) {
				touches.get(i).completed = true;
			}
		}
	}
	
	public void clear()
	{
		touches.clear();
	}
}
