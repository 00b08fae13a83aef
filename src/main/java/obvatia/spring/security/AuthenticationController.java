/*
 * Login endpoint at POST /authentication/authenticate. It checks the credentials through the
 * AuthenticationManager, generates a JWT for the username, and wraps it in a LoginResponseDTO.
 * That DTO goes to ApplicationAccessMgr inside a server session, and the endpoint returns whatever
 * getRestAppsLoginDetails returns, so no token is issued when authentication fails.
 */
package obvatia.spring.security;

import obvatia.bl.applicationaccess.ApplicationAccessMgr;
import obvatia.bl.session.ServerSessionMgr;
import obvatia.exceptions.ServerArchipelException;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.authentication.AuthenticationManager;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/authentication")
public class AuthenticationController {

    @Autowired
    private AuthenticationManager authenticationManager;

    @Autowired
    private JwtTokenUtil jwtTokenUtil;

    private ServerSessionMgr serverSessionMgr;

    @PostMapping(path = "/authenticate")
    public @ResponseBody LoginResponseDTO authenticate(
            @RequestBody AuthenticationRequest authenticationRequest) throws ServerArchipelException {
        // The result is discarded, because only the exception matters: an AuthenticationException
        // on bad credentials stops the method before a token is made.
        authenticationManager.authenticate(
                new UsernamePasswordAuthenticationToken(authenticationRequest.getUsername(),
                        authenticationRequest.getPassword()));
        final String authToken = jwtTokenUtil.generateToken(authenticationRequest.getUsername());
        LoginResponseDTO response = new LoginResponseDTO(authToken);

        // The server session passed to the lambda is cast to ApplicationAccessMgr, which receives
        // the username and the response already holding the token.
        return serverSessionMgr.callInServerSession(
                serverSession -> ((ApplicationAccessMgr) serverSession).getRestAppsLoginDetails(
                        authenticationRequest.getUsername(), response));
    }
}
