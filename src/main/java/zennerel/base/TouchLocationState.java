/*
 * Lifecycle states of a touch; TouchCollection culls Invalid touches.
 */
package zennerel.base;

public enum TouchLocationState {
	Invalid,
	Moved,
	Pressed,
	Released
}
