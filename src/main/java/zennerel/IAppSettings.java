/*
 * Contract for saving settings into, and loading them from, a map.
 */
package zennerel;

import java.util.Map;

public interface IAppSettings {
	public void saveSettings(Map<String, Object> data);
	public void loadSettings(Map<String, Object> data);
}
