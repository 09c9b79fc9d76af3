/*
 * Stand-in for the ad SDK's error type (com.zh.pocket), which the registry does not serve. The
 * stand-in's ads never fail, so none is made.
 */
package com.zh.pocket.error;

public class ADError {
}
