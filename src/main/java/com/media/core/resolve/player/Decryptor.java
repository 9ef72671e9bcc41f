package com.media.core.resolve.player;

/**
 * Turns the enciphered signature of a stream into the one its URL needs, for one player script.
 */
public interface Decryptor {
  String decrypt(String signature) throws Exception;
}
