/*
 * Fixed integer positions 0 to 25, one per stock quantity column, with no gaps or repeats, so code
 * that addresses a stock quantity row by these names keeps a single column order.
 */
package obvatia.dal.garment;

public interface IStockQuantityColumns {

    public static final int ROW = 0;
    public static final int LOCATION = 1;
    public static final int CYCLECOUNT = 2;
    public static final int AREACODE = 3;
    public static final int PRODUCTCODE = 4;
    public static final int PRODUCTDESC = 5;
    public static final int SIZECODE = 6;
    public static final int SIZEDESC = 7;
    public static final int QUALITYGRADECODE = 8;
    public static final int QUALITYGRADEDESC = 9;
    public static final int CUSTOMERNUMBER = 10;
    public static final int CUSTOMERNAME = 11;
    public static final int CUSTOMEROWNED = 12;
    /**
     * Quantity columns: unique, non-unique and counted quantities sit next to each other, while
     * the reserved quantity and the total sit further down at 21 and 24.
     */
    public static final int QTYUNIQUE = 13;
    public static final int QTYNONUNIQUE = 14;
    public static final int QTYCOUNTED = 15;
    public static final int DATECOUNTED = 16;
    public static final int SYSTEMUSER = 17;
    public static final int TIMESTAMP = 18;
    public static final int PICKSEQ = 19;
    public static final int SEQUENCENO = 20;
    public static final int QUANTITYRES = 21;
    public static final int PRODUCTLONGDESC = 22;
    public static final int STOCKDIFFERENCE = 23;
    public static final int QTYTOTAL = 24;
    public static final int LASTCOUNTUSERID = 25;
}
