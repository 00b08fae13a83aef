/*
 * Optimistic locking check run before controller methods annotated @CheckPOTimestamp. It takes the
 * @RequestBody argument as a PersistentResource, reads the stored update info for that object type
 * and ID, and compares the stored timestamp with the one the client sent. A mismatch throws
 * RecordChangedException with a localized message naming the system user who last changed the
 * record and when; any other failure during the check is only logged at debug level and the method
 * runs anyway.
 */
package obvatia.rest.controllers;

import obvatia.bl.POUpdateInfo;
import obvatia.bl.PersistentObject;
import obvatia.bl.session.RestAppServerCache;
import obvatia.dal.PersistenceDelegate;
import obvatia.exceptions.RecordChangedException;
import obvatia.rest.entities.PersistentResource;
import obvatia.util.ABSResourceBundle;

import java.lang.reflect.Method;
import java.lang.reflect.Parameter;
import java.lang.reflect.ParameterizedType;
import java.text.MessageFormat;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.reflect.MethodSignature;
import org.springframework.stereotype.Component;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * An aspect to handle the checking of timestamp when updating a PersistentObject that already exists in db.
 *
 */
@Aspect
@Component
public class CheckPOTimestampAspect {

    /**
     * Used only to turn the last editor's system user ID into a display name for the error
     * message.
     */
    private RestAppServerCache restAppServerCache;
    protected final Logger logger = LogManager.getLogger();

    @SuppressWarnings("unchecked")
    @Around("@annotation(CheckPOTimestamp)")
    public Object checkTimestamp(ProceedingJoinPoint joinPoint) throws Throwable {
        try {
            PersistentResource<PersistentObject> persistentResource = getPersistentResourceArgumentDecoratedWithRequestBody(joinPoint);
            if (persistentResource == null) {
                logger.debug("Could not find any argument of type PersistentResource decorated with the @RequestBody annotation in method " + joinPoint.getSignature());
            } else {
                // Reads the type argument of the resource class's generic superclass; for example
                // a class declared as FooResource extends PersistentResource<Foo> yields Foo,
                // whose simple name "Foo" is the key for the update info lookup. A resource class
                // not declared that way fails the cast and the broad catch skips the check.
                Class<PersistentObject> persistentObjectClass = (Class<PersistentObject>) ((ParameterizedType) persistentResource.getClass().getGenericSuperclass()).getActualTypeArguments()[0];
                POUpdateInfo poUpdateInfo = PersistenceDelegate.getPOUpdateInfo(persistentObjectClass.getSimpleName(), persistentResource.getId());
                // Any difference between the stored timestamp and the client's copy means the
                // record was saved by someone else after the client loaded it.
                if (!poUpdateInfo.getTimestamp().equals(persistentResource.getTimestamp())) {
                    ABSResourceBundle res = ABSResourceBundle.getBundle("ServerMessages_Res");
                    throw new RecordChangedException(poUpdateInfo,
                            MessageFormat.format(res.getString("msgRecordChanged"), restAppServerCache.getSysUserProfile(poUpdateInfo.getSystemUserID()).getName(), poUpdateInfo.getTimestamp()));
                }
            }
        } catch (RecordChangedException rce) {
            // Caught first and rethrown so the general Exception handler below cannot swallow the
            // conflict; the order of these catch clauses matters.
            throw rce;
        } catch (Exception ex) {
            logger.debug("An exception has occurred while trying to check the timestamp of " + joinPoint + ": " + ex);
        }
        // Outside the try, so exceptions thrown by the controller method itself pass through
        // unlogged and unchanged.
        return joinPoint.proceed();
    }

    @SuppressWarnings("unchecked")
    public PersistentResource<PersistentObject> getPersistentResourceArgumentDecoratedWithRequestBody(ProceedingJoinPoint joinPoint) {
        MethodSignature methodSignature = (MethodSignature) joinPoint.getSignature();
        Method method = methodSignature.getMethod();
        Parameter[] parameterList = method.getParameters();
        // search for an argument decorated with @RequestBody
        int argumentIndex = 0;
        for (Parameter parameter : parameterList) {
            if (parameter.isAnnotationPresent(RequestBody.class) && parameter.getClass().getSuperclass().isAssignableFrom(PersistentResource.class)) {
                return (PersistentResource<PersistentObject>) joinPoint.getArgs()[argumentIndex];
            }
            // Kept in step with the loop so it indexes the same position in getArgs() as the
            // current parameter.
            argumentIndex++;
        }
        return null;
    }

}
