/*
 * Spring MVC interceptor that requires an X-Abs-Session header on each handled request and turns
 * it into a session. The header is parsed into a RestSessionDTO, a Session is created from it
 * through restAppServerCache, and the session is pushed onto the list held by ServerSessionMgr's
 * current session object. afterCompletion removes that object, pairing every accepted preHandle
 * with cleanup. A missing or empty header rejects the request before the handler runs.
 */
package obvatia.spring.interceptor;

import obvatia.bl.session.RestAppServerCache;
import obvatia.bl.session.RestSessionDTO;
import obvatia.bl.session.ServerSessionMgr;
import obvatia.bl.session.Session;
import obvatia.rest.exception.gateway.RestUnauthorizedException;
import obvatia.spring.security.ApiErrorResponse;
import obvatia.util.Holder;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.Base64;
import java.util.LinkedList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Component;
import org.springframework.web.servlet.HandlerInterceptor;

@Component
public class SessionHeaderInterceptor implements HandlerInterceptor {

    private RestAppServerCache restAppServerCache;

    public static final String ABS_SESSION_HEADER = "X-Abs-Session";
    public static final String MISSING_SESSION_HEADER = "ABS Session Header is missing!";
    public static final String APPLICATION_JSON = "application/json";
    public static final String UTF8 = "UTF-8";

    @Override
    public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler)
            throws Exception {

        String sessionValue = request.getHeader(ABS_SESSION_HEADER);

        // Null and empty are treated alike. The exception carries code "ABS011" instead of a
        // response body being written.
        if (sessionValue == null || "".equals(sessionValue)) {
            throw new RestUnauthorizedException("ABS011");
        } else {
            // A fresh ObjectMapper is made on each request.
            ObjectMapper objectMapper = new ObjectMapper();

            RestSessionDTO restSessionDTO;

            // the header is either Base64-encoded JSON or plain JSON
            try {
                // Base64 decoding throws on characters outside the alphabet, and a decoded value
                // that is not valid JSON also fails. Either way the catch retries the raw text.
                // For example, a header starting with "{" is not Base64, so it is parsed as plain
                // JSON. If both attempts fail, the second exception leaves preHandle.
                byte[] byteArray = Base64.getDecoder().decode(sessionValue);
                restSessionDTO = objectMapper.readValue(byteArray, RestSessionDTO.class);
            } catch (Exception e) {
                restSessionDTO = objectMapper.readValue(sessionValue, RestSessionDTO.class);
            }

            createSession(restSessionDTO);

            return true;
        }

    }

    private void createSession(RestSessionDTO restSessionDTO) {
        // push adds to the front of the LinkedList, so the newest session comes first.
        Session session = restAppServerCache.createSession(restSessionDTO);

        ((LinkedList<Holder<Session>>) ServerSessionMgr.getCurrentSessionObject().get()).push(new Holder<>(session));

    }

    @SuppressWarnings("unused")
    private void addErrorToResponse(HttpServletRequest request, HttpServletResponse response) throws IOException {
        ApiErrorResponse errorResponse = new ApiErrorResponse();

        errorResponse.setErrorStatus(HttpStatus.BAD_REQUEST.value());
        errorResponse.setErrorType(HttpStatus.BAD_REQUEST.getReasonPhrase());
        errorResponse.setErrorMessage(MISSING_SESSION_HEADER);
        errorResponse.setPath(request.getRequestURL().toString());

        response.setContentType(APPLICATION_JSON);
        response.setCharacterEncoding(UTF8);
        response.getWriter().write(errorResponse.toJson());

    }

    @Override
    public void afterCompletion(HttpServletRequest request, HttpServletResponse response, Object handler, Exception ex)
            throws Exception {

        // Spring calls this only when preHandle returned true, including when the handler threw,
        // so the current session object is cleared after every request that reached the handler.
        ServerSessionMgr.getCurrentSessionObject().remove();

    }

}
