/*
 * Persists two settings objects as one serialized file in the platform's internal storage and
 * keeps them in shared static fields for the rest of the game. loadSettings falls back to fresh
 * defaults, and loadedPastGame tells callers whether a saved session was restored.
 */
package zennerel;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.MathUtils;
import com.welneria.AppSettings;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class AppSettingsManager {
	public static SaladSettings saladSettings;
	public static AppSettings appSettings;
	private static String LOCAL_FILE_NAME = "settings.dat";
	public static boolean loadedPastGame = false;
	
	/**
	 * Reads the salad settings and then the app settings, the order saveSettings writes them. A
	 * read failure is only logged and leaves fields already set as they were. Defaults replace
	 * both fields only when either one is still null.
	 */
	public static void loadSettings() {
		try (FileInputStream file = SaladGame.auxProvider.openInternalFileInput(LOCAL_FILE_NAME);
				ObjectInputStream inStream = new ObjectInputStream(file)) {
			Object savedSalad = inStream.readObject();
			if(savedSalad != null) {
				saladSettings = (SaladSettings)savedSalad;
			}
			Object savedApp = inStream.readObject();
			if(savedApp != null) {
				appSettings = (AppSettings)savedApp;
			}
			loadedPastGame = true;
		} catch (Exception ex) {
			Gdx.app.log("tombstoning", "Could not load settings, " +ex.getMessage());
			loadedPastGame = false;
		}
		if(appSettings == null || saladSettings == null) {
			appSettings = new AppSettings();
			saladSettings = new SaladSettings();
			loadedPastGame = false;
		}
	}
	
	public static void saveSettings() {
		try (FileOutputStream file = SaladGame.auxProvider.openInternalFileOutput(LOCAL_FILE_NAME);
				ObjectOutputStream outStream = new ObjectOutputStream(file)) {
			outStream.writeObject(saladSettings);
			outStream.writeObject(appSettings);
		} catch (Exception ex) {
			Gdx.app.log("tombstoning", "Could not save settings, " + ex.getMessage());
		} 
	}

	/**
	 * MathUtils.random(25) spans 0 to 25 inclusive, so each of the 25 characters is 'a' through
	 * 'z'; for example, 0 gives 'a'.
	 */
	public static String createPlayerId() {
		int len = 25;
		char[]data = new char[len];
		for(int ii = 0; ii < len; ii++) {
			data[ii] = (char)(MathUtils.random(25) + 'a');
		}
		return new String(data);
	}	
}
