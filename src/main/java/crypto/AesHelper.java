/*
 * Encrypts and decrypts text with a key built from a pass phrase. Both directions derive that key
 * the same way in keyFor, so a decrypt needs the same phrase and algorithm string as the encrypt.
 * Plain text is UTF-8, and cipher text is Base64 with default line wrapping.
 */
package crypto;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Symmetric text encryption with a pass phrase: the cipher key is the first 16 bytes of the
 * phrase's SHA-256 digest; the cipher text is Base64.
 */
public class AesHelper {

	public String encrypt(String text, String passPhrase, String algorithm) throws Exception {
		Cipher cipher = Cipher.getInstance(algorithm);
		cipher.init(Cipher.ENCRYPT_MODE, keyFor(passPhrase, algorithm));
		return Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.DEFAULT);
	}

	public String decrypt(String encrypted, String passPhrase, String algorithm) throws Exception {
		Cipher cipher = Cipher.getInstance(algorithm);
		cipher.init(Cipher.DECRYPT_MODE, keyFor(passPhrase, algorithm));
		return new String(cipher.doFinal(Base64.decode(encrypted, Base64.DEFAULT)), StandardCharsets.UTF_8);
	}

	private static SecretKeySpec keyFor(String passPhrase, String algorithm) throws Exception {
		// Any phrase gives a 32-byte SHA-256 digest, and bytes 0 to 15 of it become a 128-bit key.
		byte[] digest = MessageDigest.getInstance("SHA-256").digest(passPhrase.getBytes(StandardCharsets.UTF_8));
		byte[] key = new byte[16];
		System.arraycopy(digest, 0, key, 0, key.length);
		// The same algorithm string serves both Cipher.getInstance and the key spec.
		return new SecretKeySpec(key, algorithm);
	}
}
