/*
 * A Spring-managed manager behind IEmailMgr. It holds no state beyond its collaborators and
 * forwards each call: test mails go to TestEmailService, setting checks and replaceable parameters
 * go to the email-setting data objects, and sending and setting lookup go to
 * applicationAccessService. Proof-of-delivery mailing goes to a ProcessEmailPOD bean. Arguments
 * are passed unchanged and exceptions propagate.
 */
package obvatia.bl.applicationaccess;

import obvatia.bl.GenericManager;
import obvatia.bl.Main;
import obvatia.bl.plant.Plant;
import obvatia.callback.CallbackObject;
import obvatia.dal.AbsPropagation;
import obvatia.dal.AbsTransactional;
import obvatia.dal.applicationaccess.IPDEmailSetting;
import obvatia.dal.applicationaccess.PDEmailSettingReplParam;
import obvatia.exceptions.ServerArchipelException;

import java.util.List;
import java.util.Map;

import org.springframework.context.annotation.Scope;
import org.springframework.context.annotation.ScopedProxyMode;
import org.springframework.stereotype.Service;

@Service
@Scope(proxyMode = ScopedProxyMode.TARGET_CLASS)
@AbsTransactional
public class EmailMgr extends GenericManager implements IEmailMgr {

    private IPDEmailSetting pdEmailSetting;
    private PDEmailSettingReplParam pdEmailSettingReplParam;
    private TestEmailService testEmailService;

    @Override
    public void sendTestMail(CallbackObject pl, Plant plant, String toEmail, int attachmentSize) throws ServerArchipelException {
        testEmailService.sendTestMail(pl, plant, toEmail, attachmentSize);
    }

    @Override
    public boolean existEmailSettingForDocType(long plantID, int docType) throws ServerArchipelException {
        return pdEmailSetting.existEmailSettingForDocType(plantID, docType);
    }

    @Override
    public void sendEmail(Plant plant, List<String> listFilesToSend, int docType) throws ServerArchipelException {
        // applicationAccessService is not declared in this class, so it comes from GenericManager.
        applicationAccessService.sendEmail(plant, listFilesToSend, docType);
    }

    @Override
    public EmailSetting getEmailSettingsForPlantAndDocType(long plantID, int docType) throws ServerArchipelException {
        return applicationAccessService.getEmailSettingsForPlantAndDocType(plantID, docType);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @AbsTransactional(doCommit=true, propagation= AbsPropagation.REQUIRES_NEW)
    public void emailProofOfDelivery(CallbackObject callbackObj, long [] packingNoteIds, String dialogCode) throws ServerArchipelException {
        // The method-level annotation asks for REQUIRES_NEW propagation with doCommit set. The
        // bean is looked up through Main on each call instead of being held in a field.
        Main.getBean(ProcessEmailPOD.class).runOnUserRequest(callbackObj, packingNoteIds, dialogCode);
    }

    @Override
    public Map<Integer, String> getReplaceableParameters() throws ServerArchipelException {
        return pdEmailSettingReplParam.getReplaceableParameters();
    }
}
