package com.media.core.resolve.player;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PlayerBuilder {
  private final ExecutorService executor;
  private DecryptorBuilder decryptorBuilder;
  private SignatureService signatureService;

  public PlayerBuilder() {
    this(Executors.newSingleThreadExecutor());
  }

  public PlayerBuilder(ExecutorService executor) {
    this.executor = executor;
  }

  public PlayerBuilder withDecryptorBuilder(DecryptorBuilder decryptorBuilder) {
    this.decryptorBuilder = decryptorBuilder;
    return this;
  }

  public PlayerBuilder withSignatureService(SignatureService signatureService) {
    this.signatureService = signatureService;
    return this;
  }

  public Player build() {
    return new Player(executor, decryptorBuilder, signatureService);
  }
}
