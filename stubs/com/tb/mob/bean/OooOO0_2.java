// Stand-in for the TB ad SDK's cached reward video handle (com.tb.mob.bean, obfuscated name; not served here).
// None is ever handed out: no ad loads.
package com.tb.mob.bean;

public class OooOO0_2 {
}
