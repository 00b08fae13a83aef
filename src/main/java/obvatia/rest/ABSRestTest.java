package obvatia.rest;

import obvatia.bl.session.AppServerConfig;
import obvatia.server.DatabaseSettingsCache;

import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

/**
 * Monitoring endpoints that report on the REST layer, the app server host and the database
 * settings.
 */
@RestController
@RequestMapping(value = "/monitoring")
public class ABSRestTest {

    private DatabaseSettingsCache databaseSettingsCache;

    private AppServerConfig appServerConfig;

    /**
     * Use this method to do a simple ping test to the rest web application of the server
     */
    @GetMapping(path = "/webServerStatus")
    public @ResponseBody
    ResponseEntity<String> testRest() {
        return new ResponseEntity<>("Server's exposed rest is working!", HttpStatus.OK);
    }

    /**
     * This method will return the hostname of the server, as kept on the appServerConfig object.
     */
    @GetMapping(path = "/serverStatus")
    public @ResponseBody
    ResponseEntity<String> testServer() {
        // Throws if appServerConfig was never injected, since this class does no null check.
        String hostName = appServerConfig.getHostName();
        return new ResponseEntity<>("AppServer hostname is: " + hostName, HttpStatus.OK);
    }

    /**
     * This method will return the database code of the current schema, as kept by the
     * databaseSettingsCache object.
     */
    @GetMapping(path = "/dbConnectionStatus")
    public @ResponseBody
    ResponseEntity<String> testDatabase() {
        // The reply labels the company short name as the database code.
        String databasecode = databaseSettingsCache.getCompanyShortName();
        return new ResponseEntity<>("Database code is: " + databasecode, HttpStatus.OK);
    }

}
