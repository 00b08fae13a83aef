package obvatia.bl.customer;

/**
 * Column indexes of the invoice cluster customer table.
 */
public class IInvoiceClusterTableColumns {
    /**
     * The ID Column
     */
    public final static int CUSTOMER_ID = -1;
    /**
     * Number column
     */
    public final static int CUSTOMER_NUMBER = 0;
    /**
     * Name column
     */
    public final static int CUSTOMER_NAME = 1;
    /**
     * Date From Column
     */
    public final static int CUSTOMER_DATE_ACTIVE = 2;
    /**
     * Date Until column
     */
    public final static int CUSTOMER_DATE_INACTIVE = 3;
    /**
     * System user column
     */
    public final static int CUSTOMER_SYSTEM_USER = 4;
    /**
     * Timestamp column
     */
    public final static int CUSTOMER_TIMESTAMP = 5;
    /**
     * Active column
     */
    public final static int CUSTOMER_ACTIVE = 6;

    /**
     * Total number of columns
     */
    public final static int NUMBER_OF_COLUMNS = 8;
}
