/*
 * Returns one page of resources together with the cursor and timestamp that the client sends back
 * to get the next page, on top of the shared response entity type. The string constants give
 * default request values: a limit of 500 records, a starting cursor of 0 and a starting timestamp.
 */
package obvatia.rest.dtos;

import obvatia.rest.dtos.gateway.ABSRestReponseEntity;

import io.swagger.annotations.ApiModelProperty;

import java.util.List;

public class PaginableList<T> extends ABSRestReponseEntity {

	/**
	 * The defaults are strings, so they need parsing before numeric use; for example,
	 * DEFAULT_LIMIT becomes 500.
	 */
	public static final String DEFAULT_LIMIT = "500";

	public static final String DEFAULT_CURSOR = "0";

	/**
	 * Written without a zone offset, so the instant it stands for depends on the zone used to
	 * parse it.
	 */
	public static final String DEFAULT_TIMESTAMP = "1970-01-01T01:00:00.000";

	private List<T> resourceList;

	@ApiModelProperty(notes = "Cursor used for pagination (param <limit> is the number of records per call)."
			+ "When the returned cursor is > 0, then another service call is needed starting from the returned cursor, "
			+ "for getting the next records. When the cursor = 0, no more calls are needed.")
	private long cursor;

	@ApiModelProperty(notes = "Timestamp used for pagination. The returned Timestamp must be sent to the next call.")
	private String lastTimestamp;

	/**
	 * Keeps the given list reference itself, so later changes to that list appear in
	 * getResourceList.
	 */
	public PaginableList(List<T> resourceList, long cursor, String lastTimestamp) {
		this.resourceList = resourceList;
		this.cursor = cursor;
		this.lastTimestamp = lastTimestamp;
	}

	public long getCursor() {
		return cursor;
	}

	public void setCursor(long cursor) {
		this.cursor = cursor;
	}

	public String getLastTimestamp() {
		return lastTimestamp;
	}

	public void setLastTimestamp(String lastTimestamp) {
		this.lastTimestamp = lastTimestamp;
	}

	public List<T> getResourceList() {
		return resourceList;
	}

	public void setResourceList(List<T> resourceList) {
		this.resourceList = resourceList;
	}

}
