/*
 * Carries department details in three sections, main, general and delivery info, on top of the
 * common GatewayResponseDTO data. Each section is a separate serializable holder that stays null
 * until set, so a reader must check for null before use.
 */
package obvatia.rest.dtos.gateway;

/**
 * POJO to hold response data of a department info request.
 *
 */
public class DepartmentInfoResponseDTO extends GatewayResponseDTO {

    private DepartmentMainInfo mainInfo;
    private DepartmentGeneralInfo generalInfo;
    private DepartmentDeliveryInfo deliveryInfo;

    public DepartmentMainInfo getMainInfo() {
        return mainInfo;
    }

    public void setMainInfo(DepartmentMainInfo mainInfo) {
        this.mainInfo = mainInfo;
    }

    public DepartmentGeneralInfo getGeneralInfo() {
        return generalInfo;
    }

    public void setGeneralInfo(DepartmentGeneralInfo generalInfo) {
        this.generalInfo = generalInfo;
    }

    public DepartmentDeliveryInfo getDeliveryInfo() {
        return deliveryInfo;
    }

    public void setDeliveryInfo(DepartmentDeliveryInfo deliveryInfo) {
        this.deliveryInfo = deliveryInfo;
    }
}
