// Stand-in for the Tencent COS SDK result (not served here).
package com.tencent.cos.xml.model;

public class CosXmlResult {
    /** where the object can be read */
    public String accessUrl;
}
