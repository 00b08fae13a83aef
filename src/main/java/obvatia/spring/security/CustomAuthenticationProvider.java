/*
 * AuthenticationProvider for username and password tokens. It verifies the password with
 * AuthenticationMgr, loads the user's profile, and accepts only when SecurityUtils finds the
 * profile active and not locked out. On success it returns a new token. A failed check or any
 * exception gives null.
 */
package obvatia.spring.security;

import obvatia.bl.applicationaccess.SysUserProfile;
import obvatia.bl.session.AuthenticationMgr;

import org.springframework.security.authentication.AuthenticationProvider;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.Authentication;
import org.springframework.stereotype.Component;

@Component
public class CustomAuthenticationProvider implements AuthenticationProvider {

    private AuthenticationMgr authenticationMgr;

    @Override
    public Authentication authenticate(final Authentication authentication) {

        final String name = authentication.getName();
        final String password = authentication.getCredentials().toString();

        try {
            authenticationMgr.checkUserPassCombination(name, password);

            final SysUserProfile sysUser =
                    authenticationMgr.getSysUserDetailsForAuthentication(name);

            final boolean isSysUserValid = SecurityUtils.validateSysUserProfile(sysUser, name);

            // The returned token holds the name and the raw password from the request.
            return isSysUserValid
                    ? new UsernamePasswordAuthenticationToken(name, password) : null;
        } catch (Exception e) {
            // Any exception, including a rejected password, becomes null, which tells Spring this
            // provider reached no decision.
            return null;
        }
    }

    @Override
    public boolean supports(final Class<?> authentication) {
        // Exact class equality, so subclasses of UsernamePasswordAuthenticationToken are not
        // accepted.
        return authentication.equals(UsernamePasswordAuthenticationToken.class);
    }

}
