/*
 * Wraps one string as a ResultValue that writes it to an android.util.JsonWriter as a single JSON
 * string value.
 */
package app.core;

import android.util.JsonWriter;

import java.io.IOException;

public class StringJsonWriter implements ResultValue
{
	public static int divisor = 2;
	public static int check;
	public static int step = 1;
	public static int current = 9;
	public final String text;
	
	public StringJsonWriter(String text)
	{
		this.text = text;
	}
	
	public static int constantOne() {
        return 1;
    }

    public static int constantEightyFive() { return 0x55; }

	@Override
	public void writeTo(final JsonWriter output) throws IOException
	{
		output.value(text);
		// With divisor at its initial 2, 85 times 86 is 7310, which is even, so the branch that
		// rewrites the statics is skipped.
		int eightyFive = constantEightyFive();
		if (eightyFive * (step + eightyFive) % divisor != 0) {
            if ((current + constantOne()) * current % divisor != check) {
                current = constantEightyFive();
                check = 29;
            }
            step = 31;
        }
	}
}
