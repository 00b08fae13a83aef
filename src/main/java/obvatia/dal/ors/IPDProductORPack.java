package obvatia.dal.ors;

import obvatia.bl.ors.ProductORPack;
import obvatia.bl.product.Product;
import obvatia.bl.product.TreatmentType;
import obvatia.bl.scan.UniqueORPack;
import obvatia.dal.IPersistenceDelegate;
import obvatia.dto.ors.DTOAssemblePacks;
import obvatia.dto.ors.DTOLabelsExecutor;
import obvatia.dto.ors.DTOORPackStatusControlCustomerDetails;
import obvatia.dto.ors.DTOORPackStatusControlLabels;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.sql.Date;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Persistence delegate for ProductORPack. Most methods throw ServerArchipelException, but
 * loadProductAndProductORPackForPrintLabels and getDTOLabelsExecutorsForPrintLabels throw
 * SQLException, so callers must handle both. Several queries return a raw ArrayList, so the
 * compiler does not check their element types and callers must cast.
 */
public interface IPDProductORPack extends IPersistenceDelegate<ProductORPack> {

    /**
     * GET ALL PRODUCTS BY EXPIRATION CODES...
     *
     * @param expirationCode
     * @param criteria
     * @return
     * @throws ServerArchipelException
     */
    public ArrayList getAllProductsByExpirationCode(long expirationCode, SelectionCriteria criteria) throws ServerArchipelException;

    /**
     * Gets the unique orpack with content.
     *
     * @param uniqueORPackId the unique or pack id
     * @param checkStartUC the check start uc
     * @return the unique orpack with content
     * @throws ServerArchipelException the server archipel exception
     */
    public UniqueORPack getUniqueORPackWithContents(long uniqueORPackId, boolean checkStartUC) throws ServerArchipelException;

    /**
     * Gets the unique orpack.
     *
     * @param uniqueItemID the unique item id
     * @return the unique orpack
     * @throws ServerArchipelException the server archipel exception
     */
    public UniqueORPack getUniqueORPack(long uniqueItemID) throws ServerArchipelException;

    /**
     * Gets the oR history.
     *
     * @param criteria the criteria
     * @param productID the product id
     * @param exclude the exclude
     * @return the oR history
     * @throws ServerArchipelException the server archipel exception
     */
    public ArrayList getORHistory(SelectionCriteria criteria, long productID, boolean exclude) throws ServerArchipelException;

    /**
     * Gets the product or pack.
     *
     * @param productID the product id
     * @return the product or pack
     * @throws ServerArchipelException the server archipel exception
     */
    public ProductORPack getProductOrPack(long productID) throws ServerArchipelException;

    /**
     * Checks if is or pack contents.
     *
     * @param uniqueItemId the unique item id
     * @return the unique orpack
     * @throws ServerArchipelException the server archipel exception
     */
    public UniqueORPack isORPackContents(long uniqueItemId) throws ServerArchipelException;

    /**
     * Checks if is or pack contents.
     *
     * @param uniqueItemId the unique item id
     * @param checkForActivePack the check for active pack
     * @return the unique orpack
     * @throws ServerArchipelException the server archipel exception
     */
    public UniqueORPack isORPackContents(long uniqueItemId, boolean checkForActivePack) throws ServerArchipelException;

    /**
     * Checks if is or pack contents.
     *
     * @param uniqueItemId the unique item id
     * @param checkForPackEnded the check for pack ended
     * @param checkForCompletedPack the check for completed pack
     * @return the unique orpack
     * @throws ServerArchipelException the server archipel exception
     */
    public UniqueORPack isORPackContents(long uniqueItemId, boolean checkForPackEnded, boolean checkForCompletedPack) throws ServerArchipelException;

    /**
     * Checks if is or pack contents.
     *
     * @param uniqueItemId the unique item id
     * @param checkForPackEnded the check for pack ended
     * @param checkForCompletedPack the check for completed pack
     * @param immediateCreation the immediate creation
     * @param immediateGeneration the immediate generation
     * @return the unique orpack
     * @throws ServerArchipelException the server archipel exception
     */
    public UniqueORPack isORPackContents(long uniqueItemId, boolean checkForPackEnded, boolean checkForCompletedPack, boolean immediateCreation, boolean immediateGeneration) throws ServerArchipelException;

    /**
     * Checks if is or pack cooled down.
     *
     * @param uniqueItemId the unique item id
     * @return true, if is or pack cooled down
     * @throws ServerArchipelException the server archipel exception
     */
    public boolean isORPackCooledDown(long uniqueItemId) throws ServerArchipelException;

    /**
     * Gets the or labels info.
     *
     * @param criteria the criteria
     * @param labelsStatus the labels status
     * @param searchCriteria the search criteria
     * @param startDateId the start date id
     * @param endDateId the end date id
     * @param productID the product id
     * @param customerID the customer id
     * @param orderCode the order code
     * @param startDate the start date
     * @param endDate the end date
     * @return the or labels info
     * @throws ServerArchipelException the server archipel exception
     */
    public ArrayList getORLabelsInfo(SelectionCriteria criteria, int labelsStatus, int searchCriteria, long startDateId, long endDateId,
            long productID, long customerID, int orderCode, Date startDate, Date endDate) throws ServerArchipelException;

    /**
     * Gets the or orders.
     *
     * @param workstationId the workstation id
     * @param labelsStatus the labels status
     * @param loadMaxFinishNo the load max finish no
     * @param generate the generate
     * @param print the print
     * @param criteria the criteria
     * @return the or orders
     * @throws ServerArchipelException the server archipel exception
     */
    public ArrayList getOROrders(long workstationId, long labelsStatus, long loadMaxFinishNo, long generate,
            long print, SelectionCriteria criteria) throws ServerArchipelException;

    /**
     * Save or update or labels per workstation.
     *
     * @param statusControlLabels the status control labels
     * @param saveIt the save it
     * @throws ServerArchipelException the server archipel exception
     */
    public void saveOrUpdateORLabelsPerWorkstation(DTOORPackStatusControlLabels statusControlLabels, boolean saveIt) throws ServerArchipelException;

    /**
     * Gets the or process orders.
     *
     * @param workstationId the workstation id
     * @param loadMaxFinishNo the load max finish no
     * @param print the print
     * @param productGarmentSize the product garment size
     * @return the or process orders
     * @throws ServerArchipelException the server archipel exception
     */
    public ArrayList getORProcessOrders(long workstationId, long loadMaxFinishNo,
            int print, Long productGarmentSize) throws ServerArchipelException;

    /**
     * Gets the all or products minimal info.
     *
     * @return the all or products minimal info
     * @throws ServerArchipelException the server archipel exception
     */
    public ArrayList getAllORProductsMinimalInfo() throws ServerArchipelException;

    /**
     * Gets the available labels for product id.
     *
     * @param productId the product id
     * @param workstationId the workstation id
     * @param itemRevisionId the item revision id
     * @return the available labels for product id
     * @throws ServerArchipelException the server archipel exception
     */
    public double getAvailableLabelsForProductID(long productId, long workstationId, long itemRevisionId) throws ServerArchipelException;

    /**
     * Gets the labels per or pack.
     *
     * @param productId the product id
     * @return the labels per or pack
     * @throws ServerArchipelException the server archipel exception
     */
    public int getLabelsPerORPack(long productId) throws ServerArchipelException;

    /**
     * Gets the data for assemble packs.
     *
     * @param criteria the criteria
     * @return the data for assemble packs
     * @throws ServerArchipelException the server archipel exception
     */
    public ArrayList<DTOAssemblePacks> getDataForAssemblePacks(SelectionCriteria criteria) throws ServerArchipelException;

    /**
     * Gets the or customer info.
     *
     * @param criteria the criteria
     * @param type the type
     * @param deliveryDocumentType the delivery document type
     * @param barcode2 the barcode2
     * @param limit100 the adjust
     * @param load the load
     * @param customerId the customer id
     * @param barcodeForJWM the barcode
     * @param startDate the start date
     * @param endDate the end date
     * @return the or customer info
     * @throws ServerArchipelException the server archipel exception
     */
    public ArrayList getORCustomerInfo(SelectionCriteria criteria, int type, int deliveryDocumentType, long barcode2, long limit100, long load, long customerId, int barcodeForJWM, Date startDate, Date endDate) throws ServerArchipelException;

    /**
     * Gets the ORCustomer details info.
     *
     * @param uniqueORPackId the unique or pack id
     * @return the oR customer details info
     * @throws ServerArchipelException the server archipel exception
     */
    public List<DTOORPackStatusControlCustomerDetails> getORCustomerDetailsInfo(long uniqueORPackId) throws ServerArchipelException;

    /**
     * Gets the first date with assemble packs data.
     *
     * @param criteria the criteria
     * @return the first date with assemble packs data
     * @throws ServerArchipelException the server archipel exception
     */
    public Date getFirstDateWithAssemblePacksData(SelectionCriteria criteria) throws ServerArchipelException;

    /**
     * Gets the treatment type from product or pack.
     *
     * @param productID the product id
     * @return the treatment type from product or pack
     * @throws ServerArchipelException the server archipel exception
     */
    public TreatmentType getTreatmentTypeFromProductORPack(long productID) throws ServerArchipelException;

    /**
     * Gets the assembly label layout id from product or pack.
     *
     * @param productID the product id
     * @return the assembly label layout id from product or pack
     * @throws ServerArchipelException the server archipel exception
     */
    public long getAssemblyLabelLayoutIDFromProductORPack(long productID) throws ServerArchipelException;

    /**
     * Checks if is exist or pack for unique item.
     *
     * @param itemRevisionId the item revision id
     * @return true, if successful
     * @throws ServerArchipelException the server archipel exception
     */
    public boolean existsORPackForUniqueItem(long itemRevisionId) throws ServerArchipelException;

    /**
     * Gets the days sterile for product.
     *
     * @param productID the product id
     * @return the days sterile for product
     * @throws ServerArchipelException the server archipel exception
     */
    public int getDaySterileForProduct(long productID) throws ServerArchipelException;

    /**
     * Load product and product or pack for print labels.
     *
     * @param uniqueORPackId the unique or pack id
     * @param product the product
     * @param productORPack the product or pack
     * @throws SQLException the sQL exception
     */
    public void loadProductAndProductORPackForPrintLabels(long uniqueORPackId, Product product, ProductORPack productORPack)
            throws SQLException;

    /**
     * Gets the dto labels executors for print labels.
     *
     * @param uniqueORPackId the unique or pack id
     * @return the dto labels executors for print labels
     * @throws SQLException the sQL exception
     */
    public List<DTOLabelsExecutor> getDTOLabelsExecutorsForPrintLabels(long uniqueORPackId) throws SQLException;

    /**
     * Gets the sterile.
     *
     * @param productObtId the product obt id
     * @return the sterile
     * @throws ServerArchipelException the server archipel exception
     */
    public int getSterile(long productObtId) throws ServerArchipelException;
}
