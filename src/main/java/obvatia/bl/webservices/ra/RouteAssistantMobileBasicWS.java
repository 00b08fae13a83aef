package obvatia.bl.webservices.ra;

import obvatia.bl.ABSModules;
import obvatia.bl.MethodObject;
import obvatia.bl.billing.BillingService;
import obvatia.bl.customer.DeliveryPoint;
import obvatia.bl.customer.DeliveryPointOpeningHour;
import obvatia.bl.garment.MobileDevice;
import obvatia.bl.plant.Plant;
import obvatia.bl.session.AppServerCache;
import obvatia.bl.session.ServerSessionMgr;
import obvatia.bl.session.Session;
import obvatia.dal.billing.IPDARTransaction;
import obvatia.dal.billing.IPDRouteControl;
import obvatia.dal.billing.IPDRouteTransaction;
import obvatia.dal.billing.IPDRouteTransactionType;
import obvatia.dal.billing.IPDStop;
import obvatia.dal.customer.IPDCustomer;
import obvatia.dal.customer.IPDDeliveryPoint;
import obvatia.dal.customer.IPDDeliveryPointOpeningHour;
import obvatia.dal.delivery.IPDPackingNote;
import obvatia.dal.delivery.IPDRoute;
import obvatia.dal.garment.IPDQualityGrade;
import obvatia.dal.garment.IPDStay;
import obvatia.dal.garment.IPDWearer;
import obvatia.dal.garment.IPDWearerEmployment;
import obvatia.dal.garment.IPDWearerInventory;
import obvatia.dal.plant.IPDBusinessUnit;
import obvatia.dal.scan.IPDProofOfVisitHistory;
import obvatia.dal.scan.IPDScan;
import obvatia.dal.scan.IPDUniqueItem;
import obvatia.dal.scan.IPDUniqueItemNonPool;
import obvatia.dto.ra.CustomerDTO;
import obvatia.exceptions.ServerArchipelException;
import obvatia.proxy.MobileAppCode;
import obvatia.util.ABSMobileUtils;

import java.sql.Timestamp;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Base of the services behind the Route Assistant mobile app: the session, plant and device of
 * the call, the delegates they share, the RA version of the device and the logging helpers.
 */
public abstract class RouteAssistantMobileBasicWS implements MethodObject {

	private static final String SETTING_MAX_WEARERS_PDA = "MAXWEARERSPDA";
	private static final String SETTING_SHOW_WO_FOR_LAST_X_DAYS = "RASHOWWOFORLASTXDAYS";

	protected final Logger logger = LogManager.getLogger(getClass());
	/**
	 * DateTimeFormatter is immutable and thread-safe, so one instance per object is enough.
	 */
	protected final DateTimeFormatter dateAndTimeFormat = DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm:ss");

	/**
	 * The session is read once, when the object is built, so an instance belongs to the call that
	 * created it. Plant is null without a session, and the setting getters then receive a null
	 * plant.
	 */
	protected Session session = ServerSessionMgr.getCurrentSession();
	protected Plant plant = session != null ? session.getCurrentPlant() : null;
	protected MobileDevice mobileDevice;
	protected String username;
	protected String versionPDA;

	protected AppServerCache appServerCache;
	protected BillingService billingService;

	protected IPDARTransaction pdARTransaction;
	protected IPDBusinessUnit pdBusinessUnit;
	protected IPDCustomer pdCustomer;
	protected IPDDeliveryPoint pdDeliveryPoint;
	protected IPDDeliveryPointOpeningHour pdDeliveryPointOpeningHour;
	protected IPDPackingNote pdPackingNote;
	protected IPDProofOfVisitHistory pdProofOfVisitHistory;
	protected IPDQualityGrade pdQualityGrade;
	protected IPDRoute pdRoute;
	protected IPDRouteControl pdRouteControl;
	protected IPDRouteTransaction pdRouteTransaction;
	protected IPDRouteTransactionType pdRouteTransactionType;
	protected IPDScan pdScan;
	protected IPDStay pdStay;
	protected IPDStop pdStop;
	protected IPDUniqueItem pdUniqueItem;
	protected IPDUniqueItemNonPool pdUniqueItemNonPool;
	protected IPDWearer pdWearer;
	protected IPDWearerEmployment pdWearerEmployment;
	protected IPDWearerInventory pdWearerInventory;

	/**
	 * Sets the device, user and app version of the call; the RA web service calls it before it
	 * hands the transactions of the device to the service.
	 */
	public void initialize(MobileDevice mobileDevice, String username, String versionPDA) {
		this.mobileDevice = mobileDevice;
		this.username = username;
		this.versionPDA = versionPDA;
	}

	public Plant getPlant() {
		return plant;
	}

	/**
	 * The RA version of the device as a number (e.g. "612" gives 612); 0 when it is unknown.
	 */
	public double getRAVersion() {
		// Null, blank or unparsable versions give 0. For example, "612 " gives 612 after trimming,
		// while "6.1.2" gives 0.
		if (versionPDA == null || versionPDA.isBlank()) {
			return 0;
		}
		try {
			return Double.parseDouble(versionPDA.trim());
		} catch (NumberFormatException ex) {
			return 0;
		}
	}

	public boolean hasAUSCustomModule() {
		return hasModule(ABSModules.AUSCUSTOM);
	}

	/**
	 * The maximum number of wearers of a customer the device receives garments for; 0 means no
	 * limit.
	 */
	public int getMaxWearersPDA() throws ServerArchipelException {
		return getIntSettingValue(plant, SETTING_MAX_WEARERS_PDA);
	}

	/**
	 * The number of past days whose work orders the device shows.
	 */
	public int getShowWoForLastXDays() throws ServerArchipelException {
		return getIntSettingValue(plant, SETTING_SHOW_WO_FOR_LAST_X_DAYS);
	}

	/**
	 * A date-time sent by the device, in the layout of its RA version; null for 0.
	 */
	public Timestamp fromLongToTimestampForRA(long value) {
		// An unknown version is passed on as 0, so the device's value is then read in the layout
		// chosen for version 0.
		LocalDateTime dateTime = ABSMobileUtils.fromLongToLocalDateTimeForMobile(value, MobileAppCode.RA, getRAVersion());
		return dateTime == null ? null : Timestamp.valueOf(dateTime);
	}

	/**
	 * The opening hours of the delivery point, or when it is null those of all active delivery
	 * points of the customer.
	 */
	public List<DeliveryPointOpeningHour> exportAllBusinessHoursData(DeliveryPoint deliveryPoint, CustomerDTO customerDTO)
			throws ServerArchipelException {
		// With no delivery point, customerDTO must not be null.
		if (deliveryPoint != null) {
			return pdDeliveryPointOpeningHour.loadAll(deliveryPoint.getID());
		}
		List<DeliveryPointOpeningHour> openingHours = new ArrayList<>();
		for (DeliveryPoint customerDeliveryPoint : pdDeliveryPoint.getInfoCollection(customerDTO.getId(), null, false)) {
			openingHours.addAll(pdDeliveryPointOpeningHour.loadAll(customerDeliveryPoint.getID()));
		}
		return openingHours;
	}

	public void writeMessage(String message) {
		writeMessage(message, 0);
	}

	/**
	 * Logs a message; level 0 and 1 are the normal processing messages, higher levels details.
	 */
	public void writeMessage(String message, int level) {
		// Negative levels are logged at info, like 0 and 1.
		if (level <= 1) {
			logger.info(logPrefix() + message);
		} else {
			logger.debug(logPrefix() + message);
		}
	}

	public void writeWarning(String message) {
		logger.warn(logPrefix() + message);
	}

	public void writeError(String message, Exception ex) {
		logger.error(logPrefix() + message, ex);
	}

	private String logPrefix() {
		// Missing parts are left out. With no device and no user the prefix is "RA : ".
		return "RA " + (mobileDevice != null ? mobileDevice.getCode() : "") + (username != null ? " " + username : "") + ": ";
	}
}
