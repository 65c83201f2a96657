/*
 * Callable that turns a sensor's float values and accuracy into a SensorSample stamped with the
 * current wall-clock time when it runs.
 */
package app.core;

import java.util.concurrent.Callable;

public class ReadingTask implements Callable<ResultValue>
{
    private final float[] values;
    private final int accuracy;
    private final SensorReader owner;

    public ReadingTask(SensorReader owner, float[] values, int accuracy)
    {
        this.owner = owner;
        this.values = values;
        this.accuracy = accuracy;
    }

    @Override
    public ResultValue call() throws Exception {
        return createReading();
    }

    public ResultValue createReading() throws Exception
    {
        // Reads indices 0 to 2, so an array shorter than three throws
        // ArrayIndexOutOfBoundsException.
        return new SensorSample(values[0], values[1], values[2], accuracy, System.currentTimeMillis() );
    }
}
