package app.core;

import java.util.Arrays;

import javax.security.auth.Destroyable;

public final class SecureString implements Destroyable {
	private byte[] encrypted;
	private ByteTransform codec;

	public SecureString(byte[] originalValue, ByteTransform codec) {
		if (codec == null) {
			throw new IllegalArgumentException(StringDecoder2.decodeSegment(">h^nvnsos\"fes-{(ko+m-|\u0005|}", '\u0096', 'a', '\u0003'));
		}

		this.encrypted = codec.decodeBytes(originalValue);
		this.codec = codec;
	}

	private void checkNotDestroyed() {
		if (isDestroyed()) {
			throw new IllegalStateException(StringDecoder2.decode("G[d`_q\u001e`lsgdh~&km|~}{\u0007ss", 'w', '\u0001'));
		}
	}

	public static SecureString fromString(String str) {
		return ByteStrings.fromString(str);
	}

	public static SecureString fromChars(char... str) {
		return ByteStrings.fromChars(str);
	}

	public static SecureString fromLong(long value) {
		return ByteStrings.fromString(String.valueOf(value));
	}

	public synchronized char[] toCharArray() {
		checkNotDestroyed();
		return CharsetCodec.decodeChars(codec.encodeBytes(encrypted));
	}

	public synchronized String asString() {
		checkNotDestroyed();
		return CharsetCodec.decodeToString(codec.encodeBytes(encrypted));
	}

	@Override
	public synchronized void destroy() {
		if (encrypted != null) {
			Arrays.fill(encrypted, (byte) 0);
			encrypted = null;
		}
		if (codec != null) {
			codec = null;
		}
	}

	@Override
	public synchronized boolean isDestroyed() {
		return codec == null;
	}
}
