/*
 * Boots the shared test server once and calls three monitoring endpoints over plain HTTP on the
 * port the server actually bound. Each response is checked for status 200 and its exact body.
 */
package obvatia.bl;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.net.InetAddress;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import obvatia.TestServer;

/**
 * Starts the server as Main does, on an empty in-memory database, and asks the monitoring
 * endpoints of the REST API.
 */
class MainTest {

	@BeforeAll
	static void start() throws Exception {
		TestServer.start();
	}

	/**
	 * Makes a new client for each call and targets localhost on TestServer.port(), because the
	 * server starts on port 0 and so gets whatever port is free.
	 */
	private static HttpResponse<String> get(String path) throws Exception {
		return HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create("http://localhost:" + TestServer.port() + path)).build(),
				HttpResponse.BodyHandlers.ofString());
	}

	@Test
	void monitoringAnswersOnceTheServerIsStarted() throws Exception {
		HttpResponse<String> web = get("/monitoring/webServerStatus");
		assertEquals(200, web.statusCode());
		assertEquals("Server's exposed rest is working!", web.body());

		HttpResponse<String> server = get("/monitoring/serverStatus");
		assertEquals(200, server.statusCode());
		// The body names the host the test runs on, so the expected text is built from the local
		// host name instead of being fixed.
		assertEquals("AppServer hostname is: " + InetAddress.getLocalHost().getHostName(), server.body());

		HttpResponse<String> database = get("/monitoring/dbConnectionStatus");
		assertEquals(200, database.statusCode());
		assertEquals("Database code is: OBV", database.body());
	}
}
