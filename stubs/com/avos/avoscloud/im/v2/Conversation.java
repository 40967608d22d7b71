// Stand-in for the LeanCloud SDK's im.v2.Conversation: the app only names the type.
package com.avos.avoscloud.im.v2;

public class Conversation {
}
