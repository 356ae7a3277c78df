/*
 * Stand-in for the Baidu location SDK (com.baidu.location), written from the app's calls: the
 * application class only declares a BDLocationListener field and never calls it.
 */
package com.baidu.location;

public interface BDLocationListener {
}
