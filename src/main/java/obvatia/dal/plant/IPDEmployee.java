/*
 * Persistence delegate for Employee. It adds employee lookups by plant, business unit, route
 * control, system user, route and name, checks that an employee number exists, and a few update
 * and report queries. Several lookups come as overloads that add a flag or an external JDBC
 * Connection. Most methods throw ServerArchipelException, but getAllReliefDriversForExportToPDA
 * throws a raw SQLException.
 */
package obvatia.dal.plant;

import obvatia.bl.customer.Language;
import obvatia.bl.plant.Employee;
import obvatia.bl.plant.Plant;
import obvatia.dal.IPersistenceDelegate;
import obvatia.dto.plant.DTOEmployee;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.sql.Connection;
import java.sql.Date;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public interface IPDEmployee extends IPersistenceDelegate<Employee> {

        public ArrayList getAllEmployeesForPlant(long plantID) throws ServerArchipelException;

        /**
         * Overload of the plant-ID version. This one takes the filter from SelectionCriteria
         * instead of a plant ID.
         */
        public ArrayList getAllEmployeesForPlant(SelectionCriteria selectionCriteria) throws ServerArchipelException;

        /**
         * The three boolean flags pick the driver, service and mechanic roles that filter the
         * collection.
         */
        public ArrayList getCollection(SelectionCriteria selectionCriteria,
                boolean isDriver, boolean isService, boolean isMechanic) throws ServerArchipelException;

        public ArrayList getCollectionForSearchField(SelectionCriteria selectionCriteria,
                String searchField) throws ServerArchipelException;

        public ArrayList getRCDrivers(long excludeRouteControlID) throws ServerArchipelException;

        /**
         * excludeFictiveDrivers extends the single-argument form above, whose signature has no
         * such flag.
         */
        public ArrayList getRCDrivers(long excludeRouteControlID, boolean excludeFictiveDrivers) throws ServerArchipelException;

        public Employee getRCDriver(long routeControlID) throws ServerArchipelException;

        /**
         * Takes an external Connection, so the lookup can share the caller's connection and
         * transaction.
         */
        public Employee getRCDriver(Connection extCon, long routeControlID) throws ServerArchipelException;

        /**
         * Four numeric keys resolve to a Plant, and three of them share the long type, so passing
         * them in the wrong order still compiles.
         */
        public Plant getPlantForEmployeeAndWorkspot(long friendNumber, long workspotNumber, int posNumber, long driverNumber) throws ServerArchipelException;

        public boolean existsEmployeeForNumberAndPlant(long employeeNumber, long plantID) throws ServerArchipelException;

        /**
         * acceptsCashier adds a cashier option to the two-argument check above.
         */
        public boolean existsEmployeeForNumberAndPlant(long employeeNumber, long plantID, boolean acceptsCashier) throws ServerArchipelException;

        /**
         * checkPlantID is passed through as a flag together with the business unit ID.
         */
        public Employee getEmployeeForNumberAndPlantOfBU(long employeeNumber, long businessUnitID, boolean checkPlantID) throws ServerArchipelException;

        /**
         * The employee number arrives as a String and the test code as a java.sql.Date, and the
         * result is a long.
         */
        public long checkEmployeeDialog(String employeeNumber, long testNumber, Date testCode, String employeeName) throws ServerArchipelException;

        public Employee getEmployeeNameNumberDate(long employeeID) throws ServerArchipelException;

        public Language getEmployeeLanguage(long routeControlID) throws ServerArchipelException;

        public String getEmployeeEmailAddressForEmpNumberAndPlant(long employeeNumber, long plantID) throws ServerArchipelException;

        public ArrayList<Employee> getAllEmployeeForCommissionReport(long plantID, String parameterFilter, Date startDate, Date endDate) throws ServerArchipelException;

        /**
         * This is the one method here that declares SQLException instead of
         * ServerArchipelException, so callers must catch the JDBC exception.
         */
        public List<Employee> getAllReliefDriversForExportToPDA(Plant plant) throws SQLException;

		/**
		 * The parameter is named systemUserRole even though the method name refers to a system
		 * user.
		 */
		public Employee getEmployeeForSystemUser(long systemUserRole) throws ServerArchipelException;
		
		public Employee getDriverForRoute(long routeID) throws ServerArchipelException;
		/**
		 * Takes only an identifier, so the caller must pass the employee's key.
		 */
		public void updateEmployeeToInactive(long identifier) throws ServerArchipelException;

		public Employee getServiceEmployeeForCustomer(long internal_partner) throws ServerArchipelException;

		public ArrayList<DTOEmployee> getEmployeesByName(String name)throws ServerArchipelException;

		public ArrayList dynamicGetCollection(SelectionCriteria selectionCriteria, String criteriaField) throws ServerArchipelException;

		/**
		 * Returns a primitive long, so a missing route control cannot be reported as null.
		 */
		public long getEmployeeIDFromRouteControl(long routeControlID) throws ServerArchipelException;

		public Employee getMinEmployee() throws ServerArchipelException;

		public String getServiceEmployeeNumberForBillToCustomer(long ibPartnerToCustomer) throws ServerArchipelException;
}
