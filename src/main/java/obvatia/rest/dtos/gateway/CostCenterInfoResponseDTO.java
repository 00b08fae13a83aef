/*
 * Carries cost center details split into main, general and contact sections, each a separate
 * object added to the common GatewayResponseDTO data. A section that is never set stays null, so
 * readers should check each one before use.
 */
package obvatia.rest.dtos.gateway;

/**
 * POJO to hold response data with cost center info.
 *
 */
public class CostCenterInfoResponseDTO extends GatewayResponseDTO {
    private CostCenterMainInfo mainInfo;
    private CostCenterGeneralInfo generalInfo;
    private CostCenterContactInfo contactInfo;

    public CostCenterMainInfo getMainInfo() {
        return mainInfo;
    }

    public void setMainInfo(CostCenterMainInfo mainInfo) {
        this.mainInfo = mainInfo;
    }

    public CostCenterGeneralInfo getGeneralInfo() {
        return generalInfo;
    }

    public void setGeneralInfo(CostCenterGeneralInfo generalInfo) {
        this.generalInfo = generalInfo;
    }

    public CostCenterContactInfo getContactInfo() {
        return contactInfo;
    }

    public void setContactInfo(CostCenterContactInfo contactInfo) {
        this.contactInfo = contactInfo;
    }
}
