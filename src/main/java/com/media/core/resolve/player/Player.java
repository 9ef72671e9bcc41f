package com.media.core.resolve.player;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;

/**
 * Deciphers stream signatures on its executor, with the decryptor of the player script: from the
 * signature service when it has one, else from its decryptor builder.
 */
public class Player {
  private final ExecutorService executor;
  private final DecryptorBuilder decryptorBuilder;
  private final SignatureService signatureService;

  Player(ExecutorService executor, DecryptorBuilder decryptorBuilder, SignatureService signatureService) {
    this.executor = executor;
    this.decryptorBuilder = decryptorBuilder;
    this.signatureService = signatureService;
  }

  ExecutorService getExecutor() {
    return executor;
  }

  /**
   * Blocks until the signature is deciphered: never call it on the UI thread.
   */
  public String decrypt(final String jsUri, final String signature) throws Exception {
    return executor.submit(new Callable<String>() {
      @Override
      public String call() throws Exception {
        Decryptor decryptor = signatureService != null ? signatureService.getDecryptor(jsUri) : decryptorBuilder.build(Player.this, jsUri);
        return decryptor.decrypt(signature);
      }
    }).get();
  }
}
