/*
 * Spring advisor that pairs the execution-time pointcut with the timing interceptor. Both are
 * field-injected and only attached in the post-construct hook, because by then injection has
 * finished and neither field is null.
 */
package obvatia.bl;

import javax.annotation.PostConstruct;

import org.springframework.aop.support.DefaultPointcutAdvisor;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class AbsExecutionTimeLoggerAdvisor extends DefaultPointcutAdvisor {
	@Autowired
	private transient AbsExecutionTimeLoggerPointcut absExecutionTimeLoggerPointcut;
	@Autowired
	private transient AbsExecutionTimeLoggerAdvice absExecutionTimeLoggerAdvice;

	@PostConstruct
	public void postConstruct() {
		setPointcut(absExecutionTimeLoggerPointcut);
		setAdvice(absExecutionTimeLoggerAdvice);
	}
}
