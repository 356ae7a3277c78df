package com.veldetix.zhaofang.ui.a;

import com.veldetix.zhaofang.ui.b.ClipImageActivity;

/**
 * 头像预览:与ClipImageActivity相同,确定后以JPEG字节放在"bitmap"返回,结果码为3
 */
public class PreviewActivity extends ClipImageActivity {
}
