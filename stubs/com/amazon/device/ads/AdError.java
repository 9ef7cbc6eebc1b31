// Stand-in for the Amazon Publisher Services (APS/DTB) ads SDK, written for this project: no network, no bids.
package com.amazon.device.ads;

public class AdError {
}
