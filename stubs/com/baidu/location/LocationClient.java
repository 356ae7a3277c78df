/*
 * Stand-in for the Baidu location SDK (com.baidu.location), written from the app's calls: the
 * application class only declares a LocationClient field and never calls it.
 */
package com.baidu.location;

public class LocationClient {
}
