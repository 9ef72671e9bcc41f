package com.media.core.resolve.player;

import java.util.concurrent.ExecutorService;

/**
 * Holds the player that deciphers stream signatures; the last one started is used.
 */
public class PlayerManager {
  private static Player player;

  public static synchronized void start(Player newPlayer) {
    player = newPlayer;
  }

  public static synchronized Player getPlayer() {
    return player;
  }

  /**
   * The running player's executor, for a player that replaces it.
   */
  public static synchronized ExecutorService getExecutor() {
    return player.getExecutor();
  }
}
