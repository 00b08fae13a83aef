/*
 * Declares the manager operations of issuing open work orders in batch. Filter choices and product
 * rows are read through SelectionCriteria, and the product rows are passed back to assignment and
 * label layout lookup. Every operation can throw ServerArchipelException.
 */
package obvatia.bl.issueworkordersinbatch;

import obvatia.bl.IGenericManager;
import obvatia.bl.applicationaccess.LabelPrinter;
import obvatia.bl.applicationaccess.PrintQueue;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.DeliveryPoint;
import obvatia.bl.customer.Department;
import obvatia.bl.garment.QualityGrade;
import obvatia.bl.garment.Wearer;
import obvatia.bl.product.ProductGroup;
import obvatia.bl.product.SizeDefinition;
import obvatia.callback.CallbackObject;
import obvatia.dto.issueworkordersinbatch.DTOAssignWOSelection;
import obvatia.dto.issueworkordersinbatch.DTOIssueWorkOrdersInBatch;
import obvatia.dto.issueworkordersinbatch.DTOIssueWorkOrdersInBatchDetails;
import obvatia.dto.issueworkordersinbatch.DTOLabelLayoutInfo;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.util.List;
import java.util.Set;

/**
 * The operations of the screen that issues the open work orders in batch: the selections, the
 * assignment of garments to the work order lines and the labels to print.
 */
public interface IIssueWorkOrdersInBatchMgr extends IGenericManager {

	/**
	 * These product rows are what assignWorkOrders and getDefaultLabelLayoutForProducts take back
	 * as productList.
	 */
	List<DTOIssueWorkOrdersInBatch> getProducts(SelectionCriteria sc) throws ServerArchipelException;

	List<ProductGroup> getProductGroupsLinkedToWorkOrders(SelectionCriteria sc) throws ServerArchipelException;

	List<SizeDefinition> getSizeDefinitionsLinkedToWorkOrders(SelectionCriteria sc) throws ServerArchipelException;

	List<QualityGrade> getQualityGradesLinkedToWorkOrders(SelectionCriteria sc) throws ServerArchipelException;

	/**
	 * Gives one answer for the whole set of product IDs, not one per product.
	 */
	boolean productsHaveRecordPassiveStockN(Set<Long> productsId) throws ServerArchipelException;

	/**
	 * Takes the chosen product rows with the assignment selection and the same criteria, and
	 * returns the resulting print queue entries.
	 */
	List<PrintQueue> assignWorkOrders(CallbackObject callbackObject, List<DTOIssueWorkOrdersInBatch> productList, DTOAssignWOSelection selection,
			SelectionCriteria sc) throws ServerArchipelException;

	List<DTOIssueWorkOrdersInBatchDetails> getWorkOrderLineListForDetailsScreen(SelectionCriteria sc) throws ServerArchipelException;

	List<Customer> getCustomersLinkedToWorkOrders(SelectionCriteria sc) throws ServerArchipelException;

	List<DeliveryPoint> getDeliveryPointsLinkedToWorkOrders(SelectionCriteria sc) throws ServerArchipelException;

	List<Department> getDepartmentsLinkedToWorkOrders(SelectionCriteria sc) throws ServerArchipelException;

	List<Wearer> getWearersLinkedToWorkOrders(SelectionCriteria sc) throws ServerArchipelException;

	/**
	 * The method of this signature in IssueWorkOrdersInBatchLabelProcessing returns the pool items
	 * layout when isPersonalizedGarment is false. Otherwise it returns a shared layout per label
	 * type, or that type's default, with -1 IDs when none is found.
	 */
	DTOLabelLayoutInfo getDefaultLabelLayoutForProducts(List<DTOIssueWorkOrdersInBatch> productList, SelectionCriteria sc, boolean isPersonalizedGarment)
			throws ServerArchipelException;

	/**
	 * Takes no criteria; the printers come from the current workstation context, not from the work
	 * order selection.
	 */
	List<LabelPrinter> getAllLabelPrintersFromCurrentWS() throws ServerArchipelException;
}
