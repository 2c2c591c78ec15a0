/*
 * Converts text to and from base64-wrapped triple DES in ECB mode with PKCS5 padding, using the
 * key string's bytes in the platform default charset. encrypt turns UTF-8 text into cipher bytes
 * and then into base64 text. decrypt reverses this: it base64-decodes first, then decrypts, then
 * reads the result as UTF-8. Both methods catch every exception, print its stack trace and return
 * null instead of throwing.
 */
package com.eltatro.diandeows.hash;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

/**
 * <pre>
 * 响应解码器
 */
public class ResponseDecoder {

	/**
	 * Static coder instances shared by every call to this class.
	 */
	private static Base64Decoder decoder = new Base64Decoder();
	private static Base64Encoder encoder = new Base64Encoder();

	/**
	 * 解密
	 * 
	 * @param key
	 * @param encryptBody
	 * @return
	 */
	public static String decrypt(String key, String encryptBody) {

		// Stays null if any step below fails, and that null is what the caller receives.
		String bodyString = null;

		try {
			byte[] bodyBytes = decoder.decodeStringBytes(encryptBody);
			// DESedeKeySpec uses the first 24 key bytes and throws InvalidKeyException if the key
			// is shorter; the catch below then turns that into a null result.
			byte[] plainBytes = decryptBytes(key.getBytes(), bodyBytes);

			bodyString = new String(plainBytes, "UTF-8");
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return bodyString;
	}

	private static byte[] encryptBytes(byte[] conf_key,
									 byte[] data) throws InvalidKeyException, NoSuchAlgorithmException,
			InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException,
			NoSuchPaddingException {

		SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("desede");

		DESedeKeySpec keySpec = new DESedeKeySpec(conf_key);

		SecretKey key = keyFactory.generateSecret(keySpec);

		Cipher cipher = Cipher.getInstance("desede/ECB/PKCS5Padding");

		cipher.init(Cipher.ENCRYPT_MODE, key);

		// PKCS5 pads to the next multiple of 8 bytes: 10 input bytes give 16 output bytes, and 16
		// input bytes give 24 because a whole padding block is added.
		return cipher.doFinal(data);
	}

	/**
	 * 加密
	 * 
	 * @param key
	 * @param originText
	 * @return
	 */
	public static String encrypt(String key, String originText) {

		String bodyString = null;

		try {
			// The key goes through getBytes() with the default charset while the text is encoded
			// as UTF-8, so a key string with non-ASCII characters may give different key bytes on
			// different platforms.
			byte[] encryptedBytes = encryptBytes(key.getBytes(), originText.getBytes("UTF-8"));

			bodyString = encoder.encodeToString(encryptedBytes);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return bodyString;
	}

	private static byte[] decryptBytes(byte[] keyCode,
									 byte[] bodyBytes) throws InvalidKeyException, NoSuchAlgorithmException,
			InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException,
			NoSuchPaddingException {

		SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("desede");

		DESedeKeySpec keySpec = new DESedeKeySpec(keyCode);

		SecretKey key = keyFactory.generateSecret(keySpec);

		Cipher cipher = Cipher.getInstance("desede/ECB/PKCS5Padding");

		cipher.init(Cipher.DECRYPT_MODE, key);

		// A wrong key or a damaged body usually shows up here as BadPaddingException, which
		// decrypt catches and turns into null.
		return cipher.doFinal(bodyBytes);
	}
}
