/*
 * Stand-in for the app's two servers, which can't be reached here: the notes API
 * (hakjumnote/*.asp, JsonServiceRequester) and the portal's PDF download
 * (appportal/xmlAppUrl/download.asp, Downloader). It serves both on one loopback port from a data
 * folder (users, subjects, sessions and PDFs in data.json and pdf/) and keeps the notes written in
 * memory. Downloads are streamed chunked, with no Content-Length. The tests and the start command
 * run it in-process on a free port (port 0).
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

public class StubServer {

	public static final String NO_NOTE = "등록된 내 노트가 없습니다.";
	private static final String[] CHASI_KEYS = { "WeekNo", "ChasiNo", "Title", "Gubun", "MinStudyTime", "StudyableDay" };

	private final HttpServer server;
	private final File dataDir;
	private final JSONArray users;
	private final JSONArray subjects;
	private final List<JSONObject> notes = new ArrayList<JSONObject>();
	private int lastIdx = 0;

	public StubServer(int port, File dataDir) throws Exception {
		this.dataDir = dataDir;
		try (Reader reader = Files.newBufferedReader(new File(dataDir, "data.json").toPath(), StandardCharsets.UTF_8)) {
			JSONObject data = (JSONObject) new JSONParser().parse(reader);
			users = (JSONArray) data.get("users");
			subjects = (JSONArray) data.get("subjects");
		}
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public String getUrl() {
		return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort() + "/";
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		Map<String, String> params = new HashMap<String, String>();
		String form;
		try (InputStream in = exchange.getRequestBody()) {
			form = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		String path = exchange.getRequestURI().getPath();
		byte[] answer;
		synchronized (this) {
			String user = findUser(params);
			if (path.equals("/appportal/xmlAppUrl/download.asp")) {
				answer = download(user, params);
			} else {
				answer = answer(path.substring(path.lastIndexOf('/') + 1), user, params).toJSONString().getBytes(StandardCharsets.UTF_8);
			}
		}
		exchange.sendResponseHeaders(200, path.equals("/appportal/xmlAppUrl/download.asp") ? 0 : answer.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(answer);
		}
	}

	private String findUser(Map<String, String> params) {
		try {
			String id = new String(Base64.getDecoder().decode(params.getOrDefault("userid", "")), StandardCharsets.UTF_8);
			String password = new String(Base64.getDecoder().decode(params.getOrDefault("password", "")), StandardCharsets.UTF_8);
			for (Object o : users) {
				JSONObject user = (JSONObject) o;
				if (id.equals(user.get("id")) && password.equals(user.get("password"))) {
					return id;
				}
			}
		} catch (IllegalArgumentException e) {
		}
		return null;
	}

	private JSONObject findSubject(String user, String subid, String lecno) {
		for (Object o : subjects) {
			JSONObject subject = (JSONObject) o;
			if (user != null && user.equals(subject.get("UserID")) && subject.get("SubID").equals(subid)
					&& (lecno == null || subject.get("LecNo").equals(lecno))) {
				return subject;
			}
		}
		return null;
	}

	private List<JSONObject> findNotes(String user, String subid, String lecno, String chasino, String weekno) {
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject note : notes) {
			if (note.get("userid").equals(user) && note.get("subid").equals(subid) && note.get("lecno").equals(lecno)
					&& note.get("ChasiNo").equals(chasino) && (weekno == null || note.get("weekno").equals(weekno))) {
				found.add(note);
			}
		}
		return found;
	}

	private JSONObject findNote(String user, String idx) {
		for (JSONObject note : notes) {
			if (note.get("userid").equals(user) && note.get("idx").equals(idx)) {
				return note;
			}
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	private static JSONObject row(Object... keyValues) {
		JSONObject row = new JSONObject();
		for (int i = 0; i < keyValues.length; i += 2) {
			row.put(keyValues[i], keyValues[i + 1]);
		}
		return row;
	}

	private static JSONArray result(boolean ok) {
		return rows(row("result", ok ? "1" : "0"));
	}

	@SuppressWarnings("unchecked")
	private static JSONArray rows(JSONObject... rows) {
		JSONArray array = new JSONArray();
		for (JSONObject row : rows) {
			array.add(row);
		}
		return array;
	}

	@SuppressWarnings("unchecked")
	private JSONArray answer(String service, String user, Map<String, String> p) {
		JSONArray array = new JSONArray();
		JSONObject subject = findSubject(user, p.get("subid"), p.get("lecno"));
		JSONObject note = findNote(user, p.get("idx"));
		switch (service) {
		case "login.asp":
			return result(user != null);
		case "subList.asp":
			for (Object o : subjects) {
				if (user != null && user.equals(((JSONObject) o).get("UserID"))) {
					JSONObject copy = new JSONObject((JSONObject) o);
					copy.remove("sessions");
					array.add(copy);
				}
			}
			return array;
		case "ChaList.asp":
			for (Object o : subject == null ? new JSONArray() : (JSONArray) subject.get("sessions")) {
				JSONObject session = (JSONObject) o;
				JSONObject chasi = row("SubID", subject.get("SubID"), "LecNo", subject.get("LecNo"),
						"WriteCnt", String.valueOf(findNotes(user, p.get("subid"), p.get("lecno"), (String) session.get("ChasiNo"), null).size()));
				for (String key : CHASI_KEYS) {
					chasi.put(key, session.get(key));
				}
				array.add(chasi);
			}
			return array;
		case "noteList.asp":
			for (JSONObject n : findNotes(user, p.get("subid"), p.get("lecno"), p.get("chasino"), p.get("weekno"))) {
				array.add(row("idx", n.get("idx"), "Title", n.get("Title"), "ChasiNo", n.get("ChasiNo"), "Regdate", n.get("Regdate")));
			}
			return array;
		case "notewrite.asp":
			if (subject != null) {
				notes.add(row("userid", user, "subid", p.get("subid"), "lecno", p.get("lecno"), "ChasiNo", p.get("chasino"),
						"weekno", p.get("weekno"), "idx", String.valueOf(++lastIdx), "Title", p.get("title"),
						"Content", p.get("content"), "Regdate", new SimpleDateFormat("yyyy-MM-dd").format(new Date())));
			}
			return result(subject != null);
		case "noteview.asp":
			return note == null ? array : rows(row("Content", note.get("Content")));
		case "notemodify.asp":
			if (note != null) {
				note.put("Title", p.get("title"));
				note.put("Content", p.get("content"));
			}
			return result(note != null);
		case "notedelete.asp":
			return result(notes.remove(note));
		case "NoteAllList.asp":
			for (Object o : subject == null ? new JSONArray() : (JSONArray) subject.get("sessions")) {
				JSONObject session = (JSONObject) o;
				List<JSONObject> sessionNotes = findNotes(user, p.get("subid"), p.get("lecno"), (String) session.get("ChasiNo"), null);
				if (sessionNotes.isEmpty()) {
					sessionNotes.add(row("Title", NO_NOTE, "Content", "", "Regdate", ""));
				}
				for (JSONObject n : sessionNotes) {
					array.add(row("WeekNo", session.get("WeekNo"), "Title", session.get("Title"), "Gubun", session.get("Gubun"),
							"ChasiNo", session.get("ChasiNo"), "NoteTitle", n.get("Title"), "NoteContent", n.get("Content"),
							"NoteRegdate", n.get("Regdate")));
				}
			}
			return array;
		default:
			return array;
		}
	}

	private byte[] download(String user, Map<String, String> p) throws IOException {
		JSONObject subject = findSubject(user, p.get("subid"), null);
		for (Object o : subject == null ? new JSONArray() : (JSONArray) subject.get("sessions")) {
			JSONObject session = (JSONObject) o;
			if (session.get("ChasiNo").equals(p.get("chasino")) && session.get("pdf") != null) {
				return Files.readAllBytes(new File(new File(dataDir, "pdf"), (String) session.get("pdf")).toPath());
			}
		}
		return "[{\"error\":\"0\"}]".getBytes(StandardCharsets.UTF_8);
	}
}
