/*
 * Records on which days of the week a department receives deliveries, as seven independent flags
 * that are read and written through plain accessors.
 */
package obvatia.rest.dtos.gateway;

import java.io.Serializable;

/**
 * POJO holding the delivery days of a department.
 *
 */
public class DepartmentDeliveryInfo implements Serializable {
    /**
     * Each flag is a primitive boolean that defaults to false, so a new instance means no delivery
     * days until setters mark some. The class does not require at least one day or link the flags
     * to one another. For example, a department served only on Monday and Thursday needs
     * setDeliveryMonday(true) and setDeliveryThursday(true), and the other five stay false.
     */
    private boolean deliveryMonday;
    private boolean deliveryTuesday;
    private boolean deliveryWednesday;
    private boolean deliveryThursday;
    private boolean deliveryFriday;
    private boolean deliverySaturday;
    private boolean deliverySunday;

    public boolean isDeliveryMonday() {
        return deliveryMonday;
    }

    public void setDeliveryMonday(boolean deliveryMonday) {
        this.deliveryMonday = deliveryMonday;
    }

    public boolean isDeliveryTuesday() {
        return deliveryTuesday;
    }

    public void setDeliveryTuesday(boolean deliveryTuesday) {
        this.deliveryTuesday = deliveryTuesday;
    }

    public boolean isDeliveryWednesday() {
        return deliveryWednesday;
    }

    public void setDeliveryWednesday(boolean deliveryWednesday) {
        this.deliveryWednesday = deliveryWednesday;
    }

    public boolean isDeliveryThursday() {
        return deliveryThursday;
    }

    public void setDeliveryThursday(boolean deliveryThursday) {
        this.deliveryThursday = deliveryThursday;
    }

    public boolean isDeliveryFriday() {
        return deliveryFriday;
    }

    public void setDeliveryFriday(boolean deliveryFriday) {
        this.deliveryFriday = deliveryFriday;
    }

    public boolean isDeliverySaturday() {
        return deliverySaturday;
    }

    public void setDeliverySaturday(boolean deliverySaturday) {
        this.deliverySaturday = deliverySaturday;
    }

    public boolean isDeliverySunday() {
        return deliverySunday;
    }

    public void setDeliverySunday(boolean deliverySunday) {
        this.deliverySunday = deliverySunday;
    }
}
