package com.example.chaoyun.module.live;

/**
 * The viewer screen's side of the share sheet and the more-lives panel.
 */
public interface AppConfig extends LiveShareListener {
}
