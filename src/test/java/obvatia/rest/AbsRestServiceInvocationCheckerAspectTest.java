/*
 * Uses reflection to set ServerMgr's private serverState field to 2 on the bean's underlying
 * target. It then sends an authenticated request to /languages with an empty session header and
 * expects 503. The old state is put back in finally, so later tests see a started server.
 */
package obvatia.rest;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.lang.reflect.Field;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;
import org.springframework.test.util.AopTestUtils;

import obvatia.TestServer;
import obvatia.bl.Main;
import obvatia.bl.ServerMgr;
import obvatia.spring.interceptor.SessionHeaderInterceptor;
import obvatia.spring.security.JwtTokenUtil;

/**
 * While the server is not started every REST call is answered 503, whatever its method returns
 * (here a list of languages).
 */
class AbsRestServiceInvocationCheckerAspectTest {

	@Test
	void aCallWhileTheServerIsStoppedIsAnswered503() throws Exception {
		TestServer.start();
		Field state = ServerMgr.class.getDeclaredField("serverState");
		state.setAccessible(true);
		// AopTestUtils unwraps any Spring proxy, so the field is read and set on the real instance
		// and not on a proxy's own copy.
		ServerMgr serverMgr = AopTestUtils.getUltimateTargetObject(Main.getBean(ServerMgr.class));
		Object started = state.get(serverMgr);
		state.set(serverMgr, 2);
		try {
			HttpRequest request = HttpRequest.newBuilder(URI.create("http://localhost:" + TestServer.port() + "/languages?onlyUsedForSystemUser=false"))
					.header("Authorization", "Bearer " + Main.getBean(JwtTokenUtil.class).generateToken("tester"))
					.header(SessionHeaderInterceptor.ABS_SESSION_HEADER, "{}").build();
			HttpResponse<String> response = HttpClient.newHttpClient().send(request, HttpResponse.BodyHandlers.ofString());
			assertEquals(503, response.statusCode(), response.body());
		} finally {
			state.set(serverMgr, started);
		}
	}
}
