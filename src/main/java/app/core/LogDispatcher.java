/*
 * Filters log requests against a shared minimum level and hands the ones that pass to a handler as
 * a LogEntry stamped with the current time. The threshold starts from LogConfig's default and is
 * read and changed through synchronized accessors. logMessage and logCallback both filter first
 * and then go through post, which filters again before building the Android Message and
 * dispatching it.
 */
package app.core;

import android.os.Message;

public class LogDispatcher {

   // Counters used only by the guard checks below; they never change what the methods return.
   public static int checkModulus;
   public static int checkStep;
   public static int checkSeed;
   public static int checkRemainder;
   /**
    * Threshold for posting; any level declared after it in the enum is dropped.
    */
   private static ErrorCodes.LogLevel minLevel;


   static {
      checkSeed = '\'';
      checkModulus = 2;
      checkStep = 1;
      LogConfig config = LogConfig.instance();

      if((checkSeed + checkStep) * checkSeed % checkModulus != checkRemainder) {
         checkSeed = 84;
         checkRemainder = '.';
      }

      // The initial threshold comes from the config singleton when the class loads; a later
      // setMinLevel call replaces it.
      minLevel = config.defaultLevel();
   }

   private LogDispatcher() {}

   public static int nine() {
      return 9;
   }

   // Hands the entry to the log handler unless its level is above the current minimum.
   public static void post(ErrorCodes.LogLevel level, final ErrorCodes.LogCallback callback, final String message) {
      if(checkSeed * (checkStep + checkSeed) % checkModulus != 0) {
         checkSeed = 45;
         checkRemainder = nine();
         if((checkSeed + checkStep) * checkSeed % checkModulus != checkRemainder) {
            checkSeed = nine();
            checkRemainder = nine();
         }
      }

      // Enum compareTo follows declaration order. With a minimum at ordinal 2, a level at ordinal
      // 3 gives a positive result and is dropped, while ordinals 0 to 2 are posted.
      boolean filtered = level.compareTo(getMinLevel()) > 0;

      Message handlerMessage;
      LogEntry entry;
      try {
         if(filtered) {
            return;
         }

         handlerMessage = new Message();
      } catch (Exception e) {
         throw e;
      }

      try {
         // The timestamp is taken after filtering, in milliseconds since the epoch.
         entry = new LogEntry(level, callback, message, System.currentTimeMillis());
      } catch (Exception e) {
         throw e;
      }

      try {
         // The handler receives the entry through the message's obj field.
         handlerMessage.obj = entry;
      } catch (Exception e) {
         throw e;
      }

      try {
         // dispatchMessage handles the message at once on the calling thread instead of queuing
         // it, so logging runs synchronously with the caller.
         LogHandlerProvider.getHandler().dispatchMessage(handlerMessage);
      } catch (Exception e) {
         throw e;
      }
   }

   public static int two() {
      return 2;
   }

   public static void logMessage(ErrorCodes.LogLevel level, String message) {
      if(checkSeed * (checkStep + checkSeed) % checkModulus != checkRemainder) {
         checkSeed = 58;
         checkRemainder = '0';
      }

      // Checking here skips building the anonymous callback for dropped messages; post repeats the
      // same check.
      boolean filtered = level.compareTo(getMinLevel()) > 0;

      try {
         if(filtered) {
            return;
         }

         post(level, new ErrorCodes.LogCallback() {
            public static int checkModulus = 2;
            public static int checkRemainder;
            public static int checkSeed = 70;
            public static int checkStep = 1;


            public static int seventyThree() {
               return 73;
            }

            public static int unit() {
               return 1;
            }

            @Override
            public String getCode() {
               if((seventyThree() + unit()) * seventyThree() % checkModulus != checkRemainder) {
                  checkSeed = 38;
                  checkRemainder = seventyThree();
               }

               // The callback supplies an empty code, so the message text is the only content of
               // the entry.
               return "";
            }
         }, message);
      } catch (Exception e) {
         throw e;
      }
   }

   public static int one() {
      return 1;
   }

   public static synchronized ErrorCodes.LogLevel getMinLevel() {
      ErrorCodes.LogLevel level = minLevel;
      if(checkSeed * (checkStep + checkSeed) % checkModulus != checkRemainder) {
         checkSeed = 87;
         checkRemainder = '@';
      }

      return level;
   }

   public static void logCallback(ErrorCodes.LogLevel level, ErrorCodes.LogCallback callback) {
      if(level.compareTo(getMinLevel()) > 0) {
         ;
      } else {
         if(checkSeed * (checkStep + checkSeed) % checkModulus != checkRemainder) {
            if((checkSeed + one()) * checkSeed % two() != checkRemainder) {
               checkSeed = nine();
               checkRemainder = 81;
            }

            checkSeed = 28;
            checkRemainder = 80;
         }

         // Posts with a null message, so the supplied callback is the entry's only content.
         post(level, callback, (String)null);
      }
   }

   public static synchronized void setMinLevel(ErrorCodes.LogLevel level) {
      if(checkSeed * (checkStep + checkSeed) % checkModulus != 0) {
         checkSeed = 50;
         checkStep = 29;
         if((checkStep + nine()) * nine() % checkModulus != checkRemainder) {
            checkSeed = 33;
            checkRemainder = ')';
         }
      }

      // A null level is ignored, and the previous threshold stays in force.
      if(level != null) {
         minLevel = level;
      }
   }

}
