package com.evtavel.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the YouTube uploads feed, which can't be reached here: an HTTP server on 127.0.0.1
 * that answers GET /feeds/api/users/USER/uploads with the JSON-C feed of the videos it was given
 * for that user. The app keeps its real address; a run points http.proxyHost and http.proxyPort at
 * this server, which then receives the app's requests.
 */
public class FeedServer
{
	private final HttpServer m_server;
	private final Map<String, JSONArray> m_uploads = new HashMap<String, JSONArray>();

	public FeedServer() throws IOException
	{
		m_server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		m_server.createContext("/feeds/api/users/", this::answer);
		m_server.start();
	}

	public int getPort()
	{
		return m_server.getAddress().getPort();
	}

	public void addVideo(String user, String title, int viewCount, String videoId) throws JSONException
	{
		JSONObject player = new JSONObject().put("default", "http://www.youtube.com/watch?v=" + videoId);
		JSONObject item = new JSONObject().put("id", videoId).put("title", title).put("uploader", user)
			.put("viewCount", viewCount).put("player", player);
		m_uploads.computeIfAbsent(user, u -> new JSONArray()).put(item);
	}

	public void stop()
	{
		m_server.stop(0);
	}

	private void answer(HttpExchange exchange) throws IOException
	{
		String[] path = exchange.getRequestURI().getPath().split("/");
		byte[] body = new byte[0];
		int status = 404;
		if (exchange.getRequestMethod().equals("GET") && path.length == 6 && path[5].equals("uploads"))
		{
			JSONArray items = m_uploads.getOrDefault(path[4], new JSONArray());
			try
			{
				body = new JSONObject().put("data", new JSONObject().put("totalItems", items.length()).put("items", items))
					.toString().getBytes(StandardCharsets.UTF_8);
				status = 200;
			}
			catch (JSONException exception)
			{
				throw new IOException(exception);
			}
		}
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream os = exchange.getResponseBody())
		{
			os.write(body);
		}
	}
}
