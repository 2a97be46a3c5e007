/*
 * Holds total and per-frame elapsed time as two mutable TimeSpans.
 */
package zennerel.base;

public class GameTime
{
	public TimeSpan TotalGameTime = new TimeSpan();
    public TimeSpan ElapsedGameTime = new TimeSpan();
}
