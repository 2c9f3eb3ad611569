/*
 * Turns stored text back into plain text by dropping an eight-character prefix and Base64-decoding
 * the rest as UTF-8, repeated as many times as Config's getEncLevel value.
 */
package com.garsavel.lawsapp.common;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.lang3.StringUtils;

public class TVNBase64Encryptor {

    public static String decryptBase64TVN(String toBeDecrypted) {

        String decryptTxt = toBeDecrypted;

        // getEncLevel is called on every pass; zero or less returns the input unchanged.
        for (int i = 0 ; i < Config.getInstance().getEncLevel() ; i++) {
            decryptTxt = tvn(decryptTxt);
        }

        return decryptTxt;
    }

    public static String tvn(String decrypt) {

        String decryptTxt = "";

        // Blank input or a decode error yields empty text; non-blank input needs at least eight
        // characters, since substring runs outside the try.
        if (StringUtils.isNotBlank(decrypt)) {

            // skip the 8-character prefix before the Base64 payload
            String removed = decrypt.substring(8);

            byte[] decryptBytes = removed.getBytes();

            try {
                byte[] encoded = Base64.decodeBase64(decryptBytes);

                decryptTxt = new String(encoded, "UTF-8");

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        return decryptTxt;
    }

}
