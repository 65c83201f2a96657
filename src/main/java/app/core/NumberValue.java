/*
 * Wraps a Number as a ResultValue that writes itself as one JSON number.
 */
package app.core;

import android.util.JsonWriter;

import java.io.IOException;

public class NumberValue implements ResultValue
{
    public final Number number;

    public NumberValue(Number number)
    {
        this.number = number;
    }

    @Override
    public void writeTo(JsonWriter writer) throws IOException
    {
        writer.value(number);
    }
}
