/*
 * Float math helpers: pi fractions, clamping into a range, and linear interpolation.
 */
package zennerel.base;

public class MathHelper
{
	public static float Pi = (float)Math.PI;
	public static float PiOver2 = Pi / 2;
	public static float PiOver4 = Pi / 4;
	
	public static float clamp(float val, float min, float max)
	{
		if (val < min) return min;
		else if (val > max) return max;
		else return val;
	}
	
	public static float lerp(float value1, float value2, float amount)
	{
		// amount 0 gives value1 and 1 gives value2; lerp(10, 20, 0.25) is 12.5, and amount isn't
		// clamped.
		return value1 + amount * (value2 - value1);
	}
}
