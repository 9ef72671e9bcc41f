package app.playlist;

public class PlaylistConfig {
	
	public static int ID_OFFSET = 10000000;

}
