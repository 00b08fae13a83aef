/*
 * Configuration class that exposes a ShutdownHandler bean and a way to stop the application.
 * initializeShutdown closes the Spring context through SpringApplication.exit, which computes an
 * exit code from the supplied generator, and then ends the JVM with that code.
 */
package obvatia.bl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.ExitCodeGenerator;
import org.springframework.boot.SpringApplication;
import org.springframework.context.ApplicationContext;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class ApplicationShutdown {

	@Autowired
	private ApplicationContext applicationContext;

	@Bean
	public ShutdownHandler getShutdownHandler() {
		return new ShutdownHandler();
	}

	public void initializeShutdown(int exitCode) {
		System.exit(SpringApplication
				.exit(applicationContext, new ExitCodeGenerator[] { () -> exitCode }));
	}
}
