/*
 * Answers an external request for the product groups delivered to a delivery point between two
 * dates, combining planned and past deliveries. The request's customer number and delivery point
 * code are resolved, and an optional language code may replace the session language; each failed
 * lookup becomes a web-service error code. For each standard delivery line of the point, a yearly
 * visit scheme is computed and checkVisitSchemeForDelivery tests whether it holds a delivery day
 * in the remaining range. Groups found in packing notes for the elapsed part of the range are then
 * merged in, and the list is converted to XML.
 */
package obvatia.bl.webservice.blweb;

import obvatia.bl.HelperService;
import obvatia.bl.Main;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.DeliveryPoint;
import obvatia.bl.customer.DeliverySchemeProcedures;
import obvatia.bl.customer.StandardDeliveryLine;
import obvatia.bl.product.ProductGroup;
import obvatia.bl.webservice.process.ProcessExtServiceDays;
import obvatia.dal.AbsTransactional;
import obvatia.dal.Transaction;
import obvatia.dal.customer.IPDNonBusinessDay;
import obvatia.exceptions.ABSWebServiceException;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ExhaustedResultSetException;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.ABSCalendar;
import obvatia.util.ABSDateUtils;
import obvatia.webservice.generated.xmlbindings.absserviceheader.ABSServiceHeader;
import obvatia.webservice.generated.xmlbindings.extservicedaysrequest.ExtServiceDaysRequest;
import obvatia.webservice.generated.xmlbindings.extservicedaysrequest.ExtServiceDaysType;

import java.sql.Date;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/**
 * InterfaceBOSExtServiceDays is the web service interface to handle the external request for all
 * days to which from 2 given dates deliveries will be made to a given delivery point.
 *
 */
@Service
@Scope("prototype")
public class InterfaceBOSExtServiceDays extends InterfaceBOSGenericWebSrv
{

    protected IPDNonBusinessDay pdNonBusinessDay;

    /**
     * Processes the request.
     *
     * @param request          the parsed XML request
     * @param serviceHeader    the parsed XML service header
     * @return the XML response
     * @throws ServerArchipelException if something is wrong
     */
    @AbsTransactional(doCommit = true)
    public String processExtServiceDays(
            ExtServiceDaysRequest request, ABSServiceHeader serviceHeader) throws ServerArchipelException
    {
        String codeError = "";
        String returnCode = "";
        String codeAdittion = "";
        String response = "";
        // Today's date splits the range: days after it are checked against visit schemes, and days
        // up to it come from packing notes.
        Date currentDate = new Date(System.currentTimeMillis());
        // The session language is the default and is replaced only when the request carries a
        // language code.
        long languageID = session.getCurrentLanguage().getID();
        try {
            returnCode = "OK";
            // Only retrieve transactions are served; anything else is answered with ABS006.
            if (!isRetrieveMode(serviceHeader, -1)) {
                throw new ABSWebServiceException("ABS006");
            }
            ExtServiceDaysType esd = request.getExtServiceDays();
            if (esd == null) {
                // Without a payload the empty response is returned, while the finally block still
                // logs the call with return code OK.
                return response;
            }
            Date fromDate = convertFromDateTimaStampToDate (esd.getFromDate());
            Date toDate = convertFromDateTimaStampToDate (esd.getToDate());
            Customer customer = null;
            long custID = -1;
            try {
                custID =  HelperService.getIDByCode("CUSTOMER", "CUSTOMERNUMBER", "CUSTOMER_ID", esd.getCustomerNumber());
                customer = new Customer(custID);
            } catch (ExhaustedResultSetException sae) {
                throw new ABSWebServiceException("CUS001", sae);
            } catch (Exception ex) {
                ExceptionHandlerServer.handleWithLogOnly(ex, "");
            }
            if (customer == null) {
                throw new ABSWebServiceException("CUS001");
            }
            // check the delivery point
            DeliveryPoint devp = null;
            try {
                // The customer ID is passed as an extra column condition, so a point code is
                // looked up only together with the resolved customer.
                long devpid = HelperService.getIDByCode("DELIVERYPOINT", "DELIVERYPOINT_ID", "CODE", esd.getDeliveryPointCode(),
                                     "CUSTOMER_ID", custID);
                devp = new DeliveryPoint(devpid);
                // If loadInfo fails, devp is already assigned, so the error is only logged and
                // processing continues with that object.
                pdDeliveryPoint.loadInfo(devp);
            } catch (ExhaustedResultSetException sae) {
                throw new ABSWebServiceException("CUS005", sae);
            } catch (Exception ex) {
                ExceptionHandlerServer.handleWithLogOnly(ex, "");
            }
            if (devp == null) {
                throw new ABSWebServiceException("CUS005");
            }
            if (esd.isSetLanguageCode() && esd.getLanguageCode() != null) {
                try {
                    languageID =  HelperService.getIDByCode("LANGUAGES", "CODE", "LANGUAGE_ID", esd.getLanguageCode());
                } catch (ExhaustedResultSetException sae){
                    throw new ABSWebServiceException("CUS019", sae);
                } catch (Exception ex) {
                    ExceptionHandlerServer.handleWithLogOnly(ex, "");
                }
            }
            // An ID of -1, from the session or the lookup, is rejected with CUS019.
            if (languageID == -1) {
                throw new ABSWebServiceException("CUS019");
            }
            DeliverySchemeProcedures dsp = Main.getBean(DeliverySchemeProcedures.class);
            List<StandardDeliveryLine> sdlList = pdStandardDeliveryLine.getMatchingSDLForDeliverypoint(devp.getID(), currentDate, languageID);// update StandardDeliverLine with all numbers
            StandardDeliveryLine sdl = null;
            List<ProductGroup> pgPlanned = new ArrayList<ProductGroup>();
            if (sdlList != null) {
                Iterator<StandardDeliveryLine> itSdl = sdlList.iterator();
                while (itSdl.hasNext()) {
                    sdl = itSdl.next();
                    pdStandardDeliveryLine.fillAllAmounts(sdlList, sdl.getID());
                    // Planning starts no earlier than today: with today the 10th, a fromDate of
                    // the 5th gives the 10th, and a fromDate of the 20th stays the 20th.
                    Date fromDateCalc = (ABSDateUtils.compareSQLDates(fromDate, currentDate) <= 0) ? currentDate : fromDate;
                    int fromYear = ABSDateUtils.getYearNumber(fromDateCalc);
                    int toYear = ABSDateUtils.getYearNumber(toDate);
                    // A range crossing a year boundary takes two iterations, each checked against
                    // that year's own visit scheme.
                    for (int y = fromYear; y <=  toYear; y++) {
                        // calculate the visit scheme
                        Map<Integer, List<Integer>> hmCalc = dsp.calculateVisitScheme(custID,
                                sdl.getProductListPerDistrPoint().getDistributionPoint().getDepartment().getID()  , y, sdl, languageID);
                        if (checkVisitSchemeForDelivery(y, hmCalc, fromDateCalc, toDate)) {
                            // Each product group is added once, however many lines or years show a
                            // delivery for it.
                            if (!pgPlanned.contains(sdl.getProductListPerDistrPoint().getProduct().getProductGroup())) {
                                pgPlanned.add(sdl.getProductListPerDistrPoint().getProduct().getProductGroup());
                            }
                        }
                    }
                }
            }
            List<ProductGroup> pgPast  = new ArrayList<ProductGroup>();
            // If the whole range lies in the past, packing notes cover fromDate to toDate; if it
            // straddles today, they cover fromDate to today; a range wholly in the future adds
            // nothing.
            if (ABSDateUtils.compareSQLDates(toDate, currentDate) <= 0) {
                pgPast = pdPackingNote.getVisitedDaysForDeliveryPoint(devp.getID(), fromDate, toDate, languageID);
            } else if (ABSDateUtils.compareSQLDates(fromDate, currentDate) < 0 && ABSDateUtils.compareSQLDates(currentDate, toDate) <= 0) {
                pgPast = pdPackingNote.getVisitedDaysForDeliveryPoint(devp.getID(), fromDate, currentDate, languageID);
            }
            // Working on a copy leaves pgPast untouched; past groups not already planned are
            // appended after the planned ones, using ProductGroup equality.
            ArrayList<ProductGroup> pgPastCopy = new ArrayList<ProductGroup>(pgPast);
            pgPastCopy.removeAll(pgPlanned);
            pgPlanned.addAll(pgPastCopy);
            response = ProcessExtServiceDays.convertResponseToXML(pgPlanned, devp, languageID);
        } catch (ABSWebServiceException webEx) {
            codeError = webEx.getMessage();
            codeAdittion = webEx.getAditionalErrorMessage();
            returnCode = "ERROR";
            // Rollback comes after the error details are captured, for both handled and unexpected
            // failures.
            Transaction.rollback();
        } catch (Exception ex) {
            codeError = "Error";
            codeAdittion = " Error in processing " + ex.getMessage();
            returnCode = "ERROR";
            ExceptionHandlerServer.handleWithLogOnly(ex, "Error !error : " + ex.getMessage());
            Transaction.rollback();
        } finally {
            try{
                // The log receives null instead of the XML, so the response body is not written
                // here.
                setWebServiceLogAndMessageResponse(serviceHeader, codeError, codeAdittion, returnCode, null);
            } catch (Exception ex) {
                ExceptionHandlerServer.handleWithLogOnly(ex, "");
            }
        }
        // After any error the response is still the empty string.
        return response;

    }

    /**
     * Checks if the visit scheme has a delivery day after the starting day and up to the last day
     *
     * @param year                 the year
     * @param hm                   the visit scheme
     * @param fromDate             the starting day
     * @param toDate               the last day
     *
     * @return true if delivery is possible
     */
    public boolean checkVisitSchemeForDelivery(int year, Map<Integer, List<Integer>> hm,
            Date fromDate, Date toDate)
    {
        // The week count decides whether week 53 of this year is examined.
        int nrWeeks = ABSDateUtils.getWeeksInYear(year);
        // Scheme keys run from 0 to 54: 0 maps to the last week of the previous year, 1 to 53 to
        // this year's weeks, and 54 to week 1 of the next year.
        for (int i = 0; i <= 54; i++) {
            // Week 0 is optional; every other examined week must have an entry or hm.get(i) throws
            // a NullPointerException.
            if (i == 0 && hm.get(i) == null) {
                continue;
            }
            for (int j = 1; j <= 7; j++) {
                // In a 52-week year, index 53 is skipped entirely, so its entry is not needed.
                if (i != 53 || nrWeeks >= 53) {
                    Calendar cal = ABSCalendar.getInstance();
                    cal.set(Calendar.DAY_OF_WEEK, ABSDateUtils.fromABSToJavaDayOfWeek(j));
                    // The calendar resolves the day-of-week, week and year fields together when
                    // getTime is called, giving the date of day j in week i.
                    if (i == 54) {
                        cal.set(Calendar.WEEK_OF_YEAR, 1);
                        cal.set(Calendar.YEAR, year + 1);
                    } else if (i == 0) {
                        cal.set(Calendar.WEEK_OF_YEAR, ABSDateUtils.getWeeksInYear(year - 1));
                        cal.set(Calendar.YEAR, year - 1);
                    } else {
                        cal.set(Calendar.WEEK_OF_YEAR, i);
                        cal.set(Calendar.YEAR, year);
                    }
                    Date date =  new Date(cal.getTime().getTime());
                    // Each week holds seven flags, indexed from zero by the day number j minus
                    // one; a value of 1 marks a delivery day.
                    int checkNo = hm.get(i).get(j - 1);
                    if (checkNo == 1) {
                        // Only weeks 1 to 53 can match, and fromDate is exclusive while toDate is
                        // inclusive, so a delivery on fromDate itself does not count.
                        if (i != 54 && i != 0
                                && ABSDateUtils.compareSQLDates(fromDate, date) < 0 && ABSDateUtils.compareSQLDates(date, toDate) <= 0) {
                            return true;
                        }
                    }
                }
            }
        }
        // No flagged day fell inside the range for this year.
        return false;
    }
}
