/*
 * Extends Session with two fields for a mobile connection: a MobileDevice and a uuid string. Each
 * of the three constructors passes the object ID and user profile to Session and sets at most one
 * of these fields, leaving the other null; the setters can fill either one later.
 */
package obvatia.bl.session;

import obvatia.bl.applicationaccess.SysUserProfile;
import obvatia.bl.garment.MobileDevice;

public class MobileUserSession extends Session {

    private MobileDevice mobileDevice;
    private String uuid;

    public MobileUserSession(long objectID, SysUserProfile sysUserProfile) {
        super(objectID, sysUserProfile);
    }

    public MobileUserSession(long objectID, SysUserProfile sysUserProfile, MobileDevice mobileDevice) {
        super(objectID, sysUserProfile);
        this.mobileDevice = mobileDevice;
    }

    public MobileUserSession(long objectID, SysUserProfile sysUserProfile, String uuid) {
        super(objectID, sysUserProfile);
        this.uuid = uuid;
    }

    public MobileDevice getMobileDevice() {
        return mobileDevice;
    }

    public void setMobileDevice(MobileDevice mobileDevice) {
        this.mobileDevice = mobileDevice;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
