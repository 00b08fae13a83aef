/*
 * Carries the username and password of a login request as a plain serializable bean; values are
 * stored as given, with no trimming or check for null or empty.
 */
package obvatia.spring.security;

import java.io.Serializable;

/**
 * Body of POST /authentication/authenticate: the system user's name and password.
 */
public class AuthenticationRequest implements Serializable {

    private static final long serialVersionUID = 1L;

    private String username;

    private String password;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
