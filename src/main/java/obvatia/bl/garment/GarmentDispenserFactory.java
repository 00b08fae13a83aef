package obvatia.bl.garment;

import obvatia.bl.scan.IScheduledProcessProcessor;

import java.util.ArrayList;
import java.util.List;

/**
 * Class to manage the different interfaces used.
 * 
 *
 */
public class GarmentDispenserFactory {
  //flags used to determine the interface to be returned


  public static final int UPLOAD = 0;
  
  /**
   * The order in which types were added is kept: 6, 5, 3, 1, 2. Type 4 is never listed.
   */
  private List<Integer> interfaces;
  
  private static GarmentDispenserFactory instance;
  
  private GarmentDispenserFactory() {
    
    initAllInterfaces();
  }

  public static GarmentDispenserFactory getInstance() {

    if (instance == null) {
      instance = new GarmentDispenserFactory();
    }

    return instance;
  }
  
  /**
   * Getter for the default upload interface.
   * @param interfaceType Interface number to be used
   * @return the upload instance of the requested interface
   */
  public IScheduledProcessProcessor getGDInterface(int interfaceType) {
	
	// This overload always returns the uploader for the type.
	return getGDInterface(UPLOAD,  interfaceType);
  }
  
  /**
   *  Operation and interface are independent parameters. Operation is the method, interface the real interface.
   * 
   * @param operation Type of the exchange (upload, export, import)... actually the process
   * @param interfaceType Interface number to be used. This is the same for the uploader-, exporter-
   * and importerFactory, so only one parameter is required
   * @return the instance of the requested interface
   */
  public IScheduledProcessProcessor getGDInterface(int operation, int interfaceType) {
    IScheduledProcessProcessor rval = null;
    
    //get the correct instance for the operation
    switch(operation) {
      case UPLOAD:
        
        rval = GarmentDispenserUploaderFactory.getInstance().getGDInterface(interfaceType);
        break;
        
        
      // Operation codes 19 and 20 route to export and import. Any code other than 0, 19 or 20
      // throws UnsupportedOperationException, even when the interface type is valid.
      case 19 :
        
        rval = GarmentDispenserExporterFactory.getInstance().getGDInterface(interfaceType);
        break;
        
        
      case 20 :
        
        rval = GarmentDispenserImporterFactory.getInstance().getGDInterface(interfaceType);
        break;
        
      default: throw new UnsupportedOperationException();
      
    }
    
    return rval;
  }
  
  public void initAllInterfaces() {
    
    interfaces = new ArrayList<>();

	interfaces.add(6);
	interfaces.add(5);
	interfaces.add(3);
	interfaces.add(1);
	interfaces.add(2);
    
  }
  
  /**
   * Returns the live list, so callers that change it change it for every caller of the singleton.
   */
  public List<Integer> getAllInterfaces() {
    return interfaces;
  }

}
