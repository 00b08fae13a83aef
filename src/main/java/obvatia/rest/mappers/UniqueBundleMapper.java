/*
 * Converts scan bundles between the domain object and its REST resource in both directions,
 * copying IDs, quantities and audit fields directly. The status is carried as a reason code
 * instead: two private helpers map reason codes to status type "BN" codes "12", "14" and "16" and
 * back, resolving each code to a status ID through the application server cache. When writing into
 * the domain object, an internal customer number is also resolved to a distribution point and its
 * customer, and the session's business unit is used only in the error text.
 */
package obvatia.rest.mappers;

import obvatia.bl.customer.DistributionPoint;
import obvatia.bl.delivery.Status;
import obvatia.bl.plant.BusinessUnit;
import obvatia.bl.product.FinishingMethod;
import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;
import obvatia.bl.scan.UniqueBundle;
import obvatia.bl.scan.UniqueBundleReasonCode;
import obvatia.bl.session.AppServerCache;
import obvatia.bl.session.ServerSessionMgr;
import obvatia.dal.applicationaccess.IPDProductionCustomer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.rest.entities.scan.UniqueBundleResource;
import obvatia.util.ABSResourceBundle;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.springframework.stereotype.Service;

@Service
public class UniqueBundleMapper implements GenericMapper<UniqueBundleResource, UniqueBundle> {


    private IPDProductionCustomer pdProductionCustomer;
    private AppServerCache appServerCache;



    @Override
    public void updateResourceFromPO(UniqueBundleResource uniqueBundleResource, UniqueBundle uniqueBundle) throws ServerArchipelException {
        // Product, size definition and finishing method are dereferenced directly, so the bundle
        // must have all three set or this throws a NullPointerException. No customer or
        // distribution point is written back to the resource.
        uniqueBundleResource.setPrimaryID(uniqueBundle.getPrimaryID());
        uniqueBundleResource.setProductID(uniqueBundle.getProduct().getID());
        uniqueBundleResource.setSizeDefinitionID(uniqueBundle.getSizeDefinition().getID());
        uniqueBundleResource.setFinishingMethodID(uniqueBundle.getFinishingMethod().getID());
        uniqueBundleResource.setQuantity(uniqueBundle.getQuantity());
        uniqueBundleResource.setMaxQuantity(uniqueBundle.getMaxQuantity());

        // A status outside the three reason-code statuses, such as the "10" status, gives a null
        // reason code.
        uniqueBundleResource.setReasonCode(getReasonCodeFromStatus(uniqueBundle.getStatus()));
        uniqueBundleResource.setSystemUserID(uniqueBundle.getSystemUserID());
        uniqueBundleResource.setTimestamp(uniqueBundle.getTimestamp());
    }


    @Override
    public void updatePOFromResource(UniqueBundle uniqueBundle, UniqueBundleResource uniqueBundleResource) throws ServerArchipelException {
        BusinessUnit businessUnit = ServerSessionMgr.getCurrentSession().getCurrentBusinessUnit();

        // Only a positive number triggers the lookup; zero or a negative value leaves the bundle's
        // distribution point and customer as they were.
        if (uniqueBundleResource.getInternalCustomerNumber() > 0) {
            DistributionPoint distributionPoint = pdProductionCustomer.getDistributionPointForInternalCustomerNo(uniqueBundleResource.getInternalCustomerNumber());
            if (distributionPoint == null) {
                // The message is localized with the session locale, while the status lookups below
                // use the JVM default locale.
                ABSResourceBundle res = ABSResourceBundle.getBundle("Scan_Res", ServerSessionMgr.getCurrentSession().getLocale());
                throw new ServerArchipelException(MessageFormat.format(res.getString("msgCannotFindDPForInternalCustomerNo"), uniqueBundleResource.getInternalCustomerNumber(), businessUnit.getCode()));
            }
            uniqueBundle.setDistributionPoint(distributionPoint);
            // The customer is reached through the distribution point's department rather than read
            // from the resource.
            uniqueBundle.setCustomer(distributionPoint.getDepartment().getCustomer());
        }

        uniqueBundle.setStatus(getUniqueBundleStatusFromReasonCode(uniqueBundleResource.getReasonCode()));
        // Product, size definition and finishing method become new objects built from the
        // resource's IDs alone.
        uniqueBundle.setProduct(new Product(uniqueBundleResource.getProductID()));
        uniqueBundle.setSizeDefinition(new SizeDefinition(uniqueBundleResource.getSizeDefinitionID()));
        uniqueBundle.setFinishingMethod(new FinishingMethod(uniqueBundleResource.getFinishingMethodID()));
        uniqueBundle.setQuantity(uniqueBundleResource.getQuantity());
        uniqueBundle.setMaxQuantity(uniqueBundleResource.getMaxQuantity());
        uniqueBundle.setSystemUserID(uniqueBundleResource.getSystemUserID());
        uniqueBundle.setTimestamp(uniqueBundleResource.getTimestamp());
    }

    // Status type "BN": "10" without reason code, "12" repair, "14" rewash, "16" rag
    private Status getUniqueBundleStatusFromReasonCode(UniqueBundleReasonCode reasonCode) throws ServerArchipelException {
        // A missing reason code maps to status "10". For example, a resource with no reason code
        // becomes status "10", and reading that bundle back through getReasonCodeFromStatus yields
        // a null reason code again.
        if (reasonCode == null) {
            return new Status(appServerCache.getStatusID("BN", "10", Locale.getDefault()));
        }
        switch (reasonCode) {
            case REPAIR:
                return new Status(appServerCache.getStatusID("BN", "12", Locale.getDefault()));
            case REWASH:
                return new Status(appServerCache.getStatusID("BN", "14", Locale.getDefault()));
            case RAG:
                return new Status(appServerCache.getStatusID("BN", "16", Locale.getDefault()));
            // Any other reason code value yields a null status.
            default:
                return null;
        }
    }

    private UniqueBundleReasonCode getReasonCodeFromStatus(Status status) throws ServerArchipelException {
        if (status == null) {
            return null;
        }
        // The table is rebuilt on every call, at the cost of three cache lookups. It is keyed by
        // status ID, so the status's ID selects the reason code, and an ID outside the three gives
        // null.
        Map<Long, UniqueBundleReasonCode> statuses = new HashMap<>(3);
        statuses.put(appServerCache.getStatusID("BN", "12", Locale.getDefault()), UniqueBundleReasonCode.REPAIR);
        statuses.put(appServerCache.getStatusID("BN", "14", Locale.getDefault()), UniqueBundleReasonCode.REWASH);
        statuses.put(appServerCache.getStatusID("BN", "16", Locale.getDefault()), UniqueBundleReasonCode.RAG);

        return statuses.getOrDefault(status.getID(), null);
    }
}
