/*
 * Plays sound effects and songs using the switches and volumes held in the shared settings, and
 * fades one song in or out over a time span. The fade methods record the song, the duration and a
 * zeroed clock, then enable the component. update then sets the song volume each frame by linear
 * interpolation, stops the song when a fade-out ends and disables itself once no fade is running.
 * While a fade-in runs, a pending fade-out waits.
 */
package zennerel;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;

import zennerel.base.GameComponent;
import zennerel.base.GameTime;
import zennerel.base.MathHelper;
import zennerel.base.TimeSpan;

public class SaladSounds extends GameComponent
{

	/**
	 * Specifies a time for the fading effect.
	 */
	public TimeSpan TotalFadingInTime;
	public TimeSpan TotalFadingOutTime;

	public final float MUTE = 0.0f;

	public boolean FadingIn = false;

	public boolean FadingOut = false;

	public TimeSpan FadingInTime = new TimeSpan();

	public TimeSpan FadingOutTime = new TimeSpan();

	public String FadingInAsset = "";

	public String FadingOutAsset = "";

	public SaladSounds(SaladGame game)
	{
		super(game);
		TotalFadingInTime = new TimeSpan();
		TotalFadingOutTime = new TimeSpan();
	}

	public void playSoundEffect(String soundEffect)
	{
		Sound sfx = AssetHelper.getSoundEffect(soundEffect);

		// The asset is looked up even when effects are off; only playback is skipped.
		if (AppSettingsManager.saladSettings.SFXEnabled)
			sfx.play(AppSettingsManager.saladSettings.SFXVolume);
	}

	public void playSong(String song, boolean isEndless)
	{
		Music music = AssetHelper.getSong(song);

		if (AppSettingsManager.saladSettings.MusicEnabled)
		{
			music.setLooping(isEndless);
			music.setVolume(AppSettingsManager.saladSettings.MusicVolume);
			music.play();
		}
	}

	public void stopSong(String song)
	{
		Music music = AssetHelper.getSong(song);
		music.stop();
	}

	public void fadeInMusicEffect(String song, TimeSpan fadeTotalTime)
	{
		// While a fade-in is running, further calls are ignored, so the first call's song and
		// duration stay in effect.
		if (!FadingIn)
		{
			// The song is muted but not started here; the caller must play it for the fade to be
			// heard.
			AssetHelper.getSong(song).setVolume(MUTE);

			FadingIn = true;

			FadingInTime.zero();

			TotalFadingInTime = fadeTotalTime;

			FadingInAsset = song;

			setEnabled(true);
		}
	}

	public void fadeOutMusicEffect(String song, TimeSpan fadeTotalTime)
	{
		// Repeated calls during a fade-out are ignored; the song's current volume is not reset
		// here.
		if (!FadingOut)
		{
			FadingOut = true;

			FadingOutTime.zero();

			TotalFadingOutTime = fadeTotalTime;

			FadingOutAsset = song;

			setEnabled(true);
		}
	}

	@Override
	public void update(GameTime gameTime)
	{
		super.update(gameTime);

		if (FadingIn)
		{
			// For example, with MusicVolume 0.5, a total of 2000 ms and 500 ms elapsed, the volume
			// becomes 0.125. The volume is set before time is added, so the last step can run just
			// past the total.
			if (FadingInTime.compareTo(TotalFadingInTime) <= 0)
			{
				float volume = MathHelper.lerp(MUTE, AppSettingsManager.saladSettings.MusicVolume, FadingInTime.totalMilliseconds()
						/ TotalFadingInTime.totalMilliseconds());

				AssetHelper.getSong(FadingInAsset).setVolume(volume);

				FadingInTime.add(gameTime.ElapsedGameTime);
			}
			else
				FadingIn = false;
		}
		else if (FadingOut)
		{
			if (FadingOutTime.compareTo(TotalFadingOutTime) <= 0)
			{
				// This mirrors the fade-in; with the same numbers, 500 of 2000 ms gives 0.5 -
				// 0.125 = 0.375.
				float volume = AppSettingsManager.saladSettings.MusicVolume
						- MathHelper.lerp(MUTE, AppSettingsManager.saladSettings.MusicVolume, FadingOutTime.totalMilliseconds()
								/ TotalFadingOutTime.totalMilliseconds());

				AssetHelper.getSong(FadingOutAsset).setVolume(volume);

				FadingOutTime.add(gameTime.ElapsedGameTime);
			}
			else
			{
				// The song is stopped once the fade-out time is exceeded, rather than being left
				// at zero volume.
				AssetHelper.getSong(FadingOutAsset).stop();
				FadingOut = false;
			}
		}
		else
			setEnabled(false);
	}

	public void checkForMusic()
	{
	}
}
