/*
 * Enumerates the screen orientations: landscape, portrait, or either one.
 */
package zennerel.base;

public enum ApplicationOrientation {
	Landscape,
	Portrait,
	LandscapeOrPortrait
}
