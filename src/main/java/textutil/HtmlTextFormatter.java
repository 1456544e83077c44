package textutil;

import android.text.Html;
import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

/**
 * Message text helpers: the plain text of an HTML message, and the 3DES form of a mass message
 * (the project's own key, Base64).
 */
public class HtmlTextFormatter {
    /** 24-byte key of this project, made once for it. */
    private static final byte[] KEY = Base64.decode("kR3vQ8mZt1LwX5pN0yCjH7eUaB4sGd2F", Base64.NO_WRAP);

    public static String format(String html) {
        return html == null ? "" : Html.fromHtml(html).toString();
    }

    public static String des3Encrypt(String text) throws Exception {
        Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DESede").generateSecret(new DESedeKeySpec(KEY)));
        return Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }
}
