/*
 * Prototype-scoped job that cancels a list of packs one at a time while reporting progress through
 * a callback listener. initialize must run before cancelPacks, since it loads the message bundle
 * and stores the callback, the ID pairs and the reason, employee and cancelling-type values.
 * cancelPacks cancels each pack through the persistence object, shows one message per result code
 * and advances a bar sized to the list. The session is captured when the instance is built and
 * handed to the listener when the process ends.
 */
package obvatia.bl.ors;

import obvatia.bl.MethodObject;
import obvatia.bl.session.ServerSessionMgr;
import obvatia.bl.session.Session;
import obvatia.callback.CallbackObject;
import obvatia.dal.AbsPropagation;
import obvatia.dal.AbsTransactional;
import obvatia.dal.ors.IPDUniqueORPack;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ProcessCancelledException;
import obvatia.util.ProxyCallbackProgressListener;

import java.util.Iterator;
import java.util.List;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Service
@Scope("prototype")
public class CancelPacksJob implements MethodObject {

    private ABSResourceBundle res;

    IPDUniqueORPack pdUniqueOrPack;

    Session session = ServerSessionMgr.getCurrentSession();

    private CallbackObject co;
    /**
     * Each inner list holds the pack ID as a Long at index 0 and the charge number as a String at
     * index 1. Any other types make the casts in cancelPacks fail.
     */
    List<List<Object>> IDs;
    private long reasonCodeID;
    long employeeID;
    private int cancellingType;

    public void initialize(CallbackObject co, List<List<Object>> IDs, long reasonCodeID, long employeeID, int cancellingType){
        res = ABSResourceBundle.getBundle("ORPackStatusControl_Res");
        this.co = co;

        this.IDs = IDs;
        this.reasonCodeID = reasonCodeID;
        this.employeeID = employeeID;
        this.cancellingType = cancellingType;
    }

    @AbsTransactional(doCommit=true, propagation=AbsPropagation.REQUIRES_NEW)
    public void cancelPacks() throws ServerArchipelException {
        ProxyCallbackProgressListener proxyPL = new ProxyCallbackProgressListener(co);

        try
        {
            proxyPL.startProcess();
            proxyPL.setMessage(res.getString("msgProcessStarted"));

            proxyPL.setNoOfUnitsBar(IDs.size());

            Iterator<List<Object>> i = IDs.iterator();
            // Cancellation is checked only between packs, so a pack already passed to cancelPack
            // is finished. With three pairs and a cancel after the first, the bar moves one of its
            // three units and the cancelled message is shown.
            while(i.hasNext() && !proxyPL.isProcessCancelled())
            {
                List<Object> pair = i.next();
                long nextID = (Long) pair.get(0);
                String chargeNumber = (String) pair.get(1);
                int result = pdUniqueOrPack.cancelPack(nextID, reasonCodeID, employeeID, chargeNumber, cancellingType);
                showMessage(proxyPL, result);
                proxyPL.incrementBar();
            }
            if (proxyPL.isProcessCancelled())
                proxyPL.setMessage(res.getString("msgProcessCancelled"));
        }
        catch(ProcessCancelledException pce)
        {
            throw pce;
        }
        catch(Exception ex)
        {
            // Other failures go to the server handler. In every case the finally block ends the
            // process with the captured session and shows the finished message.
            ExceptionHandlerServer.handle(ex);
        }
        finally
        {
            proxyPL.endProcess(session);
            proxyPL.setMessage(res.getString("msgProcessFinished"));
        }
    }

    private void showMessage(ProxyCallbackProgressListener proxyPL, int result) {
        // Result codes 0 to 4 each map to their own bundle message, and any other code shows no
        // message.
        switch (result) {
            case 0:
                proxyPL.setMessage(res.getString("msgCancelResult0"));
                break;

            case 1:
                proxyPL.setMessage(res.getString("msgCancelResult1"));
                break;

            case 2:
                proxyPL.setMessage(res.getString("msgCancelResult2"));
                break;

            case 3:
                proxyPL.setMessage(res.getString("msgCancelResult3"));
                break;

            case 4:
                proxyPL.setMessage(res.getString("msgCancelResult4"));
                break;
        }
    }

}
