package com.media.core.resolve.player;

/**
 * Makes the decryptor of a player script (jsUri) for a player.
 */
public interface DecryptorBuilder {
  Decryptor build(Player player, String jsUri);
}
