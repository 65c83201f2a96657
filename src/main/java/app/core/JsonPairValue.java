/*
 * Writes two JSON-writable values as a two-element JSON array, first then second, so values a and
 * b become [a, b].
 */
package app.core;

import android.util.JsonWriter;

import java.io.IOException;

public class JsonPairValue implements JsonWritable {
	private final JsonWritable first;
	private final JsonWritable second;
	public static int cycleModulus = 2;
	public static int cycleC = 0;
	public static int cycleA = 1;
	public static int cycleB = 23;

	public JsonPairValue( JsonWritable first, JsonWritable second) {
		this.first = first;
		this.second = second;
	}

	public static int noiseSixtyTwo(){return 62;}

	@Override
public void writeTo( JsonWriter writer) throws IOException {
		
		
		writer.beginArray();
		this.first.writeTo( writer);
		this.second.writeTo( writer);
		writer.endArray();
		
		
	}
}
