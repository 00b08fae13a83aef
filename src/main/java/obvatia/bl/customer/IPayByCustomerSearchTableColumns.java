package obvatia.bl.customer;

/**
 * Column indexes of the pay-by customer search table.
 */

public interface IPayByCustomerSearchTableColumns {
    /**
     * Number column
     */
    int NUMBER = 0;
    /**
     * Name column
     */
    int NAME = 1;
    /**
     * Search Name column
     */
    int SEARCHNAME = 2;
    /**
     * The column phone number
     */
    int PHONENO = 3;

    /**
     * The <i>Active from</i> date
     */
    int DATEACTIVE = 4;
    /**
     * The <i>Active until</i> date
     */
    int DATEINACTIVE = 5;
    /**
     * Status from ACTIVE col
     */
    int ACTIVE = 6;
}
