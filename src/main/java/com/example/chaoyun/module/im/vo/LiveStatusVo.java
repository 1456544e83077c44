/*
 * Holds a string-to-string map; the getter returns that same map, not a copy.
 */
package com.example.chaoyun.module.im.vo;

import com.easyder.wrapper.core.model.BaseVo;
import java.util.Map;

public class LiveStatusVo extends BaseVo {
    public Map<String, String> elementMap;
    public Map<String, String> getElementMap() {
        return elementMap;
    }
}
