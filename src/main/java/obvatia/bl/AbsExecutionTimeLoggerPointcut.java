/*
 * Dynamic pointcut that decides which bean methods the timing interceptor wraps. The class filter
 * admits classes in packages beginning with obvatia, except callback and security packages,
 * repository-annotated classes and prototype-scoped classes. The runtime match just returns a
 * mutable flag, so timing can be switched on and off while the application runs.
 */
package obvatia.bl;

import java.lang.reflect.Method;

import org.springframework.aop.ClassFilter;
import org.springframework.aop.support.DynamicMethodMatcherPointcut;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;
import org.springframework.stereotype.Repository;

@Component
public class AbsExecutionTimeLoggerPointcut extends DynamicMethodMatcherPointcut {
	/**
	 * Starts false, so no call is timed until a setter call turns it on.
	 */
	private boolean shouldLogExecutionTime = false;

	public void setShouldLogExecutionTime(boolean shouldLogExecutionTime) {
		this.shouldLogExecutionTime = shouldLogExecutionTime;
	}

	@Override
	public boolean matches(Method method, Class<?> targetClass, Object... args) {
		return shouldLogExecutionTime;
	}

	@Override
	public ClassFilter getClassFilter() {
		// Limits advising to obvatia packages, minus callback and security packages, repositories
		// and prototype-scoped beans.
		return clazz -> clazz.getPackageName()
				.startsWith("obvatia") &&
				!clazz.getPackageName()
						.startsWith("obvatia.callback") &&
				!clazz.getPackageName()
						.startsWith("obvatia.spring.security") &&
				!clazz.isAnnotationPresent(Repository.class) && !isClassWithScopePrototype(clazz);
	}

	private boolean isClassWithScopePrototype(Class<?> clazz) {
		// Compares the Scope value with the literal "prototype"; a class without @Scope, or with
		// @Scope("singleton"), yields false.
		return clazz.isAnnotationPresent(Scope.class)
				&& clazz.getAnnotation(Scope.class).value()
				.equals("prototype");
	}
}
