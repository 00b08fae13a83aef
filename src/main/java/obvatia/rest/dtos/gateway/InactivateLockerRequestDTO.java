/*
 * Declares no fields; it carries exactly what LockerDTO and its superclass hold.
 */
package obvatia.rest.dtos.gateway;

public class InactivateLockerRequestDTO extends LockerDTO {
	
}
