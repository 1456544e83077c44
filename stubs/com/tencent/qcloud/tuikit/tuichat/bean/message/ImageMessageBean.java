// Stand-in for TUIKit tuichat: a image message of the tuichat message list.
package com.tencent.qcloud.tuikit.tuichat.bean.message;

import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;

public class ImageMessageBean extends TUIMessageBean {
}
