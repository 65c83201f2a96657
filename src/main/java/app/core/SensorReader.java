/*
 * Sensor listener that queues a ReadingTask on each values callback, passing the superclass 9 and
 * the current accuracy.
 */
package app.core;

import android.hardware.SensorManager;

public class SensorReader extends BufferedSensorListener
{
    public SensorReader(SensorManager manager, Receiver<ResultValue> receiver, String... supportedModels)
    {
        super(9, manager, receiver, supportedModels);
    }

    @Override
    public void onValues(float[] values)
    {
        enqueue( new ReadingTask(this, values, accuracy) );
    }
}
