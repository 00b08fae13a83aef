/*
 * Carries one customer delivery-day setting as a serializable bean that Swagger documents under
 * the model name DeliveryDaysInfo. Both constructors call fillDefaultValues, so a new object
 * starts with deliveryOn true and deliveryType "D". The other fields come from the four-argument
 * constructor or the setters, and no setter checks its value.
 */
package obvatia.rest.dtos.customer;

import io.swagger.annotations.ApiModel;

import java.io.Serializable;

@ApiModel("DeliveryDaysInfo")
public class CustomerDeliveryDaysInfo implements Serializable {

    /**
     * Primitive int, so an unset day reads 0 rather than null; no range is enforced here.
     */
    private int deliveryDay;
    private boolean deliveryOn;
    private String deliverySchemeCode;
    private String deliveryType;
    private int typeOfMerchandise;
    private int frequency;

    public CustomerDeliveryDaysInfo(){
        fillDefaultValues();
    }

    /**
     * Defaults are applied before the arguments are assigned, so the arguments still win if
     * fillDefaultValues ever sets one of these four fields; for example (3, "X", 1, 2) yields day
     * 3, scheme "X", deliveryOn true and type "D".
     */
    public CustomerDeliveryDaysInfo(int deliveryDay, String deliverySchemeCode, int typeOfMerchandise, int frequency){
        fillDefaultValues();
        this.deliveryDay = deliveryDay;
        this.deliverySchemeCode = deliverySchemeCode;
        this.typeOfMerchandise = typeOfMerchandise;
        this.frequency = frequency;
    }

    private void fillDefaultValues(){
        this.deliveryOn = true;
        this.deliveryType = "D";
    }

    public int getDeliveryDay() {
        return deliveryDay;
    }

    public void setDeliveryDay(int deliveryDay) {
        this.deliveryDay = deliveryDay;
    }

    public boolean isDeliveryOn() {
        return deliveryOn;
    }

    public void setDeliveryOn(boolean deliveryOn) {
        this.deliveryOn = deliveryOn;
    }

    public String getDeliverySchemeCode() {
        return deliverySchemeCode;
    }

    public void setDeliverySchemeCode(String deliverySchemeCode) {
        this.deliverySchemeCode = deliverySchemeCode;
    }

    public String getDeliveryType() {
        return deliveryType;
    }

    public void setDeliveryType(String deliveryType) {
        this.deliveryType = deliveryType;
    }

    public int getTypeOfMerchandise() {
        return typeOfMerchandise;
    }

    public void setTypeOfMerchandise(int typeOfMerchandise) {
        this.typeOfMerchandise = typeOfMerchandise;
    }

    public int getFrequency() {
        return frequency;
    }

    public void setFrequency(int frequency) {
        this.frequency = frequency;
    }
}
