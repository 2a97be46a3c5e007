/*
 * Represents a mutable duration counted in 100-nanosecond ticks, with in-place arithmetic, setters
 * and static factories from milliseconds, seconds and minutes, and readouts as totals or as parts
 * within the next larger unit.
 */
package zennerel.base;

import java.io.Serializable;

//the underlying time representation is in ticks,
//where 1 tick = 100 nanoseconds.
public class TimeSpan implements Comparable<TimeSpan>, Serializable 
{
	private static final long serialVersionUID = -2695898388114980208L;
	public static long TICKS_PER_MS = 10 * 1000; //10^4
	public static long TICKS_PER_SEC = TICKS_PER_MS * 1000; //10^7
	/**
	 * Equals 600,000,000 ticks.
	 */
	public static long TICKS_PER_MIN = TICKS_PER_SEC * 60;
	
	public static long NANOS_PER_TICK = 100; //10^2
	
	public static TimeSpan Zero = new TimeSpan();
	
	public long Ticks;
	
	public TimeSpan()
	{
		Ticks = 0;
	}
	
	//sets the TimeSpan to 0
	public void zero()
	{
		Ticks = 0;
	}
	
	public TimeSpan(long ticks)
	{
		this.Ticks = ticks;
	}
	
	public void add(TimeSpan val)
	{
		Ticks += val.Ticks;
	}
	
	public void addMilliseconds(float milliseconds)
	{
		// The compound assignment evaluates the sum in float and truncates it back to long.
		Ticks += TICKS_PER_MS * milliseconds;
	}
	
	public void addSeconds(float seconds)
	{
		Ticks += TICKS_PER_SEC * seconds;
	}
	
	public void addMinutes(float minutes)
	{
		Ticks += TICKS_PER_MIN * minutes;
	}
	
	public void sub(TimeSpan val)
	{
		Ticks -= val.Ticks;
	}
	
	public void set(TimeSpan other)
	{
		Ticks = other.Ticks;
	}
	
	public void setByMilliseconds(float milliseconds)
	{
		// Adding 0.5 before truncating rounds to the nearest tick for positive input: 0.00016 ms
		// is 1.6 ticks, stored as 2, while fromMilliseconds would truncate it to 1.
		Ticks = (long)(TICKS_PER_MS * milliseconds + 0.5f);
	}
	
	public void setBySeconds(float seconds)
	{
		Ticks = (long)(TICKS_PER_SEC * seconds + 0.5f);
	}
	
	public void setByMinutes(float minutes)
	{
		Ticks = (long)(TICKS_PER_MIN * minutes + 0.5f);
	}
	
	//get total seconds as a floating point
	public float totalSeconds()
	{
		return (float)(Ticks)/TICKS_PER_SEC;
	}
	
	//seconds within the current minute
	public float seconds()
	{
		// For 90 s, 900,000,000 ticks mod 600,000,000 leaves 300,000,000, which gives 30 seconds.
		return ((float)Ticks % TICKS_PER_MIN)/TICKS_PER_SEC;
	}
	
	public float totalMinutes()
	{
		return (float)(Ticks)/TICKS_PER_MIN;
	}
	
	//milliseconds within the current second
	public float milliseconds()
	{
		// For 1.5 s, 15,000,000 ticks mod 10,000,000 leaves 5,000,000, which gives 500 ms.
		return ((float)Ticks % TICKS_PER_SEC)/TICKS_PER_MS;
	}
	
	public float totalMilliseconds()
	{
		return (float)(Ticks)/TICKS_PER_MS;
	}
	
	//static constructors
	
	public static TimeSpan fromNanos(long nanos)
	{
		// Integer division truncates, so 250 ns becomes 2 ticks.
		return new TimeSpan(nanos/NANOS_PER_TICK);
	}
	
	public static TimeSpan fromMilliseconds(float millis)
	{
		return new TimeSpan((long)(TICKS_PER_MS * millis));
	}
	
	public static TimeSpan fromSeconds(float seconds)
	{
		return new TimeSpan((long)(TICKS_PER_SEC * seconds));
	}
	
	public static TimeSpan fromTicks(long ticks)
	{
		return new TimeSpan(ticks);
	}
	
	public static TimeSpan maxValue()
	{
		return new TimeSpan(Long.MAX_VALUE);
	}
	
	/**
	 * Returns an independent instance, since the arithmetic methods mutate in place.
	 */
	public TimeSpan cpy()
	{
		return new TimeSpan(this.Ticks);
	}

	@Override
	public int compareTo(TimeSpan arg) {
		// Comparing the values directly instead of subtracting them keeps the result right even
		// against maxValue().
		return this.Ticks > arg.Ticks ? 1 : (this.Ticks < arg.Ticks ? -1 : 0);
	}
}
