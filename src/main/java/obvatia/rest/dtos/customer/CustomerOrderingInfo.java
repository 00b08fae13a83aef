/*
 * Carries a customer's ordering settings: soil counting, linen return, how standard quantities are
 * defined and based, communication method, occupancy import, stockroom and forecasting flags. It
 * does no work itself. The int settings are bare codes with no range checks, and every primitive
 * defaults to false or 0 when it is not set.
 */
package obvatia.rest.dtos.customer;

import io.swagger.annotations.ApiModel;

import java.io.Serializable;

/**
 * Ordering - soil count, return linen, standard qty def.
 */

@ApiModel("OrderingInfo")
public class CustomerOrderingInfo implements Serializable {

    private boolean soilCount;

    /**
     * Return linen is an int code rather than a boolean, so it can hold more than two modes; 0 is
     * both the default and a possible value.
     */
    private int returnLinen;
    private int standardQuantityDefinition;

    /**
     * Like the definition above, the basis for standards is an unchecked int code.
     */
    private int standardsBasedOn;

    /**
     * The communication method is identified by a String code, unlike the int-coded options around
     * it.
     */
    private String communicationMethodCode;

    /**
     * The bean accessor isImportOccupancyHHT exposes this flag as the property
     * "importOccupancyHHT".
     */
    private boolean importOccupancyHHT;

    /**
     * This is an int, not a boolean, despite reading like a yes or no option; any int value is
     * accepted.
     */
    private int customerRelated;

    private String orderingStockroomCode;

    /**
     * Like the other booleans here, this flag defaults to false when the caller never sets it.
     */
    private boolean inscanBasedForecast;

    public boolean isSoilCount() {
        return soilCount;
    }

    public void setSoilCount(boolean soilCount) {
        this.soilCount = soilCount;
    }

    public int getReturnLinen() {
        return returnLinen;
    }

    public void setReturnLinen(int returnLinen) {
        this.returnLinen = returnLinen;
    }

    public int getStandardQuantityDefinition() {
        return standardQuantityDefinition;
    }

    public void setStandardQuantityDefinition(int standardQuantityDefinition) {
        this.standardQuantityDefinition = standardQuantityDefinition;
    }

    public int getStandardsBasedOn() {
        return standardsBasedOn;
    }

    public void setStandardsBasedOn(int standardsBasedOn) {
        this.standardsBasedOn = standardsBasedOn;
    }

    public String getCommunicationMethodCode() {
        return communicationMethodCode;
    }

    public void setCommunicationMethodCode(String communicationMethodCode) {
        this.communicationMethodCode = communicationMethodCode;
    }

    public boolean isImportOccupancyHHT() {
        return importOccupancyHHT;
    }

    public void setImportOccupancyHHT(boolean importOccupancyHHT) {
        this.importOccupancyHHT = importOccupancyHHT;
    }

    public int getCustomerRelated() {
        return customerRelated;
    }

    public void setCustomerRelated(int customerRelated) {
        this.customerRelated = customerRelated;
    }

    public String getOrderingStockroomCode() {
        return orderingStockroomCode;
    }

    public void setOrderingStockroomCode(String orderingStockroomCode) {
        this.orderingStockroomCode = orderingStockroomCode;
    }

    public boolean isInscanBasedForecast() {
        return inscanBasedForecast;
    }

    public void setInscanBasedForecast(boolean inscanBasedForecast) {
        this.inscanBasedForecast = inscanBasedForecast;
    }
}
