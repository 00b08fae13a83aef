package obvatia.dal.plant;

import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.SysUserProfile;
import obvatia.bl.customer.Language;
import obvatia.bl.plant.Plant;
import obvatia.dal.IPersistenceDelegate;
import obvatia.dto.DTOCode;
import obvatia.dto.inwatec.DTOInwatecValidationInfo;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.InternalImage;

import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

/**
 * Persistence delegate for plants: plant lookups, per-user lists, licence creation and remit
 * limits.
 */
public interface IPDPlant extends IPersistenceDelegate<Plant> {

        /**
         * includeUpdate controls whether update information is loaded with each plant.
         */
        public ArrayList<Plant> getInfoCollection(boolean includeUpdate) throws ServerArchipelException;

        /**
         * Returns a PersistentObject for a business unit; callers must cast it.
         */
        public PersistentObject creditSqueezeTGOfBU(long businessUnitID) throws ServerArchipelException;

        public ArrayList<Plant> getCollectionPerSystemUser() throws ServerArchipelException;
        /**
         * short_query selects a lighter query with fewer fields filled in.
         */
        public ArrayList<Plant> getCollectionPerSystemUser(boolean short_query) throws ServerArchipelException;

        /**
         * Creates a plant from a licence template and the user profile, and returns the new ID.
         */
        public long createPlantFromLicense(PersistentObject tempPlant, SysUserProfile sup) throws ServerArchipelException;

        public Plant getFirstPlant() throws ServerArchipelException;
        /**
         * excludeInactive skips inactive plants when choosing the first one.
         */
        public Plant getFirstPlant(boolean excludeInactive) throws ServerArchipelException;

        public Plant getFirstPlantForSystemUser(long sysUserID) throws ServerArchipelException;

        public String getPlantCodeForBusinessUnit(long businessUnitID) throws ServerArchipelException;

        /**
         * excludeOrdering leaves out ordering business units when resolving the code.
         */
        public Plant getPlantForBusinessUnitCode(String buCode, boolean excludeOrdering) throws ServerArchipelException;

        public Plant getFirstPlantForTax() throws ServerArchipelException;

        /**
         * Returns the plant ID, not a Plant object.
         */
        public long getPlantForBusinessUnit(long businessUnitID) throws ServerArchipelException;

        public ArrayList<Plant> getPlantsForWebUserDialog() throws ServerArchipelException;

        public String getPlantCodeByID(long plantID) throws ServerArchipelException;

		public DTOCode getPlantCodeAndNameByID(long plantID) throws ServerArchipelException;

		/**
		 * Throws SQLException rather than ServerArchipelException.
		 */
		public String getWinWashWSDLLocation(long plantID) throws SQLException;

		/**
		 * Remit batch time limit for the invoicing business unit.
		 */
		public Timestamp getRemitBatchTimeLimitForBusinessUnitID(long invoicingBusinessUnitID)
				throws ServerArchipelException;

		/**
		 * Same limit, looked up by plant instead.
		 */
		public Timestamp getRemitBatchTimeLimitForPlantID(long plantID)
				throws ServerArchipelException;

		public InternalImage getImage(long imageID) throws ServerArchipelException;

		public List<Plant> findAllPlantsForUhfMonitorDisplay() throws ServerArchipelException;

		public Plant getPlantByCode(String plantCode) throws ServerArchipelException;


		public Language getLanguageFromPlantID(long plantID) throws ServerArchipelException;

		/**
		 * Finds plant data from a plant code and plant department code pair.
		 */
		public DTOInwatecValidationInfo getPlantInfoForInwatec(String plantCode, String plantDepartmentCode) throws ServerArchipelException;

		/**
		 * Retrieve plant related data for given business unit.
		 * @param businessUnitID
		 * @return
		 * @throws ServerArchipelException
		 */
		public Plant getNameAndAddressIDByBusinessUnit(long businessUnitID) throws ServerArchipelException;

		/**
		 * returns plants which HMT area size is greater than selected plant HMT area size and if forSelectedPlant is false,
		 * size of selected plant HMT area size
		 * @param forSelectedPlant
		 * @param plantID
		 * @return
		 * @throws ServerArchipelException
		 */
		public List<Plant> getPlantsForLinkRouteToPlant(boolean forSelectedPlant, long plantID) throws ServerArchipelException;

		/**
		 * Plants that have no default department, used to find plants that still need one.
		 */
		public List<Plant> getPlantsWithoutDefaultPlantDepartment() throws ServerArchipelException;

		/**
		 * Loads several plants from a list of IDs in one call.
		 */
		public List<Plant> loadPlants(List<Long> plantListDTI) throws ServerArchipelException;

		/**
		 * get all plants with software system type Archipel V4 or Piramida
		 * @return
		 * @throws ServerArchipelException
		 */
		public List<Plant> getPlantsForCopySortingRule() throws ServerArchipelException;

		/**
		 * exists plants with software system type Archipel V4 or Piramida
		 * @return
		 * @throws ServerArchipelException
		 */
		public boolean existsPlantAvailableForCopySortingRule() throws ServerArchipelException;
}
