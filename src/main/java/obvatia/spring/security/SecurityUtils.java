/*
 * Static check of whether a user profile may log in. A missing profile, an inactive one and a
 * locked-out one each log an error and yield false, tested in that order.
 */
package obvatia.spring.security;

import obvatia.bl.applicationaccess.SysUserProfile;
import obvatia.exceptions.ServerArchipelException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class SecurityUtils {

    private static final Logger log = LogManager.getLogger();

    private SecurityUtils() {
        // no instance allowed, just static calls
    }

    public static boolean validateSysUserProfile(SysUserProfile sysUser, String userName)
            throws ServerArchipelException {
        if (sysUser == null) {
            log.error(userName + " cannot login because it does not exist");
            return false;
        }

        // By this point sysUser is non-null, so getName is used in the log messages instead of the
        // requested name.
        if (!sysUser.isActive()) {
            log.error(sysUser.getName() + " cannot login because is inactive");
            return false;
        }

        if (sysUser.isLockedOut()) {
            log.error(sysUser.getName() + " cannot login because is locked out");
            return false;
        }
        return true;
    }

}
