/*
 * Guard run before controller methods annotated @CheckPackingNotePermissionToUpdate. It finds the
 * packing note ID among the call's arguments, then refuses the call with a ServerArchipelException
 * if the ID is not positive, if the note's status is the one looked up for PN code "30" or "40",
 * or if the note is marked as in process at a workstation other than the current session's. Every
 * failure is logged at debug level and rethrown, so the controller method runs only when all three
 * checks pass.
 */
package obvatia.rest.controllers;

import obvatia.bl.HelperService;
import obvatia.bl.POCodeDescription;
import obvatia.bl.session.AppServerCache;
import obvatia.bl.session.ServerSessionMgr;
import obvatia.dal.applicationaccess.IPDWorkstation;
import obvatia.dal.delivery.IPDPackingNote;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.ABSResourceBundle;

import java.lang.reflect.Parameter;
import java.util.Locale;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.reflect.MethodSignature;
import org.springframework.stereotype.Component;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

//  Aspect to check if the packing delivery could be updated
@Aspect
@Component
public class CheckPackingNotePermissionToUpdateAspect {

    protected final Logger logger = LogManager.getLogger();

    private IPDPackingNote pdPackingNote;

    private IPDWorkstation pdWorkstation;

    private AppServerCache appServerCache;

    private static final String PACKING_NOTE_ID = "packingNoteID";

    @Around("@annotation(CheckPackingNotePermissionToUpdate)")
    public Object checkPackingNotePermissionToUpdate(ProceedingJoinPoint joinPoint) throws Throwable {
        try {
            ABSResourceBundle res = ABSResourceBundle.getBundle("ServerMessages_Res");
            // get packing note ID
            long packingNoteID = getPackingNoteIdFromMethodRequestParam(joinPoint);
            // Catches the -1 returned when no matching parameter exists, as well as zero or
            // negative IDs sent by the client.
            if (packingNoteID <= 0L) {
                throw new ServerArchipelException((res.getString("msgInvalidPN")));
            }
            // packing note already processed or canceled
            long packingNoteStatus = pdPackingNote.getPackingNoteStatus(packingNoteID);
            // Both status IDs are looked up from the cache on each call, with the JVM default
            // locale.
            long pnStatusCompletedID = appServerCache.getStatusID("PN", "30", Locale.getDefault());
            long pnStatusCanceledID = appServerCache.getStatusID("PN", "40", Locale.getDefault());
            if (packingNoteStatus == pnStatusCompletedID || packingNoteStatus == pnStatusCanceledID) {
                throw new ServerArchipelException(res.getString("msgPackingNoteProcessedCancelled"));
            }
            // Reads the note's INPROCESSATWORKSTATION_ID column, keyed by PACKINGNOTE_ID.
            long inProcessAtWorkstationID = HelperService.getIDByCode("PACKINGNOTE", "PACKINGNOTE_ID",
                    "INPROCESSATWORKSTATION_ID", packingNoteID);
            // Values of zero or less skip the check. For example, a note in process at workstation
            // 12 blocks a session at workstation 7 but passes for a session at workstation 12.
            if ((inProcessAtWorkstationID > 0)
                    && (inProcessAtWorkstationID != ServerSessionMgr.getCurrentSession().getWorkstationID())) {
                POCodeDescription processingWorkstation = pdWorkstation
                        .getWorkstationCodeAndDescription(inProcessAtWorkstationID);
                String errorMessage = res.getString("Error") + " " + res.getString("msgPackingDeliveryNote") + " "
                        + res.getString("msgIsProcessedByWorkstation") + " " + processingWorkstation.getCode() + " "
                        + processingWorkstation.getDescription();
                throw new ServerArchipelException(errorMessage);
            }
        } catch (Exception ex) {
            logger.debug("An exception has occurred while trying to check if the packing note is allowed to be updated! " + joinPoint + ": " + ex);
            // Rethrown after logging so the caller gets the refusal, and proceed below is never
            // reached.
            throw ex;
        }
        // Outside the try, so exceptions from the controller method itself are neither logged nor
        // wrapped here.
        return joinPoint.proceed();
    }

    public long getPackingNoteIdFromMethodRequestParam(ProceedingJoinPoint joinPoint) {
        MethodSignature methodSignature = (MethodSignature) joinPoint.getSignature();
        Parameter[] parameters = methodSignature.getMethod().getParameters();
        int index = 0;
        for (Parameter parameter : parameters) {
            // The type name must be exactly "long", so a boxed Long parameter is never matched.
            if ("long".equals(parameter.getAnnotatedType().getType().getTypeName()) && !parameter.isAnnotationPresent(RequestBody.class)) {
                // The PathVariable or RequestParam annotation is looked up by type, among any others.
                PathVariable pathVariable = parameter.getAnnotation(PathVariable.class);
                RequestParam requestParam = parameter.getAnnotation(RequestParam.class);
                // Only the annotation's name attribute, as read by reflection, is compared, not
                // the Java parameter name, so the annotation must spell out name = packingNoteID
                // in any case.
                if ((pathVariable != null && pathVariable.name().equalsIgnoreCase(PACKING_NOTE_ID))
                        || (requestParam != null && requestParam.name().equalsIgnoreCase(PACKING_NOTE_ID))) {
                    // getArgs() holds the primitive as a boxed Long, hence the cast before
                    // unboxing.
                    return (Long) joinPoint.getArgs()[index];
                }
            }
            index++;
        }
        return -1L;
    }
}
