package obvatia.rest.exception.gateway;

import org.springframework.http.HttpStatus;

/**
 * For throwing exceptions which results in returning a HTTP error code 401 <br/>
 * for unauthorized.<br/>
 * This exceptions already provides the HTTP error code to be sent when used.
 */
public class RestUnauthorizedException extends RestWebServicesException {

    /**
     * Always answers 401; the message comes from the error code.
     */
    public RestUnauthorizedException(String errorCode) {
        super(errorCode, HttpStatus.UNAUTHORIZED);
    }
}
