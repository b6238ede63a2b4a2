/*
 * Stand-in for the job portal's server (app.talentportal.example, m.talentportal.example,
 * app.company.example), which can't be had here. Not part of the app: tests and Start run it on
 * 127.0.0.1 and point the app at it (http.proxyHost/http.proxyPort, pyrc_Config.FTP_HOST/FTP_PORT).
 * It works from the accounts, version and folder that its starter gives it:
 *   GET /ajax/rc_app_userlogin.asp  "true" when user_name, user_pass and user_leibie match an account
 *   GET /dingwei.asp                records map_x, map_y for a matching account
 *   GET /dingwei_session.asp        records map_x, map_y for the guest's user_temp_id
 *   GET /app/ver.json               [{"verCode":"<n>","apkname":"<file>"}]
 *   GET /app/<file>, /upload/<file> the bytes of <folder>/app/<file>, <folder>/upload/<file>
 *   FTP (Apache MINA FtpServer)     one user, storing into <folder>/upload
 */
package portal;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PortalServer {
	private final Map<String, String[]> accounts = new HashMap<String, String[]>();
	private final File folder;
	private final int verCode;
	private final String apkName;
	/** Every request received, as path?query. */
	public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
	/** Each position recorded: "<user name or guest id> <map_x>,<map_y>". */
	public final List<String> positions = Collections.synchronizedList(new ArrayList<String>());
	private HttpServer http;
	private FtpServer ftp;

	public PortalServer(File folder, int verCode, String apkName) {
		this.folder = folder;
		this.verCode = verCode;
		this.apkName = apkName;
		new File(folder, "upload").mkdirs();
		new File(folder, "app").mkdirs();
	}

	public void addAccount(String name, String pass, String leibie) {
		accounts.put(name, new String[] { pass, leibie });
	}

	/** A file of its folder, e.g. "app/pyrc.apk" or "upload/a.jpg". */
	public File file(String path) {
		return new File(folder, path);
	}

	/** Starts the HTTP side and the FTP side (user ftpUser, password ftpPass) on free ports of 127.0.0.1. */
	public void start(String ftpUser, String ftpPass) throws Exception {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext("/", this::handle);
		http.start();

		FtpServerFactory factory = new FtpServerFactory();
		ListenerFactory ftpListener = new ListenerFactory();
		ftpListener.setServerAddress("127.0.0.1");
		ftpListener.setPort(0);
		factory.addListener("default", ftpListener.createListener());
		BaseUser user = new BaseUser();
		user.setName(ftpUser);
		user.setPassword(ftpPass);
		user.setHomeDirectory(new File(folder, "upload").getAbsolutePath());
		user.setAuthorities(Collections.<Authority>singletonList(new WritePermission()));
		factory.setUserManager(new PropertiesUserManagerFactory().createUserManager());
		factory.getUserManager().save(user);
		ftp = factory.createServer();
		ftp.start();
	}

	public int httpPort() {
		return http.getAddress().getPort();
	}

	public int ftpPort() {
		return ((org.apache.ftpserver.impl.DefaultFtpServer) ftp).getListener("default").getPort();
	}

	public void stop() {
		http.stop(0);
		ftp.stop();
	}

	private void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		Map<String, String> q = query(ex.getRequestURI().getRawQuery());
		requests.add(path + (ex.getRequestURI().getRawQuery() == null ? "" : "?" + ex.getRequestURI().getRawQuery()));
		byte[] body;
		if (path.equals("/ajax/rc_app_userlogin.asp")) {
			String[] account = accounts.get(q.get("user_name"));
			boolean ok = account != null && account[0].equals(q.get("user_pass")) && account[1].equals(q.get("user_leibie"));
			body = String.valueOf(ok).getBytes(StandardCharsets.UTF_8);
		} else if (path.equals("/dingwei.asp")) {
			String[] account = accounts.get(q.get("user_name"));
			boolean ok = account != null && account[0].equals(q.get("user_pass"));
			if (ok) {
				positions.add(q.get("user_name") + " " + q.get("map_x") + "," + q.get("map_y"));
			}
			body = String.valueOf(ok).getBytes(StandardCharsets.UTF_8);
		} else if (path.equals("/dingwei_session.asp")) {
			positions.add(q.get("user_temp_id") + " " + q.get("map_x") + "," + q.get("map_y"));
			body = "true".getBytes(StandardCharsets.UTF_8);
		} else if (path.equals("/app/ver.json")) {
			body = ("[{\"verCode\":\"" + verCode + "\",\"apkname\":\"" + apkName + "\"}]").getBytes(StandardCharsets.UTF_8);
		} else {
			File file = new File(folder, path);
			boolean served = (path.startsWith("/app/") || path.startsWith("/upload/")) && !path.contains("..") && file.isFile();
			if (!served) {
				ex.sendResponseHeaders(404, -1);
				ex.close();
				return;
			}
			body = Files.readAllBytes(file.toPath());
		}
		ex.sendResponseHeaders(200, body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	private static Map<String, String> query(String raw) {
		Map<String, String> q = new HashMap<String, String>();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				String key = eq < 0 ? pair : pair.substring(0, eq);
				String value = eq < 0 ? "" : pair.substring(eq + 1);
				q.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
			}
		}
		return q;
	}
}
