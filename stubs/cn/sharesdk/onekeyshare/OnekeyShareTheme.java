// Stand-in for ShareSDK's OnekeyShareTheme (the look of the share menu).
package cn.sharesdk.onekeyshare;

public enum OnekeyShareTheme {
    CLASSIC
}
