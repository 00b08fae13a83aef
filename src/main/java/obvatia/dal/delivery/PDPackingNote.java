package obvatia.dal.delivery;

import obvatia.bl.DescriptionObject;
import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.SendReportsByEmail.POEmailEntity;
import obvatia.bl.applicationaccess.Workstation;
import obvatia.bl.billing.RouteControl;
import obvatia.bl.billing.Stop;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.DeliveryPoint;
import obvatia.bl.customer.Department;
import obvatia.bl.customer.DistributionPoint;
import obvatia.bl.customer.Language;
import obvatia.bl.customer.TransportArticle;
import obvatia.bl.delivery.ExchangeCart;
import obvatia.bl.delivery.PackingNote;
import obvatia.bl.delivery.PackingNoteContainer;
import obvatia.bl.delivery.PackingNoteLine;
import obvatia.bl.delivery.Route;
import obvatia.bl.delivery.Status;
import obvatia.bl.garment.ReasonCode;
import obvatia.bl.garment.WorkOrder;
import obvatia.bl.plant.BusinessUnit;
import obvatia.bl.plant.Employee;
import obvatia.bl.plant.PlantDepartment;
import obvatia.bl.product.Product;
import obvatia.bl.product.ProductGroup;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.dto.DTONumber;
import obvatia.dto.inwatec.DTOInwatecValidationInfo;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.rest.entities.ProcessPackingNoteResponse;
import obvatia.util.ABSDateUtils;
import obvatia.util.SelectionCriteria;

import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.LongFunction;

import org.springframework.stereotype.Repository;

/**
 * The persistence delegate of the packing notes (PACKINGNOTE). A new note gets the next note number
 * of its process business unit and is created with its lines and containers; the customer of a
 * note is the one of its distribution point. A store writes what editing and processing change
 * (status, dates, plant department, business units, workstation, parking, PN remark, origin, clean
 * return) with the delivered amounts of its lines; route, employee and invoicing have their own
 * updates. A note is invoiced while one of its lines is on an invoice.
 */
@Repository
public class PDPackingNote extends PersistenceDelegate<PackingNote> implements IPDPackingNote {

	/**
	 * Status codes are compared with STATUS.CODE as strings, never with STATUS_ID.
	 */
	private static final String PN_NEW = "10";

	private static final String PN_PROCESSED = "30";

	private static final String PN_CANCELLED = "40";

	/**
	 * Notes with an EMAILSTATUS below this (NULL as 0) are picked up again for mailing.
	 */
	private static final int EMAIL_SENT = 2;

	/**
	 * Takes one parameter, the distribution point ID, so CREATE and STORE bind the distribution
	 * point twice; without a distribution point the customer is NULL.
	 */
	private static final String CUSTOMER_OF_DISTRIBUTIONPOINT = "(select DEP.CUSTOMER_ID from DISTRIBUTIONPOINT DP join DEPARTMENT DEP"
			+ " on DEP.DEPARTMENT_ID = DP.DEPARTMENT_ID where DP.DISTRIBUTIONPOINT_ID = ?)";

	/**
	 * read takes the columns by position, so their order is fixed. The department comes from the
	 * distribution point, not from the note.
	 */
	private static final String SELECT = "select PN.PACKINGNOTE_ID, PN.NOTENUMBER, PN.STATUS_ID, S.STATUSTYPE, S.CODE, S.FACTORYDESCRIPTION,"
			+ " PN.DISTRIBUTIONPOINT_ID, DIP.DEPARTMENT_ID, PN.CUSTOMER_ID, PN.DELIVERYPOINT_ID, PN.DELIVERYDATE, PN.ORIGINALDATE, PN.ENDDATEFORUSE,"
			+ " PN.PRODUCTIONDATE, PN.CREATIONTIMESTAMP, PN.ROUTE_ID, PN.STOPNUMBER, PN.STOP_ID, PN.ROUTECONTROL_ID, PN.PLANTDEPARTMENT_ID,"
			+ " PN.TRANSPORTARTICLE_ID, PN.PROCESSBUSINESSUNIT_ID, PN.INVOICEBUSINESSUNIT_ID, PN.INTERNALPROCESSINGBU_ID, PN.EMPLOYEE_ID,"
			+ " PN.PARKEDBYEMPLOYEE_ID, PN.INPROCESSATWORKSTATION_ID, PN.REMARK, PN.PNREMARK, PN.REFERENCENUMBER, PN.ORIGIN, PN.SEQUENCENUMBER,"
			+ " PN.CLEANRETURN, PN.CLEANROOMBATCH, PN.SHOWONINVOICEAPPENDIX, PN.CONSIGNMENTNOTE_ID, PN.FREEOFCHARGEREASON_ID, PN.SALESNOTE_ID,"
			+ " PN.DAYNUMBER, PN.WEEK, PN.YEAR, PN.SYSTEMUSER_ID, PN.TIMESTAMP from PACKINGNOTE PN"
			+ " left outer join STATUS S on S.STATUS_ID = PN.STATUS_ID"
			+ " left outer join DISTRIBUTIONPOINT DIP on DIP.DISTRIBUTIONPOINT_ID = PN.DISTRIBUTIONPOINT_ID";

	/**
	 * Starts with " and", so it goes after a where clause; one line on an invoice is enough to
	 * count the note as invoiced.
	 */
	private static final String NOT_INVOICED = " and not exists (select 1 from PACKINGNOTELINE PNL where PNL.PACKINGNOTE_ID = PN.PACKINGNOTE_ID"
			+ " and PNL.INVOICEHEADER_ID is not null)";

	private static final String IN_PROCESS_AT = "select INPROCESSATWORKSTATION_ID from PACKINGNOTE where PACKINGNOTE_ID = ?";

	/**
	 * Used as OF_EXCHANGECART, any further joins, then AT_OTHER_WORKSTATION, which binds cart,
	 * delivery date and workstation in that order.
	 */
	private static final String OF_EXCHANGECART = " from PACKINGNOTE PN join PACKINGNOTEEXCHANGECART PNEC on PNEC.PACKINGNOTE_ID = PN.PACKINGNOTE_ID";

	/**
	 * A NULL workstation never matches <>, so notes that no workstation holds are left out.
	 */
	private static final String AT_OTHER_WORKSTATION = " where PNEC.EXCHANGECART_ID = ? and PN.DELIVERYDATE = ? and PN.INPROCESSATWORKSTATION_ID <> ?";

	private IPDPackingNoteLine pdPackingNoteLine;

	private IPDPackingNoteContainer pdPackingNoteContainer;

	@FunctionalInterface
	private interface Binder {
		void bind(PreparedStatement stmt) throws SQLException;
	}

	@FunctionalInterface
	private interface RowReader<R> {
		R read(ResultSet rs) throws SQLException;
	}

	public PDPackingNote() {
		// 39 columns: four placeholders, the customer subquery with its own placeholder, then 34
		// more, so create binds 39 values.
		CREATE = "insert into PACKINGNOTE (PACKINGNOTE_ID, NOTENUMBER, STATUS_ID, DISTRIBUTIONPOINT_ID, CUSTOMER_ID, DELIVERYPOINT_ID, DELIVERYDATE,"
				+ " ORIGINALDATE, ENDDATEFORUSE, PRODUCTIONDATE, CREATIONTIMESTAMP, ROUTE_ID, STOPNUMBER, STOP_ID, ROUTECONTROL_ID, PLANTDEPARTMENT_ID,"
				+ " TRANSPORTARTICLE_ID, PROCESSBUSINESSUNIT_ID, INVOICEBUSINESSUNIT_ID, INTERNALPROCESSINGBU_ID, EMPLOYEE_ID, PARKEDBYEMPLOYEE_ID,"
				+ " INPROCESSATWORKSTATION_ID, REMARK, PNREMARK, REFERENCENUMBER, ORIGIN, SEQUENCENUMBER, CLEANRETURN, CLEANROOMBATCH,"
				+ " SHOWONINVOICEAPPENDIX, CONSIGNMENTNOTE_ID, FREEOFCHARGEREASON_ID, SALESNOTE_ID, DAYNUMBER, WEEK, YEAR, SYSTEMUSER_ID, TIMESTAMP)"
				+ " values (?, ?, ?, ?, " + CUSTOMER_OF_DISTRIBUTIONPOINT + ", " + getParams(34) + ")";
		// 16 parameters with the ID last. Columns not named here (route, stop, employee, delivery
		// point, reference, dates besides these) are never changed by a store.
		STORE = "update PACKINGNOTE set STATUS_ID = ?, DISTRIBUTIONPOINT_ID = ?, CUSTOMER_ID = " + CUSTOMER_OF_DISTRIBUTIONPOINT + ", DELIVERYDATE = ?,"
				+ " PRODUCTIONDATE = ?, PLANTDEPARTMENT_ID = ?, PROCESSBUSINESSUNIT_ID = ?, INVOICEBUSINESSUNIT_ID = ?, INPROCESSATWORKSTATION_ID = ?,"
				+ " PARKEDBYEMPLOYEE_ID = ?, PNREMARK = ?, ORIGIN = ?, CLEANRETURN = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where PACKINGNOTE_ID = ?";
		LOAD = SELECT + " where PN.PACKINGNOTE_ID = ?";
		REMOVE = "delete from PACKINGNOTE where PACKINGNOTE_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from PACKINGNOTE where PACKINGNOTE_ID = ? for update";
	}

	@Override
	public String getDBColumnByProperty(String property) {
		// Both property names and some column names are accepted; each is returned with the PN or
		// S alias of SELECT so it fits getSQLWhere on that query.
		switch (property) {
		case "ID":
			return "PN.PACKINGNOTE_ID";
		case "noteNumber":
			return "PN.NOTENUMBER";
		case "customer":
			return "PN.CUSTOMER_ID";
		case "distributionPoint":
			return "PN.DISTRIBUTIONPOINT_ID";
		case "deliveryDate":
		case "DELIVERYDATE":
			return "PN.DELIVERYDATE";
		case "statuscode":
			return "S.CODE";
		case "CONSIGNMENTNOTEID":
			return "PN.CONSIGNMENTNOTE_ID";
		case "ROUTECONTROL_ID":
		case "STATUS_ID":
			return "PN." + property;
		default:
			throw new IllegalArgumentException("Wrong property : " + property);
		}
	}

	// ---- create, store, load

	/**
	 * Creates the note; without a note number it gets the next one of its process business unit,
	 * without a creation time the current one, and its day, week and year come from the delivery
	 * date when they are not set.
	 */
	@Override
	public long create(PreparedStatement stmt, PackingNote po, long sysUserID) throws Exception {
		// The ID is drawn before the note number.
		po.setID(getTableNextID(Transaction.getConnection(), "PACKINGNOTE"));
		// A number of 0 or less means none; without a process business unit such a number is
		// stored as it is.
		if (po.getNoteNumber() <= 0 && po.getProcessBU() != null) {
			// This locks the row of the business unit until the end of the transaction.
			po.setNoteNumber(nextNoteNumber("BUSINESSUNIT_ID", po.getProcessBU().getID()));
		}
		if (po.getCreationTimestamp() == null) {
			po.setCreationTimestamp(new Timestamp(System.currentTimeMillis()));
		}
		// A day number of 0 means unset; only then are day, week and year taken from the delivery
		// date, all three together.
		if (po.getDayNumber() == 0 && po.getDeliveryDate() != null) {
			po.setDayNumber(ABSDateUtils.getABSDayOfWeek(po.getDeliveryDate()));
			po.setWeek(ABSDateUtils.getWeekNumber(po.getDeliveryDate()));
			po.setYear(ABSDateUtils.getYearNumber(po.getDeliveryDate()));
		}
		int i = 1;
		stmt.setLong(i++, po.getID());
		stmt.setLong(i++, po.getNoteNumber());
		// setID writes NULL for a missing object or an ID of 0 or less.
		setID(stmt, i++, po.getStatus());
		setID(stmt, i++, po.getDistributionPoint());
		// This is the parameter of the customer subquery; the customer is taken from the
		// distribution point in the database, not from po.
		setID(stmt, i++, po.getDistributionPoint());
		setID(stmt, i++, po.getDeliveryPoint());
		stmt.setDate(i++, po.getDeliveryDate());
		stmt.setDate(i++, po.getOriginalDate());
		stmt.setDate(i++, po.getEndDateForUse());
		stmt.setDate(i++, po.getProductionDate());
		stmt.setTimestamp(i++, po.getCreationTimestamp());
		setID(stmt, i++, po.getRoute());
		stmt.setLong(i++, po.getStopNumber());
		setID(stmt, i++, po.getStop());
		setID(stmt, i++, po.getRouteControl());
		setID(stmt, i++, po.getPlantDepartment());
		setID(stmt, i++, po.getTransportArticle());
		setID(stmt, i++, po.getProcessBU());
		setID(stmt, i++, po.getInvoiceBU());
		setID(stmt, i++, po.getInternalProcessingBU());
		setID(stmt, i++, po.getEmployee());
		setID(stmt, i++, po.getParkedByEmployee());
		setID(stmt, i++, po.getInProcessAtWorkStation());
		stmt.setString(i++, po.getRemark());
		stmt.setString(i++, po.getPnRemark());
		stmt.setString(i++, po.getReferenceNumber());
		stmt.setInt(i++, po.getOrigin());
		stmt.setInt(i++, po.getSequenceNumber());
		stmt.setString(i++, po.isCleanReturn() ? "Y" : "N");
		stmt.setString(i++, po.isCleanroomBatch() ? "Y" : "N");
		stmt.setString(i++, po.isShowOnInvoiceAppendix() ? "Y" : "N");
		// A consignment note ID of 0 or less is written as NULL.
		setID(stmt, i++, po.getConsignmentNoteID());
		setID(stmt, i++, po.getFreeOfChargeReason());
		setID(stmt, i++, po.getSalesNote());
		stmt.setInt(i++, po.getDayNumber());
		stmt.setInt(i++, po.getWeek());
		stmt.setInt(i++, po.getYear());
		stmt.setLong(i++, sysUserID);
		// Parameter 39, the last one.
		stmt.setTimestamp(i, new Timestamp(System.currentTimeMillis()));
		stmt.executeUpdate();
		return po.getID();
	}

	/**
	 * Creates the lines and the containers the note holds (containers without a sequence number
	 * are numbered in their order).
	 */
	@Override
	protected void actionsAfterCreatePO(PackingNote po) throws ServerArchipelException {
		// The lines are created after the note, as they need its ID.
		if (po.getAllPackingNoteLines() != null) {
			for (PackingNoteLine line : po.getAllPackingNoteLines()) {
				line.setPackingNote(po);
				pdPackingNoteLine.create(line);
			}
		}
		if (po.getAllPNContainers() != null) {
			// A container with its own sequence number keeps it and counting goes on from there;
			// numbers 0, 5, 0 become 1, 5, 6.
			short sequence = 0;
			for (PackingNoteContainer container : po.getAllPNContainers()) {
				sequence = container.getSequenceNumber() > 0 ? container.getSequenceNumber() : (short) (sequence + 1);
				container.setSequenceNumber(sequence);
				container.setPackingNoteID(po.getID());
			}
			pdPackingNoteContainer.storeAll(po.getID(), po.getAllPNContainers(), false);
		}
	}

	@Override
	public void store(PreparedStatement stmt, PackingNote po, long sysUserID) throws Exception {
		int i = 1;
		// The order follows STORE; the distribution point is bound a second time for the customer
		// subquery.
		setID(stmt, i++, po.getStatus());
		setID(stmt, i++, po.getDistributionPoint());
		setID(stmt, i++, po.getDistributionPoint());
		stmt.setDate(i++, po.getDeliveryDate());
		stmt.setDate(i++, po.getProductionDate());
		setID(stmt, i++, po.getPlantDepartment());
		setID(stmt, i++, po.getProcessBU());
		setID(stmt, i++, po.getInvoiceBU());
		setID(stmt, i++, po.getInProcessAtWorkStation());
		setID(stmt, i++, po.getParkedByEmployee());
		stmt.setString(i++, po.getPnRemark());
		stmt.setInt(i++, po.getOrigin());
		stmt.setString(i++, po.isCleanReturn() ? "Y" : "N");
		stmt.setLong(i++, sysUserID);
		stmt.setTimestamp(i++, new Timestamp(System.currentTimeMillis()));
		stmt.setLong(i, po.getID());
		// No updated row means the note is gone, reported as NO_DATA_FOUND.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * Creates the new lines of the note and writes the delivered amounts of the others.
	 */
	@Override
	protected void actionsAfterStorePO(PackingNote po) throws ServerArchipelException {
		// Without a line list the lines in the database are left as they are.
		if (po.getAllPackingNoteLines() == null) {
			return;
		}
		List<PackingNoteLine> existing = new ArrayList<>();
		for (PackingNoteLine line : po.getAllPackingNoteLines()) {
			line.setPackingNote(po);
			// A line with an ID is stored already; of such lines only the delivered amounts are
			// written, other changes to them are not.
			if (line.getID() > 0) {
				existing.add(line);
			} else {
				pdPackingNoteLine.create(line);
			}
		}
		pdPackingNoteLine.updateDeliveredQuantities(existing);
	}

	@Override
	protected void actionsBeforeRemovePO(long id) throws ServerArchipelException {
		// Lines and containers refer to the note, so they go before it.
		pdPackingNoteLine.removeAll(id);
		pdPackingNoteContainer.removeAll(id);
	}

	@Override
	public void loadInfo(PreparedStatement stmt, PackingNote po) throws Exception {
		stmt.setLong(1, po.getID());
		ResultSet rs = stmt.executeQuery();
		try {
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			read(rs, po);
		} finally {
			DbUtils.close(rs);
		}
	}

	/**
	 * Reads a row of SELECT; the distribution point gets its department and the department and
	 * the delivery point the customer of the note, by their IDs.
	 */
	private static PackingNote read(ResultSet rs, PackingNote po) throws SQLException {
		// Reads by the column order of SELECT; the status takes four columns (ID, type, code,
		// description).
		int i = 1;
		po.setID(rs.getLong(i++));
		po.setNoteNumber(rs.getLong(i++));
		// The three status columns are read only when there is a status ID, but i moves past them
		// either way.
		Status status = ref(rs, i++, Status::new);
		if (status != null) {
			status.setStatusType(rs.getString(i));
			status.setCode(rs.getString(i + 1));
			status.setFactoryDescription(rs.getString(i + 2));
		}
		i += 3;
		po.setStatus(status);
		DistributionPoint distributionPoint = ref(rs, i++, DistributionPoint::new);
		Department department = ref(rs, i++, Department::new);
		// The customer is the note's own CUSTOMER_ID; it is hung on the department and on the
		// delivery point rather than on the note.
		Customer customer = ref(rs, i++, Customer::new);
		// The department is attached only with a distribution point, so without one the customer
		// sits on the delivery point alone.
		if (distributionPoint != null && department != null) {
			department.setCustomer(customer);
			distributionPoint.setDepartment(department);
		}
		po.setDistributionPoint(distributionPoint);
		DeliveryPoint deliveryPoint = ref(rs, i++, DeliveryPoint::new);
		if (deliveryPoint != null) {
			deliveryPoint.setCustomer(customer);
		}
		po.setDeliveryPoint(deliveryPoint);
		po.setDeliveryDate(rs.getDate(i++));
		po.setOriginalDate(rs.getDate(i++));
		po.setEndDateForUse(rs.getDate(i++));
		po.setProductionDate(rs.getDate(i++));
		po.setCreationTimestamp(rs.getTimestamp(i++));
		po.setRoute(ref(rs, i++, Route::new));
		// A NULL stop number, consignment note or day reads as 0.
		po.setStopNumber(rs.getLong(i++));
		po.setStop(ref(rs, i++, Stop::new));
		po.setRouteControl(ref(rs, i++, RouteControl::new));
		po.setPlantDepartment(ref(rs, i++, PlantDepartment::new));
		po.setTransportArticle(ref(rs, i++, TransportArticle::new));
		po.setProcessBU(ref(rs, i++, BusinessUnit::new));
		po.setInvoiceBU(ref(rs, i++, BusinessUnit::new));
		po.setInternalProcessingBU(ref(rs, i++, BusinessUnit::new));
		po.setEmployee(ref(rs, i++, Employee::new));
		po.setParkedByEmployee(ref(rs, i++, Employee::new));
		po.setInProcessAtWorkStation(ref(rs, i++, Workstation::new));
		po.setRemark(rs.getString(i++));
		po.setPnRemark(rs.getString(i++));
		po.setReferenceNumber(rs.getString(i++));
		po.setOrigin(rs.getInt(i++));
		// The sequence number is read as a byte.
		po.setSequenceNumber(rs.getByte(i++));
		po.setCleanReturn("Y".equals(rs.getString(i++)));
		po.setCleanroomBatch("Y".equals(rs.getString(i++)));
		po.setShowOnInvoiceAppendix("Y".equals(rs.getString(i++)));
		po.setConsignmentNoteID(rs.getLong(i++));
		po.setFreeOfChargeReason(ref(rs, i++, ReasonCode::new));
		po.setSalesNote(ref(rs, i++, WorkOrder::new));
		po.setDayNumber(rs.getInt(i++));
		po.setWeek(rs.getInt(i++));
		po.setYear(rs.getInt(i++));
		po.setSystemUserID(rs.getLong(i++));
		po.setTimestamp(rs.getTimestamp(i));
		return po;
	}

	/**
	 * Loads the customer, department, distribution and delivery point, stop, route, route control,
	 * status and plant department of the note, and its lines.
	 */
	@Override
	public void loadDetails(PackingNote po) throws ServerArchipelException {
		// A fresh map, so nothing is shared with other notes.
		loadReferences(po, new HashMap<>());
		List<PackingNoteLine> lines = pdPackingNoteLine.loadAll(po.getID());
		for (PackingNoteLine line : lines) {
			line.setPackingNote(po);
		}
		po.setAllPackingNoteLines(lines);
	}

	/**
	 * Loads the objects the note refers to; loaded is shared by the notes of one read so that each
	 * object is read once.
	 */
	private void loadReferences(PackingNote po, Map<String, PersistentObject> loaded) throws ServerArchipelException {
		// The references are replaced by the loaded objects; notes that share a map share these
		// instances, so a change to one shows on all of them.
		DistributionPoint distributionPoint = loadOnce(po.getDistributionPoint(), loaded);
		po.setDistributionPoint(distributionPoint);
		if (distributionPoint != null && distributionPoint.getDepartment() != null) {
			Department department = loadOnce(distributionPoint.getDepartment(), loaded);
			// A department without a customer keeps null, as loadOnce returns null for null.
			department.setCustomer(loadOnce(department.getCustomer(), loaded));
			distributionPoint.setDepartment(department);
		}
		DeliveryPoint deliveryPoint = loadOnce(po.getDeliveryPoint(), loaded);
		if (deliveryPoint != null) {
			deliveryPoint.setCustomer(loadOnce(deliveryPoint.getCustomer(), loaded));
		}
		po.setDeliveryPoint(deliveryPoint);
		po.setStop(loadOnce(po.getStop(), loaded));
		po.setRoute(loadOnce(po.getRoute(), loaded));
		po.setRouteControl(loadOnce(po.getRouteControl(), loaded));
		po.setStatus(loadOnce(po.getStatus(), loaded));
		po.setPlantDepartment(loadOnce(po.getPlantDepartment(), loaded));
	}

	@SuppressWarnings("unchecked")
	private <P extends PersistentObject> P loadOnce(P po, Map<String, PersistentObject> loaded) throws ServerArchipelException {
		if (po == null) {
			return null;
		}
		// The class name is part of the key, so a customer and a department that both have ID 12
		// are two entries.
		String key = po.getClass().getName() + ":" + po.getID();
		PersistentObject known = loaded.get(key);
		if (known == null) {
			// The object genericLoadInfo returns is what every later lookup of the key gets.
			known = genericLoadInfo(po);
			loaded.put(key, known);
		}
		return (P) known;
	}

	/**
	 * The notes the criteria select, ordered by note number, with the objects they refer to loaded
	 * (without their lines).
	 */
	@Override
	public ArrayList<PackingNote> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		String where = getSQLWhere(sc);
		// A null where clause means no conditions; doBindVariables binds the values of the
		// criteria.
		ArrayList<PackingNote> notes = new ArrayList<>(select(SELECT + (where != null ? " where" + where : "") + " order by PN.NOTENUMBER",
				stmt -> doBindVariables(stmt, sc), rs -> read(rs, new PackingNote())));
		// One map for all notes, so a customer or route shared by many notes is read once.
		Map<String, PersistentObject> loaded = new HashMap<>();
		for (PackingNote note : notes) {
			loadReferences(note, loaded);
		}
		return notes;
	}

	// ---- numbers and lookups

	@Override
	public long getNoteNumber(String businessUnitCode) throws ServerArchipelException {
		return nextNoteNumber("CODE", businessUnitCode);
	}

	/**
	 * The next note number of the business unit whose column has the value: one more than the
	 * highest number of its notes. The business unit stays locked until the end of the transaction,
	 * so that no other one draws the same number.
	 */
	private long nextNoteNumber(String column, Object value) throws ServerArchipelException {
		// The for update lock makes a second transaction wait here for the same business unit
		// until this one ends; otherwise both could read the same highest number.
		Long businessUnitID = selectLong("select BUSINESSUNIT_ID from BUSINESSUNIT where " + column + " = ? for update", value);
		if (businessUnitID == null) {
			throw new ServerArchipelException("Business unit " + value + " not found for a packing note number");
		}
		// NVL gives 1 for the first note of the business unit; with 41 as the highest number the
		// next is 42.
		return selectLong("select NVL(max(NOTENUMBER), 0) + 1 from PACKINGNOTE where PROCESSBUSINESSUNIT_ID = ?", businessUnitID);
	}

	/**
	 * The ID of the note with the number, one of the business unit of the session first, else -1.
	 */
	private long findByNumber(long noteNumber) throws ServerArchipelException {
		// Without a session or business unit -1 is bound, which no note has, so only the
		// descending ID orders the notes.
		BusinessUnit businessUnit = getSession() != null ? getSession().getCurrentBusinessUnit() : null;
		Long id = selectLong("select PACKINGNOTE_ID from PACKINGNOTE where NOTENUMBER = ?"
				+ " order by case when PROCESSBUSINESSUNIT_ID = ? then 0 else 1 end, PACKINGNOTE_ID desc", noteNumber,
				businessUnit != null ? businessUnit.getID() : -1L);
		return id != null ? id : -1;
	}

	private PackingNote loadNote(long packingNoteID) throws ServerArchipelException {
		PackingNote note = new PackingNote(packingNoteID);
		loadInfo(note);
		return note;
	}

	@Override
	public long getPackingNoteStatus(long packingNoteID) throws ServerArchipelException {
		// -1 when there is no note or it has no status.
		Long status = selectLong("select STATUS_ID from PACKINGNOTE where PACKINGNOTE_ID = ?", packingNoteID);
		return status != null ? status : -1;
	}

	@Override
	public PackingNote loadPackingNoteStatus(PackingNote packingNote) throws ServerArchipelException {
		long statusID = getPackingNoteStatus(packingNote.getID());
		// A status ID of 0 or less leaves the note without status.
		packingNote.setStatus(statusID > 0 ? genericLoadInfo(new Status(statusID)) : null);
		return packingNote;
	}

	/**
	 * The note with the number as the REST resource shows it: with its references, the workstation
	 * it is in process at, its transport article with descriptions, its lines with product, size
	 * and finishing method and, with loadContainers, its containers; null without such a note.
	 * Missing business units and parking employee are given as objects without an ID, a missing
	 * transport article as one without an ID whose description in the session's language is empty.
	 */
	@Override
	public PackingNote getPackingNoteForResource(long noteNumber, boolean loadContainers) throws ServerArchipelException {
		long id = findByNumber(noteNumber);
		// -1 from findByNumber means there is no note with the number.
		if (id <= 0) {
			return null;
		}
		PackingNote note = loadNote(id);
		loadReferences(note, new HashMap<>());
		if (note.getTransportArticle() != null) {
			genericLoadInfo(note.getTransportArticle());
		} else {
			note.setTransportArticle(new TransportArticle());
			note.getTransportArticle().setAllDescriptions(getSession().getCurrentLanguage(), null);
		}
		if (note.getInProcessAtWorkStation() != null) {
			genericLoad(note.getInProcessAtWorkStation());
		}
		note.setProcessBU(note.getProcessBU() != null ? note.getProcessBU() : new BusinessUnit());
		note.setInvoiceBU(note.getInvoiceBU() != null ? note.getInvoiceBU() : new BusinessUnit());
		note.setParkedByEmployee(note.getParkedByEmployee() != null ? note.getParkedByEmployee() : new Employee());
		List<PackingNoteLine> lines = pdPackingNoteLine.getPackingNoteLines(id);
		for (PackingNoteLine line : lines) {
			line.setPackingNote(note);
		}
		note.setAllPackingNoteLines(lines);
		if (loadContainers) {
			List<PackingNoteContainer> containers = pdPackingNoteContainer.loadAll(id);
			for (PackingNoteContainer container : containers) {
				if (container.getContainer() != null) {
					genericLoadInfo(container.getContainer());
				}
				if (container.getContainerType() != null) {
					genericLoadInfo(container.getContainerType());
				}
			}
			note.setAllPNContainers(containers);
		}
		return note;
	}

	/**
	 * The day (its name in the language of the session and the date) and the route (number and
	 * description) the note is delivered on.
	 */
	@Override
	public ProcessPackingNoteResponse getPackingNoteDeliveryDetails(long packingNoteID) throws ServerArchipelException {
		// Without a session -1 is bound, so no day description matches and the name comes from
		// ABSDateUtils.
		Language language = getSession() != null ? getSession().getCurrentLanguage() : null;
		List<ProcessPackingNoteResponse> found = query("select PN.DELIVERYDATE, PN.DAYNUMBER, DD.DESCRIPTION, R.ROUTENUMBER, R.DESCRIPTION"
				+ " from PACKINGNOTE PN left outer join ROUTE R on R.ROUTE_ID = PN.ROUTE_ID"
				+ " left outer join DAY_DESC DD on DD.DAY_ID = PN.DAYNUMBER and DD.LANGUAGE_ID = ? where PN.PACKINGNOTE_ID = ?", rs -> {
					ProcessPackingNoteResponse response = new ProcessPackingNoteResponse();
					Date date = rs.getDate(1);
					// A day number of 0 or NULL is taken from the delivery date; without a date
					// the day is 0 and the name empty.
					int day = rs.getInt(2) > 0 ? rs.getInt(2) : date != null ? ABSDateUtils.getABSDayOfWeek(date) : 0;
					String dayName = rs.getString(3) != null ? rs.getString(3) : day > 0 ? ABSDateUtils.getDayOfTheWeek(day) : "";
					// The name, a space and the date in the form Date.toString gives (yyyy-mm-dd);
					// trim drops the space when the name is empty.
					response.setDeliveryDay(date != null ? (dayName + " " + date).trim() : dayName);
					// No route gives ""; else number, space and description, so route 7 named
					// North gives "7 North" and a route without description keeps the trailing
					// space.
					response.setRoute(rs.getObject(4) == null ? "" : rs.getInt(4) + " " + (rs.getString(5) != null ? rs.getString(5) : ""));
					return response;
				}, language != null ? language.getID() : -1L, packingNoteID);
		if (found.isEmpty()) {
			// A missing note is reported as NO_DATA_FOUND.
			ExceptionHandlerServer.handle(new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND));
		}
		return found.get(0);
	}

	/**
	 * The note with its customer, department, distribution and delivery point, route, stop with its
	 * route stop, for the order form.
	 */
	@Override
	public PackingNote loadInfoForOrderForm(long packingNoteID) throws ServerArchipelException {
		PackingNote note = loadNote(packingNoteID);
		loadReferences(note, new HashMap<>());
		// The route stop is loaded only when the stop has one.
		if (note.getStop() != null && note.getStop().getRouteStop() != null) {
			genericLoadInfo(note.getStop().getRouteStop());
		}
		return note;
	}

	/**
	 * The product groups delivered (processed notes, lines with a delivered amount) at the delivery
	 * point from fromDate up to toDate, ordered by code, with their description in the language.
	 */
	@Override
	public List<ProductGroup> getVisitedDaysForDeliveryPoint(long deliveryPointID, Date fromDate, Date toDate, long languageID)
			throws ServerArchipelException {
		Language language = new Language(languageID);
		// Only processed notes (code 30) with a delivered amount above 0 count; between includes
		// both dates, and distinct gives each product group once however many lines it has.
		return query("select distinct PG.PRODUCTGROUP_ID, PG.CODE, PGD.DESCRIPTION from PACKINGNOTE PN join STATUS S on S.STATUS_ID = PN.STATUS_ID"
				+ " join PACKINGNOTELINE PNL on PNL.PACKINGNOTE_ID = PN.PACKINGNOTE_ID join PRODUCT P on P.PRODUCT_ID = PNL.PRODUCT_ID"
				+ " join PRODUCTGROUP PG on PG.PRODUCTGROUP_ID = P.PRODUCTGROUP_ID"
				+ " left outer join PRODUCTGROUP_DESC PGD on PGD.PRODUCTGROUP_ID = PG.PRODUCTGROUP_ID and PGD.LANGUAGE_ID = ?"
				+ " where PN.DELIVERYPOINT_ID = ? and PN.DELIVERYDATE between ? and ? and S.CODE = ? and PNL.DELIVEREDAMOUNT > 0 order by PG.CODE",
				rs -> new ProductGroup(rs.getLong(1), rs.getString(2), new DescriptionObject(' ', language, rs.getString(3))), languageID,
				deliveryPointID, fromDate, toDate, PN_PROCESSED);
	}

	/**
	 * The note with its delivery point, whose customer is loaded with its currency, and the IDs of
	 * its distribution point and department; a note without a creation time has the one of its
	 * last change.
	 */
	@Override
	public PackingNote getPackingNoteForGarmentSalesHistory(long packingNoteID) throws ServerArchipelException {
		PackingNote note = loadNote(packingNoteID);
		if (note.getDeliveryPoint() != null) {
			genericLoadInfo(note.getDeliveryPoint());
			Customer customer = genericLoadInfo(note.getDeliveryPoint().getCustomer());
			if (customer.getCurrency() != null) {
				genericLoadInfo(customer.getCurrency());
			}
		}
		if (note.getCreationTimestamp() == null) {
			note.setCreationTimestamp(note.getTimestamp());
		}
		return note;
	}

	/**
	 * The note with its distribution point, department, customer and lines, whose product
	 * descriptions are in the language of the session, for the print of the exchange cart
	 * assistant.
	 */
	@Override
	public PackingNote getPackingNoteDetailsForECAPrint(long packingNoteID) throws ServerArchipelException {
		PackingNote note = loadNote(packingNoteID);
		Map<String, PersistentObject> loaded = new HashMap<>();
		DistributionPoint distributionPoint = loadOnce(note.getDistributionPoint(), loaded);
		Department department = loadOnce(distributionPoint.getDepartment(), loaded);
		department.setCustomer(loadOnce(department.getCustomer(), loaded));
		distributionPoint.setDepartment(department);
		Language language = getSession() != null ? getSession().getCurrentLanguage() : null;
		List<PackingNoteLine> lines = pdPackingNoteLine.getPackingNoteLines(packingNoteID);
		for (PackingNoteLine line : lines) {
			line.setPackingNote(note);
			Product product = line.getProduct();
			// The description in the session's language, else the first one; the product's own
			// description is set only when it has none.
			DescriptionObject description = product.getDescription(language) != null ? product.getDescription(language) : product.getFirstDescription();
			if (product.getDescription() == null && description != null) {
				product.setDescription(description.getDescription());
			}
		}
		note.setAllPackingNoteLines(lines);
		return note;
	}

	/**
	 * The ID of the newest new note (status 10) the container is on, or -1.
	 */
	@Override
	public long getExistingPackingNoteIDForContainerScanECA(long containerID) throws ServerArchipelException {
		// The highest note ID counts as the newest; max gives NULL without a match, which becomes
		// -1.
		Long id = selectLong("select max(PN.PACKINGNOTE_ID) from PACKINGNOTECONTAINER PNC join PACKINGNOTE PN on PN.PACKINGNOTE_ID = PNC.PACKINGNOTE_ID"
				+ " join STATUS S on S.STATUS_ID = PN.STATUS_ID where PNC.CONTAINER_ID = ? and S.CODE = ?", containerID, PN_NEW);
		return id != null ? id : -1;
	}

	/**
	 * Fills in the ID, status code and previous external packing status of the note with the
	 * number, and whether its plant department is the one of the packing line and its process
	 * business unit belongs to the plant of the packing line; the ID is -1 without such a note.
	 */
	@Override
	public DTOInwatecValidationInfo getPackingNoteInfoForInwatec(long packingNoteNumber, DTOInwatecValidationInfo validationInfo)
			throws ServerArchipelException {
		// With -1 the query finds no row, so the flags and the status stay as the caller set them.
		long id = findByNumber(packingNoteNumber);
		validationInfo.setPackingNoteID(id);
		query("select PN.PLANTDEPARTMENT_ID, BU.PLANT_ID, S.CODE, NVL(PN.EXTERNALPACKINGSTATUS, 0) from PACKINGNOTE PN"
				+ " left outer join BUSINESSUNIT BU on BU.BUSINESSUNIT_ID = PN.PROCESSBUSINESSUNIT_ID left outer join STATUS S on S.STATUS_ID = PN.STATUS_ID"
				+ " where PN.PACKINGNOTE_ID = ?", rs -> {
					// A NULL plant department or plant reads 0.
					validationInfo.setPackingNoteDefinedOnPlantDep(rs.getLong(1) == validationInfo.getPlantDepartmentID());
					validationInfo.setPackingNoteProcessedByBU(rs.getLong(2) == validationInfo.getPlantID());
					validationInfo.setPackingNoteStatus(rs.getString(3));
					// NULL is taken as 0.
					validationInfo.setPreviousExternalPackingStatus(rs.getInt(4));
					return validationInfo;
				}, id);
		return validationInfo;
	}

	// ---- workstations

	@Override
	public void updateInProcessAtCurrentWorkstation(long packingNoteID, boolean inProcess) throws ServerArchipelException {
		setInProcess(packingNoteID, getSession().getWorkstationID(), inProcess);
	}

	@Override
	public Workstation updateInProcessAtWorkstation(long packingNoteID, long workstationID, boolean inProcess) throws ServerArchipelException {
		setInProcess(packingNoteID, workstationID, inProcess);
		// After the attempt the current holder is read back; it is another workstation when that
		// one had the note, null when none has it.
		Long holder = selectLong(IN_PROCESS_AT, packingNoteID);
		return holder != null ? genericLoad(new Workstation(holder)) : null;
	}

	/**
	 * Takes the note for the workstation when no other one holds it, or releases it when the
	 * workstation holds it; the change time of the note stays, as this is no change of its data.
	 */
	private void setInProcess(long packingNoteID, long workstationID, boolean inProcess) throws ServerArchipelException {
		// Without a workstation ID nothing changes.
		if (workstationID <= 0) {
			return;
		}
		if (inProcess) {
			// Taking a note another workstation holds changes no row and raises nothing; a
			// workstation that already holds it keeps it.
			execute("update PACKINGNOTE set INPROCESSATWORKSTATION_ID = ? where PACKINGNOTE_ID = ?"
					+ " and (INPROCESSATWORKSTATION_ID is null or INPROCESSATWORKSTATION_ID = ?)", workstationID, packingNoteID, workstationID);
		} else {
			// Only the holder can release the note.
			execute("update PACKINGNOTE set INPROCESSATWORKSTATION_ID = null where PACKINGNOTE_ID = ? and INPROCESSATWORKSTATION_ID = ?",
					packingNoteID, workstationID);
		}
	}

	/**
	 * The workstation other than the given one that the note is in process at, or null.
	 */
	@Override
	public Workstation getInProcessAtWorkstation(long packingNoteID, long workstationID) throws ServerArchipelException {
		Long holder = selectLong(IN_PROCESS_AT, packingNoteID);
		// holder is unboxed for the comparison, so workstation IDs are compared by value.
		return holder != null && holder != workstationID ? genericLoadInfo(new Workstation(holder)) : null;
	}

	// ---- exchange carts

	/**
	 * The note of the delivery date that is linked to the exchange cart or, without one, the
	 * newest note of its distribution point on that date that is linked to no cart; cancelled
	 * notes are left out. Null without such a note.
	 */
	@Override
	public PackingNote getPackingNoteForExchangeCart(ExchangeCart exchangeCart, Date deliveryDate) throws ServerArchipelException {
		// Without a distribution point -1 is bound, which no note has, so only notes linked to the
		// cart are found.
		long distributionPointID = exchangeCart.getDistributionPoint() != null ? exchangeCart.getDistributionPoint().getID() : -1;
		// Notes linked to the cart sort before unlinked ones, newest first in each group; the
		// status is an inner join, so notes without status are left out too.
		Long id = selectLong("select PN.PACKINGNOTE_ID from PACKINGNOTE PN join STATUS S on S.STATUS_ID = PN.STATUS_ID"
				+ " left outer join PACKINGNOTEEXCHANGECART PNEC on PNEC.PACKINGNOTE_ID = PN.PACKINGNOTE_ID where PN.DELIVERYDATE = ? and S.CODE <> ?"
				+ " and (PNEC.EXCHANGECART_ID = ? or (PNEC.EXCHANGECART_ID is null and PN.DISTRIBUTIONPOINT_ID = ?))"
				+ " order by case when PNEC.EXCHANGECART_ID is null then 1 else 0 end, PN.PACKINGNOTE_ID desc", deliveryDate, PN_CANCELLED,
				exchangeCart.getID(), distributionPointID);
		return id != null ? loadNote(id) : null;
	}

	/**
	 * Makes the primary ID of the exchange cart the reference of the note.
	 */
	@Override
	public void updatePackingNoteForExchangeCart(long packingNoteID, String exchangeCartPrimaryID) throws ServerArchipelException {
		execute("update PACKINGNOTE set REFERENCENUMBER = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where PACKINGNOTE_ID = ?", exchangeCartPrimaryID,
				getSysUserID(), now(), packingNoteID);
	}

	/**
	 * Locks the notes of the exchange cart of the delivery date that another workstation than the
	 * one of the session has in process, so that they stay as read until the end of the transaction.
	 */
	@Override
	public void lockPNInProcessAtOtherWS(long exchangeCartID, Date deliveryDate) throws ServerArchipelException {
		// The outer select locks rows of PACKINGNOTE only, by the IDs the inner one finds; the
		// rows it returns are not used, only the lock.
		query("select PACKINGNOTE_ID from PACKINGNOTE where PACKINGNOTE_ID in (select PN.PACKINGNOTE_ID" + OF_EXCHANGECART + AT_OTHER_WORKSTATION
				+ ") for update",
				rs -> rs.getLong(1), exchangeCartID, deliveryDate, getSession().getWorkstationID());
	}

	/**
	 * The note of the exchange cart of the delivery date that another workstation than the one of
	 * the session has in process: its ID, number and the code and description of the workstation;
	 * null without one.
	 */
	@Override
	public DTONumber getPNInProcessAtWS(long exchangeCartID, Date deliveryDate) throws ServerArchipelException {
		// With several such notes the newest is taken; a workstation without description gives its
		// code alone.
		List<DTONumber> found = query("select PN.PACKINGNOTE_ID, PN.NOTENUMBER, W.CODE, W.DESCRIPTION" + OF_EXCHANGECART
				+ " join WORKSTATION W on W.WORKSTATION_ID = PN.INPROCESSATWORKSTATION_ID" + AT_OTHER_WORKSTATION + " order by PN.PACKINGNOTE_ID desc",
				rs -> new DTONumber(rs.getLong(1), rs.getLong(2), rs.getString(3) + (rs.getString(4) != null ? " " + rs.getString(4) : "")),
				exchangeCartID, deliveryDate, getSession().getWorkstationID());
		return found.isEmpty() ? null : found.get(0);
	}

	// ---- invoicing

	/**
	 * The notes of the customer and the invoice business unit with an allowed status, delivered up
	 * to the invoice date and not invoiced yet: those of the route control, or with
	 * alsoFromOtherRouteControls those of every route control (the given one first). onlyTrade
	 * keeps the notes of a sales note only, excludeTrade leaves them out; loadLines loads the
	 * lines of the notes.
	 */
	@Override
	public ArrayList<PackingNote> getNotInvoicedNotesAlsoFromOtherRC(long customerID, List<Status> allowedStatuses, long businessUnitID,
			long routeControlID, Date invoiceDate, boolean onlyTrade, boolean excludeTrade, boolean alsoFromOtherRouteControls, boolean loadLines)
			throws ServerArchipelException {
		// No allowed status means no note, and no query is run.
		if (allowedStatuses == null || allowedStatuses.isEmpty()) {
			return new ArrayList<>();
		}
		// The values follow the placeholders: customer, business unit, date, each status, then the
		// route control, which goes into the order by when all route controls are wanted and into
		// the where clause otherwise.
		List<Object> values = new ArrayList<>(Arrays.asList(customerID, businessUnitID, invoiceDate));
		for (Status status : allowedStatuses) {
			values.add(status.getID());
		}
		values.add(routeControlID);
		String sql = SELECT + " where PN.CUSTOMER_ID = ? and PN.INVOICEBUSINESSUNIT_ID = ? and PN.DELIVERYDATE <= ? and "
				+ prepareConditionsForSqlInSplitted("PN.STATUS_ID", allowedStatuses.size()) + NOT_INVOICED
				+ (onlyTrade ? " and PN.SALESNOTE_ID is not null" : "") + (excludeTrade ? " and PN.SALESNOTE_ID is null" : "")
				+ (alsoFromOtherRouteControls ? " order by case when PN.ROUTECONTROL_ID = ? then 0 else 1 end, PN.DELIVERYDATE, PN.NOTENUMBER"
						: " and PN.ROUTECONTROL_ID = ? order by PN.DELIVERYDATE, PN.NOTENUMBER");
		// The references are read as objects with their ID only; they are not loaded.
		ArrayList<PackingNote> notes = new ArrayList<>(query(sql, rs -> read(rs, new PackingNote()), values.toArray()));
		if (loadLines) {
			for (PackingNote note : notes) {
				note.setAllPackingNoteLines(pdPackingNoteLine.loadAll(note.getID()));
			}
		}
		return notes;
	}

	@Override
	public ArrayList<PackingNote> getNotInvoicedNotes(ArrayList<PackingNote> packingNotes) throws ServerArchipelException {
		ArrayList<PackingNote> notInvoiced = new ArrayList<>();
		if (packingNotes == null || packingNotes.isEmpty()) {
			return notInvoiced;
		}
		Object[] ids = packingNotes.stream().map(PersistentObject::getID).toArray();
		// A note counts as invoiced when any of its lines has an invoice header; the notes keep
		// the order they came in.
		Set<Long> invoiced = new HashSet<>(query("select distinct PNL.PACKINGNOTE_ID from PACKINGNOTELINE PNL where PNL.INVOICEHEADER_ID is not null and "
				+ prepareConditionsForSqlInSplitted("PNL.PACKINGNOTE_ID", ids.length), rs -> rs.getLong(1), ids));
		for (PackingNote note : packingNotes) {
			if (!invoiced.contains(note.getID())) {
				notInvoiced.add(note);
			}
		}
		return notInvoiced;
	}

	/**
	 * The notes with lines on the invoices collected for a clean up (TMPINVOICEHEADERCLEANUP).
	 */
	@Override
	public ArrayList getPackingNotesForInvoices() throws ServerArchipelException {
		// The notes hold their ID only.
		return new ArrayList<>(query("select distinct PNL.PACKINGNOTE_ID from PACKINGNOTELINE PNL where PNL.INVOICEHEADER_ID in"
				+ " (select INVOICEHEADER_ID from TMPINVOICEHEADERCLEANUP)", rs -> new PackingNote(rs.getLong(1))));
	}

	/**
	 * Takes the lines of the notes off the invoices that no longer exist, so that the notes are
	 * invoiced again as far as their lines are on none.
	 */
	@Override
	public void updateInvoiceStatus(ArrayList packingNotes) throws ServerArchipelException {
		// The list is raw; each element must be a PackingNote, else the cast fails.
		for (Object note : packingNotes) {
			// Only lines whose invoice header no longer exists are cleared; lines on an existing
			// invoice stay. One statement for each note.
			execute("update PACKINGNOTELINE set INVOICEHEADER_ID = null, SYSTEMUSER_ID = ?, TIMESTAMP = ? where PACKINGNOTE_ID = ?"
					+ " and INVOICEHEADER_ID is not null and not exists (select 1 from INVOICEHEADER IH where IH.INVOICEHEADER_ID = PACKINGNOTELINE.INVOICEHEADER_ID)",
					getSysUserID(), now(), ((PackingNote) note).getID());
		}
	}

	// ---- updates

	/**
	 * Sets the delivery date (with its day, week and year), stop, route control and route of the
	 * note (-1 for none).
	 */
	@Override
	public void updateDeliveryDateAndRouteInfo(long packingNoteID, Date deliveryDate, long stopID, long stopNumber, long routeControlID, long routeID)
			throws ServerArchipelException {
		// Without a delivery date, day, week and year are 0; IDs and a stop number of 0 or less
		// are written as NULL.
		execute("update PACKINGNOTE set DELIVERYDATE = ?, DAYNUMBER = ?, WEEK = ?, YEAR = ?, STOP_ID = ?, STOPNUMBER = ?, ROUTECONTROL_ID = ?,"
				+ " ROUTE_ID = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where PACKINGNOTE_ID = ?", deliveryDate,
				deliveryDate != null ? ABSDateUtils.getABSDayOfWeek(deliveryDate) : 0, deliveryDate != null ? ABSDateUtils.getWeekNumber(deliveryDate) : 0,
				deliveryDate != null ? ABSDateUtils.getYearNumber(deliveryDate) : 0, idOrNull(stopID), stopNumber > 0 ? stopNumber : null,
				idOrNull(routeControlID), idOrNull(routeID), getSysUserID(), now(), packingNoteID);
	}

	@Override
	public void updateEmployeeID(List<Long> packingNoteIDs, long employeeID) throws ServerArchipelException {
		// One update for each note; the employee ID is written as it is, even 0. An empty list
		// changes nothing.
		for (long packingNoteID : packingNoteIDs) {
			execute("update PACKINGNOTE set EMPLOYEE_ID = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where PACKINGNOTE_ID = ?", employeeID, getSysUserID(), now(),
					packingNoteID);
		}
	}

	/**
	 * Links the newest delivery signature of the stop to the notes of the stop.
	 */
	@Override
	public void updatePackingNoteSignature(long stopID) throws ServerArchipelException {
		// The highest signature ID counts as the newest; a stop without a signature writes NULL
		// over any earlier link.
		execute("update PACKINGNOTE set DELIVERYSIGNATURE_ID = (select max(DS.DELIVERYSIGNATURE_ID) from DELIVERYSIGNATURE DS where DS.STOP_ID = ?),"
				+ " SYSTEMUSER_ID = ?, TIMESTAMP = ? where STOP_ID = ?", stopID, getSysUserID(), now(), stopID);
	}

	/**
	 * The notes to mail with their number, the e-mail address (of the contact person of the
	 * department, else of the customer) and the language code of the customer: those with the IDs
	 * when they are given, else the processed notes not mailed yet of departments that get their
	 * delivery notes by e-mail, processed in a business unit of the plant (of every plant with -1).
	 */
	@Override
	public ArrayList<POEmailEntity> getDeliveryNotesToBeSendByEmail(long plantID, ArrayList packingNoteIDs) throws ServerArchipelException {
		// The contact person's address wins over the customer's; notes with neither address are
		// left out.
		String sql = "select PN.PACKINGNOTE_ID, PN.NOTENUMBER, NVL(CP.EMAIL, C.EMAIL), L.CODE from PACKINGNOTE PN"
				+ " join DISTRIBUTIONPOINT DIP on DIP.DISTRIBUTIONPOINT_ID = PN.DISTRIBUTIONPOINT_ID join DEPARTMENT D on D.DEPARTMENT_ID = DIP.DEPARTMENT_ID"
				+ " join CUSTOMER C on C.CUSTOMER_ID = D.CUSTOMER_ID left outer join CONTACTPERSON CP on CP.CONTACTPERSON_ID = D.CONTACTPERSON_ID"
				+ " left outer join LANGUAGES L on L.LANGUAGE_ID = C.LANGUAGE_ID where NVL(CP.EMAIL, C.EMAIL) is not null and ";
		List<Object> values = new ArrayList<>();
		// With given IDs only the address condition applies; status, plant and mail state are not
		// checked.
		if (packingNoteIDs != null && !packingNoteIDs.isEmpty()) {
			sql += prepareConditionsForSqlInSplitted("PN.PACKINGNOTE_ID", packingNoteIDs.size());
			values.addAll(packingNoteIDs);
		} else {
			sql += "D.DELNOTETOEMAIL = ? and NVL(PN.EMAILSTATUS, 0) < ? and PN.STATUS_ID in (select STATUS_ID from STATUS where STATUSTYPE = ? and CODE = ?)"
					+ " and PN.PROCESSBUSINESSUNIT_ID in (select BUSINESSUNIT_ID from BUSINESSUNIT where PLANT_ID = ? or ? = -1)";
			// Departments with "Y", EMAILSTATUS below 2 (NULL as 0), status type PN with code 30,
			// and the plant, where -1 means every plant; plantID is bound twice for that.
			values.addAll(List.of("Y", EMAIL_SENT, "PN", PN_PROCESSED, plantID, plantID));
		}
		return new ArrayList<>(query(sql + " order by PN.NOTENUMBER", rs -> new POEmailEntity(rs.getLong(1), rs.getLong(2), rs.getString(3),
				rs.getString(4)), values.toArray()));
	}

	// ---- JDBC helpers

	private static <P> P ref(ResultSet rs, int index, LongFunction<P> factory) throws SQLException {
		// A NULL column gives null; an ID of 0 in the database gives an object with ID 0.
		long id = rs.getLong(index);
		return rs.wasNull() ? null : factory.apply(id);
	}

	private static void setID(PreparedStatement stmt, int index, PersistentObject po) throws SQLException {
		// A missing object goes on as -1, which setID writes as NULL.
		setID(stmt, index, po != null ? po.getID() : -1);
	}

	private static void setID(PreparedStatement stmt, int index, long id) throws SQLException {
		// IDs of 0 or less are written as NULL.
		if (id > 0) {
			stmt.setLong(index, id);
		} else {
			stmt.setNull(index, Types.NUMERIC);
		}
	}

	private static Long idOrNull(long id) {
		return id > 0 ? id : null;
	}

	private static Timestamp now() {
		return new Timestamp(System.currentTimeMillis());
	}

	/**
	 * Null values are bound as NULL of type VARCHAR, so idOrNull results and null dates or strings
	 * bind without a value type.
	 */
	private static void bind(PreparedStatement stmt, Object... values) throws SQLException {
		for (int i = 0; i < values.length; i++) {
			if (values[i] == null) {
				stmt.setNull(i + 1, Types.VARCHAR);
			} else {
				stmt.setObject(i + 1, values[i]);
			}
		}
	}

	private <R> List<R> query(String sql, RowReader<R> reader, Object... values) throws ServerArchipelException {
		return select(sql, stmt -> bind(stmt, values), reader);
	}

	/**
	 * The binder sets the parameters before the query runs; an SQLException goes to
	 * ExceptionHandlerServer, and statement and result set are closed in any case.
	 */
	private <R> List<R> select(String sql, Binder binder, RowReader<R> reader) throws ServerArchipelException {
		List<R> rows = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(sql);
			binder.bind(stmt);
			rs = stmt.executeQuery();
			while (rs.next()) {
				rows.add(reader.read(rs));
			}
		} catch (SQLException ex) {
			ExceptionHandlerServer.handle(ex);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return rows;
	}

	/**
	 * The number in the first column of the first row, or null without a row or value.
	 */
	private Long selectLong(String sql, Object... values) throws ServerArchipelException {
		List<Long> found = query(sql, rs -> {
			// wasNull tells a NULL from 0; max over no rows gives one row with NULL, which becomes
			// null here.
			long value = rs.getLong(1);
			return rs.wasNull() ? null : value;
		}, values);
		return found.isEmpty() ? null : found.get(0);
	}

	/**
	 * Binds as query does; the count of changed rows is not looked at, so changing no row is no
	 * error.
	 */
	private void execute(String sql, Object... values) throws ServerArchipelException {
		PreparedStatement stmt = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(sql);
			bind(stmt, values);
			stmt.executeUpdate();
		} catch (SQLException ex) {
			ExceptionHandlerServer.handle(ex);
		} finally {
			DbUtils.close(stmt);
		}
	}
}
