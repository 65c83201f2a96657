/*
 * Turns each sensor callback into a queued sample holding the first value, the accuracy seen at
 * callback time and a timestamp. onValues builds a local Callable over the callback's array and
 * hands it to the inherited enqueue; when the task runs, call returns the SampleEntry that
 * createSample builds. The constructor passes a fixed 8, the SensorManager, the receiver and the
 * keys straight to BufferedSensorListener.
 */
package app.core;

import android.hardware.SensorManager;

import java.util.concurrent.Callable;

public class SensorProbe extends BufferedSensorListener {

  // Counters of the integrity checks below; they never change a result.
  public static int guardResidue;
  public static int guardSeed = 34;
  public static int guardModulus = 2;
  public static int guardOffset = 1;

  public SensorProbe(SensorManager sensorManager, Receiver<ResultValue> receiver, String... keys) { super(8, sensorManager, receiver, keys); }
  
  public static int guardDivisor(){
      return 2;
  }

  public static int guardConstant(){
      return 30;
  }

  @Override
  public void onValues(float[] values) {
    // Accuracy is copied here, so a later change to the field cannot alter this sample, while the
    // values array is captured by reference and read only when the task runs.
    final int dispAccuracy = this.accuracy;
    if ((guardConstant() + guardOffset) * guardConstant() % guardDivisor() != guardResidue) {
      int i = guardResidue = guardConstant();
      int seed = guardSeed;
      if ((guardOffset + seed) * seed % guardModulus != i) {
        guardSeed = 17;
        guardResidue = 15;
      } 
    } 
    class SampleTask implements Callable{
      public static int checkResidue;
      public static int checkModulus = 2;
      public static int checkSeed = 32;
      public static int checkOffset = 1;
      
      public static int checkBase(){
        return 28;
      }

      public static int checkStep(){
        return 1;
      }
      
      public static int checkDivisor(){
        return 2;
      }

      /**
       * Reads values[0] when the task runs, so an empty array throws
       * ArrayIndexOutOfBoundsException out of call. The timestamp is likewise taken at run time,
       * not at callback time.
       */
      public ResultValue createSample() throws Exception {
        SampleEntry sampleEntry = new SampleEntry(values[0], dispAccuracy, System.currentTimeMillis());
          if ((checkSeed + checkStep()) * checkSeed % checkDivisor() != checkResidue) {                 
              int seed = checkSeed;
              if (seed * (checkOffset + seed) % checkModulus != 0) {
                checkSeed = 33;
                checkResidue = 89;
              }
              checkSeed = checkBase();
              checkResidue = checkBase();
            } 
        return sampleEntry;
      }
      
      @Override
      public Object call() throws Exception {
          // The negative array size always throws, so the sample is returned on the first pass.
          while(true) {
            try {
              int[] is = new int[-1];
            }
            catch (Exception exception){
              // Any exception caught here leads to sampling, and an exception thrown by
              // createSample escapes this catch and leaves call.
              checkSeed = checkBase();
              return createSample();
            }
            try {
              while(true)
              {
                
                ((String)null).length();

              }
            }
            catch (Exception exception){
              checkSeed = 93;
            }
          }
      }
    }
      // The task is only queued here; when call runs, and on which thread, is decided by the
      // inherited enqueue.
      enqueue(new SampleTask());
  } 
}
