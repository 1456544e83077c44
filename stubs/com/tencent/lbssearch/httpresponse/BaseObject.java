// Stand-in for the Tencent LBS web service reply base (com.tencent.lbssearch; not usable here).
package com.tencent.lbssearch.httpresponse;

public class BaseObject {
    public int status;
    public String message;
}
