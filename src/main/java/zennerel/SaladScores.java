/*
 * Keeps the player's best local scores, at most 25 and sorted best first, and talks to a score
 * server over HTTP on background threads. requestGlobalScore builds a query and starts a worker
 * whose reply globalScoresResponse parses into a cached page; getGlobalScores and the paging
 * checks read that page. saveScore and updateRank post a score form, and their worker clears the
 * saving flag when the reply arrives. The loading flag, saving flag, cached page and its start
 * index are shared between the caller's thread and these workers. Local scores and the ranking
 * record pass through the settings map in saveSettings and loadSettings.
 */
package zennerel;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.MathUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import zennerel.base.TimeSpan;

public class SaladScores implements IAppSettings
{
	/**
	 * One score row, used both for the local list and for rows parsed from the server; rank and
	 * playerId are left at their defaults by the constructor and filled in by whoever builds or
	 * lists the record.
	 */
	public static class ScoreRecord implements Comparable<ScoreRecord>, Serializable
	{
		private static final long serialVersionUID = -6622704092732416541L;

		public ScoreRecord(String n, int s)
		{
			name = n;
			score = s;
			// The timestamp is the moment the record object is created, including for rows parsed
			// from a server reply.
			time = new Date();
		}

		public int rank;
		public String playerId;
		public String name;
		public int score;
		public Date time;

		@Override
		public int compareTo(ScoreRecord arg)
		{
			// Higher scores sort first, so Collections.sort leaves the best at index 0; for
			// example, this=500 and arg=300 returns -200, placing 500 before 300.
			return arg.score - score;
		}
	}

	/**
	 * Ranking summary that is stored and restored through the settings map; the constructor leaves
	 * lastUpdated unset.
	 */
	public class RankingRecord implements Serializable
	{
		private static final long serialVersionUID = -280921912089711001L;

		public RankingRecord(int h, int g, int w, int a)
		{
			highScore = h;
			gamesPlayed = g;
			weeklyRank = w;
			allTimeRank = a;
		}

		public int highScore;

		public int gamesPlayed;
		public int weeklyRank;
		public int allTimeRank;

		public Date lastUpdated;
	}

	/**
	 * Cap on the local list; saveScore drops the lowest entry once an insert pushes the size past
	 * this.
	 */
	private final int MAX_LOCAL_SCORES = 25;
	private final String GENERAL_ERROR = "High Score Server Offline";

	/**
	 * Text returned by getGlobalScores; it is null after a reset, and it is cleared whenever a
	 * load yields at least one row.
	 */
	private String globalError = null;

	private static TimeSpan SAVE_TIMEOUT = TimeSpan.fromMilliseconds(6000.0f);
	/**
	 * Used as the read timeout for list requests, and as both the connect and read timeouts for
	 * the time request.
	 */
	private static TimeSpan LOAD_TIMEOUT = TimeSpan.fromMilliseconds(6000.0f);

	/**
	 * The most recently started request thread; a new global request interrupts it so that the old
	 * reply is discarded.
	 */
	private Thread workThread;
	private Date saveStart;
	private Date loadStart;

	public boolean LoadingRankingRecord;
	public RankingRecord RankingRecord;
	public boolean RankingsOffline;

	private String globalPlayerId = null;
	private boolean globalScoresLoaded = false;
	/**
	 * Absolute position, in the server's full list, of the first cached row; it is set to -1 after
	 * an "error:" reply line.
	 */
	private int globalTopIndex;
	private boolean globalWeekly;

	public boolean isSaving()
	{
		return _isSaving;
	}

	public boolean isLoading()
	{
		return _isLoading;
	}

	private boolean _isSaving = false;
	private boolean _isLoading = false;

	private List<ScoreRecord> localScores;
	private List<ScoreRecord> curGlobalScores;

	private String gameName;

	/**
	 * The score server's base address; the scores.url system property points the game at another one.
	 */
	private static String serverUrl()
	{
		return System.getProperty("scores.url", "https://scores.highscorehub.example");
	}

	public SaladScores(String game)
	{
		gameName = game;

		localScores = new ArrayList<ScoreRecord>();
		curGlobalScores = new ArrayList<ScoreRecord>();
	}

	/**
	 * Maps the absolute topIndex onto the cache. For example, with the cache starting at 20,
	 * topIndex 25 and count 5 copy cache rows 5 to 9. The loop stops at the end of the cache, and
	 * a negative start copies nothing. Returns the current error text, or null.
	 */
	public synchronized String getGlobalScores(int topIndex, int count, List<ScoreRecord> result)
	{
		result.clear();

		int start = topIndex - globalTopIndex;
		for (int i = start; i < start + count && i >= 0 && i < curGlobalScores.size(); i++)
			result.add(curGlobalScores.get(i));

		return globalError;
	}

	public int getGlobalIndex()
	{
		return globalTopIndex;
	}

	public int getGlobalCount()
	{
		return curGlobalScores.size();
	}

	public boolean globalCanGoLeft(int topIndex)
	{
		return !isLoading() && topIndex > 0;
	}

	/**
	 * The requested window must begin at or after the cache start and end before the cache end.
	 * Because each request fetches count+1 rows, that extra row is what makes this true. For
	 * example, a cache at 10 holding 11 rows with topIndex 10 and count 10 gives 20 < 21.
	 */
	public boolean globalCanGoRight(int topIndex, int count)
	{
		return !isLoading() && (topIndex != -1 && globalTopIndex != -1 && topIndex >= globalTopIndex && topIndex + count < globalTopIndex
				+ curGlobalScores.size());
	}

	/**
	 * Reports the cache start only after a player-centred request has finished loading; otherwise
	 * it returns -1.
	 */
	public int globalCorrectIndex()
	{
		if (globalPlayerId != null && globalScoresLoaded)
			return globalTopIndex;

		return -1;
	}

	public void requestGlobalScore(int topIndex, int count, boolean weekly, String playerId, boolean rankMode)
	{
		_isLoading = true;
		// Cleared before the thread starts, so globalCorrectIndex reports -1 until this request's
		// reply is parsed.
		globalScoresLoaded = false;

		loadStart = new Date();

		// The interrupt flag is what the old worker checks before delivering its reply, so only
		// the newest request updates the cache.
		if (workThread != null)
			workThread.interrupt();

		// A negative topIndex is clamped to 0 both for the query and for the cache start.
		globalTopIndex = Math.max(0, topIndex);
		globalWeekly = weekly;
		globalPlayerId = playerId;

		try
		{
			String url;
			// The random nonce makes each request URL differ from the previous one.
			if (rankMode)
				url = serverUrl() + "/ranks?game=" + gameName + "&nonce=" + MathUtils.random(10000, 100000);
			else
				url = serverUrl() + "/scores?game=" + gameName + "&nonce=" + MathUtils.random(10000, 100000);

			if (weekly)
				url += "&mode=weekly";

			if (playerId != null)
				url += "&playerid=" + URLEncoder.encode(playerId, "UTF-8");

			url += "&top=" + globalTopIndex;
			// One more row than asked for is requested; globalCanGoRight relies on it to tell
			// whether another page follows.
			url += "&count=" + (count + 1);

			class work extends WebThread
			{
				public work(SaladScores owner, String url)
				{
					super(owner, url);
				}

				public void run()
				{
					String error = null;
					List<String> lines = new ArrayList<String>();

					try
					{
						URL baseUrl = new URL(url);
						HttpURLConnection connection = (HttpURLConnection) baseUrl.openConnection();
						connection.setRequestMethod("GET");
						connection.setDoOutput(false);
						connection.setDoInput(true);
						connection.setUseCaches(false);
						// Only the read timeout is set here; connecting uses the connection's
						// default timeout.
						connection.setReadTimeout((int) LOAD_TIMEOUT.totalMilliseconds());
						connection.connect();

						BufferedReader rd = new BufferedReader(new InputStreamReader(connection.getInputStream()));

						String line;
						while ((line = rd.readLine()) != null)
						{
							lines.add(line);
						}

						rd.close();
						connection.disconnect();
					}
					catch (Exception ex)
					{
						error = ex.getMessage();
					}

					// A reply to a request that a newer one replaced is dropped; a malformed reply
					// counts as a failed load.
					if (!Thread.currentThread().isInterrupted())
						try
						{
							scores.globalScoresResponse(lines, error);
						}
						catch (RuntimeException ex)
						{
							scores.globalScoresResponse(lines, "malformed reply");
						}
				}
			}

			workThread = new Thread(new work(this, url));
			workThread.start();
		}
		catch (Exception e)
		{
			globalError = GENERAL_ERROR;
			_isLoading = false;
		}

	}

	/**
	 * Parses the reply lines. "top:N" moves the cache start, "error:msg" stores the message and
	 * sets the start to -1, and any other line is read as rank|playerId|name|score, so
	 * "3|p1|Ann|900" becomes rank 3 and score 900. A malformed line throws, and the worker then
	 * calls this again with an error.
	 */
	private synchronized void globalScoresResponse(List<String> lines, String error)
	{
		// Cleared first, so a failed or malformed reply leaves an empty page rather than stale
		// rows.
		curGlobalScores.clear();

		if (error == null)
		{
			for (String line : lines)
			{
				if (line.startsWith("top:"))
					globalTopIndex = Integer.parseInt(line.split(":")[1]);
				else if (line.startsWith("error:"))
				{
					globalError = line.split(":")[1];
					globalTopIndex = -1;
				}
				else
				{
					String[] splits = line.split("\\|");
					ScoreRecord rec = new ScoreRecord(splits[2], Integer.parseInt(splits[3]));
					rec.rank = Integer.parseInt(splits[0]);
					rec.playerId = splits[1];
					curGlobalScores.add(rec);
				}
			}

			Gdx.app.log("scores", "received " + curGlobalScores.size() + " scores");

			// A message from an "error:" line survives only when no rows came back.
			if (curGlobalScores.size() > 0)
				globalError = null;

			globalScoresLoaded = true;
			_isLoading = false;
		}
		else
		{
			// A transport failure replaces any earlier message with the general text and does not
			// mark the scores as loaded.
			globalError = GENERAL_ERROR;
			_isLoading = false;
		}
	}

	public synchronized void saveScore(ScoreRecord record, boolean online, String meta0, String meta1)
	{
		// Only an online submission leaves the score saving until the server answers.
		_isSaving = online;

		saveStart = new Date();

		// The record is added while there is room, or when it beats the current lowest score. With
		// a full list whose lowest is 100, a new score of 100 is not added.
		if (localScores.size() < MAX_LOCAL_SCORES || record.score > localScores.get(localScores.size() - 1).score)
		{
			localScores.add(record);
			Collections.sort(localScores);

			// A single insert can exceed the cap by at most one, so removing the last entry
			// restores the limit.
			if (localScores.size() > MAX_LOCAL_SCORES)
				localScores.remove(localScores.size() - 1);
		}

		if (online)
		{
			try
			{
				final String url = serverUrl() + "/scoresubmit?nonce=" + MathUtils.random(10000, 100000);

				StringBuilder postData = new StringBuilder();

				postData.append("game=").append(gameName);
				postData.append("&playerid=");
				// The player id is taken from the shared settings, not from record.playerId.
				postData.append(URLEncoder.encode(AppSettingsManager.saladSettings.PlayerId, "UTF-8"));
				postData.append("&name=");
				postData.append(URLEncoder.encode(record.name, "UTF-8"));
				postData.append("&score=");
				postData.append(record.score);

				String version = SaladGame.auxProvider.getVersionString();
				if (version != null)
				{
					postData.append("&version=");
					postData.append(URLEncoder.encode(version, "UTF-8"));
				}
				if (meta0 != null)
					postData.append("&meta0=").append(URLEncoder.encode(meta0, "UTF-8"));
				if (meta1 != null)
					postData.append("&meta1=").append(URLEncoder.encode(meta1, "UTF-8"));
				// checksum the server verifies against the score
				postData.append("&check=");
				// The multiplication is done in long, so an int score cannot overflow before the
				// modulus; a negative score yields a negative remainder.
				postData.append((record.score * 553105253L) % 353868013L);

				class work extends WebThread
				{
					public work(SaladScores owner, String url, String data)
					{
						super(owner, url, data);
					}

					public void run()
					{
						String error = null;

						try
						{
							URL baseUrl = new URL(url);
							HttpURLConnection connection = (HttpURLConnection) baseUrl.openConnection();
							connection.setRequestMethod("POST");
							connection.setDoOutput(true);
							connection.setDoInput(true);
							connection.setUseCaches(false);
							connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
							connection.setRequestProperty("Connection", "close");
							connection.setReadTimeout(10000);
							connection.setConnectTimeout(10000);

							final PrintWriter out = new PrintWriter(connection.getOutputStream());
							out.print(postData);
							out.flush();
							out.close();

							BufferedReader rd = new BufferedReader(new InputStreamReader(connection.getInputStream()));
							// The first reply line is kept only for the log; the rest of the reply
							// is read and discarded.
							error = rd.readLine();
							while (rd.readLine() != null)
							{
							}

							rd.close();
							connection.disconnect();
						}
						catch (Exception ex)
						{
							error = ex.getMessage();
						}

						Gdx.app.log("scores", "submission " + error);
						// Cleared after both success and failure, so isSaving turns false once the
						// request finishes either way.
						scores._isSaving = false;
					}
				}

				workThread = new Thread(new work(this, url, postData.toString()));
				workThread.start();
			}
			catch (Exception ex)
			{
				Gdx.app.log("scores", "submission error: " + ex.getMessage());
			}
		}

		// Settings are written on a separate thread for every call, including offline saves;
		// saveSettings copies the list under this object's lock.
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				AppSettingsManager.saveSettings();
			}
		}).start();
	}

	/**
	 * Posts a score without touching the local list, using the given name and a long score. The
	 * player id sent is the one from the shared settings.
	 */
	public void updateRank(final String playerId, String name, long newScore, String meta0, String meta1)
	{
		_isSaving = true;

		saveStart = new Date();

		try
		{
			final String url = serverUrl() + "/scoresubmit?nonce=" + MathUtils.random(10000, 100000);

			StringBuilder postData = new StringBuilder();

			postData.append("game=").append(gameName);
			postData.append("&playerid=");
			postData.append(URLEncoder.encode(AppSettingsManager.saladSettings.PlayerId, "UTF-8"));
			postData.append("&name=");
			postData.append(URLEncoder.encode(name, "UTF-8"));
			postData.append("&score=");
			postData.append(newScore);

			String version = SaladGame.auxProvider.getVersionString();
			if (version != null)
			{
				postData.append("&version=");
				postData.append(URLEncoder.encode(version, "UTF-8"));
			}
			if (meta0 != null)
				postData.append("&meta0=").append(URLEncoder.encode(meta0, "UTF-8"));
			if (meta1 != null)
				postData.append("&meta1=").append(URLEncoder.encode(meta1, "UTF-8"));
			// checksum the server verifies against the score
			postData.append("&check=");
			// Uses a different multiplier and modulus from saveScore's check.
			postData.append((newScore * 233953579L) % 769750829L);

			class work extends WebThread
			{
				public work(SaladScores owner, String url, String data)
				{
					super(owner, url, data);
				}

				public void run()
				{
					String error = null;

					try
					{
						URL baseUrl = new URL(url);
						HttpURLConnection connection = (HttpURLConnection) baseUrl.openConnection();
						connection.setRequestMethod("POST");
						connection.setDoOutput(true);
						connection.setDoInput(true);
						connection.setUseCaches(false);
						connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
						connection.setRequestProperty("Connection", "close");
						connection.setConnectTimeout(10000);
						connection.setReadTimeout(10000);

						final PrintWriter out = new PrintWriter(connection.getOutputStream());
						out.print(postData);
						out.flush();
						out.close();

						BufferedReader rd = new BufferedReader(new InputStreamReader(connection.getInputStream()));
						error = rd.readLine();
						while (rd.readLine() != null)
						{
						}

						rd.close();
						connection.disconnect();
					}
					catch (Exception ex)
					{
						error = ex.getMessage();
					}

					Gdx.app.log("ranks", "submission " + error);
					scores._isSaving = false;
				}
			}

			workThread = new Thread(new work(this, url, postData.toString()));
			workThread.start();
		}
		catch (Exception ex)
		{
			Gdx.app.log("ranks", "submission error: " + ex.getMessage());
		}
	}

	/**
	 * Ranks are assigned here as 1-based list positions, writing into the stored records
	 * themselves; the method always returns true.
	 */
	public boolean getLocalScores(int topIndex, int count, List<ScoreRecord> result)
	{
		result.clear();

		for (int i = topIndex; i < topIndex + count && i < localScores.size(); i++)
		{
			localScores.get(i).rank = i + 1;
			result.add(localScores.get(i));
		}

		return true;
	}

	public int getLocalScoreCount()
	{
		return localScores.size();
	}

	@Override
	public synchronized void saveSettings(Map<String, Object> dict)
	{
		if (dict == null)
			dict = new HashMap<String, Object>();

		// A copy is saved, so the settings thread never writes out a list that is being changed.
		dict.put("localScores", new ArrayList<ScoreRecord>(localScores));
		dict.put("RankingRecord", RankingRecord);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void loadSettings(Map<String, Object> dict)
	{
		if (dict == null)
			return;

		if (dict.containsKey("localScores"))
			localScores = (List<ScoreRecord>) dict.get("localScores");

		if (dict.containsKey("RankingRecord"))
			RankingRecord = (RankingRecord) dict.get("RankingRecord");
	}

	/**
	 * Clears only the cached global state; the loading flag and any running worker are left as
	 * they are.
	 */
	public void resetGlobalScores()
	{
		curGlobalScores.clear();
		globalError = null;
		globalPlayerId = null;
		globalScoresLoaded = false;
		globalTopIndex = 0;
	}

	public static interface ServerTimeCallback
	{
		public void updatedTime(Date time);
	}

	/**
	 * Base for the request workers, holding the owner, the URL and an optional POST body; run does
	 * nothing until a subclass overrides it.
	 */
	public class WebThread implements Runnable
	{

		protected SaladScores scores;
		protected String url;
		protected String postData;

		public WebThread(SaladScores owner, String u, String d)
		{
			scores = owner;
			url = u;
			postData = d;
		}

		public WebThread(SaladScores owner, String u)
		{
			scores = owner;
			url = u;
			postData = null;
		}

		@Override
		public void run()
		{
		}

	}

	/**
	 * Fetches one line from the server's time endpoint on a new thread and parses it as a GMT
	 * "yyyy-MM-dd HH:mm:ss" time.
	 */
	public void updateServerTime(final ServerTimeCallback callback)
	{
		final String url = serverUrl() + "/time";

		Thread timeThread = new Thread(new WebThread(this, url)
		{
			@Override
			public void run()
			{
				String resultLine = null;

				try
				{
					URL baseUrl = new URL(url);
					HttpURLConnection connection = (HttpURLConnection) baseUrl.openConnection();
					connection.setRequestMethod("GET");
					connection.setDoOutput(false);
					connection.setDoInput(true);
					connection.setUseCaches(false);
					connection.setConnectTimeout((int) LOAD_TIMEOUT.totalMilliseconds());
					connection.setReadTimeout((int) LOAD_TIMEOUT.totalMilliseconds());
					connection.connect();

					BufferedReader rd = new BufferedReader(new InputStreamReader(connection.getInputStream()));
					resultLine = rd.readLine();
					while (rd.readLine() != null)
					{
					}

					rd.close();
					connection.disconnect();
				}
				catch (Exception ex)
				{
				}

				Date parsed = null;

				if (resultLine != null)
				{
					SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					format.setTimeZone(TimeZone.getTimeZone("GMT"));

					try
					{
						parsed = format.parse(resultLine);
					}
					catch (Exception ex)
					{
						Gdx.app.log("time", ex.getMessage());
					}
				}

				// The callback runs on the worker thread and gets null when no line arrived or
				// when parsing failed.
				callback.updatedTime(parsed);
			}
		});

		timeThread.start();
	}
}
