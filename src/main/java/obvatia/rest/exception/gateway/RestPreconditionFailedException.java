package obvatia.rest.exception.gateway;

import org.springframework.http.HttpStatus;

/**
 * For throwing exceptions which results in returning a HTTP error code 412 <br/>
 * for precondition failed.<br/>
 * This exceptions already provides the HTTP error code to be sent when used.
 */
public class RestPreconditionFailedException extends RestWebServicesException {
    /**
     * Always answers 412; the message carries no placeholders.
     */
    public RestPreconditionFailedException(String errorCode) {
        super(errorCode, HttpStatus.PRECONDITION_FAILED);
    }

    /**
     * The variables fill the placeholders in the message looked up for errorCode.
     */
    public RestPreconditionFailedException(String errorCode, String... erroMessageVariables) {
        super(errorCode, HttpStatus.PRECONDITION_FAILED, erroMessageVariables);
    }

}
