package crypto;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC text cipher for the web-service credentials: the key (16, 24 or 32 characters) and the
 * IV (16 characters) are given as text; the cipher text is Base64 without line breaks.
 */
public class TextCipher {
	private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

	public TextCipher() {
	}

	public String encrypt(String plain, String key, String iv) throws Exception {
		Cipher cipher = cipherFor(Cipher.ENCRYPT_MODE, key, iv);
		byte[] encrypted = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
		return Base64.encodeToString(encrypted, Base64.NO_WRAP);
	}

	public String decrypt(String encrypted, String key, String iv) throws Exception {
		Cipher cipher = cipherFor(Cipher.DECRYPT_MODE, key, iv);
		byte[] plain = cipher.doFinal(Base64.decode(encrypted, Base64.DEFAULT));
		return new String(plain, StandardCharsets.UTF_8);
	}

	private static Cipher cipherFor(int mode, String key, String iv) throws Exception {
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
				new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
		return cipher;
	}
}
