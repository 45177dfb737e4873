/*
 * Gson reader that turns a JSON date value into a Date. A JSON number is taken directly as epoch
 * milliseconds. A string is first tried as a signed run of digits, then against each pattern in
 * FORMATOS in order. If nothing fits, it throws JsonParseException.
 */
package com.selrevel.app.userinterface.common;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Reads the server's dates: epoch milliseconds (number or digits), "yyyy-MM-dd'T'HH:mm:ss"
 * (anything after the seconds, such as millis or a zone, is ignored), "yyyy-MM-dd HH:mm:ss" or
 * "yyyy-MM-dd". Null or empty gives null.
 */
public class DateDeserializer implements JsonDeserializer<Date> {

    /**
     * Order matters: parse stops at the end of the pattern, so "yyyy-MM-dd" placed first would
     * read "2024-05-01 10:30:00" as midnight and drop the time.
     */
    private static final String[] FORMATOS = new String[] {
            "yyyy-MM-dd'T'HH:mm:ss",
            "yyyy-MM-dd HH:mm:ss",
            "yyyy-MM-dd"
    };

    @Override
    public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        if (json == null || json.isJsonNull()) {
            return null;
        }
        if (!json.isJsonPrimitive()) {
            throw new JsonParseException("Data inválida: " + json);
        }

        JsonPrimitive primitivo = json.getAsJsonPrimitive();
        if (primitivo.isNumber()) {
            return new Date(primitivo.getAsLong());
        }

        String texto = primitivo.getAsString().trim();
        if (texto.isEmpty()) {
            return null;
        }
        // A digit string too long for a long makes Long.parseLong throw NumberFormatException out
        // of this method.
        if (texto.matches("-?\\d+")) {
            return new Date(Long.parseLong(texto));
        }

        for (String formato : FORMATOS) {
            // A new formatter is built on each attempt, so no SimpleDateFormat instance is shared
            // between calls. It uses the default time zone.
            SimpleDateFormat formatador = new SimpleDateFormat(formato, Locale.US);
            // Strict parsing rejects "2024-13-01" instead of rolling it over to January of the
            // next year, so such text falls through to the exception.
            formatador.setLenient(false);
            try {
                return formatador.parse(texto);
            } catch (ParseException e) {
                // tenta o próximo formato
            }
        }
        throw new JsonParseException("Data inválida: " + texto);
    }
}
