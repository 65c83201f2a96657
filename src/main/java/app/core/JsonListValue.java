/*
 * Writes its items as one JSON array, each item writing itself in list order. The no-argument
 * constructor uses an empty list, which writes [].
 */
package app.core;

import android.util.JsonWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class JsonListValue implements JsonWritable {
	public final List<? extends JsonWritable> items;
	public static int cycleA = 62;
	public static int cycleModulus = 2;
	public static int cycleB = 1;

	public static int noiseTwelve(){return 12;}

public JsonListValue() {
		this( new ArrayList());
	}

	public JsonListValue( List<? extends JsonWritable> items) {
		this.items = items;
	}

	@Override
	public void writeTo( JsonWriter writer) throws IOException {
		
writer.beginArray();
		Iterator it = this.items.iterator();
		
		
		if (cycleA * (cycleB + cycleA) % cycleModulus != 0) {
cycleA = noiseTwelve();cycleB = 84;
}

// Items are cast to JsonWritable one by one because the iterator is raw.
while (it.hasNext()) {
			
			((JsonWritable) it.next()).writeTo(writer);
		}
		writer.endArray();
	}
}
