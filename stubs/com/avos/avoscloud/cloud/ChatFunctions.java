// Server-side functions of the LeanCloud stand-in: chat (feeling score, truth-or-dare questions, greetings, push).
package com.avos.avoscloud.cloud;

final class ChatFunctions {

    private ChatFunctions() {
    }

    static void register() {
    }
}
