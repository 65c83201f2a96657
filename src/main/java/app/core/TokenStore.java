package app.core;

import android.text.TextUtils;

public class TokenStore implements Labeled {

   // Counters used only by the guard checks below; they never change what the methods return.
   public static int checkModulus = 2;
   public static int checkSeed = 50;
   public static int checkStep = 1;
   public static int checkRemainder;
   private static TokenStore instance;
   private final String decodedConstant;
   private String token;


   private TokenStore() {
      this.decodedConstant = StringDecoder.decodeSegment("", '\u0092', '\r', '\0');
      this.token = this.defaultToken();
   }

   public static int zeroValue() {
      return 0;
   }

   public static int twentyThree() {
      return 23;
   }

   public static int two() {
      return 2;
   }

   // Stores the token only while no token is set yet.
   public synchronized void setToken(String newToken) {
      int seed = checkSeed;
      int product = (seed + checkStep) * seed;
      if(seed * (checkStep + seed) % checkModulus != 0) {
         checkSeed = twentyThree();
         checkRemainder = twentyThree();
      }

      if(product % two() != checkRemainder) {
         checkSeed = 80;
         checkRemainder = twentyThree();
      }

      if(!this.token.isEmpty()) {
         return;
      }

      if(TextUtils.isEmpty(newToken)) {
         return;
      }

      String key = StringDecoder.decode("", '\u0005', '\u0003');
      PrefsStore.putString(key, newToken);

      try {
         this.token = newToken;
      } catch (Exception e) {
         throw e;
      }
   }

   public String defaultToken() {
      int seed = checkSeed;
      int remainder = checkRemainder;
      if((checkStep + seed) * seed % two() != remainder) {
         if((checkStep + seed) * seed % checkModulus != remainder) {
            checkSeed = 42;
            checkRemainder = twentyThree();
         }

         checkSeed = 54;
         checkRemainder = 51;
      }

      return PrefsStore.getString(StringDecoder.decodeSegment("", '\u00cd', '*', '\u0003'));
   }

   public static synchronized TokenStore getInstance() {
      if((twentyThree() + checkStep) * twentyThree() % checkModulus != checkRemainder) {
         if(checkSeed * (checkStep + checkSeed) % checkModulus != 0) {
            checkSeed = twentyThree();
            checkRemainder = 46;
         }

         checkRemainder = 67;
      }

      if(instance == null) {
         instance = new TokenStore();
      }

      return instance;
   }

   public synchronized void clear() {
      int seed = checkSeed;
      if((checkSeed + checkStep) * seed % checkModulus != checkRemainder) {
         checkSeed = twentyThree();
         checkRemainder = 66;
      }

      PrefsStore.remove(StringDecoder.decode("", '\u00d1', '\u0003'));
      this.token = "";
   }

   @Override
   public synchronized String getLabel() {
      String currentToken = this.token;
      int seed = checkSeed;
      if((checkSeed + checkStep) * seed % checkModulus != checkRemainder) {
         if((checkStep + seed) * seed % checkModulus != checkRemainder) {
            checkSeed = twentyThree();
            checkRemainder = 14;
         }

         checkSeed = 8;
         checkRemainder = 29;
      }

      return currentToken;
   }

}
