/*
 * Computes a lowercase hex SHA-256 digest of a string, or null if hashing fails.
 */
package com.veldetix.zhaofang.commom;

import java.security.MessageDigest;

public class SHA256Utils {

	 public static String sha256(String paramsString) {
		 String temp = null;
		  // Every "null" substring is removed before hashing, including one inside real text.
		  String s = paramsString.replace("null", "");
	 	try { 
	 		MessageDigest md = MessageDigest.getInstance("SHA-256");
	 		md.update(s.getBytes("utf-8"));
		   temp =  bytes2Hex(md.digest()); // to HexString
	 	} catch (Exception e) {
	 		e.printStackTrace();
	 	}
	  return temp;
	 }

	 private static String bytes2Hex(byte[] bts) {
		 String des = "";
		 String tmp = null;
		 for (int i = 0; i < bts.length; i++) {
		   // & 0xFF turns the signed byte into 0–255. Byte -1 gives "ff", and byte 10 gives "a",
		   // which is padded to "0a".
		   tmp = (Integer.toHexString(bts[i] & 0xFF));
		   if(tmp.length()==1){
			   des += "0";
		   }
		   des += tmp;
		  }
		  return des;
	 }
}
