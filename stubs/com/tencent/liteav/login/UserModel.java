// Stand-in for the TUICalling demo source (com.tencent.liteav.login): a user as the calling screens know it.
package com.tencent.liteav.login;

import java.io.Serializable;

public class UserModel implements Serializable {
    public String userId;
    public String userSig;
    public String userName;
    public String userAvatar;
}
