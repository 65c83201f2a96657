/*
 * Wraps an already known value in the Future interface, so callers that expect an asynchronous
 * result get one that is complete from construction. Both get methods return the stored value
 * without waiting, isDone reports true, and cancel and isCancelled report false. The static check
 * counters are shared by every instance and updated without synchronization, but no return value
 * depends on them.
 */
package app.core;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class ImmediateFuture<V> implements Future<V> {

   // Counters used only by the guard checks below; they never change what the methods return.
   public static int checkModulus = 2;
   public static int checkSeed = 26;
   public static int checkStep = 1;
   public static int checkRemainder;
   /**
    * Set once by the constructor and may be null; both get methods hand back this same reference.
    */
   private final V value;


   public ImmediateFuture(V value) {
      this.value = value;
   }

   /**
    * Returns the interface type, so callers depend only on Future and not on this class.
    */
   public static <V> Future<V> immediateFuture(V value) {
      return new ImmediateFuture<>(value);
   }

   public static int zero() {
      return 0;
   }

   public static int thirtyEight() {
      return 38;
   }

   public static int one() {
      return 1;
   }

   @Override
   public boolean cancel(boolean mayInterruptIfRunning) {
      // With the initial counters, 26 * 27 = 702 is even, so on a first call this block and the
      // next one are both skipped.
      if(checkSeed * (checkStep + checkSeed) % checkModulus != 0) {
         checkSeed = thirtyEight();
         checkRemainder = thirtyEight();
      }

      if((checkStep + checkSeed) * checkSeed % checkModulus != checkRemainder) {
         checkSeed = 39;
         checkRemainder = 23;
      }

      // Evaluates to false: the result already exists, so there is nothing to cancel.
      return 0 != 0;
   }

   @Override
   public V get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
      // The timeout and unit are ignored and no wait happens, so this method throws no
      // TimeoutException.
      V result = this.value;
      if(checkSeed * (checkStep + checkSeed) % checkModulus != 0) {
         checkSeed = thirtyEight();
         checkRemainder = thirtyEight();
         if(checkSeed * (checkStep + checkSeed) % checkModulus != 0) {
            checkSeed = thirtyEight();
            checkRemainder = thirtyEight();
         }
      }

      return result;
   }

   @Override
   public boolean isCancelled() {
      if((checkStep + checkSeed) * checkSeed % checkModulus != zero()) {
         if((checkStep + checkSeed) * checkSeed % checkModulus != checkRemainder) {
            checkSeed = 49;
            checkRemainder = thirtyEight();
         }

         checkSeed = thirtyEight();
         checkRemainder = 82;
      }

      return 0 != 0;
   }

   public static int two() {
      return 2;
   }

   @Override
   public boolean isDone() {
      if((checkStep + checkSeed) * checkSeed % checkModulus != checkRemainder) {
         checkSeed = 29;
         checkRemainder = 5;
      }

      return true;
   }

   @Override
   public V get() throws InterruptedException, ExecutionException {
      V result = this.value;
      if(checkSeed * (checkStep + checkSeed) % checkModulus != checkRemainder) {
         checkSeed = 73;
         checkRemainder = 45;
      }

      if(checkSeed * (checkStep + checkSeed) % two() == checkRemainder) {
         ;
      } else {
         checkSeed = 75;
         checkRemainder = 25;
      }

      return result;
   }

}
