/*
 * Loads an ordered asset list one entry per call into a shared map keyed by asset key, so loading
 * can be spread across frames. defineAssets must run first; it disposes whatever the previous list
 * loaded and resets the position. loadOne walks the list, loading entries now or parking Demand
 * entries until demand is called with their key, and the typed getters read the map.
 */
package zennerel;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Disposable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AssetHelper {
	private static SaladGame game;
	private static List<Asset> assets;
	private static Map<String, Object> data;
	private static Map<String, Asset> onDemand;
	private static int index;
	/**
	 * Set once any entry that is not PreLoad has been processed, including a parked Demand entry.
	 */
	private static boolean doneFirstLoad;

	public static void defineAssets(SaladGame curGame, List<Asset> curAssets) {
		if(data != null) {
			for(Object cur : data.values()) {
				if(cur instanceof Disposable) {
					((Disposable)cur).dispose();
				}
			}
		}
		index = 0;
		onDemand = new HashMap<String, Asset>();
		data = new HashMap<String, Object>();
		assets = curAssets;
		game = curGame;
		doneFirstLoad = false;
	}
	
	public static boolean doneFirstLoad() {
		return doneFirstLoad;
	}
	
	/**
	 * Integer division: 3 of 8 entries processed gives 300 / 8 = 37.
	 */
	public static int percentLoaded() {
		return ((100 * index) / assets.size());
	}
	
	public static boolean loaded() {
		return index >= assets.size();
	}
	
	/**
	 * Returns null for a key not yet loaded; the cast throws if the key holds another type.
	 */
	public static Texture getTexture(String key) {
		return (Texture)data.get(key);
	}

	public static BitmapFont getFont(String key) {
		return (BitmapFont)data.get(key);
	}
	
	public static Sound getSoundEffect(String key) {
		return (Sound)data.get(key);
	}
	
	public static Music getSong(String key) {
		return (Music)data.get(key);
	}
	
	/**
	 * Loads a parked entry at once and drops it, so a second call with the same key returns false,
	 * as do keys not yet reached by loadOne or not marked Demand.
	 */
	public static boolean demand(String key) {
		boolean demanded;
		if(onDemand.containsKey(key)) {
			doLoadAsset(onDemand.get(key));
			onDemand.remove(key);
			demanded = true;
		} else {
			demanded = false;
		}
		
		return demanded;
	}
	
	/**
	 * Returns true only when the list is exhausted and false after handling one entry, so callers
	 * loop while it returns false.
	 */
	public static boolean loadOne() {
		boolean finished = true;

		if(index < assets.size()) {
			Asset nextAsset = assets.get(index);
			if(nextAsset.loadType == Asset.LoadType.Demand) {
				onDemand.put(nextAsset.Key, nextAsset);
			} else {
				doLoadAsset(nextAsset);
			}
			index++;
			
			if(nextAsset.loadType != Asset.LoadType.PreLoad) {
				doneFirstLoad = true;
			}

			finished = false;
		}

		return finished;
	}
	
	private static void doLoadAsset(Asset asset) {
		if(asset.type == Asset.Type.Texture) {
			// Keys are paths without extensions; each type appends its own.
			Texture tex = new Texture(Gdx.files.internal(asset.Key + ".png"));
			tex.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
			data.put(asset.Key, tex);
		} else if(asset.type == Asset.Type.SpriteFont) {
			Texture tex = new Texture(Gdx.files.internal(asset.Key + ".png"));
			tex.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
			// The true argument flips the glyphs for a y-down coordinate system.
			BitmapFont font = new BitmapFont(Gdx.files.internal(asset.Key + ".fnt"), new TextureRegion(tex), true);
			// The font disposes its texture with it.
			font.setOwnsTexture(true);
			// Glyphs scale by the screen-to-base ratios set in SaladGame.create.
			font.setScale(game.xRatio, game.yRatio);
			data.put(asset.Key, font);
		} else if(asset.type == Asset.Type.SoundEffect) {
			Sound sound = Gdx.audio.newSound(Gdx.files.internal(asset.Key + ".wav"));
			data.put(asset.Key, sound);
		} else if(asset.type == Asset.Type.Song) {
			Music song = Gdx.audio.newMusic(Gdx.files.internal(asset.Key + ".mp3"));
			data.put(asset.Key, song);
		} else if(asset.type == Asset.Type.Call) {
			asset.Call.Call();
		}
	}
}
