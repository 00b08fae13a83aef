/*
 * Static helpers that move passwords between ABSCripto encoding and AES-128 encryption under one
 * fixed key string, and create random alphanumeric reset tokens.
 */
package obvatia.bl.garment;

import obvatia.util.ABSAES128Encryption;
import obvatia.util.ABSCripto;
import obvatia.util.ExceptionHandler;
import obvatia.util.MUARandomAlphaNumericGenerator;

import java.security.NoSuchAlgorithmException;

public class MUAHelper
{
   private MUAHelper()
   {
      //Utility class
      throw new IllegalStateException("Utility class");
   }
   
   public static String encryptPasswordWithAES(String absCryptoPassword) throws Exception 
   {
      ABSAES128Encryption encryption = ABSAES128Encryption.getInstance();
      // The input is first decoded with ABSCripto, so the AES text wraps the plain password.
      return encryption.encrypt(ABSCripto.decryptPassword(absCryptoPassword), "AES_KEY_PLACEHOLDER", false);
   }
   
   public static String decryptPasswordWithAES(String aesPassword) throws Exception 
   {
      ABSAES128Encryption encryption = ABSAES128Encryption.getInstance();
      // Yields the plain password, not the ABSCripto form that was given to the encrypt method.
      return encryption.decrypt(aesPassword, "AES_KEY_PLACEHOLDER", false);
   }
   
   public static String generateTokenReset() throws Exception 
   {
      try 
      {
         return MUARandomAlphaNumericGenerator.randomDigitsAlphaNumeric(24);
      } 
      catch (NoSuchAlgorithmException e) 
      {
         ExceptionHandler.handleWithLogOnly(e, "");
      }
      // This is reached only when the generator throws NoSuchAlgorithmException, after it is
      // logged, so callers must handle null.
      return null;
   }
}
