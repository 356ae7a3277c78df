/*
 * Stand-in for the JMessage IM SDK (cn.jpush.im), written from the app's calls: the text of a
 * message.
 */
package cn.jpush.im.android.api.content;

public class TextContent {

	private final String text;

	public TextContent(String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}
}
