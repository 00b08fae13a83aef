package obvatia.bl.garment;

import obvatia.bl.Main;

/**
 * A factory is only responsible for ONE operation (here: export) and returns the correct implementation of the 
 * INTERFACE corresponding to the supplied type.
 */
public class GarmentDispenserExporterFactory {
  private static GarmentDispenserExporterFactory instance;
  
  private GarmentDispenserExporterFactory() {
  }
  
  
  /**
   * Lazy singleton with no synchronization, so two threads calling at the same time may each
   * create an instance; it holds no state, so either instance works.
   */
  public static GarmentDispenserExporterFactory getInstance() {
    
    if (instance == null) {
      instance = new GarmentDispenserExporterFactory();
    }
    
    return instance;
  }
  
  
  /**
   * @param interfaceType the garment dispenser interface type
   * @return the exporter for the given type, the ABS standard exporter for unknown types
   */
  public GDExporter getGDInterface(int interfaceType) {
    GDExporter rval = null;
    
    // get the right Interface depending on the type
    switch (interfaceType) {

      case 1:
        
        rval = Main.getBean(GDExporterInterfaceLCT.class);
        break;
      case 2:
        
        rval = Main.getBean(GDExporterInterfaceKannegiesser.class);
        break;
      
      // Types 3 and 4 share one exporter, while the importer and uploader factories give type 4
      // its own class.
      case 3:
      case 4:
        
        rval = Main.getBean(GDExporterInterfaceUnimat.class);
        break;

      case 6:

        rval = Main.getBean(GDExporterInterfaceWnC.class);
        break;


      // Unknown types, 5 among them, fall back to the standard exporter instead of failing.
      default:
        
        rval = Main.getBean(GDExporterInterfaceABSStandard.class);
        break;
    }
    
    return rval;
  }

}
