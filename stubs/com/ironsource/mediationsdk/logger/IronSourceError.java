// Stand-in for IronSource's IronSourceError: handed to failure callbacks on "no fill".
package com.ironsource.mediationsdk.logger;

public class IronSourceError {
}
