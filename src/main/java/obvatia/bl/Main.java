package obvatia.bl;

import obvatia.spring.DependencyInjector;
import obvatia.util.ABSFolders;

import java.util.Map;

import org.springframework.beans.factory.NoUniqueBeanDefinitionException;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.autoconfigure.jdbc.DataSourceAutoConfiguration;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.util.ClassUtils;

/**
 * The server program: starts the Spring context over the obvatia packages (DependencyInjector
 * fills the fields of the beans whose type is injectable, the cyclic ones once every bean exists)
 * and then the server itself through ServerMgr. getBean hands the beans to the code that is not a bean itself.
 */
@SpringBootApplication(scanBasePackages = "obvatia", exclude = DataSourceAutoConfiguration.class)
public class Main {

	private static ConfigurableApplicationContext context;

	public static void main(String[] args) {
		start(args);
	}

	/**
	 * Starts the context and the server; returns the context once the server is started.
	 */
	public static ConfigurableApplicationContext start(String... args) {
		SpringApplication application = new SpringApplication(Main.class);
		// Spring reads the settings of config/ below the base folder too, over those of the jar.
		application.setDefaultProperties(Map.of("spring.config.additional-location", "optional:file:" + ABSFolders.getInstance().getConfigFolder()));
		// Sets the context before any bean is created, so beans can already call getBean while the
		// context starts.
		application.addInitializers(ctx -> context = ctx);
		application.run(args);
		// Cyclic fields can only be filled once run has created every bean, and this must happen
		// before the server starts using them.
		getBean(DependencyInjector.class).postInjectCyclicDependencies();
		getBean(ServerMgr.class).startServer();
		return context;
	}

	/**
	 * The bean of the type; of a class that has bean subclasses, the bean of that class itself.
	 */
	public static <T> T getBean(Class<T> clazz) {
		try {
			// Requires start to have set the context first.
			return context.getBean(clazz);
		} catch (NoUniqueBeanDefinitionException e) {
			for (String name : context.getBeanNamesForType(clazz)) {
				// getUserClass looks through Spring's generated proxy subclasses, so a proxied
				// bean still matches its own class.
				if (ClassUtils.getUserClass(context.getType(name)) == clazz) {
					return context.getBean(name, clazz);
				}
			}
			// With no exact match among several candidates, the original ambiguity error is passed
			// on.
			throw e;
		}
	}
}
