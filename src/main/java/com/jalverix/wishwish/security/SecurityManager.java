package com.jalverix.wishwish.security;

import android.content.Context;

import com.jalverix.wishwish.utils.SharedDataStore;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Hashes the PIN or password, and checks an entry against the hash that SharedDataStore saved.
 */
public class SecurityManager {

	/**
	 * The SHA-256 of the text's UTF-8 bytes, in lowercase hex.
	 */
	public static String encryptBySHA256(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
			StringBuilder builder = new StringBuilder();
			for (byte b : digest) {
				builder.append(String.format("%02x", b));
			}
			return builder.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * False when no password has been saved.
	 */
	public static boolean isCorrectPassword(Context context, String password) {
		String saved = SharedDataStore.getInstance(context).getPassword();

		return saved != null && saved.equals(encryptBySHA256(password));
	}
}
