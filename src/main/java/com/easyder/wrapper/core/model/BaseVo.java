package com.easyder.wrapper.core.model;

import java.io.Serializable;

/**
 * Base of every reply object. When the server's "data" is a plain value (a token, an image
 * address) it is kept here as text.
 */
public class BaseVo implements Serializable {
    public String dataStr;
}
