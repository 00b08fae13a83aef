package obvatia.rest.exception.gateway;

import org.springframework.http.HttpStatus;

/**
 * For throwing exceptions which results in returning a HTTP error code 409 <br/>
 * for conflict.<br/>
 * This exceptions already provides the HTTP error code to be sent when used.
 */
public class RestConflictException extends RestWebServicesException {
    
    /**
     * Always answers 409; the message comes from the error code.
     */
    public RestConflictException(String errorCode) {
        super(errorCode, HttpStatus.CONFLICT);
    }
}
