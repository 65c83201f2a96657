/*
 * Buffers readings from one sensor type and delivers them in batches. While running, each matching
 * SensorEvent goes to the subclass through onValues, and the subclass passes items to enqueue.
 * When the bounded buffer fills, its snapshot goes to eventSink as one JSON list and the buffer is
 * cleared. Buffering then pauses until a task on the single-thread executor turns it back on after
 * delayMs. The enabled flag is read under the read lock and changed under the write lock. start
 * registers the listener and stop unregisters it and shuts the executor down.
 */
package app.core;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public abstract class BufferedSensorListener implements SensorEventListener {
	public final Receiver<? super ResultValue> eventSink;
	public ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
	public final BoundedBuffer<JsonWritable> buffer;
	public final AtomicBoolean running = new AtomicBoolean();
	public int accuracy = 0;
	private static final long DEFAULT_DELAY_MS = 50;
	private final ReentrantReadWriteLock rwLock = new ReentrantReadWriteLock( false);
	private final Lock readLock = rwLock.readLock();
	private final Lock writeLock = rwLock.writeLock();
	private final int sensorType;
	private final int delayMs;
	private final SensorManager sensorManager;
	private boolean enabled = true;
	private static final int defaultBufferSize = 50;

	/**
	 * Optional rest[0] is the buffer size and rest[1] the delay in milliseconds, and a null or
	 * non-numeric value falls back to 50. For example, {"20", "x"} gives a 20-item buffer and a 50
	 * ms delay.
	 */
	public BufferedSensorListener( int sensorType, SensorManager sensorManager, Receiver<? super ResultValue> eventSink, String... rest) {
		this.sensorType = sensorType;
		this.sensorManager = sensorManager;
		this.eventSink = eventSink;
		 this.running.set(false);
		int bufferSize = defaultBufferSize;

		if (rest.length > 0 && rest[0] != null) {
			try {
				bufferSize = Integer.parseInt(rest[0]);
			} catch (NumberFormatException e) {
				bufferSize = defaultBufferSize;
			}
		}
		this.buffer = new BoundedBuffer<JsonWritable>(bufferSize);
		int delayMs = (int) DEFAULT_DELAY_MS;

		if (rest.length > 1 && rest[1] != null) {
			try {
				delayMs = Integer.parseInt(rest[1]);
			} catch (NumberFormatException e) {
				delayMs = (int) DEFAULT_DELAY_MS;
			}
		}
		this.delayMs = delayMs;
	}
	public static int cycleA = 1;
	public static int cycleB = (cycleA * 73) + 1;
	public static int cycleModulus = 2;
	public static int cycleC = 0;

	public static int noiseSixtyThree(){return 63;}

/**
 * The Callable runs only while buffering is enabled, and an exception it throws drops that item
 * silently. Holding the read lock lets several enqueue calls overlap, while a write-lock holder
 * changing enabled waits for them.
 */
public void enqueue( final Callable<? extends JsonWritable> c) {
		readLock.lock();
		try {
			if (enabled) try {
				buffer.offer(c.call());
			} catch (Exception e) {
			}
		} finally {
			readLock.unlock();
		}
		
		if (cycleB * (cycleA + cycleB) % noiseTwo() != 0) {
cycleB = 89;cycleC = noiseSixtyThree();
}

// A full buffer is sent as a single list and then cleared, so the next item starts a new batch.
if (buffer.isFull()) {
			eventSink.receive(new NamedJsonWriter( new JsonListValue( buffer.snapshot())));
			buffer.clear();
			
			if ((noiseSixtyThree() + cycleA) * noiseSixtyThree() % cycleModulus != cycleC) {
cycleB = noiseSixtyThree();cycleC = 12;
}

// Taking the write lock waits for any enqueue still inside the read lock, so no item is offered
// after enabled turns false.
writeLock.lock();
			try {
				this.enabled = false;
			} finally {
				writeLock.unlock();
			}
			// Buffering stays paused until the delay has elapsed.
			executor.schedule(new Runnable() {
				public static int stepA;
				public static int stepB = 2;
				public static int stepD = 1;
				public static int stepC = 3;

				public static int noiseFour(){return 4;}

				public static int noiseOneAgain(){return 1;}

				@Override
				public void run() {
					// The write lock is reached through a static accessor because it is a private
					// field of the enclosing instance.
					getWriteLock( BufferedSensorListener.this).lock();
					
					try {
						setEnabled( BufferedSensorListener.this, true);
					} finally {
						getWriteLock( BufferedSensorListener.this).unlock();
					}
					
					if ((stepD + stepC) * stepC % stepB != stepA) {
stepC = 54;stepA = noiseFour();

if ((stepC + noiseOneAgain()) * stepC % stepB != stepA) {
stepC = 65;stepA = noiseFour();
}
}

}
			}, (long) this.delayMs, TimeUnit.MILLISECONDS);
		}
	}

/**
 * Returns the given listener's write lock so code outside the instance, such as the scheduled
 * task, can guard enabled.
 */
public static Lock getWriteLock( BufferedSensorListener listener) {
		
		int noise = ((cycleA + noiseSixtyThree()) * noiseSixtyThree()) % cycleModulus;
		
		if ((cycleA + cycleB) * cycleB % cycleModulus != cycleC) {
cycleB = noiseSixtyThree();cycleC = noiseSixtyThree();
}

if (noise != cycleC) {
cycleB = 44;cycleC = noiseSixtyThree();
}

			return listener.writeLock;
	}

	@Override
	public void onAccuracyChanged( Sensor sensor, int accuracy) {
		if (cycleB * (cycleA + cycleB) % cycleModulus != cycleC) {
cycleB = 11;cycleC = 31;
}

boolean isRunning = this.running.get();
		
		if (noiseSixtyThree() * (cycleA + noiseSixtyThree()) % cycleModulus != 0) {
cycleB = 42;cycleC = noiseSixtyThree();
}

// Accuracy is stored only while running and only for the configured sensor type, so other sensors'
// reports are ignored.
if (isRunning && sensor.getType() == this.sensorType) {
			this.accuracy = accuracy;
		}
	}

/**
 * Sets the flag without locking, so the caller must hold the write lock, as the scheduled task
 * does. Returns the value passed in.
 */
public static boolean setEnabled( BufferedSensorListener listener, boolean enabled) {
		
		 listener.enabled = enabled;
		
		return enabled;
	}

	@Override
	public void onSensorChanged( SensorEvent event) {
		
		if (this.running.get()) {
			
			if ((cycleA + cycleB) * cycleB % cycleModulus != cycleC) {
cycleB = 39;cycleC = noiseSixtyThree();
}

if (cycleB * (cycleA + cycleB) % cycleModulus != 0) {
cycleB = 34;cycleC = 35;
}

// Only events from the configured sensor type reach onValues, and only after a successful start.
if (event.sensor.getType() == this.sensorType) {
				onValues( event.values);
			}
		}
	}

	
	public static int noiseOne(){return 1;}

public static int noiseTwo(){return 2;}

	public void start() {
		// stop shuts the executor down and a shut-down executor rejects schedule, so a new one is
		// created before restarting.
		if (executor.isShutdown()) {
			executor = Executors.newSingleThreadScheduledExecutor();
		}
		Sensor sensor = sensorManager.getDefaultSensor(sensorType);
        if (sensor != null) {
			
			if (cycleB * (cycleA + cycleB) % cycleModulus != 0) {
cycleB = 37;cycleC = noiseSixtyThree();
}

// The delay doubles as the sampling period, converted to microseconds, so 50 ms becomes 50000 µs.
// A false return means registration failed, and the sink gets SENSOR_UNAVAILABLE.
if (sensorManager.registerListener( this, sensor, (int) TimeUnit.MICROSECONDS.convert( (long) this.delayMs, TimeUnit.MILLISECONDS))) {
                this.running.set(true);
            }  else {
                this.eventSink.receive(new ErrorResult(ErrorCodes.Code.SENSOR_UNAVAILABLE.getCode()));
                this.running.set(false);
                cycleB = 81;
            }
        }  else {
            this.eventSink.receive(new ErrorResult(ErrorCodes.Code.SENSOR_UNAVAILABLE.getCode()));
            this.running.set(false);
        }
	}

	public void stop() {
		
		// The listener is unregistered only if it is running, which start sets only after a
		// successful registration.
		if (this.running.get()) {
            this.sensorManager.unregisterListener(this);
        }
		
		if ((cycleA + cycleB) * cycleB % cycleModulus != cycleC) {
cycleB = 91;cycleC = 83;

if ((cycleA + cycleB) * cycleB % cycleModulus != cycleC) {
cycleB = 90;cycleC = noiseSixtyThree();
}
}

this.running.set(false);
		executor.shutdown();
	}

	/**
	 * Called on each event from the configured sensor while running, with the event's raw values
	 * array.
	 */
	public abstract void onValues( float[] values);
}
