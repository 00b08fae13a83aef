package obvatia.bl.customer;

import obvatia.bl.MethodObject;
import obvatia.bl.delivery.ExchangeCartSchedule;
import obvatia.bl.delivery.RouteStop;
import obvatia.bl.plant.Plant;
import obvatia.dal.customer.IPDCustomer;
import obvatia.dal.customer.IPDCustomerDeliveryScheme;
import obvatia.dal.customer.IPDDeliveryScheme;
import obvatia.dal.customer.IPDDepartment;
import obvatia.dal.customer.IPDNonBusinessDay;
import obvatia.dal.delivery.IPDRouteStop;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.ABSDateUtils;

import java.sql.Date;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.IsoFields;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springframework.stereotype.Service;

/**
 * The delivery dates of the customers by their delivery schemes: a customer is delivered on the
 * days of the week of its active customer delivery schemes, in the delivery weeks of each scheme
 * (see {@link DeliveryScheme#isDeliveryWeek(java.util.Date)}), limited to the delivery days of a
 * department or of a type of merchandise where one is given, and not on the days the customer or
 * plant is closed.
 */
@Service
public class DeliverySchemeProcedures implements MethodObject {

	/**
	 * How far ahead a next delivery date is looked for: a year.
	 */
	private static final int MAX_DAYS_AHEAD = 366;

	private IPDCustomerDeliveryScheme pdCustomerDeliveryScheme;

	private IPDDeliveryScheme pdDeliveryScheme;

	private IPDDepartment pdDepartment;

	private IPDCustomer pdCustomer;

	private IPDNonBusinessDay pdNonBusinessDay;

	private IPDRouteStop pdRouteStop;

	/**
	 * A delivery scheme of the customer with the days of the week it is delivered on in it.
	 */
	private static final class SchemeDays {

		/**
		 * Day numbers come from Day.getDayNumber and are compared with
		 * ABSDateUtils.getABSDayOfWeek, so both must use the same numbering.
		 */
		private final DeliveryScheme scheme;

		private final Set<Integer> days = new HashSet<>();

		private SchemeDays(DeliveryScheme scheme) {
			this.scheme = scheme;
		}
	}

	/**
	 * The active delivery schemes of the customer with their days (only the billing days when
	 * onlyBillingDays), limited to the allowed days of the week when these are given.
	 */
	private List<SchemeDays> getSchemeDays(long customerID, Set<Integer> allowedDays, boolean onlyBillingDays) throws ServerArchipelException {
		Map<Long, SchemeDays> perScheme = new HashMap<>();
		Map<Long, DeliveryScheme> schemes = pdDeliveryScheme.getDeliverySchemesMinInfo();
		List<CustomerDeliveryScheme> rows = pdCustomerDeliveryScheme.loadAll(customerID);
		// With no rows the list is empty, and getNextDeliveryDate then throws.
		if (rows == null) {
			return new ArrayList<>();
		}
		for (CustomerDeliveryScheme row : rows) {
			// Inactive rows, rows without a scheme or day, and non-billing rows when
			// onlyBillingDays is set add no day.
			if (!row.isActive() || (onlyBillingDays && !row.isBillingDay()) || row.getDeliveryScheme() == null || row.getDay() == null) {
				continue;
			}
			int dayNumber = row.getDay().getDayNumber();
			if (allowedDays != null && !allowedDays.contains(dayNumber)) {
				continue;
			}
			// A row whose scheme is missing from getDeliverySchemesMinInfo is dropped, so only
			// schemes found there are used.
			DeliveryScheme scheme = schemes.get(row.getDeliveryScheme().getID());
			if (scheme != null) {
				// Rows of the same scheme merge into one entry, and a repeated day counts once, so
				// a scheme's days are always checked against that scheme's own delivery weeks.
				perScheme.computeIfAbsent(scheme.getID(), id -> new SchemeDays(scheme)).days.add(dayNumber);
			}
		}
		return new ArrayList<>(perScheme.values());
	}

	/**
	 * A null list gives an empty set.
	 */
	private static Set<Integer> dayNumbers(List<Day> days) {
		Set<Integer> numbers = new HashSet<>();
		if (days != null) {
			for (Day day : days) {
				numbers.add((int) day.getDayNumber());
			}
		}
		return numbers;
	}

	/**
	 * The days of the week the customer may be delivered on: those of the department (when
	 * departmentID is above 0) and of the type of merchandise (when above 0); null when neither
	 * limits them.
	 */
	private Set<Integer> getAllowedDays(long customerID, long departmentID, int typeOfMerchandise) throws ServerArchipelException {
		// Null means no limit, while an empty set allows no day at all.
		Set<Integer> allowed = null;
		if (departmentID > 0) {
			allowed = dayNumbers(pdDepartment.loadDeliveryDays(departmentID));
		}
		if (typeOfMerchandise > 0) {
			Set<Integer> ofMerchandise = dayNumbers(pdCustomer.getAllDeliveryDays(customerID, typeOfMerchandise));
			if (allowed == null) {
				allowed = ofMerchandise;
			} else {
				// Both sets are built fresh, so the intersection changes no department or customer
				// data.
				allowed.retainAll(ofMerchandise);
			}
		}
		return allowed;
	}

	private static boolean isClosed(int closeStatus) {
		// Only these three statuses stop a delivery; any other status is deliverable.
		return closeStatus == NonBusinessDay.CLOSED || closeStatus == NonBusinessDay.CLOSED_FOR_DELIVERY
				|| closeStatus == NonBusinessDay.CLOSED_INCLUDING_RENT_STOP;
	}

	/**
	 * The dates of the plant on which it does not deliver, of the years from the date on.
	 */
	private Set<LocalDate> getClosedDatesOfPlant(Plant plant, LocalDate from) throws ServerArchipelException {
		Set<LocalDate> closed = new HashSet<>();
		if (plant == null) {
			return closed;
		}
		// This covers the year of the date and the next one, as the search runs up to a year
		// ahead.
		for (int year = from.getYear(); year <= from.getYear() + 1; year++) {
			List<?> days = pdNonBusinessDay.getPlantCollection(plant.getID(), year);
			if (days == null) {
				continue;
			}
			for (Object object : days) {
				// The collection is untyped; an element of another class throws
				// ClassCastException.
				NonBusinessDay day = (NonBusinessDay) object;
				if (day.getNonBusinessDay() != null && isClosed(day.getCloseStatus())) {
					closed.add(day.getNonBusinessDay().toLocalDate());
				}
			}
		}
		return closed;
	}

	private static boolean isDeliveredOn(List<SchemeDays> schemeDays, Date date) {
		int dayNumber = ABSDateUtils.getABSDayOfWeek(date);
		for (SchemeDays scheme : schemeDays) {
			// The day and the delivery week must come from the same scheme, so a day of one scheme
			// never matches in a week of another.
			if (scheme.days.contains(dayNumber) && scheme.scheme.isDeliveryWeek(date)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The first date from fromDate on (fromDate itself included) on which the customer is
	 * delivered by its delivery schemes.
	 *
	 * @param departmentID
	 *            only the delivery days of this department, when above 0
	 * @param typeOfMerchandise
	 *            only the delivery days of the customer for this type of merchandise, when above 0
	 * @param skipNonBusinessDays
	 *            skip the dates on which the customer is closed for deliveries
	 * @param onlyBillingDays
	 *            only the days of the schemes that are billing days
	 * @throws ServerArchipelException
	 *             when the customer has no delivery days or delivery scheme, so that no date can
	 *             be given
	 */
	public Date getNextDeliveryDate(Date fromDate, long customerID, long departmentID, int typeOfMerchandise, boolean skipNonBusinessDays,
			boolean onlyBillingDays) throws ServerArchipelException {
		List<SchemeDays> schemeDays = getSchemeDays(customerID, getAllowedDays(customerID, departmentID, typeOfMerchandise), onlyBillingDays);
		// If there are no scheme days, or no date is found within MAX_DAYS_AHEAD days, the call
		// throws the same exception.
		if (!schemeDays.isEmpty()) {
			Date date = fromDate;
			for (int i = 0; i < MAX_DAYS_AHEAD; i++) {
				// The customer's close status is looked up only when skipNonBusinessDays is set,
				// and then once per candidate date.
				if (isDeliveredOn(schemeDays, date)
						&& !(skipNonBusinessDays && isClosed(pdNonBusinessDay.getCloseStatusForCustomer(customerID, date)))) {
					return date;
				}
				date = ABSDateUtils.getDatePlusDays(date, 1);
			}
		}
		throw new ServerArchipelException("No visit days or delivery scheme for customer " + customerID);
	}

	/**
	 * The next delivery date after the driving date for a product of the customer delivered by the
	 * scheme: the first later date that is one of the delivery days of the product (of the
	 * customer's days in the scheme when the product has none) in a delivery week of the scheme,
	 * on which the plant delivers.
	 *
	 * @return the date, or null when no delivery day is known
	 */
	public Date getNextDeliveryDateAccordingToDeliveryScheme(DeliveryScheme deliveryScheme, Plant plant, long customerID, ProductListPerCustomer plpc,
			int typeOfMerchandise, Date drivingDate) throws ServerArchipelException {
		if (deliveryScheme == null || drivingDate == null) {
			return null;
		}
		// The product's own days take priority; the set is new, so adding the scheme days below
		// leaves plpc unchanged.
		Set<Integer> days = plpc != null ? dayNumbers(plpc.getDeliveryDays()) : new HashSet<>();
		if (days.isEmpty()) {
			// A department ID of -1 puts no department limit on the days, and billing days are not
			// required.
			for (SchemeDays schemeDays : getSchemeDays(customerID, getAllowedDays(customerID, -1, typeOfMerchandise), false)) {
				if (schemeDays.scheme.getID() == deliveryScheme.getID()) {
					days.addAll(schemeDays.days);
				}
			}
		}
		if (days.isEmpty()) {
			return null;
		}
		// A scheme with frequency 0 or less is replaced by the entry with the same ID from
		// getDeliverySchemesMinInfo.
		DeliveryScheme scheme = deliveryScheme.getFrequency() > 0 ? deliveryScheme : pdDeliveryScheme.getDeliverySchemesMinInfo().get(deliveryScheme.getID());
		Set<LocalDate> closed = getClosedDatesOfPlant(plant, drivingDate.toLocalDate());
		// The search starts the day after drivingDate, so drivingDate itself is never returned.
		Date date = ABSDateUtils.getDatePlusDays(drivingDate, 1);
		for (int i = 0; i < MAX_DAYS_AHEAD; i++) {
			if (days.contains(ABSDateUtils.getABSDayOfWeek(date)) && scheme.isDeliveryWeek(date) && !closed.contains(date.toLocalDate())) {
				return date;
			}
			date = ABSDateUtils.getDatePlusDays(date, 1);
		}
		return null;
	}

	/**
	 * The next delivery date of an exchange cart from today on: the first date of any of its
	 * schedules whose customer delivery scheme and day are active, in a delivery week of the
	 * scheme.
	 *
	 * @return the date, or null when no schedule is active
	 */
	public Date getNextDeliveryDateForExchangeCart(List<ExchangeCartSchedule> schedules) throws ServerArchipelException {
		// Today comes from the JVM's default time zone.
		Date today = Date.valueOf(LocalDate.now());
		Date next = null;
		for (ExchangeCartSchedule schedule : schedules) {
			DeliveryScheme scheme = schedule.getDeliveryScheme();
			Day day = schedule.getDay();
			if (scheme == null || day == null) {
				continue;
			}
			List<Integer> dayNumbers = new ArrayList<>();
			dayNumbers.add((int) day.getDayNumber());
			Date date = scheme.getNextDeliveryDate(today, dayNumbers);
			// The earliest date over all schedules wins; on a tie the first one is kept.
			if (date != null && (next == null || date.before(next))) {
				next = date;
			}
		}
		return next;
	}

	/**
	 * The route stop at which the customer is visited on the date: the customer's first route stop
	 * of that day, or the stop of that route at the delivery point when deliveryPointID is above 0
	 * and there is one.
	 *
	 * @return the route stop, or null when the customer is not visited on the date
	 */
	public RouteStop getRouteStopForCustomer(Date date, long customerID, long deliveryPointID) throws ServerArchipelException {
		RouteStop routeStop = pdRouteStop.getFirstRouteStopForCustomer(customerID, date);
		// The stop is narrowed to the delivery point only when deliveryPointID is above 0 and the
		// first stop has a route; otherwise the first stop stands.
		if (routeStop != null && deliveryPointID > 0 && routeStop.getRoute() != null) {
			RouteStop atDeliveryPoint = pdRouteStop.getRouteStopForCustRouteDelPoint(customerID, routeStop.getRoute().getID(), deliveryPointID, true);
			if (atDeliveryPoint != null) {
				return atDeliveryPoint;
			}
		}
		return routeStop;
	}

	/**
	 * The route stop of the customer's next delivery date from the date on (see
	 * {@link #getNextDeliveryDate(Date, long, long, int, boolean, boolean)}).
	 *
	 * @param deliveryPointID
	 *            the delivery point of the stop, or 0 or less for any
	 * @return the route stop, or null when none is found
	 */
	public RouteStop getNextRouteStopForCustomer(Date date, long customerID, long departmentID, int typeOfMerchandise, boolean skipNonBusinessDays,
			long deliveryPointID) throws ServerArchipelException {
		// All scheme days count here, billing or not; the exception for a customer without
		// delivery days is passed on to the caller.
		Date deliveryDate = getNextDeliveryDate(date, customerID, departmentID, typeOfMerchandise, skipNonBusinessDays, false);
		return getRouteStopForCustomer(deliveryDate, customerID, deliveryPointID);
	}

	/**
	 * The visit scheme of the customer's department for the year, by the delivery scheme of the
	 * standard delivery line: per ISO week (0 the last week of the year before, 1 .. 53 the weeks
	 * of the year, 54 the first week of the next year) seven flags, Monday first, 1 for a day on
	 * which the line is delivered and 0 for the others. A day on which the customer is closed for
	 * deliveries is 0.
	 *
	 * @param languageID
	 *            the language of the caller; the flags do not depend on it
	 */
	public Map<Integer, List<Integer>> calculateVisitScheme(long customerID, long departmentID, int year, StandardDeliveryLine sdl, long languageID)
			throws ServerArchipelException {
		// A type of merchandise of 0 leaves only the department limit.
		List<SchemeDays> schemeDays = getSchemeDays(customerID, getAllowedDays(customerID, departmentID, 0), false);
		if (sdl != null && sdl.getDeliveryScheme() != null) {
			long schemeID = sdl.getDeliveryScheme().getID();
			// Without a line or a line scheme, all of the customer's schemes are kept.
			schemeDays.removeIf(scheme -> scheme.scheme.getID() != schemeID);
		}
		Map<Integer, List<Integer>> visits = new HashMap<>();
		int weeks = ABSDateUtils.getWeeksInYear(year);
		// The map always has 55 keys. In a year of 52 ISO weeks, keys 53 and 54 both hold the
		// first week of the next year.
		for (int week = 0; week <= 54; week++) {
			LocalDate monday;
			if (week == 0) {
				monday = isoWeekMonday(year - 1, ABSDateUtils.getWeeksInYear(year - 1));
			} else if (week == 54 || week > weeks) {
				monday = isoWeekMonday(year + 1, 1);
			} else {
				monday = isoWeekMonday(year, week);
			}
			List<Integer> flags = new ArrayList<>(7);
			for (int day = 0; day < 7; day++) {
				Date date = Date.valueOf(monday.plusDays(day));
				// Closed days are always left out here. Each of the 385 days (55 x 7) costs one
				// close-status lookup.
				boolean delivered = isDeliveredOn(schemeDays, date) && !isClosed(pdNonBusinessDay.getCloseStatusForCustomer(customerID, date));
				flags.add(delivered ? 1 : 0);
			}
			visits.put(week, flags);
		}
		return visits;
	}

	private static LocalDate isoWeekMonday(int year, int week) {
		// January 4 always falls in ISO week 1, so setting the week from it stays in the intended
		// week-based year.
		return LocalDate.of(year, 1, 4).with(IsoFields.WEEK_OF_WEEK_BASED_YEAR, week).with(DayOfWeek.MONDAY);
	}
}
