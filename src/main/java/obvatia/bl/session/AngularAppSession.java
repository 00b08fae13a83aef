/*
 * A Session subclass that also carries either an AngularSessionInfoDTO or a uuid string, depending
 * on which constructor built it.
 */
package obvatia.bl.session;

import obvatia.bl.applicationaccess.SysUserProfile;
import obvatia.dto.AngularSessionInfoDTO;

public class AngularAppSession extends Session {
    /**
     * Set only by the second constructor or the setter; null otherwise.
     */
    private AngularSessionInfoDTO webSessionDTO;
        /**
         * Set only by the third constructor or setUuid; null otherwise, since no constructor sets
         * both fields.
         */
        private String uuid;

    public AngularAppSession(long objectID, SysUserProfile sysUserProfile) {
        super(objectID, sysUserProfile);
    }

    public AngularAppSession(long objectID, SysUserProfile sysUserProfile, AngularSessionInfoDTO webSessionDTO) {
        super(objectID, sysUserProfile);
        this.webSessionDTO = webSessionDTO;
    }

    public AngularAppSession(long objectID, SysUserProfile sysUserProfile, String uuid) {
        super(objectID, sysUserProfile);
        this.uuid = uuid;
    }

    public AngularSessionInfoDTO getWebSessionDTO() {
        return webSessionDTO;
    }

    public void setWebSessionDTO(AngularSessionInfoDTO webSessionDTO) {
        this.webSessionDTO = webSessionDTO;
    }

        public String getUuid() {
                return uuid;
        }

        public void setUuid(String uuid) {
                this.uuid = uuid;
        }
}
