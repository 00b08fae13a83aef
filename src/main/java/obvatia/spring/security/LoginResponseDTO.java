/*
 * Login response body. The auth token is fixed at construction, while the system user starts null
 * and is filled in later through setSystemUser.
 */
package obvatia.spring.security;

import obvatia.rest.entities.SystemUserResource;

import java.io.Serializable;

public class LoginResponseDTO implements Serializable {

    private final String authToken;

    private SystemUserResource systemUser;

    public LoginResponseDTO(String authToken) {
        this.authToken = authToken;
    }

    public String getAuthToken() {
        return authToken;
    }

    public SystemUserResource getSystemUser() {
        return systemUser;
    }

    public void setSystemUser(SystemUserResource systemUser) {
        this.systemUser = systemUser;
    }

}
