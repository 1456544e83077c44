package com.example.chaoyun.module.me;

/**
 * The "Me" tab: MeFragmentTheme's page, created by its newInstance().
 */
public class MeFragment extends MeFragmentTheme {
}
