package obvatia.spring.security;

import java.io.IOException;
import java.util.Collections;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.security.authentication.AuthenticationManager;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.config.annotation.authentication.configuration.AuthenticationConfiguration;
import org.springframework.security.config.annotation.web.builders.HttpSecurity;
import org.springframework.security.config.http.SessionCreationPolicy;
import org.springframework.security.core.AuthenticationException;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.security.web.SecurityFilterChain;
import org.springframework.security.web.authentication.UsernamePasswordAuthenticationFilter;
import org.springframework.web.filter.OncePerRequestFilter;

/**
 * Protection of the REST API. Stateless, no CSRF: a client logs in with POST
 * /authentication/authenticate and sends the token it gets back in the Authorization header
 * ("Bearer " and the token) on every other call; /authentication and the /monitoring pings are
 * open, as are the API documentation and the error page. A call without a valid token gets 401
 * with an ApiErrorResponse body.
 */
@Configuration
public class WebSecurityConfig {

    /**
     * Matched ignoring case, so "bearer " works as well.
     */
    private static final String BEARER_PREFIX = "Bearer ";

    /**
     * Kept in step with the exclusions of SessionHeaderInterceptorConfig. A path open here but not
     * excluded there still passes the session header interceptor.
     */
    private static final String[] OPEN_PATHS = {
            "/authentication/**",
            "/monitoring/**",
            "/error",
            "/v2/api-docs",
            "/swagger-resources/**",
            "/swagger-ui.html",
            "/webjars/**"
    };

    /**
     * The manager AuthenticationController checks user and password with: the one Spring Security
     * builds from the authentication provider of the program, CustomAuthenticationProvider. A
     * refused login ends in ProviderNotFoundException, which RestResponseExceptionHandler answers
     * with 401.
     */
    @Bean
    public AuthenticationManager authenticationManager(AuthenticationConfiguration authenticationConfiguration) throws Exception {
        return authenticationConfiguration.getAuthenticationManager();
    }

    @Bean
    public SecurityFilterChain securityFilterChain(HttpSecurity http, JwtTokenUtil jwtTokenUtil) throws Exception {
        // No cookie or server session carries the login, because every call brings its own token.
        // STATELESS stops Spring Security from creating an HTTP session. Matchers are tried in
        // order, so the permitAll paths must come before anyRequest(). The JWT filter sits before
        // UsernamePasswordAuthenticationFilter so the context is filled before authorization runs.
        http.csrf().disable()
                .httpBasic().disable()
                .formLogin().disable()
                .logout().disable()
                .sessionManagement().sessionCreationPolicy(SessionCreationPolicy.STATELESS)
                .and()
                .exceptionHandling().authenticationEntryPoint(WebSecurityConfig::writeUnauthorized)
                .and()
                .authorizeHttpRequests()
                .antMatchers(OPEN_PATHS).permitAll()
                .anyRequest().authenticated()
                .and()
                .addFilterBefore(new JwtAuthenticationFilter(jwtTokenUtil), UsernamePasswordAuthenticationFilter.class);
        return http.build();
    }

    /**
     * Reached by every unauthenticated request to a protected path, including one with a bad or
     * expired token, since the filter passes those on.
     */
    private static void writeUnauthorized(HttpServletRequest request, HttpServletResponse response,
            AuthenticationException authException) throws IOException {
        ApiErrorResponse errorResponse = new ApiErrorResponse();
        errorResponse.setErrorStatus(HttpStatus.UNAUTHORIZED.value());
        errorResponse.setErrorType(HttpStatus.UNAUTHORIZED.getReasonPhrase());
        errorResponse.setErrorMessage("A valid token from /authentication/authenticate is required in the Authorization header");
        // getRequestURL gives scheme, host and path but not the query string.
        errorResponse.setPath(request.getRequestURL().toString());

        response.setStatus(HttpStatus.UNAUTHORIZED.value());
        response.setContentType("application/json");
        // Set before getWriter, so the writer encodes in UTF-8.
        response.setCharacterEncoding("UTF-8");
        response.getWriter().write(errorResponse.toJson());
    }

    /**
     * Authenticates the request as the user named in a valid token of the Authorization header;
     * the "Bearer " in front of the token may be left out. Other requests pass on unauthenticated.
     */
    static class JwtAuthenticationFilter extends OncePerRequestFilter {

        private final JwtTokenUtil jwtTokenUtil;

        JwtAuthenticationFilter(JwtTokenUtil jwtTokenUtil) {
            this.jwtTokenUtil = jwtTokenUtil;
        }

        @Override
        protected void doFilterInternal(HttpServletRequest request, HttpServletResponse response, FilterChain filterChain)
                throws ServletException, IOException {
            String header = request.getHeader(HttpHeaders.AUTHORIZATION);
            // An authentication already in the context is left alone, and a missing header skips
            // the token check.
            if (header != null && SecurityContextHolder.getContext().getAuthentication() == null) {
                String token = header.trim();
                // A header without the prefix is taken as the bare token. "bearer  abc" becomes
                // "abc" after the trim.
                if (token.regionMatches(true, 0, BEARER_PREFIX, 0, BEARER_PREFIX.length())) {
                    token = token.substring(BEARER_PREFIX.length()).trim();
                }
                String username = jwtTokenUtil.getUsernameFromValidToken(token);
                if (username != null) {
                    // No credentials and no authorities are set, because authenticated() only
                    // needs an authenticated principal, here the user name.
                    SecurityContextHolder.getContext().setAuthentication(
                            new UsernamePasswordAuthenticationToken(username, null, Collections.emptyList()));
                }
            }
            // The chain always continues. Refusing the call is left to authorization and
            // writeUnauthorized.
            filterChain.doFilter(request, response);
        }
    }
}
