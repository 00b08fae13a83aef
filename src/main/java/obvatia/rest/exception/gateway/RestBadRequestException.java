package obvatia.rest.exception.gateway;

import org.springframework.http.HttpStatus;

/**
 * For throwing exceptions which results in returning a HTTP error code 400 <br/>
 * for bad request.<br/>
 * This exceptions already provides the HTTP error code to be sent when used.
 */
public class RestBadRequestException extends RestWebServicesException {
    /**
     * Always answers 400; the message comes from the error code.
     */
    public RestBadRequestException(String errorCode) {
        super(errorCode, HttpStatus.BAD_REQUEST);
    }
}
