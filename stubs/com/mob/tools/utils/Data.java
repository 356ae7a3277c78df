/*
 * Stand-in for MobTools (com.mob.tools.utils), written from the app's calls: the message adapters
 * only make an instance and print it.
 */
package com.mob.tools.utils;

public class Data {
}
