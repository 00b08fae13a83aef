/*
 * Exposes the batch work order issuing operations as a Spring service in which each method is a
 * one-line pass-through. Query methods hand the SelectionCriteria straight to the work order line,
 * product or label printer data-access object held in a field and return its result unchanged.
 * Work order assignment and default label layout lookup are forwarded to processing beans fetched
 * from Main at call time. No state is kept between calls beyond the three data-access references,
 * and any ServerArchipelException from a delegate reaches the caller untouched.
 */
package obvatia.bl.issueworkordersinbatch;

import obvatia.bl.GenericManager;
import obvatia.bl.Main;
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
import obvatia.dal.AbsTransactional;
import obvatia.dal.applicationaccess.IPDLabelPrinter;
import obvatia.dal.garment.IPDWorkOrderLine;
import obvatia.dal.product.IPDProduct;
import obvatia.dto.issueworkordersinbatch.DTOAssignWOSelection;
import obvatia.dto.issueworkordersinbatch.DTOIssueWorkOrdersInBatch;
import obvatia.dto.issueworkordersinbatch.DTOIssueWorkOrdersInBatchDetails;
import obvatia.dto.issueworkordersinbatch.DTOLabelLayoutInfo;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.util.List;
import java.util.Set;

import org.springframework.context.annotation.Scope;
import org.springframework.context.annotation.ScopedProxyMode;
import org.springframework.stereotype.Service;

/**
 * TARGET_CLASS makes Spring expose a class-based proxy, so the bean can be injected by its
 * concrete type as well as through IIssueWorkOrdersInBatchMgr.
 */
@Service
@Scope(proxyMode = ScopedProxyMode.TARGET_CLASS)
@AbsTransactional
public class IssueWorkOrdersInBatchMgr extends GenericManager implements IIssueWorkOrdersInBatchMgr {

    /**
     * Serves nine of the query methods: products, product groups, sizes, grades, detail lines,
     * customers, delivery points, departments and wearers.
     */
    private IPDWorkOrderLine pdWorkOrderLine;

    /**
     * Used only by productsHaveRecordPassiveStockN.
     */
    private IPDProduct pdProduct;

    /**
     * Used only by getAllLabelPrintersFromCurrentWS.
     */
    private IPDLabelPrinter pdLabelPrinter;

    public List<DTOIssueWorkOrdersInBatch> getProducts(SelectionCriteria sc) throws ServerArchipelException {
        return pdWorkOrderLine.getProductsForIssueWorkOrdersInBatch(sc);
    }

    public List<ProductGroup> getProductGroupsLinkedToWorkOrders(SelectionCriteria sc) throws ServerArchipelException {
        return pdWorkOrderLine.getProductGroupsLinkedToWorkOrders(sc);
    }

    public List<SizeDefinition> getSizeDefinitionsLinkedToWorkOrders(SelectionCriteria sc) throws ServerArchipelException {
        return pdWorkOrderLine.getSizeDefinitionsLinkedToWorkOrders(sc);
    }

    /**
     * The grade query has a different name on the data-access side: getGradesLinkedToWorkOrders.
     */
    public List<QualityGrade> getQualityGradesLinkedToWorkOrders(SelectionCriteria sc) throws ServerArchipelException {
        return pdWorkOrderLine.getGradesLinkedToWorkOrders(sc);
    }

    public boolean productsHaveRecordPassiveStockN(Set<Long> productsId) throws ServerArchipelException {
        return pdProduct.productsHaveRecordPassiveStockN(productsId);
    }

    /**
     * The processing bean is looked up through Main.getBean on every call instead of being held in
     * a field. The callback object, product list, selection and criteria pass through unchanged,
     * and the print queue entries the bean produces are returned.
     */
    public List<PrintQueue> assignWorkOrders(CallbackObject callbackObject, List<DTOIssueWorkOrdersInBatch> productList, DTOAssignWOSelection selection, SelectionCriteria sc) throws ServerArchipelException {
        return Main.getBean(IssueWorkordersInBatchProcessing.class).assignWorkOrders(callbackObject, productList, selection, sc);
    }

    public List<DTOIssueWorkOrdersInBatchDetails> getWorkOrderLineListForDetailsScreen(SelectionCriteria sc) throws ServerArchipelException {
        return pdWorkOrderLine.getWorkOrderLineListForDetailsScreen(sc);
    }


    public List<Customer> getCustomersLinkedToWorkOrders(SelectionCriteria sc) throws ServerArchipelException {
        return pdWorkOrderLine.getCustomersLinkedToWorkOrders(sc);
    }

    public List<DeliveryPoint> getDeliveryPointsLinkedToWorkOrders(SelectionCriteria sc) throws ServerArchipelException {
        return pdWorkOrderLine.getDeliveryPointsLinkedToWorkOrders(sc);
    }

    public List<Department> getDepartmentsLinkedToWorkOrders(SelectionCriteria sc) throws ServerArchipelException {
        return pdWorkOrderLine.getDepartmentsLinkedToWorkOrders(sc);
    }

    public List<Wearer> getWearersLinkedToWorkOrders(SelectionCriteria sc) throws ServerArchipelException {
        return pdWorkOrderLine.getWearersLinkedToWorkOrders(sc);
    }

    /**
     * Like assignWorkOrders, this resolves the label processing bean per call and forwards the
     * personalized-garment flag untouched.
     */
    public DTOLabelLayoutInfo getDefaultLabelLayoutForProducts(List<DTOIssueWorkOrdersInBatch> productList, SelectionCriteria sc, boolean isPersonalizedGarment) throws ServerArchipelException {
        return Main.getBean(IssueWorkOrdersInBatchLabelProcessing.class).getDefaultLabelLayoutForProducts(productList, sc, isPersonalizedGarment);
    }

    /**
     * Takes no criteria; which printers count as current is decided inside pdLabelPrinter.
     */
    public List<LabelPrinter> getAllLabelPrintersFromCurrentWS() throws ServerArchipelException {
        return pdLabelPrinter.getAllLabelPrintersFromCurrentWS();
    }

}
