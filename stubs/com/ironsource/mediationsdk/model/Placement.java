// Stand-in for IronSource's Placement: never handed out, as no rewarded video ever plays.
package com.ironsource.mediationsdk.model;

public class Placement {
}
