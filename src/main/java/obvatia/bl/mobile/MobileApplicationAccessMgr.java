/*
 * Spring service that saves mobile application access templates and related customer and
 * stop-action data, handing each entity to its own persistence object.
 * processMobileAccessTemplateLines saves a template header first and then replaces all of its
 * detail lines, because the details are tied to the saved header. The read methods pass their
 * arguments straight to the matching persistence object. The bulk store methods write a whole list
 * within one commit-marked call.
 */
package obvatia.bl.mobile;

import obvatia.bl.GenericManager;
import obvatia.bl.customer.CustomerExtraInfo;
import obvatia.dal.AbsTransactional;
import obvatia.dal.customer.IPDCustomerExtraInfo;
import obvatia.dal.mobile.IPDMAATemplateAttribute;
import obvatia.dal.mobile.IPDMAATemplateDetail;
import obvatia.dal.mobile.IPDMAATemplateHeader;
import obvatia.dal.mobile.IPDRAStopActionOrder;
import obvatia.dto.ra.DTOMobileAccessTemplate;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.util.List;

import org.springframework.context.annotation.Scope;
import org.springframework.context.annotation.ScopedProxyMode;
import org.springframework.stereotype.Service;

@Service
@Scope(proxyMode = ScopedProxyMode.TARGET_CLASS)
@AbsTransactional
public class MobileApplicationAccessMgr extends GenericManager implements IMobileApplicationAccessMgr {

    private IPDMAATemplateHeader     pdMAATemplateHeader;
    private IPDMAATemplateAttribute  pdMAATemplateAttribute;
    private IPDMAATemplateDetail     pdMAATemplateDetail;
    private IPDCustomerExtraInfo     pdCustomerExtraInfo;
    private IPDRAStopActionOrder     pdRAStopActionOrder;

    @Override
    @AbsTransactional(doCommit=true)
    public long processMobileAccessTemplateLines(MAATemplateHeader mth, List<MAATemplateDetail> maatdList) throws ServerArchipelException {
        long id = -1;
        if (mth.getID() > 0)
            pdMAATemplateHeader.store(mth);
        else
            pdMAATemplateHeader.create(mth);
        // Read only after the save, so the returned value is the ID that mth holds once create or
        // store has run.
        id = mth.getID();
        pdMAATemplateDetail.removeAllMAATDetails(mth.getID());
        for(MAATemplateDetail maatd: maatdList){
            maatd.setMaaTemplateHeader(mth);
            pdMAATemplateDetail.create(maatd);
        }

        return id;
    }

    @Override
    public List<MAATemplateAttribute> getAllRAMobileAppAccessAttributes()
            throws ServerArchipelException {
        return pdMAATemplateAttribute.getAllRAMobileAppAccessAttributes();
    }

    @Override
    public List<MAATemplateDetail> getCurrentTemplateDescriptionDetailsList(
            long templateHeaderID) throws ServerArchipelException {
        return pdMAATemplateDetail.getCurrentTemplateDescriptionDetailsList(templateHeaderID);
    }

    @Override
    public List<DTOMobileAccessTemplate> getCollectionForControlTable(
            SelectionCriteria sc) throws ServerArchipelException {
        return pdMAATemplateHeader.getCollectionForControlTable(sc);
    }

    @AbsTransactional(doCommit=true)
    public void storeAllMobileTemplates(List<CustomerExtraInfo> customerList) throws ServerArchipelException{
        for (CustomerExtraInfo cei : customerList) {
            // Each customer is an upsert: an existing extra-info record is updated, otherwise a
            // new one is created.
            if (pdCustomerExtraInfo.existsCustomerInCustomerExtraInfo(cei.getID()))
                pdCustomerExtraInfo.store(cei);
            else
                pdCustomerExtraInfo.create(cei);
        }
    }

    @Override
    @AbsTransactional(doCommit=true)
    public void storeAllRAStopActionOrder(List<RAStopActionOrder> raStopActionOrderList)
            throws ServerArchipelException {
        pdRAStopActionOrder.storeAll(0, raStopActionOrderList);
    }
}
