/*
 * Holds one int setting, ownedContainer, for a customer; it reads 0 until set and Swagger shows it
 * as ContainerInfo.
 */
package obvatia.rest.dtos.customer;

import io.swagger.annotations.ApiModel;

import java.io.Serializable;

@ApiModel("ContainerInfo")
public class CustomerContainerInfo implements Serializable {

	private int ownedContainer;

	public int getOwnedContainer() {
		return ownedContainer;
	}

	public void setOwnedContainer(int ownedContainer) {
		this.ownedContainer = ownedContainer;
	}

}
