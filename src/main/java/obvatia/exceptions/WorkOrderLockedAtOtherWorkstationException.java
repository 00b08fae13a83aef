/*
 * Server exception subtype that passes its message to ServerArchipelException.
 */
package obvatia.exceptions;

public class WorkOrderLockedAtOtherWorkstationException extends ServerArchipelException {

    public WorkOrderLockedAtOtherWorkstationException(String message) {
        super(message);
    }
}
