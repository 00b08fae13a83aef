package obvatia.bl;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.util.Properties;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.boot.web.context.WebServerApplicationContext;
import org.springframework.context.ConfigurableApplicationContext;

/**
 * Starts the server as Main does, on an empty in-memory database, and asks the monitoring
 * endpoints of the REST API.
 */
class MainTest {

	private static ConfigurableApplicationContext context;

	private static int port;

	@BeforeAll
	static void start() throws Exception {
		File home = Files.createTempDirectory("obvatia").toFile();
		File config = new File(home, "config");
		config.mkdirs();
		Properties settings = new Properties();
		try (InputStream in = MainTest.class.getClassLoader().getResourceAsStream("application.properties")) {
			settings.load(in);
		}
		settings.setProperty("DBURL", settings.getProperty("DBURL").replace("file:./data/obvatia", "mem:maintest;DB_CLOSE_DELAY=-1"));
		try (OutputStream out = new FileOutputStream(new File(config, "application.properties"))) {
			settings.store(out, null);
		}
		System.setProperty("obvatia.home", home.getPath());
		context = Main.start("--server.port=0");
		port = ((WebServerApplicationContext) context).getWebServer().getPort();
	}

	@AfterAll
	static void stop() {
		context.close();
	}

	private static HttpResponse<String> get(String path) throws Exception {
		return HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create("http://localhost:" + port + path)).build(),
				HttpResponse.BodyHandlers.ofString());
	}

	@Test
	void monitoringAnswersOnceTheServerIsStarted() throws Exception {
		HttpResponse<String> web = get("/monitoring/webServerStatus");
		assertEquals(200, web.statusCode());
		assertEquals("Server's exposed rest is working!", web.body());

		HttpResponse<String> server = get("/monitoring/serverStatus");
		assertEquals(200, server.statusCode());
		assertEquals("AppServer hostname is: " + InetAddress.getLocalHost().getHostName(), server.body());

		HttpResponse<String> database = get("/monitoring/dbConnectionStatus");
		assertEquals(200, database.statusCode());
		assertEquals("Database code is: OBV", database.body());
	}
}
