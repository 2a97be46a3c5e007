/*
 * Player preferences that are serialized with the game's settings; each new instance gets a fresh
 * player id from AppSettingsManager.createPlayerId, and both volumes start at half.
 */
package zennerel;

import java.io.Serializable;

public class SaladSettings implements Serializable
{
	private static final long serialVersionUID = -3677995749776547784L;

	public String PlayerId = null;
	public String PlayerName = "Player";

	public int AllTimeRankFlag = 0;

	public int WeeklyRankFlag = 0;
	
	public boolean SFXEnabled = true;
	public boolean MusicEnabled = true;

	public float MusicVolume = 0.5f;
	public float SFXVolume = 0.5f;

	public SaladSettings()
	{
		PlayerId = AppSettingsManager.createPlayerId();
	}
}
