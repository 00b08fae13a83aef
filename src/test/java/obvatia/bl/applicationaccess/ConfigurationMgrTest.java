/*
 * Starts an SSH server on a free loopback port with a freshly generated host key and a password
 * check that records whether it was called. It then expects testSftpConnection to fail with a
 * message naming HostKey before any password reaches the server.
 */
package obvatia.bl.applicationaccess;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import obvatia.TestServer;
import obvatia.bl.Main;
import obvatia.exceptions.ServerArchipelException;

/**
 * The connection test of the configuration's SFTP server: refused, before any password is sent,
 * while the server's host key is in no known_hosts of this machine.
 */
class ConfigurationMgrTest {

	private static IConfigurationMgr mgr;

	@BeforeAll
	static void start() throws Exception {
		// The application has to be running before Main.getBean can supply the configuration
		// manager.
		TestServer.start();
		mgr = Main.getBean(IConfigurationMgr.class);
	}

	@Test
	void anSftpServerWithAnUnknownHostKeyIsRefused(@TempDir Path folder) throws Exception {
		AtomicBoolean passwordAsked = new AtomicBoolean();
		SshServer sftp = SshServer.setUpDefaultServer();
		sftp.setHost("127.0.0.1");
		sftp.setPort(0);
		// The key is generated into a new temporary folder on each run, so no known_hosts entry
		// can match it.
		sftp.setKeyPairProvider(new SimpleGeneratorHostKeyProvider(folder.resolve("hostkey")));
		sftp.setPasswordAuthenticator((user, password, session) -> {
			passwordAsked.set(true);
			return "user".equals(user) && "secret".equals(password);
		});
		sftp.start();
		try {
			ServerArchipelException e = assertThrows(ServerArchipelException.class,
					() -> mgr.testSftpConnection("127.0.0.1", sftp.getPort(), "user", "secret"));
			assertTrue(e.getMessage().contains("HostKey"), e.getMessage());
			// A false flag shows that the connection was refused before authentication.
			assertFalse(passwordAsked.get());
		} finally {
			sftp.stop(true);
		}
	}
}
