/*
 * Runs a libGDX application as a set of named components, scaling a fixed base resolution to the
 * real screen. create initializes every component and blocks on the first assets. Each render then
 * measures elapsed time, lets update stream more assets and advance any screen transition, updates
 * enabled components and draws visible ones inside one batch. A transition goes from
 * transitionSource to a named destination over 800 ms: both screens draw meanwhile, and only
 * afterwards is the destination enabled and the source hidden.
 */
package zennerel;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.GLCommon;
import com.badlogic.gdx.graphics.Texture;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zennerel.base.ApplicationOrientation;
import zennerel.base.GameComponent;
import zennerel.base.GameTime;
import zennerel.base.PlatformAuxProvider;
import zennerel.base.TimeSpan;
import zennerel.base.TouchPanel;

public abstract class SaladGame implements ApplicationListener {
	public static PlatformAuxProvider auxProvider;

	public static Color MAIN_COLOR = Color.WHITE;
	public static Color ACCENT_COLOR = Color.GREEN;

	public SaladSpriteBatch batch;
	public TouchPanel touchPanel;

	public SaladUtil util;
	private long baseNanos;

	public final TimeSpan BASE_TRANSITION_TIME = TimeSpan.fromMilliseconds(800);
	public TimeSpan transitionTime;
	public String transitionSource;
	public String transitionDest;
	
	private final String LOADING_SCREEN = "loadingScreen";

	public int baseWidth;
	public int baseHeight;
	public int screenWidth;
	public int screenHeight; 
	public float xRatio; 
	public float yRatio;
	public float xInvRatio;
	public float yInvRatio;

	private GameTime gameTime;
	public List<GameComponent> components;
	public Map<String, SaladGameComponent> componentMap;
	private Map<String, SaladScores> scoreManagers;
	
	private boolean isBackButtonPressed = false;
	
	public SaladSounds soundsEngine;
	public boolean isTransitioning = false;
	public String gameName;

	private boolean hasCreated = false;

	/**
	 * The sounds engine is added first, so it initializes and updates before any component added
	 * later.
	 */
	public SaladGame(String gameName, int baseWidth, int baseHeight, ApplicationOrientation orientation, Color mainColor, Color accentColor) {
		this.gameName = gameName;
		components = new ArrayList<GameComponent>();
		componentMap = new HashMap<String, SaladGameComponent>();
		scoreManagers = new HashMap<String, SaladScores>();
		this.baseWidth = baseWidth;
		this.baseHeight = baseHeight;
		MAIN_COLOR = mainColor;
		ACCENT_COLOR = accentColor;
		gameTime = new GameTime();
		transitionTime = new TimeSpan();

		soundsEngine = new SaladSounds(this);
		components.add(soundsEngine);
	}
	
	public boolean isBackButtonPressed() {
		return isBackButtonPressed;
	}
	
	public void setBackButtonPressed() {
		this.isBackButtonPressed = true;
	}
	
	public void handledBackButton() {
		this.isBackButtonPressed = false;
	}
	
	public SaladGameComponent getComponent(String name) {
		return componentMap.get(name);
	}
	
	/**
	 * Creates a manager on the first request for a name and returns that same one afterwards.
	 */
	public SaladScores getScoreManager(String name) {
		if(!scoreManagers.containsKey(name)) {
			scoreManagers.put(name, new SaladScores(name));
		}
		return scoreManagers.get(name);
	}
	
	/**
	 * Cubic ease-out of transition progress: at 400 ms of 800 it gives 1 - (1 - 0.5)^3 = 0.875,
	 * rising quickly and flattening toward 1.
	 */
	public double getEasedTransitionFrame() {
		return 1.0 - Math.pow(1 - transitionTime.totalSeconds() / BASE_TRANSITION_TIME.totalSeconds(), 3);
	}

	/**
	 * An unknown destination is ignored. Otherwise demandAllAssets is called on the destination
	 * and it is shown, while the source stops updating but stays visible until update ends the
	 * transition.
	 */
	public void startTransition(String dest) {
		if(componentMap.containsKey(dest)) {
			transitionTime.zero();
			this.isTransitioning = true;
			transitionDest = dest;
			componentMap.get(transitionDest).demandAllAssets();
			componentMap.get(transitionDest).setVisible(true);
			componentMap.get(transitionSource).setEnabled(false);
		}
	}

	public void addSaladComponent(String name, SaladGameComponent component) {
		componentMap.put(name, component);
		components.add(component);
	}
	
	/**
	 * Makes the loading screen the first transition source, visible and enabled from the start.
	 */
	public void addLoadingScreenComponent(SaladGameComponent loadingScreen) {
		transitionSource = LOADING_SCREEN;
		addSaladComponent(LOADING_SCREEN, loadingScreen);
		loadingScreen.setVisible(true);
		loadingScreen.setEnabled(true);
	}

	@Override
	public void create() {
		// Keeps a second create call from rebuilding the batch, components and input.
		if(!hasCreated) {
			Gdx.graphics.setVSync(true);
			if(!Gdx.graphics.isGL20Available()) {
				Texture.setEnforcePotImages(false);
			}
			screenWidth = Gdx.graphics.getWidth();
			screenHeight = Gdx.graphics.getHeight();
			
			// A base width of 480 on a 960-pixel screen gives xRatio 2 and xInvRatio 0.5.
			xRatio = (float)screenWidth / (float)baseWidth;
			yRatio = (float)screenHeight / (float)baseHeight;
			xInvRatio = 1 / xRatio;
			yInvRatio = 1 / yRatio;
	
			batch = new SaladSpriteBatch(this);
	
			baseNanos = System.nanoTime();
	
			util = new SaladUtil(this);
	
			for(GameComponent cur : components) {
				cur.initialize();
			}
			
			// Blocks until PreLoad assets and the first ordinary asset are in, so the loading
			// screen has its assets before the first frame. A list with no ordinary asset ends
			// when it has all loaded.
			while(!AssetHelper.doneFirstLoad() && !AssetHelper.loaded()) {
				AssetHelper.loadOne();
			}
			
			touchPanel = new TouchPanel(this);
			Gdx.input.setInputProcessor(touchPanel);
			Gdx.input.setCatchBackKey(true);
			hasCreated = true;
		}
	}

	@Override
	public void render() {
		// baseNanos ends at the sampled time, so each frame measures from the previous frame's
		// sample; ticks are truncated by integer division.
		long elapsedNanos = System.nanoTime() - baseNanos;
		gameTime.ElapsedGameTime.Ticks = elapsedNanos / TimeSpan.NANOS_PER_TICK;
		gameTime.TotalGameTime.add(gameTime.ElapsedGameTime);
		baseNanos += elapsedNanos;
		
		update(gameTime);
		  
		for(int i = 0; i < components.size(); i++) {
			if(components.get(i).isEnabled()) {
				components.get(i).update(gameTime);
			}
		}
		batch.begin();		 
		draw(gameTime);
		for(int i = 0; i < components.size(); i++) {
			// Only SaladGameComponent instances are drawn; other components only update.
			if(components.get(i) instanceof SaladGameComponent) {
				if(((SaladGameComponent)components.get(i)).isVisible()) {
					((SaladGameComponent)components.get(i)).draw(gameTime);
				}
			}
		}
		batch.end();
	}
	
	/**
	 * Runs before the components update, so assets loaded in this call are already in the map when
	 * they do. A transition completes once its accumulated time reaches 800 ms.
	 */
	public void update(GameTime gameTime) {
		long start = System.nanoTime();
		// load assets for at most 10 ms per frame
		while(!AssetHelper.loadOne() && System.nanoTime() - start <= 10000000) { 
			
		}
		
		if(isTransitioning) {
			transitionTime.add(gameTime.ElapsedGameTime);

			if(transitionTime.compareTo(BASE_TRANSITION_TIME) >= 0) {
				componentMap.get(transitionSource).setVisible(false);
				componentMap.get(transitionDest).setEnabled(true);
				isTransitioning = false;
				// The finished destination becomes the source of the next transition.
				transitionSource = transitionDest;
			}
		}
	}
	
	public void draw(GameTime gameTime) {
		GLCommon gl = Gdx.graphics.getGLCommon();
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
	}
	
	/**
	 * Runs on resume: textures are reloaded and touch state is reset; the null checks cover a
	 * resume before create.
	 */
	protected void onActivated() {
		if(util != null) {
			util.reloadTextures();
		}
		
		if(touchPanel != null) {
			touchPanel.resetTouchPanel();
		}
	}
	
	protected void onDeactivated() {
	}
	
	
	@Override
	public void resize(int width, int height) {
		// Requests fullscreen at the new size and passes that size to the touch panel.
		Gdx.graphics.setDisplayMode(width, height, true);
		Gdx.app.log("resize", "" + width + " x " + height);
		if(touchPanel != null) {
			touchPanel.resizeDisplay(width, height);
		}
	}

	@Override
	public void pause() {
		Gdx.app.log("app", "Paused");
		onDeactivated();
	}

	@Override
	public void resume() {
		Gdx.app.log("app", "Resumed");
		onActivated();
	}

	@Override
	public void dispose() {
		Gdx.app.log("app", "Disposed");
	} 
}
