package com.media.core.resolve.player;

/**
 * A service that hands out the signature function of a player script (jsUri) as a decryptor.
 */
public interface SignatureService {
  Decryptor getDecryptor(String jsUri) throws Exception;
}
