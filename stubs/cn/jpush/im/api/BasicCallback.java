/*
 * Stand-in for the JMessage IM SDK (cn.jpush.im), written from the app's calls: the result of a
 * JMessageClient call (0 = done, else an error code and its description), called on the main
 * thread; the flag of the second constructor is accepted and has no effect.
 */
package cn.jpush.im.api;

public abstract class BasicCallback {

	public BasicCallback() {
	}

	public BasicCallback(boolean flag) {
	}

	public abstract void gotResult(int status, String desc);
}
