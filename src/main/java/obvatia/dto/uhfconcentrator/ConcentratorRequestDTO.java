package obvatia.dto.uhfconcentrator;

import java.io.Serializable;

/**
 * The request of a UHF concentrator for its configuration: its code and the host name and port it
 * listens on.
 */
public class ConcentratorRequestDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String code;

	/**
	 * Host name and port are kept as sent; no format or range check happens here.
	 */
	private String hostName;

	private int port;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getHostName() {
		return hostName;
	}

	public void setHostName(String hostName) {
		this.hostName = hostName;
	}

	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		this.port = port;
	}
}
