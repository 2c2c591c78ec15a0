package com.eltatro.diandeows.hash;

import java.security.InvalidAlgorithmParameterException;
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
import javax.crypto.spec.IvParameterSpec;

/**
 * <pre>
 * 加密工具类
 */
public class EncryptUtils {

	/**
	 * Encrypt the byte array in <code>data</code> with the triple DES key in
	 * <code>conf_key</code> using ECB.
	 * 
	 * @param conf_key
	 *            triple DES key
	 * @param data
	 *            byte array to be encrypted.
	 * @return Base64 encoded encrypted bytes.
	 */
	public static String encryptEcb(byte[] conf_key, byte[] data) throws InvalidKeyException,
			NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {

		// Returns Base64 text of the ciphertext. PKCS5 padding rounds it up to a multiple of 8
		// bytes, so 19 input bytes become 24.
		Base64Encoder encoder = new Base64Encoder();
		SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("desede");

		// DESedeKeySpec uses the first 24 key bytes and throws InvalidKeyException if fewer are
		// given.
		DESedeKeySpec keySpec = new DESedeKeySpec(conf_key);
		SecretKey key = keyFactory.generateSecret(keySpec);
		Cipher cipher = Cipher.getInstance("desede/ECB/PKCS5Padding");

		cipher.init(Cipher.ENCRYPT_MODE, key);

		return encoder.encodeToString(cipher.doFinal(data));
	}

	public static void runSelfTest(String[] args) {
		String content = "This is a 3DES test";
		System.out.println("\u52a0\u5bc6\u524d\u7684\u5b57\u7b26\ufffd?" + content);
		String key = "REPLACE_WITH_3DES_KEY_24";
		try {
			// getBytes() uses the platform default charset, so non-ASCII content can encrypt
			// differently across platforms.
			String encStr = encryptEcb(key.getBytes(), content.getBytes());

			System.out.println(encStr);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Encrypts the array of bytes <code>data</code> with the triple DES key in
	 * <code>conf_key</code> and uses the initial value in <code>iVect</code>
	 * using CBC.
	 * 
	 * @param conf_key
	 *            triple DES key to encrypt with.
	 * @param iVect
	 *            8 byte initial value.
	 * @param data
	 *            byte array to be encrypted.
	 * @return encrypted byte array.
	 */
	public static byte[] encryptCbc(byte[] conf_key, byte[] iVect,
			byte[] data) throws InvalidAlgorithmParameterException, InvalidKeyException,
			NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {
		SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("desede");

		DESedeKeySpec keySpec = new DESedeKeySpec(conf_key);
		SecretKey key = keyFactory.generateSecret(keySpec);
		// Decryption needs the same key and the same 8-byte IV used here.
		Cipher cipher = Cipher.getInstance("desede/CBC/PKCS5Padding");

		// The IV must be 8 bytes, the DES block size; otherwise init throws
		// InvalidAlgorithmParameterException.
		cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iVect));

		return cipher.doFinal(data);
	}

	/**
	 * Decrypt the array of bytes <code>encrypted</code> with the triple DES key in
	 * <code>conf_key</code> using ECB mode.
	 * 
	 * @param conf_key
	 *            triple DES key to decrypt with.
	 * @param encrypted
	 *            byte array to be decrypted.
	 * @return Base64 encoded decrypted bytes.
	 */
	public static String decryptEcb(byte[] conf_key, byte[] encrypted)
			throws InvalidKeyException, NoSuchAlgorithmException,
			InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException,
			NoSuchPaddingException {
		Base64Encoder encoder = new Base64Encoder();
		SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("desede");

		DESedeKeySpec keySpec = new DESedeKeySpec(conf_key);
		SecretKey key = keyFactory.generateSecret(keySpec);
		Cipher cipher = Cipher.getInstance("desede/ECB/PKCS5Padding");

		cipher.init(Cipher.DECRYPT_MODE, key);

		// The plaintext comes back Base64 encoded, not as text of its bytes, so callers must
		// decode it to recover the data.
		return encoder.encodeToString(cipher.doFinal(encrypted));
	}

	/**
	 * Decrypt the array of bytes <code>encrypted</code> with the triple DES key in
	 * <code>conf_key</code> and uses the initial value in <code>iVect</code>
	 * using CBC mode.
	 * 
	 * @param conf_key
	 *            triple DES key to decrypt with.
	 * @param iVect
	 *            8 byte initial value.
	 * @param encrypted
	 *            byte array to be decrypted.
	 * @return decrypted byte array.
	 */
	public static byte[] decryptCbc(byte[] conf_key, byte[] iVect, byte[] encrypted)
			throws InvalidAlgorithmParameterException, InvalidKeyException,
			NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {
		SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("desede");

		DESedeKeySpec keySpec = new DESedeKeySpec(conf_key);
		SecretKey key = keyFactory.generateSecret(keySpec);
		Cipher cipher = Cipher.getInstance("desede/CBC/PKCS5Padding");

		cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(iVect));

		return cipher.doFinal(encrypted);
	}
}
