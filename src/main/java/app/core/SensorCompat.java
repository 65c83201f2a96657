/*
 * Sensor listener that, on each values callback, queues a task building a SensorSample from the
 * first three values, the accuracy at callback time and the current time.
 */
package app.core;

import android.hardware.SensorManager;
import android.os.Build;

import java.util.concurrent.Callable;

public class SensorCompat extends BufferedSensorListener
{
    public SensorCompat(SensorManager manager, Receiver<ResultValue> receiver, String... supportedModels)
    {
        // Passes 14 to the superclass on API 18 (JELLY_BEAN_MR2) or later, and 2 on older
        // versions.
        super((Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 ? 8 + 6 : 2), manager, receiver, supportedModels);
    }

    @Override
    public void onValues(float[] values)
    {
        // Copied to a local so the queued task keeps the accuracy from callback time, even if it
        // changes before the task runs.
        final int accuracy = this.accuracy;
        final Callable<ResultValue> task = new Callable<ResultValue>()
        {
            @Override
            public ResultValue call() throws Exception {
                return createReading();
            }

            public ResultValue createReading() throws Exception
            {
                return new SensorSample(values[0], values[1], values[2], accuracy, System.currentTimeMillis() );
            }
        };
        enqueue(task);
    }
}
