// Stand-in for the AppC SDK (not served by any registry): a message banner's text, colours and seconds shown.
package jp.co.galvetia.appc.sdk.android.entity;

public class Message {
	public String msg;
	public String skinColor;
	public String textColor;
	public int duration;
}
