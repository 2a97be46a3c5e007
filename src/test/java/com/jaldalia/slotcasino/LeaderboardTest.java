/*
 * Drives the statistics dialog and the online score board against a local ScoreServer, which each
 * test points the game at through the scores.url system property. Before each test the property is
 * saved and set to the server's URL; afterwards it is restored or cleared, so later tests see the
 * value they started with. The submit helper posts raw submissions as the game would, so a test
 * can fill the board with rivals or send a bad check value.
 */
package com.jaldalia.slotcasino;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jaldalia.slotcasinoGame;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.time.Clock;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import phone.Phone;
import phone.ScoreServer;
import zennerel.AppSettingsManager;
import zennerel.SaladScores;

@RunWith(RobolectricTestRunner.class)
public class LeaderboardTest {
	private static final String GAME = "CRAZY_CASINO_ANDROID";
	private ScoreServer server;
	private String savedUrl;

	@Before
	public void startServer() throws IOException {
		// Kept so that restoreServer can put back whatever value was set before this test,
		// including none.
		savedUrl = System.getProperty("scores.url");
		server = new ScoreServer();
		System.setProperty("scores.url", server.url());
	}

	@After
	public void restoreServer() {
		// A null saved value means the property was unset, and System.setProperty rejects a null
		// value, so the property has to be cleared instead.
		if (savedUrl == null) {
			System.clearProperty("scores.url");
		} else {
			System.setProperty("scores.url", savedUrl);
		}
	}

	private Phone openStatistics() {
		Phone phone = Phone.boot();
		// The leaderboard fills in asynchronously, so the wait needs both the player's name and
		// more than the seven fixed texts, which means at least one rank row has arrived.
		phone.tap(300, 936);
		assertTrue(phone.waitUntil(() -> phone.text().contains("Player") && phone.text().size() > 7, 5));
		return phone;
	}

	/** Posts a submission as the game does and returns the server's answer. */
	private String submit(String playerId, String name, long score, long check) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(server.url() + "/scoresubmit?nonce=1").openConnection();
		connection.setRequestMethod("POST");
		connection.setDoOutput(true);
		OutputStream out = connection.getOutputStream();
		out.write(("game=" + GAME + "&playerid=" + playerId + "&name=" + name + "&score=" + score + "&check=" + check)
				.getBytes("UTF-8"));
		out.close();
		// Any reply other than 200 fails here, so the returned text is always the server's own
		// answer, such as an error string.
		assertEquals(200, connection.getResponseCode());
		return new String(connection.getInputStream().readAllBytes(), "UTF-8").trim();
	}

	@Test
	public void statisticsShowsTheStatsAndThePlayersRankRow() {
		Phone phone = openStatistics();
		// name, slots, poker and blackjack games played, largest jackpot, then rank | score | name
		assertEquals(Arrays.asList("100", "0", "Player", "0", "0", "0", "0", "1", "100", "Player"), phone.text());
		// The player's own submission reached the server, and with no other entries it is ranked
		// first.
		assertEquals(AppSettingsManager.saladSettings.PlayerId, server.ranked(GAME).get(0).playerId);
	}

	@Test
	public void findMeJumpsToTheWindowHoldingThePlayer() throws IOException {
		// Fills the board with 300 bots scoring 1000 to 1299, all above the player's 100, so the
		// player drops to rank 301 and out of the first window shown; each bot carries a check
		// value derived from its score so that the server takes it.
		for (int i = 0; i < 300; i++) {
			submit("bot" + i, "Bot" + i, 1000 + i, ((1000 + i) * 233953579L) % 769750829L);
		}
		Phone phone = openStatistics();
		// The dialog opens at the top of the board: the first rank row, at text index 7, is 1, and
		// the player's 301 is not yet shown.
		assertEquals("1", phone.text().get(7));
		assertFalse(phone.text().contains("301"));
		phone.tap(455, 480);
		assertTrue(phone.waitUntil(() -> phone.text().contains("301"), 5));
		// the table shows the player, the 301st, below the ones just ahead
		List<String> rows = phone.text().subList(7, phone.text().size());
		// Bot0's 1000 is the lowest bot score, so rank 300 sits directly above the player's 301;
		// scores are shown with a thousands separator.
		assertTrue(Collections.indexOfSubList(rows, Arrays.asList("300", "1,000", "Bot0", "301", "100", "Player")) >= 0);
		assertFalse(rows.contains("1"));
	}

	@Test
	public void renameShowsAndSubmitsTheNewNameAndIgnoresAnEmptyOne() {
		Phone phone = openStatistics();
		// Opens the rename prompt, which phone.type answers; the new name shows at text index 2 at
		// once.
		phone.tap(190, 270);
		phone.type("Ace");
		assertEquals("Ace", phone.text().get(2));
		phone.type("");
		phone.tap(190, 270);
		// Neither a name made only of separator characters nor the empty answer that follows may
		// replace Ace.
		phone.type("|,;");
		phone.tap(190, 270);
		phone.type("");
		assertEquals("Ace", AppSettingsManager.saladSettings.PlayerName);
		// Closing and reopening the dialog reloads the board from the server, so Ace appearing
		// there proves the new name was submitted.
		phone.back();
		phone.tap(300, 936);
		assertTrue(phone.waitUntil(() -> phone.text().contains("Ace") && phone.text().size() > 7, 5));
		assertEquals(Arrays.asList("1", "100", "Ace"), phone.text().subList(7, 10));
		assertEquals("Ace", server.ranked(GAME).get(0).name);
	}

	@Test
	public void gamblingStatusOpensAndContinueOrBackCloseIt() {
		Phone phone = openStatistics();
		// The gambling status dialog stacks on the statistics dialog; continue closes it, and back
		// closes only it, leaving statistics showing.
		phone.tap(410, 265);
		assertTrue(phone.images().contains("gamblingstatusdialog"));
		phone.tap(300, 830);
		assertFalse(phone.images().contains("gamblingstatusdialog"));
		phone.tap(410, 265);
		assertTrue(phone.images().contains("gamblingstatusdialog"));
		phone.back();
		assertFalse(phone.images().contains("gamblingstatusdialog"));
		assertTrue(phone.images().contains("statisticsdialog"));
	}

	@Test
	public void anUnreachableServerShowsOfflineAndTheGameGoesOn() throws IOException {
		// Binds a free port and closes it at once, which leaves an address on this machine where
		// nothing listens, so the game's request cannot connect.
		ServerSocket socket = new ServerSocket(0);
		System.setProperty("scores.url", "http://127.0.0.1:" + socket.getLocalPort());
		socket.close();
		Phone phone = Phone.boot();
		phone.tap(300, 936);
		assertTrue(phone.waitUntil(() -> phone.text().contains("High Score Server Offline"), 5));
		phone.back();
		// The game must keep working after the failure: this tap still opens the machine list with
		// its locked-machine text.
		phone.tap(504, 90);
		assertTrue(phone.text().contains("200 Tickets to Unlock"));
	}

	@Test
	public void theClockCheckClearsTheTicketCountOrHoldsItAtTheLimit() {
		Phone phone = Phone.boot();
		// With a pending count of 1, the restarted game's clock check against the server clears
		// the count to 0.
		AppSettingsManager.appSettings.TicketsSinceTimeVerified = 1;
		// restart returns a new Phone, so the variable is reassigned before any further calls.
		phone = phone.restart();
		assertTrue(phone.waitUntil(() -> AppSettingsManager.appSettings.TicketsSinceTimeVerified == 0, 5));

		// With the server's clock seven hours behind the device, the count is held at 2 instead of
		// being cleared, and after another restart the daily ticket button stays hidden.
		server.clock = Clock.offset(Clock.systemUTC(), Duration.ofHours(-7));
		AppSettingsManager.appSettings.TicketsSinceTimeVerified = 1;
		phone = phone.restart();
		assertTrue(phone.waitUntil(() -> AppSettingsManager.appSettings.TicketsSinceTimeVerified == 2, 5));
		phone = phone.restart();
		assertFalse(phone.images().contains("feelingluckybutton"));
	}

	@Test
	public void saveScoreKeepsTheLocalTopListInOrderAndSubmitsOnline() throws IOException {
		Phone phone = Phone.boot();
		SaladScores scores = phone.game.getScoreManager(GAME);
		// With the online flag false the record is kept only in the local list, as the isSaving
		// check below confirms.
		scores.saveScore(new SaladScores.ScoreRecord("Low", 50), false, null, null);
		scores.saveScore(new SaladScores.ScoreRecord("High", 900), false, null, null);
		scores.saveScore(new SaladScores.ScoreRecord("Mid", 300), false, null, null);
		List<SaladScores.ScoreRecord> top = new ArrayList<SaladScores.ScoreRecord>();
		// Asks for two entries from the start: they come back sorted by score with ranks counted
		// from 1, and Low is left out.
		scores.getLocalScores(0, 2, top);
		assertEquals("High", top.get(0).name);
		assertEquals(1, top.get(0).rank);
		assertEquals("Mid", top.get(1).name);
		assertEquals(2, top.size());
		assertFalse("a local save leaves nothing waiting", scores.isSaving());

		// Clears Robolectric's captured log so that the wait below sees only this submission's
		// message.
		ShadowLog.clear();
		scores.saveScore(new SaladScores.ScoreRecord("Online", 700), true, "1", "2");
		// the server takes the submission and holds it as the player's
		assertTrue(phone.waitUntil(() -> ShadowLog.getLogsForTag("scores").size() > 0, 5));
		assertEquals("submission ok", ShadowLog.getLogsForTag("scores").get(0).msg);
		ScoreServer.Entry held = server.ranked(GAME).get(0);
		assertEquals(AppSettingsManager.saladSettings.PlayerId, held.playerId);
		assertEquals("Online", held.name);
		assertEquals(700, held.score);
		// a checksum that is neither of the game's is still refused
		assertEquals("error:rejected", submit("cheat", "Cheat", 700, 12345));
	}
}
