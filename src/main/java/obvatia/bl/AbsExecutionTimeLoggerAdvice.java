/*
 * Spring AOP interceptor that times each advised call by taking wall-clock timestamps around
 * proceed. It then logs at debug level the method name, the target's class, the current session
 * user's name and the elapsed milliseconds. The user name is empty when there is no session or no
 * profile.
 */
package obvatia.bl;

import obvatia.bl.applicationaccess.SysUserProfile;
import obvatia.bl.session.ServerSessionMgr;

import java.time.Duration;
import java.time.LocalDateTime;

import org.aopalliance.intercept.MethodInterceptor;
import org.aopalliance.intercept.MethodInvocation;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.stereotype.Component;

@Component
public class AbsExecutionTimeLoggerAdvice implements MethodInterceptor {
	private static final Logger log = LogManager.getLogger();

	private static final String MESSAGE_FORMAT = "Method %s in class %s, invoked by user %s, took %d milliseconds.";

	@Override
	public Object invoke(MethodInvocation invocation) throws Throwable {
		var startTime = LocalDateTime.now();

		// If proceed throws, the exception propagates at once and nothing is logged for that call.
		var returnValue = invocation.proceed();

		var endTime = LocalDateTime.now();

		var executionTime = Duration.between(startTime, endTime);


		SysUserProfile currentSystemUser = null;

		if (!ServerSessionMgr.isCurrentSessionEmpty()) {
			currentSystemUser = ServerSessionMgr.getCurrentSession() != null
					? ServerSessionMgr.getCurrentSession().getSysUserProfile() : null;
		}

		var message = String.format(MESSAGE_FORMAT, invocation.getMethod()
				.getName(), invocation.getThis().getClass().getName(), currentSystemUser != null ? currentSystemUser.getName() : "",
				executionTime.toMillis());
		log.debug(message);

		return returnValue;
	}
}
