/* Stand-in for the AppLovin MAX SDK (no registry serves it): the reward of a rewarded ad. */
package com.applovin.mediation;

public class MaxReward {
}
