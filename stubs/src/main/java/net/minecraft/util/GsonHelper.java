// Stand-in for Minecraft's GsonHelper (the game is not served here): only what alnotro calls.
package net.minecraft.util;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSyntaxException;

/**
 * Typed reads of JSON members. A missing required member throws "Missing <name>, expected to find
 * a <type>"; a member of the wrong kind throws "Expected <name> to be a <type>, was <what it is>".
 */
public class GsonHelper
{
    public static int m_13824_(JsonObject a0, String a1, int a2) { return a0.has(a1) ? toInt(a0.get(a1), a1) : a2; } // getAsInt
    public static JsonObject m_13841_(JsonObject a0, String a1, JsonObject a2) { return a0.has(a1) ? m_13918_(a0.get(a1), a1) : a2; } // getAsJsonObject
    public static String m_13851_(JsonObject a0, String a1, String a2) { return a0.has(a1) ? toStringValue(a0.get(a1), a1) : a2; } // getAsString
    public static boolean m_13855_(JsonObject a0, String a1, boolean a2) { return a0.has(a1) ? toBoolean(a0.get(a1), a1) : a2; } // getAsBoolean
    public static double m_144742_(JsonObject a0, String a1, double a2) { return a0.has(a1) ? toDouble(a0.get(a1), a1) : a2; } // getAsDouble

    public static String m_13906_(JsonObject a0, String a1) { return toStringValue(required(a0, a1, "string"), a1); } // getAsString
    public static JsonObject m_13930_(JsonObject a0, String a1) { return m_13918_(required(a0, a1, "JsonObject"), a1); } // getAsJsonObject
    public static double m_144784_(JsonObject a0, String a1) { return toDouble(required(a0, a1, "Double"), a1); } // getAsDouble

    public static JsonArray m_13933_(JsonObject a0, String a1) // getAsJsonArray
    {
        JsonElement element = required(a0, a1, "JsonArray");
        if (!element.isJsonArray())
        {
            throw wrongType(a1, "JsonArray", element);
        }
        return element.getAsJsonArray();
    }

    /** convertToJsonObject */
    public static JsonObject m_13918_(JsonElement a0, String a1)
    {
        if (a0 == null || !a0.isJsonObject())
        {
            throw wrongType(a1, "JsonObject", a0);
        }
        return a0.getAsJsonObject();
    }

    private static JsonElement required(JsonObject json, String name, String type)
    {
        if (!json.has(name))
        {
            throw new JsonSyntaxException("Missing " + name + ", expected to find a " + type);
        }
        return json.get(name);
    }

    private static int toInt(JsonElement element, String name)
    {
        if (isNumber(element))
        {
            return element.getAsInt();
        }
        throw wrongType(name, "Int", element);
    }

    private static double toDouble(JsonElement element, String name)
    {
        if (isNumber(element))
        {
            return element.getAsDouble();
        }
        throw wrongType(name, "Double", element);
    }

    private static boolean toBoolean(JsonElement element, String name)
    {
        if (element != null && element.isJsonPrimitive())
        {
            return element.getAsBoolean();
        }
        throw wrongType(name, "Boolean", element);
    }

    private static String toStringValue(JsonElement element, String name)
    {
        if (element != null && element.isJsonPrimitive())
        {
            return element.getAsString();
        }
        throw wrongType(name, "string", element);
    }

    private static boolean isNumber(JsonElement element)
    {
        return element != null && element.isJsonPrimitive() && element.getAsJsonPrimitive().isNumber();
    }

    private static JsonSyntaxException wrongType(String name, String type, JsonElement element)
    {
        return new JsonSyntaxException("Expected " + name + " to be a " + type + ", was " + describe(element));
    }

    /** What a JSON value is, for error messages. */
    private static String describe(JsonElement element)
    {
        if (element == null)
        {
            return "null (missing)";
        }
        if (element.isJsonNull())
        {
            return "null (json)";
        }
        if (element.isJsonArray())
        {
            return "an array (" + element + ")";
        }
        if (element.isJsonObject())
        {
            return "an object (" + element + ")";
        }
        JsonPrimitive primitive = element.getAsJsonPrimitive();
        if (primitive.isNumber())
        {
            return "a number (" + element + ")";
        }
        if (primitive.isBoolean())
        {
            return "a boolean (" + element + ")";
        }
        // A string value gives only its JSON text here. The game's GsonHelper says "a string
        // (...)" for it, and it also shortens every value it shows to a few characters, which this
        // stub never does.
        return element.toString();
    }
}
