/*
 * Turns a message the page posted into an Event for the EventListener. fromJson never throws: bad
 * input becomes an event with UNSPECIFIED type and category and null data.
 */
package com.zenrador.digitalpayments.sdk.events;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;

/**
 * An event fired by the page's JavaScript SDK: {"type", "category", "data"}. A missing type or
 * category is UNSPECIFIED, one this SDK doesn't know is NOT_RECOGNIZED.
 */
public class Event {

    private final EventType type;
    private final PaymentCategory category;
    private final JSONObject data;

    private Event(EventType type, PaymentCategory category, JSONObject data) {
        this.type = type;
        this.category = category;
        this.data = data;
    }

    public static Event fromJson(String message) {
        JSONObject json;
        try {
            json = new JSONObject(message);
        } catch (JSONException | NullPointerException ex) {
            json = new JSONObject();
        }
        return new Event(
            parse(EventType.class, json.optString("type"), EventType.UNSPECIFIED, EventType.NOT_RECOGNIZED),
            parse(PaymentCategory.class, json.optString("category"), PaymentCategory.UNSPECIFIED, PaymentCategory.NOT_RECOGNIZED),
            json.optJSONObject("data")
        );
    }

    /**
     * optString returns "" for a missing key, which maps to unspecified. Otherwise the name is
     * upper-cased with Locale.ROOT, so locale-specific case rules can't alter it, and matched
     * against the constants: "abc" becomes "ABC". A name with no matching constant gives
     * notRecognized.
     */
    private static <T extends Enum<T>> T parse(Class<T> type, String name, T unspecified, T notRecognized) {
        if (name.isEmpty()) {
            return unspecified;
        }
        try {
            return Enum.valueOf(type, name.toUpperCase(Locale.ROOT));
        } catch (IllegalArgumentException ex) {
            return notRecognized;
        }
    }

    public EventType getType() {
        return type;
    }

    @Override
    public String toString() {
        return "Event{type=" + type + ", category=" + category + ", data=" + data + "}";
    }

}
