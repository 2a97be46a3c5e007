// Stand-in for the handset: boots CrazyCasinoActivity under Robolectric and plays the part of its
// display (a frame at a time, in real time), its touch screen and its back key, and tells what the
// screen shows. Run it with: mvn -q test -Dtest=Phone -Dtaps="504,90 wait:1 300,290"
package phone;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.jaldalia.slotcasino.CrazyCasinoActivity;
import com.jaldalia.slotcasinoGame;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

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
	private long lastFrame;
	private long downTime;
	private List<String> text = new ArrayList<String>();

	/** Starts the app as a new process would, and waits until the main menu shows. */
	public static Phone boot() {
		Phone phone = new Phone();
		// A new process: the game's settings are read again from its files.
		AppSettingsManager.appSettings = null;
		AppSettingsManager.saladSettings = null;
		phone.controller = Robolectric.buildActivity(CrazyCasinoActivity.class).setup();
		phone.activity = phone.controller.get();
		phone.game = (slotcasinoGame) phone.activity.getApplicationListener();
		phone.graphics = (AndroidGraphics) phone.activity.getGraphics();
		phone.view = phone.graphics.getView();
		phone.gl = phone.driver.create();
		phone.graphics.onSurfaceCreated(phone.gl, null);
		phone.graphics.onSurfaceChanged(phone.gl, WIDTH, HEIGHT);
		phone.lastFrame = System.nanoTime();
		while (phone.game.isTransitioning || !"mainMenu".equals(phone.game.transitionSource)) {
			phone.frame();
		}
		// the menu's buttons and the daily ticket slide in
		phone.waitSeconds(2.1);
		return phone;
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
		graphics.onDrawFrame(gl);
		text = new ArrayList<String>(ShadowBitmapFont.drawn);
		// the main thread's clock follows real time
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofNanos(elapsed));
	}

	public void waitSeconds(double seconds) {
		long end = System.nanoTime() + (long) (seconds * 1e9);
		while (System.nanoTime() < end) {
			frame();
		}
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

	public void back() {
		view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		frame();
		waitSeconds(1);
	}

	void down(int x, int y) {
		downTime = SystemClock.uptimeMillis();
		motion(MotionEvent.ACTION_DOWN, x, y);
	}

	void up(int x, int y) {
		motion(MotionEvent.ACTION_UP, x, y);
	}

	private void motion(int action, int x, int y) {
		MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	/** The text the game drew on the last frame, in drawing order. */
	public List<String> text() {
		return text;
	}

	/** The text of the last frame, joined in one line. */
	public String screen() {
		return String.join(" | ", text);
	}

	/** Makes one step of the command line: x,y (a tap), back, or wait:SECONDS. */
	public void step(String step) {
		if (step.equals("back")) {
			back();
		} else if (step.startsWith("wait:")) {
			waitSeconds(Double.parseDouble(step.substring(5)));
		} else {
			String[] xy = step.split(",");
			tap(Integer.parseInt(xy[0].trim()), Integer.parseInt(xy[1].trim()));
		}
	}

	private void report(String step) {
		System.out.println("[" + step + "] " + screen());
	}

	@Test
	public void run() {
		Phone phone = boot();
		phone.report("boot");
		for (String step : System.getProperty("taps", "").trim().split("\\s+")) {
			if (!step.isEmpty()) {
				phone.step(step);
				phone.report(step);
			}
		}
	}
}
