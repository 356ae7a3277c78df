package com.veldetix.zhaofang.commom.imageloader;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 流复制
 */
public class CopyStreamUtils {

	/** 把输入流全部写到输出流（不关闭两者） */
	public static void CopyStream(InputStream is, OutputStream os) throws IOException {
		byte[] buffer = new byte[4096];
		int count;
		while ((count = is.read(buffer)) != -1) {
			os.write(buffer, 0, count);
		}
		os.flush();
	}
}
