/* Stand-in for the AppLovin MAX SDK (no registry serves it): the error a failed load reports. */
package com.applovin.mediation;

public class MaxError {
}
