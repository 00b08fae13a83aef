package obvatia.rest.exception.gateway;

import obvatia.bl.webservice.errors.ErrorMessages;

import org.springframework.http.HttpStatus;

/**
 * Exception that must always throws to REST services Web Application, in the other hand should be thrown every time you want to use HTTP error codes.<br/>
 * <b>When send an exception always must set Response HTTP Status Error Code.</b>
 * 
 */
@SuppressWarnings("serial")
public class RestWebServicesException extends Exception {

    /**
     * Key looked up in ErrorMessages; the Exception message itself is never set.
     */
    private final String errorCode;
    private final HttpStatus httpStatus ;
    /**
     * Null when built without variables; getErrorMessage then returns the message with its placeholders empty.
     */
    private String[] errorMessageVariables;
    /**
	 * Constructor for subclasses, without message variables
	 */
    protected RestWebServicesException(String errorCode, HttpStatus httpStatus){
        super();
        this.errorCode = errorCode;
        this.httpStatus = httpStatus;
    }
    
    
    public RestWebServicesException(String errorCode, HttpStatus httpStatus, String... errorMessageVariables){
    	this(errorCode, httpStatus);
    	this.errorMessageVariables = errorMessageVariables;
    }
    
    public String getErrorCode() {
        return errorCode;
    }
    
    public HttpStatus getHttpStatus() {
    	return httpStatus;
    }
    
    /**
     * Formats only when variables exist, e.g. "Code %s invalid" with "X1" gives "Code X1 invalid".
     */
    public String getErrorMessage(){
    	if(errorMessageVariables != null && errorMessageVariables.length > 0){
    		return ErrorMessages.getInstance().getMessage(errorCode, (Object[]) errorMessageVariables);
    	}
    	return ErrorMessages.getInstance().getMessage(errorCode);
    }
}
