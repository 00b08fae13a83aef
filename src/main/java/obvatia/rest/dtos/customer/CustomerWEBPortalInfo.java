/*
 * Carries a customer's web-portal permissions as seven independent boolean flags. They cover
 * internet ordering, which item kinds may be ordered, garment functions, and maintenance of stock
 * and standard delivery levels. Every flag defaults to false, and nothing here enforces any
 * dependency between them.
 */
package obvatia.rest.dtos.customer;

import io.swagger.annotations.ApiModel;

import java.io.Serializable;

@ApiModel("WebPortalInfo")
public class CustomerWEBPortalInfo implements Serializable {

    /**
     * Setting internetOrdering to false does not clear the ordering flags that follow; a consumer
     * must combine them itself.
     */
    private boolean internetOrdering;
    private boolean orderSalesItems;
    private boolean orderGarments;
    private boolean orderLinen;
    private boolean garmentsUseFunctions;
    private boolean maintainStockLevels;
    /**
     * Exposed through isMaintainStdDelLevels as the property maintainStdDelLevels.
     */
    private boolean maintainStdDelLevels;

    public boolean isInternetOrdering() {
        return internetOrdering;
    }

    public void setInternetOrdering(boolean internetOrdering) {
        this.internetOrdering = internetOrdering;
    }

    public boolean isOrderSalesItems() {
        return orderSalesItems;
    }

    public void setOrderSalesItems(boolean orderSalesItems) {
        this.orderSalesItems = orderSalesItems;
    }

    public boolean isOrderGarments() {
        return orderGarments;
    }

    public void setOrderGarments(boolean orderGarments) {
        this.orderGarments = orderGarments;
    }

    public boolean isOrderLinen() {
        return orderLinen;
    }

    public void setOrderLinen(boolean orderLinen) {
        this.orderLinen = orderLinen;
    }

    public boolean isGarmentsUseFunctions() {
        return garmentsUseFunctions;
    }

    public void setGarmentsUseFunctions(boolean garmentsUseFunctions) {
        this.garmentsUseFunctions = garmentsUseFunctions;
    }

    public boolean isMaintainStockLevels() {
        return maintainStockLevels;
    }

    public void setMaintainStockLevels(boolean maintainStockLevels) {
        this.maintainStockLevels = maintainStockLevels;
    }

    public boolean isMaintainStdDelLevels() {
        return maintainStdDelLevels;
    }

    public void setMaintainStdDelLevels(boolean maintainStdDelLevels) {
        this.maintainStdDelLevels = maintainStdDelLevels;
    }
}
