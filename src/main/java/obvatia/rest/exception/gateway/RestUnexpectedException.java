package obvatia.rest.exception.gateway;

import org.springframework.http.HttpStatus;

/**
 * For throwing exceptions which results in returning a HTTP error code 500 <br/>
 * for internal server error.<br/>
 * This exceptions already provides the HTTP error code to be sent when used.
 */
public class RestUnexpectedException extends RestWebServicesException {

    /**
     * Always answers 500; also used as the generic GE001 fallback.
     */
    public RestUnexpectedException(String errorCode) {
        super(errorCode, HttpStatus.INTERNAL_SERVER_ERROR);
    }
}
