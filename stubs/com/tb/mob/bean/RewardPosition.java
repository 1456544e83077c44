// Stand-in for the TB ad SDK's cached reward video handle (com.tb.mob.bean, not served here).
// None is ever handed out: no ad loads.
package com.tb.mob.bean;

public class RewardPosition {
}
