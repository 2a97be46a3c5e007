/*
 * Declares platform services the game calls: showing, hiding and refreshing ads, launching review
 * and check-in tasks, opening internal-storage files by name, and reporting a version string.
 */
package zennerel.base;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

public interface PlatformAuxProvider
{
	public void showAd();
	
	public void hideAd();
	
	public void refreshAd();
	
	public void launchReviewTask();
	
	public void launchCheckinTask(String checkinURL);
	
	public FileOutputStream openInternalFileOutput(String filename) throws FileNotFoundException;
	
	public FileInputStream openInternalFileInput(String filename) throws FileNotFoundException;
	
	public String getVersionString();
}
