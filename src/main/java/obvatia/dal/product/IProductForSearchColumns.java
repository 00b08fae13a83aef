/*
 * Holds fixed integer positions for product search columns.
 */
package obvatia.dal.product;

/**
 * Interface fields are implicitly public static final, so these values are compile-time constants
 * copied into the code that uses them.
 */
public interface IProductForSearchColumns
{
    static final int CODE                   = 0;
    static final int DESCRIPTION            = 1;
    static final int MODEL                  = 2;
    static final int COLOR                  = 3;
    static final int FABRIC                 = 4;
    static final int TYPEOFMERCHANDISE      = 5;
    static final int PRODUCTGROUPCODE       = 6;
    static final int PROCESSINGBU           = 7;
    static final int SUPPLIERPRODCODE       = 8;
    static final int SUPPLIERPRODDESC       = 9;
    /**
     * The numbering runs 0 to 9 and then jumps to 11, so no constant takes 10 and the range is not
     * dense.
     */
    static final int PRODUCTRANKING         = 11;
    static final int PRODUCTRANKINGPRIORITY = 12;

}
