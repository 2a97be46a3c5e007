package zennerel.base;

/**
 * Two values held together; both fields are public and may be overwritten.
 */
public class Pair<A, B>
{
	public A first;
	public B second;

	/**
	 * Either value may be null; the constructor only stores them.
	 */
	public Pair(A first, B second)
	{
		this.first = first;
		this.second = second;
	}
}
