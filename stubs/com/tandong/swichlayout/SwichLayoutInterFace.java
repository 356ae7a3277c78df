/*
 * Stand-in for the SwitchLayout library (com.tandong.swichlayout), written from the app's calls:
 * an activity that animates its entry and exit.
 */
package com.tandong.swichlayout;

public interface SwichLayoutInterFace {

	void setEnterSwichLayout();

	void setExitSwichLayout();
}
