package obvatia.dto.rere;

import java.io.Serializable;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * A repair type as the repair registration app offers it: description, code, image, sequence,
 * default time and whether it is added on a repair scan or takes a manual price.
 */
public class RepairTypeDTO implements Serializable {

	/**
	 * Serialization version; keep it unless the serialized form changes incompatibly.
	 */
	private static final long serialVersionUID = 1L;

	private long id;

	private String description;

	private String code;

	private byte[] image;

	private boolean autoAddOnRepairScan;

	private int sequenceNumber;

	private int defaultTime;

	private boolean allowManualPrice;

	/**
	 * The repair types of rows REPAIRTYPE_ID, description in the user language, description in the
	 * plant language, CODE, IMAGE, AUTOADDONREPAIRSCAN, SEQUENCENUMBER, DEFAULTTIME,
	 * ALLOWMANUALPRICE; the description falls back to the plant language, then to the code.
	 */
	public static List<RepairTypeDTO> getAllRepairTypesFromResultSet(ResultSet rs) throws SQLException {
		// An empty result set gives an empty list; the caller still owns rs and must close it.
		List<RepairTypeDTO> repairTypes = new ArrayList<>();
		while (rs.next()) {
			RepairTypeDTO dto = new RepairTypeDTO();
			// Columns are read by position, so the query must select them in the order listed
			// above.
			dto.id = rs.getLong(1);
			dto.code = rs.getString(4);
			String description = rs.getString(2);
			if (description == null) {
				description = rs.getString(3);
			}
			// With the user-language text null and the plant-language text "Zip", the description
			// is "Zip"; with both null it is the code, which may itself be null.
			dto.description = description != null ? description : dto.code;
			// Null when the IMAGE column is SQL NULL.
			dto.image = rs.getBytes(5);
			// Only exactly "Y" gives true; "y", "N" and null all give false.
			dto.autoAddOnRepairScan = "Y".equals(rs.getString(6));
			// getInt returns 0 for SQL NULL, so a missing number reads 0.
			dto.sequenceNumber = rs.getInt(7);
			dto.defaultTime = rs.getInt(8);
			dto.allowManualPrice = "Y".equals(rs.getString(9));
			repairTypes.add(dto);
		}
		return repairTypes;
	}

	public long getId() {
		return id;
	}

	public String getDescription() {
		return description;
	}

	public String getCode() {
		return code;
	}

	/**
	 * Returns the stored array itself, so a caller's changes show in this DTO.
	 */
	public byte[] getImage() {
		return image;
	}

	public boolean isAutoAddOnRepairScan() {
		return autoAddOnRepairScan;
	}

	public int getSequenceNumber() {
		return sequenceNumber;
	}

	public int getDefaultTime() {
		return defaultTime;
	}

	public boolean isAllowManualPrice() {
		return allowManualPrice;
	}
}
