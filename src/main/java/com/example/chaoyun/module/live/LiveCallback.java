package com.example.chaoyun.module.live;

/**
 * The host screen's side of the share sheet.
 */
public interface LiveCallback extends LiveShareListener {
}
