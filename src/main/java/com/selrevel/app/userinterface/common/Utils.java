/*
 * Stateless string helpers for masked input: unmask deletes given characters, and mask lays raw
 * characters into a pattern.
 */
package com.selrevel.app.userinterface.common;

import java.util.Set;

public abstract class Utils
{
    //region Public Methods
    public static String unmask(
            String maskedString,
            Set<String> extraMaskCharacters
    )
    {
        String result = maskedString;

        // Each entry is wrapped in a regex character class, so every occurrence of each character
        // in it is removed. For example, {".", "-"} turns "123.456-78" into "12345678".
        for (String silentCharacter: extraMaskCharacters) {
            result = result.replaceAll("[" + silentCharacter + "]", "");
        }
        return result;
    }

    public static String mask(
            String mask,
            String string
    )
    {
        // Each '#' takes the next input character and any other mask character is copied as is.
        // When input runs out, charAt throws and the loop stops. With mask "##.##" and "123" the
        // result is "12.3". Literals before the failing '#' are kept: "(##) ####" with "12" gives
        // "(12) ". Input beyond the mask's '#' slots is dropped.
        char[] maskChars = mask.toCharArray();

        int strpos = 0;
        String result = "";
        for (char c : maskChars) {
            if (c!='#') {
                result += c;
            } else {
                try {
                    result += string.charAt(strpos);
                    strpos++;
                } catch (Exception e) {
                    break;
                }
            }
        }
        return result;
    }
    //endregion
}
