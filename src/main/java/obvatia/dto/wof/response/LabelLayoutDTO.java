/*
 * Carries one code or name label layout to the work order fulfillment device as a serializable
 * bean; the id is fixed by the constructor and the other values are filled in through setters
 * afterwards.
 */
package obvatia.dto.wof.response;

import java.io.Serializable;

/**
 * A code or name label layout of a work order line for the work order fulfillment device.
 */
public class LabelLayoutDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Has no setter, so it keeps the value passed to the constructor for the whole life of the
	 * object.
	 */
	private long id;

	private String code;

	private String description;

	private int labelType;

	/**
	 * Stays false unless setDefaultLayout(true) is called.
	 */
	private boolean defaultLayout;

	public LabelLayoutDTO(long id) {
		this.id = id;
	}

	public long getId() {
		return id;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getLabelType() {
		return labelType;
	}

	public void setLabelType(int labelType) {
		this.labelType = labelType;
	}

	public boolean isDefaultLayout() {
		return defaultLayout;
	}

	public void setDefaultLayout(boolean defaultLayout) {
		this.defaultLayout = defaultLayout;
	}
}
