package obvatia.bl.product;

/**
 * Close to a DTO holding the data needed to display auto soil percentage.
 *
 */
public class DTOAutosoilPercentagePplc
{
    /**
     * Plain value holder; numeric fields default to zero and string fields to null until set.
     */
    private long customerNumber;
    private String customerName;
    private String productCode;
    private String sizeDefinition;
    private String finishingMethod;
    /**
     * Stored as an int, so any fractional circulating inventory value must be rounded by the
     * caller.
     */
    private int newCircInvValue;
    /**
     * Stored as a double, so it can keep fractional values, unlike the integer quantities below.
     */
    private double autoSoilPercentage;
    /**
     * The old and new daily quantities are kept side by side so a change can be shown; nothing
     * here checks that either is non-negative.
     */
    private int oldDailyQuantity;
    private int newDailyQuantity;

    /**
     * Gets the customerNumber.
     *
     * @return the customerNumber
     */
    public long getCustomerNumber()
    {
        return customerNumber;
    }

    /**
     * Sets the customerNumber.
     *
     * @param customerNumber the customerNumber to set
     */
    public void setCustomerNumber(long customerNumber)
    {
        this.customerNumber = customerNumber;
    }

    /**
     * Gets the customerName.
     *
     * @return the customerName
     */
    public String getCustomerName()
    {
        return customerName;
    }

    /**
     * Sets the customerName.
     *
     * @param customerName the customerName to set
     */
    public void setCustomerName(String customerName)
    {
        this.customerName = customerName;
    }

    /**
     * Gets the productCode.
     *
     * @return the productCode
     */
    public String getProductCode()
    {
        return productCode;
    }

    /**
     * Sets the productCode.
     *
     * @param productCode the productCode to set
     */
    public void setProductCode(String productCode)
    {
        this.productCode = productCode;
    }

    /**
     * Gets the sizeDefinition.
     *
     * @return the sizeDefinition
     */
    public String getSizeDefinition()
    {
        return sizeDefinition;
    }

    /**
     * Sets the sizeDefinition.
     *
     * @param sizeDefinition the sizeDefinition to set
     */
    public void setSizeDefinition(String sizeDefinition)
    {
        this.sizeDefinition = sizeDefinition;
    }

    /**
     * Gets the finishingMethod.
     *
     * @return the finishingMethod
     */
    public String getFinishingMethod()
    {
        return finishingMethod;
    }

    /**
     * Sets the finishingMethod.
     *
     * @param finishingMethod the finishingMethod to set
     */
    public void setFinishingMethod(String finishingMethod)
    {
        this.finishingMethod = finishingMethod;
    }

    /**
     * Gets the newCircInvValue.
     *
     * @return the newCircInvValue
     */
    public int getNewCircInvValue()
    {
        return newCircInvValue;
    }

    /**
     * Sets the newCircInvValue.
     *
     * @param newCircInvValue the newCircInvValue to set
     */
    public void setNewCircInvValue(int newCircInvValue)
    {
        this.newCircInvValue = newCircInvValue;
    }

    /**
     * Gets the autoSoilPercentage.
     *
     * @return the autoSoilPercentage
     */
    public double getAutoSoilPercentage()
    {
        return autoSoilPercentage;
    }

    /**
     * Sets the autoSoilPercentage.
     *
     * @param autoSoilPercentage the autoSoilPercentage to set
     */
    public void setAutoSoilPercentage(double autoSoilPercentage)
    {
        this.autoSoilPercentage = autoSoilPercentage;
    }

    /**
     * Gets the oldDailyQuantity.
     *
     * @return the oldDailyQuantity
     */
    public int getOldDailyQuantity()
    {
        return oldDailyQuantity;
    }

    /**
     * Sets the oldDailyQuantity.
     *
     * @param oldDailyQuantity the oldDailyQuantity to set
     */
    public void setOldDailyQuantity(int oldDailyQuantity)
    {
        this.oldDailyQuantity = oldDailyQuantity;
    }

    /**
     * Gets the newDailyQuantity.
     *
     * @return the newDailyQuantity
     */
    public int getNewDailyQuantity()
    {
        return newDailyQuantity;
    }

    /**
     * Sets the newDailyQuantity.
     *
     * @param newDailyQuantity the newDailyQuantity to set
     */
    public void setNewDailyQuantity(int newDailyQuantity)
    {
        this.newDailyQuantity = newDailyQuantity;
    }
}
