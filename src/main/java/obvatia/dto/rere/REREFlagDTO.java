package obvatia.dto.rere;

import java.io.Serializable;

/**
 * A flag of a residential item in the repair registration app: description, colour, free text,
 * start date and the options of the repair registration dialog.
 */
public class REREFlagDTO implements Serializable {

	/**
	 * Serialization version; keep it unless the serialized form changes incompatibly.
	 */
	private static final long serialVersionUID = 1L;

	private long id;

	private String description;

	/**
	 * Colour as a string; no format is checked here.
	 */
	private String color;

	private String remark;

	/**
	 * Start date as text, unparsed.
	 */
	private String startDate;

	/**
	 * Null until set; check before reading the options.
	 */
	private REREFlagOptionsDTO options;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public REREFlagOptionsDTO getOptions() {
		return options;
	}

	public void setOptions(REREFlagOptionsDTO options) {
		this.options = options;
	}
}
