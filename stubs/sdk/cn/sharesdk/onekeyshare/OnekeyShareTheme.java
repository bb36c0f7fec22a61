// Plain stand-in for ShareSDK's OnekeyShareTheme (a share service that can't be had here).
package cn.sharesdk.onekeyshare;

public enum OnekeyShareTheme {
	CLASSIC
}
