/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi), written from the app's calls: something
 * added to a map.
 */
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
}
