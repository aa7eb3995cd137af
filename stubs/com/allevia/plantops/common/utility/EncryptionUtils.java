// Stand-in for the plant operations application server's API (host stand-in): password protection: a reversible form (AES) for passwords in transit, a salted one-way hash for stored ones.
package com.allevia.plantops.common.utility;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class EncryptionUtils
{
	/** Marks the reversible form. */
	public static final String REVERSIBLE_PREFIX = "E1:";
	/** Marks the one-way (salted hash) form. */
	public static final String HASH_PREFIX = "H1:";

	private static final byte[] KEY = sha256("plantops.stand-in.transport".getBytes(StandardCharsets.UTF_8), 16);

	private EncryptionUtils()
	{
	}

	/**
	 * reversible true gives a form that getPlainTextPassword turns back into the password;
	 * false gives a salted one-way hash. A value that is already in the wanted form is returned
	 * as it is.
	 */
	public static String getEncryptedPassword(String password, boolean reversible)
	{
		if (password == null)
			return null;
		if (reversible)
		{
			if (password.startsWith(REVERSIBLE_PREFIX))
				return password;
			return REVERSIBLE_PREFIX + Base64.getEncoder().encodeToString(aes(Cipher.ENCRYPT_MODE, password.getBytes(StandardCharsets.UTF_8)));
		}
		if (password.startsWith(HASH_PREFIX))
			return password;
		String plain = getPlainTextPassword(password);
		byte[] salt = new byte[8];
		new SecureRandom().nextBytes(salt);
		return hash(salt, plain);
	}

	/** The password of a reversible form; any other text is returned as it is. */
	public static String getPlainTextPassword(String encrypted)
	{
		if (encrypted == null || !encrypted.startsWith(REVERSIBLE_PREFIX))
			return encrypted;
		byte[] data = Base64.getDecoder().decode(encrypted.substring(REVERSIBLE_PREFIX.length()));
		return new String(aes(Cipher.DECRYPT_MODE, data), StandardCharsets.UTF_8);
	}

	/** Whether the one-way form is that of the password (given plain or in the reversible form). */
	public static boolean isHashOf(String hashed, String password)
	{
		int colon = hashed.indexOf(':', HASH_PREFIX.length());
		return password != null && colon > 0
			&& hashed.equals(hash(Base64.getDecoder().decode(hashed.substring(HASH_PREFIX.length(), colon)), getPlainTextPassword(password)));
	}

	private static String hash(byte[] salt, String plain)
	{
		byte[] p = plain.getBytes(StandardCharsets.UTF_8);
		byte[] all = new byte[salt.length + p.length];
		System.arraycopy(salt, 0, all, 0, salt.length);
		System.arraycopy(p, 0, all, salt.length, p.length);
		Base64.Encoder b64 = Base64.getEncoder();
		return HASH_PREFIX + b64.encodeToString(salt) + ":" + b64.encodeToString(sha256(all, 32));
	}

	private static byte[] aes(int mode, byte[] data)
	{
		try
		{
			Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
			c.init(mode, new SecretKeySpec(KEY, "AES"));
			return c.doFinal(data);
		}
		catch (Exception e)
		{
			throw new IllegalArgumentException("Password cannot be converted: " + e.getMessage());
		}
	}

	private static byte[] sha256(byte[] data, int length)
	{
		try
		{
			byte[] d = MessageDigest.getInstance("SHA-256").digest(data);
			byte[] r = new byte[length];
			System.arraycopy(d, 0, r, 0, length);
			return r;
		}
		catch (Exception e)
		{
			throw new IllegalStateException(e);
		}
	}
}
