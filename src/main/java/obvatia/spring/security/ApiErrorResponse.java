package obvatia.spring.security;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.Serializable;

/**
 * JSON error body written straight to the response by the security layer, before any controller
 * or controller advice is reached: HTTP status code, its reason phrase, the message and the URL
 * that was called.
 */
public class ApiErrorResponse implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * One mapper serves every response. ObjectMapper may be shared between threads once
     * configured, and this one is never reconfigured.
     */
    private static final ObjectMapper OBJECT_MAPPER = new ObjectMapper();

    private int errorStatus;

    private String errorType;

    private String errorMessage;

    private String path;

    public int getErrorStatus() {
        return errorStatus;
    }

    public void setErrorStatus(int errorStatus) {
        this.errorStatus = errorStatus;
    }

    public String getErrorType() {
        return errorType;
    }

    public void setErrorType(String errorType) {
        this.errorType = errorType;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /**
     * Jackson writes the bean through its getters, so the keys are errorStatus, errorType,
     * errorMessage and path. Renaming a getter renames the key clients read.
     */
    public String toJson() throws JsonProcessingException {
        return OBJECT_MAPPER.writeValueAsString(this);
    }
}
