/*
 * Spring AOP aspect around every method executed in a bean whose class is annotated
 * @RestController, which lets the call through only while ServerMgr reports STATE_STARTED and
 * answers HTTP 503 otherwise. Its highest-precedence order makes it the outermost of the ordered
 * advice, so it is applied before aspects such as the timestamp and packing note checks, which
 * carry no @Order.
 */
package obvatia.rest;

import obvatia.bl.ServerMgr;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.aspectj.lang.reflect.MethodSignature;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.core.Ordered;
import org.springframework.core.annotation.Order;
import org.springframework.stereotype.Component;
import org.springframework.web.server.ResponseStatusException;

@Aspect
@Component
@Order(Ordered.HIGHEST_PRECEDENCE)
public class AbsRestServiceInvocationCheckerAspect {

    private static final Logger log = LogManager.getLogger();

    private ServerMgr serverMgr;

    @Pointcut("within(@org.springframework.web.bind.annotation.RestController *) && execution(* *(..))")
    public void methodWithAbsRestServiceInvocationCheckerAnnotation() {
    }

    @Around("methodWithAbsRestServiceInvocationCheckerAnnotation()")
    public Object adviceAroundInvocationChecker(ProceedingJoinPoint proceedingJoinPoint) throws Throwable {
        log.info("Advice AbsRestServiceInvocationChecker invoked around method "
                + proceedingJoinPoint.getTarget().getClass().getName() + "." + proceedingJoinPoint.getSignature().getName()
                + " -> serverState: " + getServerState(serverMgr.getServerState()));
        // 0 is the started state
        if (serverMgr.getServerState() == ServerMgr.STATE_STARTED) {
            return proceedingJoinPoint.proceed();
        } else {
            // The declared return type of the intercepted method decides how the 503 is delivered.
            Class<?> returnType = ((MethodSignature) proceedingJoinPoint.getSignature()).getReturnType();
            // True when the declared type is ResponseEntity or one of its supertypes such as
            // Object; for example a method returning List<BundleProductDTO> does not match and
            // falls through to the exception below.
            if (returnType.isAssignableFrom(ResponseEntity.class)) {
                return new ResponseEntity<>("Server is not started yet", HttpStatus.SERVICE_UNAVAILABLE);
            }
            // Spring turns this exception into a 503 response for methods whose return type cannot
            // carry a ResponseEntity.
            throw new ResponseStatusException(HttpStatus.SERVICE_UNAVAILABLE, "Server is not started yet");
        }
    }

    /**
     * Maps a server state code to a readable text.
     *
     * @param serverState the server state code
     * @return the text of the state, or null for an unknown code
     */
    private String getServerState(int serverState) {
        // Used only for the log line; a code outside -1 to 6 yields null, which string
        // concatenation prints as "null".
        switch (serverState) {
            case -1:
                return "Unknown";
            case 0:
                return "Started";
            case 1:
                return "Closing";
            case 2:
                return "Stopped";
            case 3:
                return "Initializing";
            case 4:
                return "Connecting";
            case 5:
                return "Not Connected";
            case 6:
                return "Connected";
            default:
                return null;
        }
    }

}
