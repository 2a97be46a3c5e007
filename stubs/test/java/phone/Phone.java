// Stand-in for the handset: boots CrazyCasinoActivity under Robolectric and plays the part of its
// display (a frame at a time, in real time), its touch screen and its back key, and tells what the
// screen shows. Run it with: mvn -q test -Dtest=Phone -Dtaps="504,90 wait:1 300,290"
package phone;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.glutils.FileTextureData;
import com.badlogic.gdx.utils.Array;
import com.google.android.gms.ads.AdView;
import com.jaldalia.slotcasino.CrazyCasinoActivity;
import com.jaldalia.slotcasinoGame;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;

import zennerel.AppSettingsManager;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Phone {
	public static final int WIDTH = 600;
	public static final int HEIGHT = 1024;
	private static final long FRAME_NANOS = 16000000L;

	public CrazyCasinoActivity activity;
	public slotcasinoGame game;
	private ActivityController<CrazyCasinoActivity> controller;
	private AndroidGraphics graphics;
	private View view;
	private final NullGL driver = new NullGL();
	private GL10 gl;
	private int width;
	private int height;
	private long lastFrame;
	private long downTime;
	private List<String> text = new ArrayList<String>();
	private List<String> images = new ArrayList<String>();
	private final List<Integer> textureHandles = new ArrayList<Integer>();
	private final Map<String, Integer> sprites = new HashMap<String, Integer>();

	/** The score server the phone started, unless the run gave -Dscores.url itself. */
	public static ScoreServer scoreServer;

	/** Starts the app as a new process would, and waits until the main menu shows. */
	public static Phone boot() {
		return boot(WIDTH, HEIGHT);
	}

	/** The same on a display of the given size in pixels; touches are still given in the game's coordinates. */
	public static Phone boot(int width, int height) {
		if (scoreServer == null && System.getProperty("scores.url") == null) {
			try {
				scoreServer = new ScoreServer();
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
			System.setProperty("scores.url", scoreServer.url());
		}
		Phone phone = new Phone();
		phone.width = width;
		phone.height = height;
		// A new process: the game's settings are read again from its files.
		AppSettingsManager.appSettings = null;
		AppSettingsManager.saladSettings = null;
		phone.controller = Robolectric.buildActivity(CrazyCasinoActivity.class).setup();
		phone.activity = phone.controller.get();
		phone.game = (slotcasinoGame) phone.activity.getApplicationListener();
		phone.graphics = (AndroidGraphics) phone.activity.getGraphics();
		phone.view = phone.graphics.getView();
		phone.gl = phone.driver.create(height);
		phone.graphics.onSurfaceCreated(phone.gl, null);
		phone.graphics.onSurfaceChanged(phone.gl, width, height);
		phone.lastFrame = System.nanoTime();
		while (phone.game.isTransitioning || !"mainMenu".equals(phone.game.transitionSource)) {
			phone.frame();
		}
		// the menu's buttons and the daily ticket slide in
		phone.waitSeconds(2.1);
		return phone;
	}

	/**
	 * The player leaves the game: the activity pauses, and the display's thread lets the game
	 * handle the pause (it saves its settings) before the activity goes on.
	 */
	public void pause() {
		final boolean[] paused = { false };
		Thread display = new Thread(() -> {
			while (!paused[0]) {
				graphics.onDrawFrame(gl);
			}
		});
		display.start();
		controller.pause();
		paused[0] = true;
		try {
			display.join();
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	/** The player leaves the game and starts it again: a new process reads the saved files. */
	public Phone restart() {
		pause();
		controller.stop();
		return boot(width, height);
	}

	private static void copyFiles(File from, File to) {
		File[] files = from.listFiles();
		to.mkdirs();
		for (File file : files == null ? new File[0] : files) {
			try {
				Files.copy(file.toPath(), new File(to, file.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** One frame, drawn when its time has come, then the main thread's messages. */
	public void frame() {
		long wait = lastFrame + FRAME_NANOS - System.nanoTime();
		if (wait > 0) {
			try {
				Thread.sleep(wait / 1000000L, (int) (wait % 1000000L));
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		long now = System.nanoTime();
		long elapsed = now - lastFrame;
		lastFrame = now;
		ShadowBitmapFont.drawn.clear();
		driver.drawnTextures.clear();
		driver.drawnIndices.clear();
		graphics.onDrawFrame(gl);
		text = new ArrayList<String>(ShadowBitmapFont.drawn);
		images = imageNames(driver.drawnTextures);
		sprites.clear();
		for (int i = 0; i < images.size(); i++) {
			sprites.put(images.get(i), driver.drawnIndices.get(textureHandles.get(i)) / 6);
		}
		// the main thread's clock follows real time
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofNanos(elapsed));
	}

	public void waitSeconds(double seconds) {
		long end = System.nanoTime() + (long) (seconds * 1e9);
		while (System.nanoTime() < end) {
			frame();
		}
	}

	/** Frames until the condition holds, for at most the given seconds; tells whether it held. */
	public boolean waitUntil(BooleanSupplier condition, double seconds) {
		long end = System.nanoTime() + (long) (seconds * 1e9);
		while (!condition.getAsBoolean()) {
			if (System.nanoTime() > end) {
				return false;
			}
			frame();
		}
		return true;
	}

	/** A finger put down at x,y in the game's coordinates, held for two frames and lifted. */
	public void touch(int x, int y) {
		down(x, y);
		frame();
		frame();
		up(x, y);
		frame();
	}

	/** A tap, then time for the screen it opens to settle. */
	public void tap(int x, int y) {
		touch(x, y);
		waitSeconds(1);
	}

	/** A finger put down at x1,y1, moved to x2,y2 about 5 units a frame (ten frames at least), then lifted. */
	public void drag(int x1, int y1, int x2, int y2) {
		int moves = Math.max(10, (int) Math.hypot(x2 - x1, y2 - y1) / 5);
		down(x1, y1);
		frame();
		for (int i = 1; i <= moves; i++) {
			motion(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / moves, y1 + (y2 - y1) * i / moves);
			frame();
		}
		up(x2, y2);
		frame();
		frame();
	}

	public void back() {
		view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		frame();
		waitSeconds(1);
	}

	public void down(int x, int y) {
		downTime = SystemClock.uptimeMillis();
		motion(MotionEvent.ACTION_DOWN, x, y);
	}

	public void up(int x, int y) {
		motion(MotionEvent.ACTION_UP, x, y);
	}

	private void motion(int action, int x, int y) {
		MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x * width / WIDTH,
				y * height / HEIGHT, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	/** The text the game drew on the last frame, in drawing order. */
	public List<String> text() {
		return text;
	}

	/** The asset names of the images the last frame drew, once each, in drawing order. */
	public List<String> images() {
		return images;
	}

	/** How many times the last frame drew the named image. */
	public int sprites(String image) {
		return sprites.getOrDefault(image, 0);
	}

	/** A texture knows the file it was loaded from; its asset name is that path less ".png". */
	@SuppressWarnings("unchecked")
	private List<String> imageNames(List<Integer> handles) {
		Map<Integer, String> names = new HashMap<Integer, String>();
		try {
			Field managed = Texture.class.getDeclaredField("managedTextures");
			managed.setAccessible(true);
			for (Texture texture : ((Map<Application, Array<Texture>>) managed.get(null)).get(activity)) {
				if (texture.getTextureData() instanceof FileTextureData) {
					String path = ((FileTextureData) texture.getTextureData()).getFileHandle().path();
					names.put(texture.getTextureObjectHandle(), path.substring(0, path.length() - 4));
				}
			}
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
		List<String> drawn = new ArrayList<String>();
		textureHandles.clear();
		for (int handle : handles) {
			if (names.containsKey(handle)) {
				drawn.add(names.get(handle));
				textureHandles.add(handle);
			}
		}
		return drawn;
	}

	/** The text of the last frame, joined in one line. */
	public String screen() {
		return String.join(" | ", text);
	}

	/** Types text into the text prompt the game has open and presses OK. */
	public void type(String typed) {
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(prompt).getView()).setText(typed);
		prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		frame();
		frame();
	}

	/** Makes one step of the command line: x,y (a tap), back, wait:SECONDS, type:TEXT or drag:X1,Y1,X2,Y2. */
	public void step(String step) {
		if (step.equals("back")) {
			back();
		} else if (step.startsWith("type:")) {
			type(step.substring(5));
		} else if (step.startsWith("drag:")) {
			String[] points = step.substring(5).split(",");
			drag(Integer.parseInt(points[0]), Integer.parseInt(points[1]), Integer.parseInt(points[2]),
					Integer.parseInt(points[3]));
		} else if (step.startsWith("wait:")) {
			waitSeconds(Double.parseDouble(step.substring(5)));
		} else {
			String[] xy = step.split(",");
			tap(Integer.parseInt(xy[0].trim()), Integer.parseInt(xy[1].trim()));
		}
	}

	/** The ad banner (the ads stand-in) in the activity's layout. */
	public AdView adView() {
		ViewGroup layout = (ViewGroup) view.getParent();
		for (int i = 0; i < layout.getChildCount(); i++) {
			if (layout.getChildAt(i) instanceof AdView) {
				return (AdView) layout.getChildAt(i);
			}
		}
		return null;
	}

	/** How many sound effects the speaker has played since the phone started. */
	public int soundsPlayed() {
		return ShadowAndroidSound.played;
	}

	/** How many ad requests the banner has taken. */
	public int adRequests() {
		return ((ShadowAdView) Shadow.extract(adView())).requests;
	}

	private boolean adShown;
	private int adRequestsSeen;

	private void report(String step) {
		System.out.println("[" + step + "] " + screen());
		System.out.println("    images: " + String.join(" ", images));
		boolean shown = adView().getVisibility() == View.VISIBLE;
		if (step.equals("boot") || shown != adShown) {
			System.out.println("    ad: " + (shown ? "shown" : "hidden"));
			adShown = shown;
		}
		if (adRequests() != adRequestsSeen) {
			System.out.println("    ad: refreshed");
			adRequestsSeen = adRequests();
		}
		Intent started = shadowOf(activity).getNextStartedActivity();
		if (started != null) {
			System.out.println("    started: " + started.getAction() + " " + started.getData());
		}
		if (activity.isFinishing()) {
			System.out.println("    finished");
		}
	}

	/**
	 * The start: boots the game, makes the steps of -Dtaps and prints the screen after each. With
	 * -Dphone.data=DIR the app's files are copied in from DIR first and back when the player
	 * leaves, so that the handset keeps its saved game between runs.
	 */
	@Test
	public void run() {
		String data = System.getProperty("phone.data");
		File appFiles = RuntimeEnvironment.getApplication().getFilesDir();
		if (data != null) {
			copyFiles(new File(data), appFiles);
		}
		Phone phone = boot();
		phone.report("boot");
		for (String step : System.getProperty("taps", "").trim().split("\\s+")) {
			if (!step.isEmpty()) {
				phone.step(step);
				phone.report(step);
			}
		}
		if (data != null) {
			phone.pause();
			copyFiles(appFiles, new File(data));
		}
	}
}
