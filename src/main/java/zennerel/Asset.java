/*
 * Describes one entry of a load list: either a keyed file of a given media type, or, for the Call
 * type, a callback run in place of a load, plus when it loads.
 */
package zennerel;

public class Asset {
	public String Key;
	public Type type;
	public LoadType loadType;
	
	public Execute Call;
	public static abstract class Execute {
		protected SaladGame game;
		
		public Execute(SaladGame game) {
			this.game = game;
		}
		
		public abstract void Call();
	}
	
	/**
	 * Call assets carry no key.
	 */
	public Asset(Execute call) {
		this.Call = call;
		this.type = Type.Call;
		this.loadType = LoadType.Normal;
	}
	
	public Asset(String key, Type type) {
		this.Key = key;
		this.type = type;
		this.loadType = LoadType.Normal;
	}
	
	public Asset(String key, Type type, LoadType loadType) {
		this.Key = key;
		this.type = type;
		this.loadType = loadType;
	} 
	
	public static enum Type {
		Texture,
		SpriteFont,
		SoundEffect,
		Song,
		Call
	}
	
	public static enum LoadType {
		Normal,
		PreLoad,
		Demand
	}
}
