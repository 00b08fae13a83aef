package obvatia.spring.interceptor;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Configuration;
import org.springframework.web.servlet.config.annotation.InterceptorRegistry;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

/**
 * Puts SessionHeaderInterceptor before the REST controllers, so that each call runs in the session
 * its X-Abs-Session header describes. Left out: login, the monitoring pings, the three calls the
 * API gateway makes to set itself up (configuration, users, workstation of a code, which it needs
 * before it can build a session header), the API documentation and the error page.
 */
@Configuration
public class SessionHeaderInterceptorConfig implements WebMvcConfigurer {

    @Autowired
    private SessionHeaderInterceptor sessionHeaderInterceptor;

    @Override
    public void addInterceptors(InterceptorRegistry registry) {
        registry.addInterceptor(sessionHeaderInterceptor)
                .addPathPatterns("/**")
                .excludePathPatterns(
                        "/authentication/**",
                        "/monitoring/**",
                        "/gatewayConfiguration",
                        "/gatewayUsers",
                        "/gatewayWorkstation",
                        "/error",
                        "/v2/api-docs",
                        "/swagger-resources/**",
                        "/swagger-ui.html",
                        "/webjars/**");
    }
}
