package app.playlist;

public class PlaylistConfig {
	
	public static int DISK_CACHE_SIZE_BYTES = 10000000;

}
