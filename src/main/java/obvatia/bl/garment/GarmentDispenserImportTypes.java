/*
 * Maps each garment dispenser import kind to a fixed integer code, from 0 to 3, read through
 * getType.
 */
package obvatia.bl.garment;

/**
 * 
 * Enum with values for type GarmentDispensrimport
 *
 */
public enum GarmentDispenserImportTypes {

	IMPORT_CLEAN(0), IMPORT_ISSUE(1), IMPORT_SOIL(2), IMPORT_KR(3);
	
	private int type;
	
	private GarmentDispenserImportTypes(int type){
		this.type = type;
	}
	
	public int getType(){
		return this.type;
	}


	
}
