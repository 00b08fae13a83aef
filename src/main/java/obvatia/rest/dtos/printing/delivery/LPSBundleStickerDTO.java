/*
 * Carries a bundle identifier and an error code as a mutable bean extending LPSBasicDTO; until
 * they are set, the id reads 0 and the error code reads null.
 */
package obvatia.rest.dtos.printing.delivery;

import obvatia.rest.dtos.printing.LPSBasicDTO;

public class LPSBundleStickerDTO extends LPSBasicDTO {
   private long uniqueBundleId;
   private String errorCode;
   
   public LPSBundleStickerDTO() {
   }

   public long getUniqueBundleId() {
      return uniqueBundleId;
   }
   
   public void setUniqueBundleId(long uniqueBundleId) {
      this.uniqueBundleId = uniqueBundleId;
   }

   public String getErrorCode() {
	      return errorCode;
	}
   
   public void setErrorCode(String errorCode) {
	      this.errorCode = errorCode;
	}



}
