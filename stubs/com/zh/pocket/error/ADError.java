/*
 * Stand-in for the ad SDK's error type (com.zh.pocket), which the registry does not serve. The
 * stand-in's ads fail only when one is shown a second time.
 */
package com.zh.pocket.error;

public class ADError {
}
