package obvatia.bl.scan;

import obvatia.bl.Main;
import obvatia.bl.MethodObject;
import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Currency;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.DistributionPoint;
import obvatia.bl.customer.GenericPrice;
import obvatia.bl.customer.PriceListPerCustomer;
import obvatia.bl.customer.ProductListPerCustomer;
import obvatia.bl.customer.ResidualValueScheme;
import obvatia.bl.garment.Flag;
import obvatia.bl.garment.ReasonCode;
import obvatia.bl.garment.WearerEmployment;
import obvatia.bl.garment.WearerInventory;
import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;
import obvatia.bl.session.ServerSessionMgr;
import obvatia.bl.session.Session;
import obvatia.callback.CallbackObject;
import obvatia.dal.customer.IPDCurrency;
import obvatia.dal.customer.IPDCustomer;
import obvatia.dal.customer.IPricesPDHelper;
import obvatia.dal.customer.PricesPDHelper;
import obvatia.dal.garment.IPDReasonCode;
import obvatia.dal.garment.IPDWearerEmployment;
import obvatia.dal.scan.IPDOutOfCirculationHistory;
import obvatia.dal.scan.IPDScan;
import obvatia.dal.scan.IPDUniqueItem;
import obvatia.dto.ResidualValueAmtPerc;
import obvatia.dto.scan.DTOUniqueItemConvertItemsOwnedProp;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.ABSDateUtils;
import obvatia.util.ABSFolders;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ABSStringUtils;
import obvatia.util.ProcessCancelledException;
import obvatia.util.ProxyCallbackProgressListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.sql.Date;
import java.sql.Timestamp;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/**
 * <p>Title: ConvertItemsOwnedProperty </p>
 * <p>Description: erzeugt einen Bericht ueber das Abschreiben von Artikeln
 * und erstellt entsprechende Scans
 * </p>
 */
@Service
@Scope(value = "prototype")
public class ConvertItemsOwnedProperty implements MethodObject {

	protected static final String TAB = "\t";

	protected static final String SPACE = " ";

	protected static final String NEWLINE = "\r\n";


	private ScanService scanService;

	private Session session = ServerSessionMgr.getCurrentSession();

	ABSResourceBundle res;

	private IPDCustomer pdCustomer;

	private IPDReasonCode pdReasonCode;

	private IPDCurrency pdCurrency;

	private IPDUniqueItem pdUniqueItem;

	private IPDScan pdScan;

	private IPDOutOfCirculationHistory pdOutOfCirculationHistory;

	private IPricesPDHelper pdPrices;

	private IPDWearerEmployment pdWearerEmployment;

	private static final String dateFormatStr = "MM-dd-yyyy";

	private static final String dateTimeFormatStr = "MM:dd:yyyy hh:mm:ss";

	private SimpleDateFormat dateFormat = null;
	private SimpleDateFormat dateTimeFormat = null;

	private Date today = null;

	private NumberFormat numberFormatPrice;
	private NumberFormat numberFormatAmount;

	private NumberFormat nf0; //used for no decimals

	/**
	 * Konstruktor; init all objects needed
	 */
	public ConvertItemsOwnedProperty() {
		// Report texts use the current session language. The session is captured when the object
		// is built, which is why this bean has prototype scope.
		this.res = ABSResourceBundle.getBundle("ConvertItemsOwnedProperty_Res", ABSStringUtils.getLocale(this.session.getCurrentLanguage().getCode()));

		this.pdPrices = obvatia.bl.Main.getBean(PricesPDHelper.class);

		this.dateFormat = new SimpleDateFormat(ConvertItemsOwnedProperty.dateFormatStr);
		this.dateTimeFormat = new SimpleDateFormat(ConvertItemsOwnedProperty.dateTimeFormatStr);
		this.today = new Date(System.currentTimeMillis());

		// nf0 is configured to format whole numbers without grouping.
		this.nf0 = NumberFormat.getInstance();
		this.nf0.setMinimumFractionDigits(0);
		this.nf0.setMaximumFractionDigits(0);
		this.nf0.setParseIntegerOnly(true);
		this.nf0.setGroupingUsed(false);

		this.numberFormatPrice = NumberFormat.getInstance();
		// These formats start with locale defaults. The customer currency's decimals are applied
		// in convertItems before any amount is formatted.
		this.numberFormatAmount = NumberFormat.getInstance();

	} // end ConvertItemsOwnedProperty()


	/**
	 * zeigt Nachricht am Bildschirm  (ProgressListener)
	 * und/oder schreibt sie ins Log file
	 * @param proxyPL ProxyProgressListener
	 * @param lg MyLogFile
	 * @param message String
	 */
	private void showMessage(ProxyCallbackProgressListener proxyPL, MyLogFile lg, String message) {
		showMessage(proxyPL, lg, message, false);
	} // showMessage()


	/**
	 * zeigt Nachricht am Bildschirm  (ProgressListener)
	 * und/oder schreibt sie ins Log file
	 *
	 * @param proxyPL ProxyProgressListener
	 * @param lg MyLogFile
	 * @param message String
	 * @param errorMsg boolean
	 */
	private void showMessage(ProxyCallbackProgressListener proxyPL, MyLogFile lg, String message, boolean errorMsg) {
		// Either target may be null. A null listener writes only to the log, and a null log writes
		// only to the listener.
		if (proxyPL != null) {
			if (errorMsg) {
				proxyPL.setErrorMessage(message);
			} else {
				proxyPL.setMessage(message);
			}
		} // end if
		if (lg != null) {
			try {
				lg.write(message);
			} // end try
			catch (IOException ex) {
				// A failed log write is itself logged, and processing continues with the listener
				// message already shown.
				ExceptionHandlerServer.handleWithLogOnly(ex, this.res.getString("msgCannotWriteToLog"));
			} // end catch
		} // end if
	} // showMessage()


	/**
	 * konvertiert die Artikelzustaende von Waescherei- oder Kundenbesitz auf den anderen Zustand
	 * schreibt im Fall der Konvertierung auf Kundeneigentum die Waschvorraete ab
	 * und erstellt entsprechende Scans
	 *
	 * @param pl CallbackObject
	 * @param convertFrom int ConstConvertItemsOwnedProp.CONVERT_FROM_LAUNDRY || CONVERT_FROM_CUSTOMER
	 * @param action int ConstConvertItemsOwnedProp.FINAL_RUN || TEST_RUN
	 * @param convertItems int ConstConvertItemsOwnedProp.CONVERT_ITEMS_PERSONALIZED || ConstConvertItemsOwnedProp.CONVERT_ITEMS_CUST_RELATED
	 * @param customerRelated int ConstConvertItemsOwnedProp.RELATED_TO_SAME_CUST || ConstConvertItemsOwnedProp.RELATED_TO_MASTER_OR_DEBTOR
	 * @param customerID long
	 * @param minWearerNr long
	 * @param maxWearerNr long
	 * @param minFunction String
	 * @param maxFunction String
	 * @param minProduct String
	 * @param maxProduct String
	 * @param minSize String
	 * @param maxSize String
	 * @param minFinMeth String
	 * @param maxFinMeth String
	 * @param convertInactiveWearers boolean
	 * @param reasonCodeID long
	 * @param flagID long
	 * @throws ServerArchipelException bei Fehler
	 */
	public void convertItems(
		CallbackObject pl,
		int convertFrom,
		int action,
		int convertItems,
		int customerRelated,
		long customerID,
		long minWearerNr,
		long maxWearerNr,
		String minFunction,
		String maxFunction,
		String minProduct,
		String maxProduct,
		String minSize,
		String maxSize,
		String minFinMeth,
		String maxFinMeth,
		boolean convertInactiveWearers,
		long reasonCodeID,
		long flagID)
		throws ServerArchipelException {

		ProxyCallbackProgressListener proxyPL = new ProxyCallbackProgressListener(pl);
		MyLogFile log = null;
		String msg = "";
		String hlp = "";
		String idCode = null;

		try {
			proxyPL.startProcess();
			log = new MyLogFile("ConvertItemsOwnedProperty_" + ABSStringUtils.getTimestampToString(new Timestamp(System.currentTimeMillis())));

			msg = this.res.getString("titleConvertItemsOwnedProperty");

			showMessage(proxyPL, log, msg);

			msg = this.res.getString("msgProcessingTime") + SPACE + this.dateTimeFormat.format(this.today);

			showMessage(proxyPL, log, msg);

			msg = this.res.getString("msgSystemUser") + SPACE + this.session.getSysUserProfile().getFullName();

			showMessage(proxyPL, log, msg);
			showMessage(proxyPL, log, SPACE);

			if (convertFrom == 1 ) { //ConstConvertItemsOwnedProp.CONVERT_FROM_LAUNDRY
				msg = this.res.getString("rbLaundryToCustomer");
			} else {
				msg = this.res.getString("rbCustomerToLaundry");
			}

			msg = this.res.getString("msgConvert") + SPACE + msg;

			showMessage(proxyPL, log, msg);

			if (action == 1) { //ConstConvertItemsOwnedProp.TEST_RUN
				msg = this.res.getString("rbTestRun");
			} else {
				msg = this.res.getString("rbFinalRun");
			}

			msg = this.res.getString("msgAction") + SPACE + msg;

			showMessage(proxyPL, log, msg);

			if (convertItems == 1) { //ConstConvertItemsOwnedProp.CONVERT_ITEMS_PERSONALIZED
				msg = this.res.getString("rbPersonalized");
			} else {
				msg = this.res.getString("rbCustomerRelated");
			}

			msg = this.res.getString("msgConvertItems") + SPACE + msg;

			showMessage(proxyPL, log, msg);

			showMessage(proxyPL, log, SPACE);

			Customer customer = new Customer(customerID);
			this.pdCustomer.loadInfo(customer);
			this.pdCurrency.loadInfo(customer.getCurrency());


			// Unit prices use the currency's decimals, and amounts use its invoice amount
			// decimals.
			this.numberFormatPrice.setMinimumFractionDigits(customer.getCurrency().getDecimals());
			this.numberFormatPrice.setMaximumFractionDigits(customer.getCurrency().getDecimals());
			this.numberFormatAmount.setMinimumFractionDigits(customer.getCurrency().getInvoiceAmountDecimals());
			this.numberFormatAmount.setMaximumFractionDigits(customer.getCurrency().getInvoiceAmountDecimals());

			msg = this.res.getString("msgCustomerText") + SPACE + customer.getNumber() + SPACE + customer.getName();

			showMessage(proxyPL, log, msg);

			ReasonCode reasonCode = new ReasonCode(reasonCodeID);

			this.pdReasonCode.loadInfo(reasonCode);

			// The reason code's description in the current language is optional. Without it, only
			// the code is shown.
			if (reasonCode.getDescription(this.session.getCurrentLanguage()) == null) {
				msg = "";
			} else {
				msg = SPACE + reasonCode.getDescription(this.session.getCurrentLanguage()).getDescription();
			}

			msg = this.res.getString("msgReasonCodeText") + SPACE + reasonCode.getCode() + msg;

			showMessage(proxyPL, log, msg);

			showMessage(proxyPL, log, SPACE);

			ScanProcedures scanProcedures = Main.getBean(ScanProcedures.class);
			scanProcedures.initialize(null);

			writeColumnHeaders(proxyPL, log, convertItems);

			boolean allProducts = true;
			if (minProduct != null && maxProduct != null) {
				// Products are filtered only when the range differs from the full span of SPACE to
				// twelve 'Z'. If either bound is null, the filter stays off. The other range flags
				// below follow the same rule with their own upper bounds.
				allProducts = SPACE.equals(minProduct) && "ZZZZZZZZZZZZ".equals(maxProduct);
			} // end if

			boolean allSizes = true;
			if (minSize != null && maxSize != null) {
				allSizes = SPACE.equals(minSize) && "ZZZZZZZZZZZZ".equals(maxSize);
			} // end if

			boolean allFinMethods = true;
			if (minFinMeth != null && maxFinMeth != null) {
				allFinMethods = SPACE.equals(minFinMeth) && "ZZZZZZ".equals(maxFinMeth);
			} // end if

			// Wearer numbers count as unfiltered only for exactly 0 to 999999999999. Any narrower
			// or wider range is passed on as a real filter.
			boolean allWearers = minWearerNr == 0 && maxWearerNr == 999999999999L;

			boolean allWearerFunctions = true;
			if (minFunction != null && maxFunction != null) {
				allWearerFunctions = SPACE.equals(minFunction) && "ZZZZZZ".equals(maxFunction);
			} // end if

			UniqueItemFlag uif = null;
			// A flag is added to the items only for a positive flagID. It is dated today and
			// marked with the database state 'I'.
			if (flagID > 0) {
				uif = new UniqueItemFlag(new Flag(flagID), this.today, null);
				uif.setDbFlag('I');

			} // end if

			long transID=-1l;
			if (convertFrom == 1) { //ConstConvertItemsOwnedProp.CONVERT_FROM_LAUNDRY -> moving to customer
				transID = 85;
			} else { //ConstConvertItemsOwnedProp.CONVERT_FROM_CUSTOMER
				transID = 86;
			} // end else if

			// Items currently marked "N" are selected when converting from laundry, and items
			// marked "Y" otherwise. The boolean passed last is the negation of
			// convertInactiveWearers.
			java.util.ArrayList allUniqueItems = this.pdUniqueItem.getAllUniqueItemsForConversionItemsOwned(customerID, this.session.getCurrentBusinessUnit().getID(), convertItems, convertFrom == 1 ? "N" : "Y", minProduct, maxProduct, allProducts, minSize, maxSize, allSizes, minFinMeth, maxFinMeth, allFinMethods, minWearerNr, maxWearerNr, allWearers, minFunction, maxFunction, allWearerFunctions, !convertInactiveWearers);
			int noOfConvertedUniqueItems = 0;

			double totalCustomerAmount = 0.0;

			// Out-of-circulation history, residual values and the report total exist only for a
			// laundry-to-customer conversion of personalized items. In every other mode the price
			// columns stay blank and the footer total is suppressed.
			boolean createHistory = (convertFrom == 1) && (convertItems == 1);
			if (allUniqueItems != null && !allUniqueItems.isEmpty()) {
				long lastWearer = -1;
				List<UniqueItemFlag> allFlags = null;
				UniqueItem ui = null;
				UniqueItemFixedInfo uifx = null;
				ResidualValueScheme rvs = null;
				// today is refreshed here so that all items in this run share one timestamp taken
				// after the selection query. Only the header still shows the time the object was
				// constructed.
				this.today = new Date(System.currentTimeMillis());
				// This is the fallback end date. When getEndDateFullRent returns a null date, the
				// value from the previous item, or today for the first item, is carried forward.
				Date endDateFullRent = this.today;

				ProductListPerCustomer dummyPlpc = null;
				GenericPrice price = null;
				List<PriceListPerCustomer> prices = null;
				ArrayList normValueAndResValue = null;
				ArrayList resSchemeAndEndDate = null;

				Scan scan = null;
				OutOfCirculationHistory history = null;

				int normLifeTime = 0;
				double calculatedPercentage = 0.0;
				String percStr = "";
				String priceStr = "";
				String amtStr = "";

				DTOUniqueItemConvertItemsOwnedProp dtoUniqueItem;

				// One unit more than the number of items is reserved so that the final
				// incrementBar after the footer is what brings the bar to 100%. An empty selection
				// gets a single unit for the same reason.
				proxyPL.setNoOfUnitsBar(allUniqueItems.size()+1); //+1, damit 100% am Ende erreicht wird
				Iterator it = allUniqueItems.iterator();
				while (it.hasNext()) {
					ui = (UniqueItem) it.next();
					idCode = ui.getPrimaryID();
					dtoUniqueItem = this.pdWearerEmployment.getInfoForUniqueItemConvertOwnedProp(ui.getID());

						// The distribution point stays 0 for non-personalized items, so their
						// history gets no distribution point.
						long distributionPointId = 0l;
						if (convertItems == 1) { //ConstConvertItemsOwnedProp.CONVERT_ITEMS_PERSONALIZED

							long wearerNumber = dtoUniqueItem.getWearerNumber();
							distributionPointId = dtoUniqueItem.getDistributionPointId();

							((UniqueItemNonPool)ui).setWearerInventory(new WearerInventory(dtoUniqueItem.getWearerInventoryId()));
							((UniqueItemNonPool)ui).setWearerEmployment(new WearerEmployment(dtoUniqueItem.getWearerEmploymentId()));

							Product product = new Product(dtoUniqueItem.getProductId());
							product.setCode(dtoUniqueItem.getProductCode());
							SizeDefinition sizeDefinition = new SizeDefinition(dtoUniqueItem.getSizeDefinitionId());
							sizeDefinition.setCode(dtoUniqueItem.getSizeDefinitionCode());
							((UniqueItemNonPool)ui).setProduct(product);
							((UniqueItemNonPool)ui).setSizeDefinition(sizeDefinition);

							// Items are expected in wearer order. A wearer line is written only
							// when the wearer number changes, so items from the same wearer that
							// are not next to each other would repeat the wearer header.
							if (lastWearer != wearerNumber) {
								//neuer Traeger, neue Zeile ueber den Traeger ausgeben
								writeWearerLine(proxyPL, log, dtoUniqueItem);
								lastWearer = wearerNumber;

							} // end if

						} // end if CONVERT_ITEMS_PERSONALIZED

						// The scan is created before the item's ownership and related customer are
						// changed below. It is persisted only after the item itself is stored.
						scan = ui.makeScan(session.toUserSession(),transID);

						// Converting from laundry makes the item customer-owned. The opposite
						// direction clears that mark.
						ui.setCustomerOwned(convertFrom == 1); //ConstConvertItemsOwnedProp.CONVERT_FROM_LAUNDRY

						if (convertFrom == 1) { //ConstConvertItemsOwnedProp.CONVERT_FROM_LAUNDRY

							// The related customer is chosen from the loaded customer's own
							// setting, not from the customerRelated argument. Any value other than
							// 1 or 2 falls back to the master account.
							switch (customer.getCustomerRelated()){
							case 1: // RELATED_TO_SAME_CUST
								ui.setRelatedCustomer(customer);
								break;
							case 2://RELATED_TO_MASTER_OR_DEBTOR
								ui.setRelatedCustomer(customer.getDebtor());
								break;
							default: //using master
								ui.setRelatedCustomer(customer.getMasterAccount());

							}

						} else if (customerRelated == 1) { //ConstConvertItemsOwnedProp.RELATED_TO_SAME_CUST
							// When converting back to laundry, the related customer is cleared
							// only if the argument asks for the same customer. Otherwise the
							// existing relation is kept.
							ui.setRelatedCustomer(null);
						} // end else if

						uifx = ui.getUniqueItemFixedInfo();

						resSchemeAndEndDate = this.scanService.getEndDateFullRent(customer.getID(), ui.getUniqueItemFixedInfo().getFirstIssueDate(), ui);
						// A result is used only if it has exactly two entries, the end date and
						// the scheme. Any other shape resets the end date to the maximum date and
						// drops the scheme, so no residual value is calculated.
						if (resSchemeAndEndDate != null && resSchemeAndEndDate.size()==2) {
							//fehlendes Enddatum ignorieren -> bisheriger Wert bleibt
							if(resSchemeAndEndDate.get(0)!=null){
								endDateFullRent = (Date) resSchemeAndEndDate.get(0);
							}
							rvs = (ResidualValueScheme) resSchemeAndEndDate.get(1);
						} else {
							endDateFullRent = ABSDateUtils.getABSMaxDate();
							rvs = null;
						} // end else if

						if (convertFrom == 1) { //ConstConvertItemsOwnedProp.CONVERT_FROM_LAUNDRY
							// A laundry-to-customer conversion ends full rent today, regardless of
							// the scheme's end date.
							uifx.setEndDateFullRent(this.today);
						} else {

							if(endDateFullRent==null){
								// A null end date is stored as the maximum date, meaning
								// open-ended.
								endDateFullRent = ABSDateUtils.getABSMaxDate();
							}


							uifx.setEndDateFullRent(endDateFullRent);
						} // end else

						uifx.setReasonCode(new ReasonCode(reasonCodeID));

						allFlags = ui.getAllUniqueItemFlags();
						if (uif != null) {
							// The configured flag is appended only if an equal flag is not already
							// on the item. The same UniqueItemFlag instance is shared by all items
							// in the run.
							allFlags = addUniqueItemFlag(uif, allFlags);
						} // end if
						scan.setReasonCode(reasonCode);
						scan.setRoute(null);

						ui.setAllUniqueItemFlags(allFlags);

						if (action != 1) { //ConstConvertItemsOwnedProp.TEST_RUN
							this.pdUniqueItem.store(ui);
							this.pdScan.create(scan);
						}

						if (createHistory) {
							normLifeTime = 0;
							calculatedPercentage = 0.0;
							if (rvs != null) {
								normValueAndResValue = rvs.determineResidualValue(this.today,
																			  ui.getUniqueItemFixedInfo().getDaysInCircPrevIssue(),
																			  ui.getUniqueItemFixedInfo().getLastIssueDate(),
																			  ui.getWashesTotal());

								// The scheme returns the norm lifetime in position 0 and the
								// residual percentage in position 1. Without a scheme, both stay
								// 0.
								normLifeTime = ( (Integer) normValueAndResValue.get(0)).intValue();
								calculatedPercentage = ( (Double) normValueAndResValue.get(1)).doubleValue();
							} // end if
							else {
								normValueAndResValue = null;
							} // end else if

							// The value 3 is passed as the price list type both here and to
							// findPriceForPriceLists. Both calls must agree on it.
							prices = this.pdPrices.getAllActivePriceLists(ui.getCustomer(), 3, today, PriceListPerCustomer.class); //alle gueltigen CustomerPricelists holen

						// ProductListPerCustomer erstellen
						dummyPlpc = new ProductListPerCustomer();
						dummyPlpc.setCustomerID(customer.getID());
						dummyPlpc.setProduct(ui.getProduct());
						dummyPlpc.setSizeDefinition(ui.getSizeDefinition());
						price = this.pdPrices.findPriceForPriceLists(3, prices, dummyPlpc, this.today, false); //den Verkaufspreis fuer den Artikel finden

						history = scanProcedures.makeOutOfCirculationHistory(
																			 ui,
																			 null,
																			 new ResidualValueAmtPerc(calculatedPercentage),
																			 calculatedPercentage,
																			 normLifeTime,
																			 price,
																			 ui.getSizeDefinition(),
																			 false,
																			 ui.getPoolItem()==1,
																			 0.0, null, null);
						history.setCustomerOwned(false);
						history.setReasonCode(reasonCode);
						// The status is 0 when the reason code charges the residual value and 1
						// otherwise.
						history.setStatus(reasonCode.isChargeResidualValue() ? 0 : 1);
						history.setCustomer(customer);
						history.setCurrency(customer.getCurrency());
						
						if(distributionPointId>0l){
							history.setDistributionPoint(new DistributionPoint(distributionPointId));
						}

						// The report total adds up the stored history amounts, not the formatted
						// strings. Because of that, rounding in the printed column does not affect
						// the total.
						totalCustomerAmount += history.getAmount();
						if (action != 1) { //ConstConvertItemsOwnedProp.TEST_RUN
							this.pdOutOfCirculationHistory.create(history);
						}

						amtStr = formatAmount(history.getAmount(), 6, customer.getCurrency());
						// A residual value of -999.0 is printed as a zero price.
						if(history.getResidualValue() != -999.0){
							priceStr = formatPrice(history.getResidualValue(), 6, customer.getCurrency());
						}else{
							priceStr = formatPrice(0.0, 6, customer.getCurrency());
						}

						// The percentage is truncated to a whole number and right-aligned in 4
						// characters. A negative percentage prints as blanks, because formatNumber
						// drops negative values.
						percStr = formatNumber(Double.valueOf(history.getToBeChargePercentage()).longValue(), 4, false, false); //Residual in %

					} else {
						// These blanks keep the product line aligned when no history is created. A
						// null percentage also causes the "%" sign to be left out.
						amtStr = formatString(SPACE, 6); //6 positions;
						priceStr = formatString(SPACE, 6); //6 positions;
						percStr = null;
					} // end else if

					writeProductLine(proxyPL, log, ui, percStr, priceStr, amtStr);

					proxyPL.incrementBar();
					noOfConvertedUniqueItems++;
				} // end while
			} else {
				proxyPL.setNoOfUnitsBar(1);
			} // end else if
			// Ende Report: Summe Priceitems anzeigen

			hlp = this.numberFormatAmount.format(totalCustomerAmount);

			writeReportFooter(proxyPL, log, convertItems, customer.getCurrency().getCode(), noOfConvertedUniqueItems, hlp, createHistory);

			// A test run stores nothing and ends with this closing message, which is sent as an
			// error message so it stands out.
			if (action == 1) { //ConstConvertItemsOwnedProp.TEST_RUN
				msg = this.res.getString("msgTestRun");
				showMessage(proxyPL, log, msg, true);

			} // end if

			// This increment consumes the extra unit reserved above, so the bar completes even
			// when no item was converted.
			proxyPL.incrementBar();

		} // end try
		catch (ProcessCancelledException pce) {
			// A cancellation is logged to the file only, not to the listener, and is then rethrown
			// to the caller.
			msg = this.res.getString("msgProcessCancelled");
			showMessage(null, log, msg);
			ExceptionHandlerServer.addToLog("Process ConvertItems cancelled by user!");
			throw pce;
		} // end catch
		catch (Exception ex) {
			// Other failures are reported to the listener with the ID code of the last item
			// reached, if any. They are not rethrown, so the caller sees a normal return.
			if (idCode != null) {
				hlp = this.res.getString("colIDCode") + ": " + idCode + SPACE;
			} // end if
			else {
				hlp = "";
			} // end else if
			proxyPL.setErrorMessage(hlp + ex.getMessage());
			ExceptionHandlerServer.handleWithLogOnly(ex, this.res.getString("titleConvertItemsOwnedProperty"));
		} // end catch
		finally {
			try {
				if (log != null) {
					log.close();
				}
			} // end try
			catch (Exception ex) {
				ExceptionHandlerServer.handleWithLogOnly(ex,this.res.getString("Error_closing_log"));
			} // end catch
			// The process is always ended, including after a cancellation or an error, so the
			// client's progress display is released.
			proxyPL.endProcess(this.session);

		} // end finally
	} // end convertItems()


	/**
	 * fuegt das UniqueItemFlag dem ArrayList allFlags hinzu, prueft, ob es nicht schon vorher gesetzt wurde
	 *
	 * @param uif UniqueItemFlag
	 * @param allFlags ArrayList
	 * @return ArrayList
	 */
	private List<UniqueItemFlag> addUniqueItemFlag(UniqueItemFlag uif, List<UniqueItemFlag> allFlags) {
		// A missing or empty list is replaced by a new list containing only the new flag.
		// Otherwise the flag is added to the caller's list in place, unless an equal one is
		// already present.
		if (allFlags != null && !allFlags.isEmpty()) {
			if (!flagAlreadyAssigned(uif, allFlags)) {
				allFlags.add(uif);
			} // end if
		} // end if
		else {
			allFlags = new ArrayList<>();
			allFlags.add(uif);
		} // end if

		return allFlags;
	} // end addUniqueItemFlag()


	/**
	 * prueft, ob das Flag schon gesetzt wurde oder nicht
	 *
	 * @param uif UniqueItemFlag
	 * @param allFlags ArrayList
	 * @return boolean
	 */
	private boolean flagAlreadyAssigned(UniqueItemFlag uif, List<UniqueItemFlag> allFlags) {
		// Duplicates are detected with equals on UniqueItemFlag. The loop runs over a copy of the
		// list.
		List<UniqueItemFlag> allFlagsCopy = new ArrayList<>(allFlags);
		for (UniqueItemFlag uniqueItemFlag : allFlagsCopy) {
			if (uif.equals(uniqueItemFlag)) {
				return true;
			}
		}
		return false;
	} // end flagAlreadyAssigned()


	/**
	 * formatiert eine Zahl rechtsbuendig auf strLen Stellen, fuellt mit Blanks oder Nullen auf
	 *
	 * @param nr long
	 * @param strLen int
	 * @param leadZero boolean
	 * @param truncLeft boolean
	 * @return String
	 */
	private String formatNumber(long nr, int strLen, boolean leadZero, boolean truncLeft) {
		// The value is right-aligned to strLen characters. Negative numbers become blanks, and
		// longer numbers are cut, by default keeping the leading digits. For example, 12345 with
		// strLen 4 gives "1234" unless truncLeft is set, in which case it gives "2345".
		String hlp = String.valueOf(nr);

		if (nr < 0) {
			hlp = "";
		} // end if
		hlp = hlp.trim();

		if (hlp.length() > strLen) {
			if (truncLeft) {
				hlp = hlp.substring(hlp.length() - strLen, hlp.length());
			} else { // truncate right (which is actually the default!)
				hlp = hlp.substring(0, strLen);
			} // end if
		} // end if

		if (leadZero) {
			hlp = ABSStringUtils.LeftPad(hlp, strLen, '0');
		} else {
			hlp = ABSStringUtils.LeftPad(hlp, strLen, ' ');
		} // end else

		return hlp;
	} // end formatNumber()


	/**
	 * formatiert einen Preis, mit der entsprechenden Anzahl Nachkommastellen abhaengig von der Waehrung
	 *
	 * @param price double
	 * @param noOfChars int
	 * @param c Currency
	 * @return String
	 */
	private String formatPrice(double price, int noOfChars, Currency c) {
		return formatAmount(price, noOfChars, false, c, true);
	} // end formatPrice()


	/**
	 * formatiert einen Betrag, mit der entsprechenden Anzahl Nachkommastellen abhaengig von der Waehrung
	 *
	 * @param amount double
	 * @param noOfChars int
	 * @param c Currency
	 * @return String
	 */
	private String formatAmount(double amount, int noOfChars, Currency c) {
		return formatAmount(amount, noOfChars, false, c, false);
	} // end formatAmount()


	/**
	 * formatiert eine Zahl als Betrag oder Preis
	 *
	 * @param amount double
	 * @param noOfChars int
	 * @param ifZeroReturnSpaces boolean
	 * @param c Currency
	 * @param isPrice boolean
	 * @return String
	 */
	private String formatAmount(double amount, int noOfChars, boolean ifZeroReturnSpaces, Currency c, boolean isPrice) {
		// Initialitsieren des NumberFormat
		if (isPrice) {
			if (this.numberFormatPrice == null) {
				this.numberFormatPrice = NumberFormat.getInstance();
				if (c != null) {
					this.numberFormatPrice.setMinimumFractionDigits(c.getDecimals());
					this.numberFormatPrice.setMaximumFractionDigits(c.getDecimals());
				} // end if
				else {
					this.numberFormatPrice.setMinimumFractionDigits(0);
					this.numberFormatPrice.setMaximumFractionDigits(0);
				} // end else if
			} // end if
		} // end if

		else {
			if (this.numberFormatAmount == null) {
				this.numberFormatAmount = NumberFormat.getInstance();
				if (c != null) {
					this.numberFormatAmount.setMinimumFractionDigits(c.getInvoiceAmountDecimals());
					this.numberFormatAmount.setMaximumFractionDigits(c.getInvoiceAmountDecimals());
				} // end if
				else {
					this.numberFormatAmount.setMinimumFractionDigits(0);
					this.numberFormatAmount.setMaximumFractionDigits(0);
				} // end else if
			} // end if
		} // end else if

		String hlp;
		// With ifZeroReturnSpaces, a zero amount becomes an all-blank field of noOfChars
		// characters.
		if (amount == 0 && ifZeroReturnSpaces) {
			hlp = "";
		} else {
			if (isPrice) {
				hlp = this.numberFormatPrice.format(amount);
			} else {
				hlp = this.numberFormatAmount.format(amount);
			} // end else if
		} // end else if

		// Short results are left-padded to noOfChars. Longer ones are cut from the right, so large
		// amounts lose their trailing digits. For example, "1,234.56" in 6 characters becomes
		// "1,234.".
		if (hlp.trim().length() < noOfChars) {
			hlp = ABSStringUtils.LeftPad(hlp.trim(), noOfChars, ' ');
		} // end if

		if (hlp.length() > noOfChars) {
			hlp = hlp.substring(0, noOfChars);
		} // end if
		return hlp;

	} // end formatAmount()


	/**
	 * schreibt eine Zeile mit den Wearer Informationen
	 *
	 * @param proxyPL ProxyProgressListener
	 * @param log MyLogFile
	 * @param dtoUniqueItem DTOUniqueItemConvertItemsOwnedProp
	 */
	private void writeWearerLine(ProxyCallbackProgressListener proxyPL, MyLogFile log, DTOUniqueItemConvertItemsOwnedProp dtoUniqueItem) {
		String hlp = "";

		// Wearer line layout: the number in 12 characters, the name in 39, then two dates of 10
		// characters each, with two-space gaps between fields.
		hlp = formatString("" + dtoUniqueItem.getWearerNumber(), 12) + "  " +
								   formatString(dtoUniqueItem.getWearerName(), 39) + "  " +
								   formatDate(dtoUniqueItem.getDateActive()) + "  " +
								   formatDate(dtoUniqueItem.getDateInactive());
		showMessage(proxyPL, log, hlp);
	} // end writeWearerLine()


	/**
	 * schreibt eine Zeile mit den Produktinformationen
	 *
	 * @param proxyPL ProxyProgressListener
	 * @param log MyLogFile
	 * @param po PersistentObject
	 * @param residValuePercStr String
	 * @param residValuePriceStr String
	 * @param residValueAmountStr String
	 */
	private void writeProductLine(ProxyCallbackProgressListener proxyPL, MyLogFile log, PersistentObject po, String residValuePercStr, String residValuePriceStr, String residValueAmountStr) {
		String hlp = "";
		String productCode = "";
		String sizeCode = "";
		String finMethCode = "";
		String idCode = "";

		// Personalized items are indented by 7 characters to sit under their wearer line. Any
		// other object is assumed to be a UniqueItemPool.
		if (po instanceof UniqueItemNonPool) {
			hlp = formatString(SPACE, 7);
			productCode = ((UniqueItemNonPool)po).getProduct().getCode();
			sizeCode = ((UniqueItemNonPool)po).getSizeDefinition().getCode();
			if (((UniqueItemNonPool) po).getFinishingMethod() != null) {
				finMethCode = ((UniqueItemNonPool)po).getFinishingMethod().getCode();
			} // end if
			idCode = ((UniqueItemNonPool)po).getPrimaryID();
		} // end if

		else {
			productCode = ((UniqueItemPool)po).getProduct().getCode();
			sizeCode = ((UniqueItemPool)po).getSizeDefinition().getCode();
			if (((UniqueItemPool) po).getFinishingMethod() != null) {
				finMethCode = ((UniqueItemPool)po).getFinishingMethod().getCode();
			} // end if
			idCode = ((UniqueItemPool)po).getPrimaryID();
		} // end else if

		// These widths must match writeColumnHeaders and the 91-character rule, otherwise the
		// columns shift.
		hlp +=	formatString(productCode, 12) + "  " +
				formatString(sizeCode, 12) + "  " +
			   	formatString(finMethCode, 6) + "  " +
			   	formatString(idCode, 24) + SPACE +
			   	(residValuePercStr != null ? formatString(residValuePercStr, false, 4) + " %" : formatString(SPACE, false, 4) + "  ") + "  " +
			   	formatString(residValuePriceStr, false, 7) + SPACE +
			   	formatString(residValueAmountStr, false, 7); //7 positions;
		showMessage(proxyPL, log, hlp);
	} // end writeProductLine()


	/**
	 * schreibt die Fusszeile des Reports
	 *
	 * @param proxyPL ProxyProgressListener
	 * @param log MyLogFile
	 * @param convertItems int
	 * @param currencyCode String
	 * @param numberOfItems int
	 * @param totalAmountFormatted String
	 * @param createHistory boolean
	 */
	private void writeReportFooter(ProxyCallbackProgressListener proxyPL, MyLogFile log, int convertItems, String currencyCode, int numberOfItems, String totalAmountFormatted, boolean createHistory) {
		String hlp = "";

		// The footer rule is placed over the amount column only when a history is created. The
		// 7-character indent matches the personalized layout.
		hlp = (convertItems == 1 ? formatString(SPACE, 7) : "") +
			(createHistory ? formatString(SPACE, 75) + "+ -------" : formatString(SPACE, 84));
		showMessage(proxyPL, log, hlp);
		hlp = this.res.getString("msgTotalItemsFound") + SPACE + numberOfItems;
		hlp = formatString(hlp, 60) + (convertItems == 1 ? formatString(SPACE, 7) : "") +
							  (createHistory ? formatString(currencyCode + SPACE + totalAmountFormatted, false, 24) : formatString(SPACE, 24));
		showMessage(proxyPL, log, hlp);
	} // end writeReportFooter()


	/**
	 * erstellt die Column Headers fuer die Auswahlliste
	 *
	 * @param proxyPL ProxyProgressListener
	 * @param log MyLogFile
	 * @param convertItems int
	 */
	private void writeColumnHeaders(ProxyCallbackProgressListener proxyPL, MyLogFile log, int convertItems) {
		String hlp = "";

		if (convertItems == 1) { //ConstConvertItemsOwnedProp.CONVERT_ITEMS_PERSONALIZED
			// The wearer header is printed only for personalized items, matching the lines written
			// by writeWearerLine.
			hlp =	formatString(this.res.getString("colWearer"), 12) + "  " +
				formatString(this.res.getString("colWearerName"), 39) + "  " +
				formatString(this.res.getString("colDateActiveInactive"), 36);
			showMessage(proxyPL, log, hlp);
		} // end if

		hlp = (convertItems == 1 ? formatString(SPACE, 7) : "") +
								(formatString(this.res.getString("colProduct"), 12)) + "  " +
								(formatString(this.res.getString("colSize"), 12)) + "  " +
								(formatString(this.res.getString("colFin1"), 6)) + "  " +
								(formatString(this.res.getString("colIDCode"), 24)) + SPACE +
								(formatString(this.res.getString("colResidValue"), 23));

		showMessage(proxyPL, log, hlp);
		hlp = (convertItems == 1 ? formatString(SPACE, 7) : "") +
								(formatString(SPACE, 28)) +
								(formatString(this.res.getString("colFin2"), 6)) +
								(formatString(SPACE, 27)) +
								(formatString(this.res.getString("colResidPerc"), 7)) + SPACE +
								(formatString(this.res.getString("colResidPrice"), 7)) + SPACE +
								(formatString(this.res.getString("colResidAmt"), 7));

		showMessage(proxyPL, log, hlp);
		hlp = ABSStringUtils.rightPad("", 91, '-');
		showMessage(proxyPL, log, hlp);
	} // end writeColumnHeaders()


	/**
	 * formatiert ein java.sql.Date ins Format MM-DD-YYYY
	 *
	 * @param date java.sql.Date
	 * @return String
	 */
	private String formatDate(java.sql.Date date) {
		// Null dates and the maximum date, which stands for an open end, are both printed as 10
		// blanks.
		if (date != null && ABSDateUtils.compareSQLDates(ABSDateUtils.getABSMaxDate() , date) != 0) {
			if (this.dateFormat == null) {
				this.dateFormat = new SimpleDateFormat(dateFormatStr);
			} // end if
			return this.dateFormat.format(date);
		} // end if
		else {
			return formatString(SPACE, 10);
		} // end else if

	} // end formatDate()


	/**
	 * formatiert einen String-Wert, auf xx positions,
	 * fuellt bis dahin mit Blanks
	 * schneidet falls noetig bei positions ab, laesst den Rest weg
	 *
	 * @param hlp String
	 * @param positions int
	 * @return String
	 */
	private String formatString(String hlp, int positions) {
		return formatString(hlp, true, positions);
	} // end formatString()


	/**
	 * formatiert einen String-Wert, auf xx positions,
	 * fuellt bis dahin mit Blanks
	 * schneidet falls noetig bei positions ab, laesst den Rest weg
	 *
	 * @param hlp String
	 * @param leftAlign boolean
	 * @param positions int
	 * @return String
	 */
	private String formatString(String hlp, boolean leftAlign, int positions) {
		return formatString(hlp, leftAlign, positions, false);
	} // end formatString()


	/**
	 * formatiert einen String-Wert, auf xx positions,
	 * fuellt bis dahin mit Blanks
	 * schneidet falls noetig bei positions ab, laesst den Rest weg
	 *
	 * @param hlp String
	 * @param leftAlign boolean
	 * @param positions int
	 * @param trimRight boolean
	 * @return String
	 */
	private String formatString(String hlp, boolean leftAlign, int positions, boolean trimRight) {
		// A null input is treated as empty. The text is trimmed, cut to positions characters
		// (keeping the head unless trimRight is set), and then padded to exactly that width.
		String hlpStr = "";
		if (hlp != null) {
			hlpStr = hlp.trim();
		} // end if
		if (hlpStr.length() > positions) {
			if (trimRight) {
				hlpStr = hlpStr.substring(hlpStr.length() - positions, hlpStr.length());
			} else { // truncate right (which is actually the default!)
				hlpStr = hlpStr.substring(0, positions);
			} // end else if
		} // end if

		if (leftAlign) {
			hlpStr = ABSStringUtils.rightPad(hlpStr, positions, ' ');
		} else {
			hlpStr = ABSStringUtils.LeftPad(hlpStr, positions, ' ');
		} // end else if

		return hlpStr;
	} // end formatString()

    /**
     * <p>LogFile for ConvertItemsOwnedProperty</p>
     *
     */
    private static class MyLogFile {
        OutputStreamWriter log;
        
        public MyLogFile(String fileName) throws Exception {
    		// The log folder is created if it is missing. The file is opened with overwrite, so
    		// each run needs a unique timestamped name.
    		String path = ABSFolders.getInstance().getLogFolder();
			File dir= new File(path);
			if(!dir.isDirectory()){
				dir.mkdir();
			}
			path = dir.getPath();
            log =
            		new OutputStreamWriter(new FileOutputStream(path + File.separatorChar + fileName+".log", false), StandardCharsets.UTF_8);
               
            log.flush();
        }

        /**
         * Each line is flushed immediately, so the log stays complete up to the point of a failure
         * or cancellation.
         */
        public void write(String s) throws IOException {
            log.write(s);
            log.write(NEWLINE);
            log.flush();
        }

        public void close() throws IOException {
            log.close();
        }

		public OutputStreamWriter getLogFile() {
			return log;
		}
    }
} // end class
